// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.media.OPQMedia.fileExtractor;

import android.content.Context;

import java.io.File;

public class FileExtractor {
    /** A cached ad file is usable when it exists and is not empty. */
    public static boolean check(String filePath, Context context) {
        if (filePath == null) {
            return false;
        }
        File f = new File(filePath);
        return f.isFile() && f.length() > 0;
    }
}
