/*
 * Lazily creates one shared manager that routes work either to a ThreadPoolExecutor (5 core
 * threads, up to 10, 60-second idle timeout, 100-slot queue) or to a Handler on the main Looper.
 * Callers obtain it with getInstance, post tasks with the runOn methods and cancel pending
 * main-thread posts with the remove methods.
 */
package com.prisazo.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理类，用于处理线程池相关操作
 */
public class ThreadManager {
    // 核心线程池大小
    private static final int CORE_POOL_SIZE = 5;
    // 最大线程池大小
    private static final int MAX_POOL_SIZE = 10;
    // 线程闲置超时时间
    private static final long KEEP_ALIVE_TIME = 60L;
    // 时间单位，默认为秒
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    // 工作队列，容量为 100
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(100);
    // 单例实例
    private static volatile ThreadManager instance;
    // 线程池
    private final ExecutorService threadPool;
    // 主线程Handler，用于切换线程
    private final Handler mainHandler;

    /**
     * 获取单例实例
     *
     * @return ThreadManager的单例实例
     */
    public static ThreadManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance is
        // built, and the volatile field keeps other threads from seeing a half-built instance.
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断当前是否在主线程
     *
     * @return true表示在主线程，false表示在子线程
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 判断线程池是否已关闭
     *
     * @return true表示线程池已关闭，false表示线程池仍在运行
     */
    public boolean isShutdown() {
        return threadPool.isShutdown();
    }

    /**
     * 移除主线程任务
     *
     * @param runnable 要移除的任务
     */
    public void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * 移除主线程所有任务和消息
     */
    public void removeCallbacksAndMessages() {
        // A null token clears every pending callback and message on the shared handler, including
        // those posted by other callers.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 在后台线程池执行任务
     *
     * @param runnable 要执行的任务
     */
    public void runOnBackgroundThread(Runnable runnable) {
        // Pool order: up to 5 threads start first, then tasks wait in the queue; only with 100
        // queued does a sixth thread start, and with 10 threads busy and the queue full,
        // CallerRunsPolicy runs the task on the calling thread, which may be the main thread.
        threadPool.execute(runnable);
    }

    /**
     * 在主线程执行任务
     *
     * @param runnable 要执行的任务
     */
    public void runOnMainThread(Runnable runnable) {
        // Always queues, even when called from the main thread, so the task runs after the current
        // message finishes.
        mainHandler.post(runnable);
    }

    /**
     * 移除主线程任务，可指定任务令牌
     *
     * @param runnable 要移除的任务
     * @param token    任务令牌
     */
    public void removeCallbacks(Runnable runnable, Object token) {
        mainHandler.removeCallbacks(runnable, token);
    }

    /**
     * 移除主线程所有任务和消息，可指定令牌
     *
     * @param token 任务令牌
     */
    public void removeCallbacksAndMessages(Object token) {
        mainHandler.removeCallbacksAndMessages(token);
    }

    /**
     * 在主线程延迟执行任务
     *
     * @param runnable    要执行的任务
     * @param delayMillis 延迟时间(毫秒)
     */
    public void runOnMainThread(Runnable runnable, int delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    // 私有构造函数，防止外部实例化
    private ThreadManager() {
        // 创建线程池
        threadPool = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME,
                TIME_UNIT,
                WORK_QUEUE,
                new ThreadPoolExecutor.CallerRunsPolicy() // 拒绝策略：由调用者线程执行
        );
        // 初始化主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
