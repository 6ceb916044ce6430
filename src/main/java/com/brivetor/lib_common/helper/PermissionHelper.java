/*
 * Runs one runtime-permission round for an activity. requestPermissions keeps only the permissions
 * not yet granted, then either reports success at once or asks the system using the interface's
 * request code. The activity must pass its onRequestPermissionsResult arguments to
 * requestPermissionsResult, which matches that code and reports success or failure back to the
 * same interface.
 */
package com.brivetor.lib_common.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a PermissionInterface names and reports the outcome to it.
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * Requests the permissions not yet granted; when none is missing, reports success at once.
     */
    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        String[] permissions = mPermissionInterface.getPermissions();
        // A null permission list counts as nothing missing, so success is reported straight away.
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]),
                    mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * @return true when the result belongs to this helper's request (and was reported), false otherwise
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result with another request code returns false without calling the interface, so the
        // caller can hand it elsewhere.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // A null or empty result array counts as denied, which is what Android delivers when the
        // request is interrupted.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            // One denial makes the whole request fail; for example, results {granted, denied}
            // report failure.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
