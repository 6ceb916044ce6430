/*
 * Broadcasts a repeating tick on the Android main thread to weakly held listeners through one
 * shared instance. start() schedules a TimerTask on a daemon Timer that first runs after 1000 ms
 * and then every period ms. Each run posts to a main-looper Handler, which calls update() on each
 * listener that is still reachable. Calling start() while a task exists first calls stop(), which
 * also clears all listeners, so listeners must be added again after a restart.
 */
package com.brivetor.library_player.timer;

import android.os.Handler;
import android.os.Looper;

import com.brivetor.library_player.utils.Loger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerTimer {

    private Handler handler;
    private TimerTask task;
    private Timer timer;
    /**
     * Weak references, so registering a listener does not keep it alive; collected entries are
     * skipped on each tick but stay in the list until stop().
     */
    private List<WeakReference<TimerListener>> listeners;
    private long period = 500;
    private long delay = 1000;

    protected String tag = getClass().getSimpleName();

    private static PlayerTimer instance = new PlayerTimer();

    private PlayerTimer() {
        timer = new Timer(true);
    }

    public static PlayerTimer getInstance() {
        if (instance == null) {
            synchronized (PlayerTimer.class) {
                if (instance == null) {
                    instance = new PlayerTimer();
                }
            }
        }
        return instance;
    }

    /**
     * 设置定时器监听器
     */
    public void addListener(TimerListener timerListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (timerListener != null) {
            WeakReference<TimerListener> callback = new WeakReference<>(timerListener);
            listeners.add(callback);
        }

    }

    /**
     * 移除定时监听器
     */
    public void removeListener(TimerListener timerListener) {
        if (listeners != null && timerListener != null) {
            for (int i = 0; i < listeners.size(); i++) {
                // Matches the referent by identity and removes only the first match, so a listener
                // added twice needs two calls.
                if (listeners.get(i).get() == timerListener) {
                    listeners.remove(i);
                    break;
                }
            }
        }
    }

    public void setPeriod(long period) {
        // Read only when start() schedules the task, so a change applies from the next start().
        this.period = period;
    }

    public void start() {
        if (task != null) {
            Loger.i(tag, "startTask: 之前的轮循任务没有关闭，自动关闭上次任务，清空任务集合");
            stop();
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        task = new TimerTask() {
            @Override
            public void run() {
                // Copied to a local because stop() may null the field on another thread between
                // the check and the post.
                Handler current = handler;
                if (current == null) {
                    return;
                }

                current.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            // Iterates a snapshot so that update() may add or remove listeners
                            // during the loop.
                            for (WeakReference<TimerListener> callbackRef : new ArrayList<>(listeners)) {
                                if (callbackRef != null && callbackRef.get() != null) {
                                    callbackRef.get().update();
                                }
                            }
                        }
                    }
                });
            }
        };

        timer.schedule(task, delay, period);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (handler != null) {
            handler = null;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

    }

    public interface TimerListener {
        void update();
    }
}
