/*
 * Drives a repeating update callback on the Android main thread, by default first after 1000 ms
 * and then every 500 ms. startTask schedules a TimerTask on a daemon Timer, and each run posts
 * through a main-looper Handler that calls update on every listener still reachable. stopTask
 * cancels the task, nulls the Handler and throws away the listener list. Because startTask first
 * calls stopTask when a task already exists, listeners registered before a restart are dropped and
 * need to be added again.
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

/**
 * 单例定时器（使用双重检查，在类初始化时创建一个实例），
 * 通过定时器定时回调已注册的弱引用监听。
 */
public class RadioPlayerTimer {
    protected String TAG = this.getClass().getSimpleName();
    private TimerTask task;
    private List<WeakReference<IMyTimer>> iMyTimerList;
    /**
     * Daemon timer shared by every task this instance schedules; only the task is ever cancelled,
     * never the timer.
     */
    private Timer timer = new Timer(true);
    private Handler handler;
    private static RadioPlayerTimer radioPlayerTimer = new RadioPlayerTimer();
    /**
     * Period and delay are in milliseconds and take effect only on the next startTask; a period of
     * zero or less makes Timer.schedule throw.
     */
    private long period = 500;
    private long delay = 1000;
    private RadioPlayerTimer(){

    }

    public static RadioPlayerTimer getInstance(){
        if(radioPlayerTimer == null){
            synchronized (RadioPlayerTimer.class){
                if(radioPlayerTimer == null){
                    radioPlayerTimer = new RadioPlayerTimer();
                }
            }
        }
        return radioPlayerTimer;
    }

    /**
     * Each call wraps the listener in a new weak reference, so a duplicate add means a duplicate
     * update per tick; null is ignored.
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
     * Removes the first entry holding this exact listener; a collected entry holds null and never
     * matches.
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

    /**
     * 开始定时回调，默认500ms一次
     */
    public void startTask(){
        if(task != null){ //之前的轮循任务没有关闭，先关闭上次任务
            Loger.i(TAG, "startTask: 之前的轮循任务没有关闭，自动关闭上次任务，清空任务集合");
            stopTask();
        }
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // Local copy, so stopTask running on another thread between the null check and the
                // post cannot make this dereference null.
                Handler h = handler;
                if(h==null){
                    return;
                }
                h.post(new Runnable() { //放到ui线程中执行
                    @Override
                    public void run() {
                        if(iMyTimerList != null){
                            for (WeakReference<IMyTimer> myTimerWeakReference:iMyTimerList) {
                                // Collected listeners are not pruned; they stay in the list and
                                // are skipped on every tick.
                                if(myTimerWeakReference != null && myTimerWeakReference.get() != null){
                                    myTimerWeakReference.get().update();
                                }
                            }
                        }
                    }
                });
            }
        };
        //首次延迟delay毫秒后执行，之后每period毫秒执行一次
        timer.schedule(task,delay,period);
    }

    /**清空整个定时器*/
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
