/*
 * Logs each content string with the milliseconds elapsed since the previous call.
 */
package com.brivetor.lib_common._base.universal;

import android.util.Log;

class TimeLog {

    private static final String TAG = "TimeLog";
    /**
     * Starts at zero, so the first logged gap is the full current epoch time.
     */
    private static long lastTime;

    public static void logTimeAndContent(String content) {
        long currentTimeMillis = System.currentTimeMillis();

        long time_apart = currentTimeMillis - lastTime;
        Log.i(TAG, "logTimeAndContent: time_apart = " + time_apart + " ------------------- " + "content = " + content);
        lastTime = currentTimeMillis;
    }
}
