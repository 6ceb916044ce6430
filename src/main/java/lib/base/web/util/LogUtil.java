package lib.base.web.util;

import android.util.Log;

/**
 * Debug log of the web library.
 */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
