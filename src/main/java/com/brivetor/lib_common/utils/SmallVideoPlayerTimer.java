/*
 * Runs a periodic update callback on the Android main thread for weakly held IMyTimer listeners.
 * startTask schedules a TimerTask on a daemon Timer, and each run posts through a main-looper
 * Handler that calls update on each listener still reachable. stopTask cancels the task, clears
 * the Handler and discards all listeners. Delay and period are read only when startTask schedules.
 */
package com.brivetor.lib_common.utils;

import android.os.Handler;
import android.os.Looper;

import com.brivetor.library_player.utils.Loger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmallVideoPlayerTimer {

    protected String TAG = this.getClass().getSimpleName();
    private TimerTask task;
    private List<WeakReference<IMyTimer>> iMyTimerList;
    /**
     * Daemon timer reused for every scheduled task; stopTask cancels the task but leaves this
     * timer alive.
     */
    private Timer timer = new Timer(true);
    private Handler handler;
    private static SmallVideoPlayerTimer instance = new SmallVideoPlayerTimer();
    private long period = 500;
    private long delay = 1000;
    private SmallVideoPlayerTimer(){

    }

    public static SmallVideoPlayerTimer getInstance(){
        if(instance == null){
            synchronized (SmallVideoPlayerTimer.class){
                if(instance == null){
                    instance = new SmallVideoPlayerTimer();
                }
            }
        }
        return instance;
    }

    /**
     * Null is skipped, and the same listener added twice is called twice per tick.
     */
    public void addIMyTimer(IMyTimer iMyTimer){
        if(iMyTimerList == null){
            iMyTimerList = new ArrayList<>();
        }
        if(iMyTimer != null){
            WeakReference<IMyTimer> weakReference = new WeakReference<>(iMyTimer);
            iMyTimerList.add(weakReference);
        }
    }

    public void clearIMyTimerList(){
        if(iMyTimerList != null){
            iMyTimerList.clear();
            iMyTimerList = null;
        }
    }

    public long getDelay() {
        return delay;
    }

    public long getPeriod() {
        return period;
    }

    /**
     * Identity match on the first entry only; collected entries return null and never match.
     */
    public void removeIMyTimer(IMyTimer iMyTimer){
        if(iMyTimerList != null && iMyTimer != null){
            for (int i = 0; i < iMyTimerList.size(); i++) {
                if(iMyTimerList.get(i).get()==iMyTimer){
                    iMyTimerList.remove(i);
                    return;
                }
            }
        }

    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void startTask(){
        // Restarting goes through stopTask, which also empties the listener list, so listeners
        // must be registered again after this call.
        if(task != null){
            Loger.i(TAG, "startTask: 之前的轮循任务没有关闭，自动关闭上次任务，清空任务集合");
            stopTask();
        }
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // Copied to a local so a concurrent stopTask that nulls the field cannot break the
                // post after the check.
                Handler h = handler;
                if(h==null){
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if(iMyTimerList != null){
                            for (WeakReference<IMyTimer> myTimerWeakReference:iMyTimerList) {
                                // Cleared references are skipped but stay in the list.
                                if(myTimerWeakReference != null && myTimerWeakReference.get() != null){
                                    myTimerWeakReference.get().update();
                                }
                            }
                        }
                    }
                });
            }
        };
        // First run after delay ms, then every period ms; Timer.schedule throws if period is zero
        // or less or delay is negative.
        timer.schedule(task,delay,period);
    }

    public void stopTask(){
        if(task != null){
            task.cancel();
            task = null;
        }
        if(handler != null){
            handler = null;
        }
        if(iMyTimerList != null){
            iMyTimerList.clear();
            iMyTimerList = null;
        }
    }

    public interface IMyTimer {
        void update();
    }
}
