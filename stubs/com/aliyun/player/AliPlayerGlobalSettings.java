/*
 * Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.player), a native renderer that cannot be had here.
 * Own code: called members only; playback is handed on to Android's MediaPlayer.
 */
package com.aliyun.player;

import java.io.File;

/**
 * Process-wide settings. The stand-in keeps the local cache directory so clearCaches can empty it.
 */
public class AliPlayerGlobalSettings {
    private static boolean localCacheEnabled;
    private static int maxCacheSizeKB;
    private static String cacheDir;
    private static long expireMin;
    private static long maxCapacityMB;
    private static long freeStorageMB;

    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
        localCacheEnabled = enable;
        maxCacheSizeKB = maxBufferMemoryKB;
        cacheDir = localCacheDir;
    }

    public static void setCacheFileClearConfig(long expireMinutes, long maxCapacityMb, long freeStorageMb) {
        expireMin = expireMinutes;
        maxCapacityMB = maxCapacityMb;
        freeStorageMB = freeStorageMb;
    }

    /**
     * Deletes the files in the local cache directory.
     */
    public static void clearCaches() {
        if (cacheDir == null) {
            return;
        }
        File[] files = new File(cacheDir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
