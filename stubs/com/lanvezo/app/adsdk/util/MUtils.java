// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.util;

import java.io.Closeable;
import java.security.MessageDigest;

public class MUtils {
    public static String MD5(String text) {
        return hash("MD5", text);
    }

    public static String SHA1(String text) {
        return hash("SHA-1", text);
    }

    public static void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String hash(String algorithm, String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
