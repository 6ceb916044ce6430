package com.brivetor.lib_common.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The on-disk cache of the video proxy.
 */
public class HttpProxyCacheUtils {
    private static final String VIDEO_CACHE_DIR = "video-cache";

    /** Deletes the cached video files (after a play error, so a broken file is fetched again). */
    public static void cleanVideoCacheDir(Context context) throws IOException {
        if (context == null) {
            return;
        }
        deleteAll(new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), VIDEO_CACHE_DIR));
        deleteAll(new File(context.getCacheDir(), VIDEO_CACHE_DIR));
    }

    private static void deleteAll(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
