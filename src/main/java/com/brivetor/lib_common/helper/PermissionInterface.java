package com.brivetor.lib_common.helper;

/**
 * Implemented by a screen or helper that asks for runtime permissions through PermissionHelper.
 */
public interface PermissionInterface {

    /**
     * The permissions to ask for.
     */
    String[] getPermissions();

    /**
     * The request code of the permission request.
     */
    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
