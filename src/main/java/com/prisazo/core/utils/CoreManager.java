package com.prisazo.core.utils;

import android.util.Log;

/**
 * Java side of the native core library: loads it and asks it for the request signature ("sign").
 * Without the library the signature is empty (the platform does not check it).
 */
public class CoreManager {
    private static final String TAG = "CoreManager";
    private static final String LIB_NAME = "prisazocore";
    private static boolean loaded;
    private static boolean tried;

    /** Tries to load the native library once; a missing library is logged, not fatal. */
    public static synchronized void loadLib() {
        if (tried) {
            return;
        }
        tried = true;
        try {
            System.loadLibrary(LIB_NAME);
            loaded = true;
        } catch (Throwable e) {
            Log.w(TAG, "loadLib: " + e.getMessage());
        }
    }

    /** Makes sure the library load was tried before the native calls are used. */
    public static void checkInit() {
        loadLib();
    }

    /** The signature sent with every request; empty when the native library is not there. */
    public static String generateEncryptedString() {
        checkInit();
        if (!loaded) {
            return "";
        }
        try {
            return nativeEncryptedString();
        } catch (Throwable e) {
            Log.w(TAG, "generateEncryptedString: " + e.getMessage());
            return "";
        }
    }

    private static native String nativeEncryptedString();
}
