/*
 * Lazily builds one shared ThreadPoolExecutor on the first getPool call and returns that same
 * executor afterwards.
 */
package com.brivetor.lib_common.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PoolUtil {
   private static ThreadPoolExecutor mPoolExecutor;

    /**
     * 获取线程池的方法
     */
    public static ThreadPoolExecutor getPool() {
        if(mPoolExecutor == null) {

            ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(10);
            // Ten core threads; more threads, up to twenty, start only once the ten-slot queue is
            // full.
            mPoolExecutor = new ThreadPoolExecutor(10, 20, 300000L, TimeUnit.MINUTES, queue);
        }

        return mPoolExecutor;

    }
}
