/*
 * A translucent screen whose back button does not close it. Because onBackPressed never calls
 * super, a back press only logs the class name of each activity that ActivityListManager holds.
 */
package com.brivetor.lib_common.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 透明activity
 */
public class TranslucentActivity extends Activity {
    public static final String TAG = TranslucentActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        // The list holds weak references, and each one is read with get() only to log its class.
        ArrayList<WeakReference<Activity>> listActivity = ActivityListManager.getInstance().getListActivity();
        for (int i = 0; i < listActivity.size(); i++) {
            Log.e(TAG, "Activity" + listActivity.get(i).get().getClass().getSimpleName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);
    }
}
