// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.internal.mitv;

import java.io.BufferedReader;
import java.io.FileReader;

public class FileUtil {
    /** First line of the file, or null when it cannot be read. */
    public static String readFile(String path) {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            return r.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
