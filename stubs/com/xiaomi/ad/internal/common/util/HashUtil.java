// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.common.util;

import java.security.MessageDigest;

public class HashUtil {
    /** SHA-1 of the text as lower-case hex; "" for null. */
    public static String sha(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
