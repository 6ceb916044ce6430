/*
 * Removes a directory tree using java.io.File alone.
 */
package com.prisazo.ad.util;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录下的全部内容及目录本身
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            // A null or missing dir returns false. Given a plain file, listFiles yields null and
            // the file itself is deleted.
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Results of the child deletions are ignored. The return value reflects only
                    // the final dir.delete(), which fails if any child was left behind.
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
