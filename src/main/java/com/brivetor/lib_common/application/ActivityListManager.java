/*
 * Tracks activities as weak references in push order, with the last live entry as the top, and
 * finishes or pops them by class or simple class name. Lookups by class compare getSimpleName, so
 * same-named classes in different packages match, and only the first, oldest match is used. The
 * current activity is kept apart and changes only through setCurrentActivity. exit calls the
 * logging helpers, finishes every tracked activity and then kills processes.
 */
package com.brivetor.lib_common.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivetor.lib_common.delegate.WeiLaiDelegate;
import com.brivetor.lib_common.helper.BesReportHelper;
import com.brivetor.lib_common.ui.epg.EPGWebviewActivity;
import com.brivetor.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：堆栈管理加入单例模式做一下缓存<br>
 */
public class ActivityListManager {

    private static final String TAG = "ActivityListManager";

    private ActivityListManager() {
    }

    /**
     * Entries are weak, so this list does not keep finished activities alive. Cleared references
     * may stay in the list until it is cleared.
     */
    private final ArrayList<WeakReference<Activity>> mActivities = new ArrayList<>();

    private WeakReference<Activity> mCurrentActivity;

    private static final ActivityListManager activityListManager = new ActivityListManager();

    public static ActivityListManager getInstance() {
        return activityListManager;
    }

    /**
     * 添加
     */
    public void pushActivity(Activity activity) {
        // An activity already tracked, compared with equals, is not added twice.
        WeakReference<Activity> ref = new WeakReference<>(activity);
        for (WeakReference<Activity> w : mActivities) {
            Activity a = w.get();
            if (a != null && a.equals(activity)) {
                return;
            }
        }
        mActivities.add(ref);
    }


    /**
     * 移除
     */
    public void popActivity(Activity activity) {
        // Removes only the first live match; breaking right after remove keeps the for-each from
        // throwing ConcurrentModificationException on its next step.
        for (WeakReference<Activity> w : mActivities) {
            Activity a = w.get();
            if (a != null && a.equals(activity)) {
                mActivities.remove(w);
                break;
            }
        }
    }

    /**
     * 获取当前Activity
     */
    public Activity currentActivity() {
        return mCurrentActivity != null && mCurrentActivity.get() != null
                ? mCurrentActivity.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        if (activity == null) {
            this.mCurrentActivity = null;
        } else {
            this.mCurrentActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Finishes only the first live entry whose simple name matches; its entry stays in the list.
     */
    public void finishActivity(Class<? extends Activity> clzz) {
        for (WeakReference<Activity> w : mActivities) {
            if (w.get() != null
                    && TextUtils.equals(w.get().getClass().getSimpleName(), clzz.getSimpleName())) {
                w.get().finish();
                break;
            }
        }
    }

    public void finishActivity(String simpleClassName) {
        for (WeakReference<Activity> w : mActivities) {
            if (w.get() != null
                    && TextUtils.equals(w.get().getClass().getSimpleName(), simpleClassName)) {
                w.get().finish();
                break;
            }
        }
    }

    /**
     * 获取当中的activity，没有返回空
     */
    public Activity getActivity(Class<? extends Activity> clzz) {
        for (WeakReference<Activity> w : mActivities) {
            if (w.get() != null
                    && TextUtils.equals(w.get().getClass().getSimpleName(), clzz.getSimpleName())) {
                return w.get();
            }
        }
        return null;
    }

    /**
     * 获取当中的activity，没有返回空
     */
    public Activity getActivity(String simpleClassName) {
        for (WeakReference<Activity> w : mActivities) {
            if (w.get() != null
                    && TextUtils.equals(w.get().getClass().getSimpleName(), simpleClassName)) {
                return w.get();
            }
        }
        return null;
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        exit();
    }

    /**
     * 结束时上报日志
     */
    public void exit() {
        LogUtils.i(TAG, "exit: ");
        WeiLaiDelegate.getDefault().logUpload(88, "1");
        BesReportHelper.getInstance().appExit();
        // Each live activity broadcasts EPGWEBVIEW_FINISH and is then finished; an exception stops
        // the loop but is caught, so the process kill below still runs.
        try {
            for (WeakReference<Activity> activityWeakReference : mActivities) {
                if (activityWeakReference.get() != null) {
                    //发送广播至EPGwebviewActivity
                    activityWeakReference.get().sendBroadcast(new Intent(EPGWebviewActivity.EPGWEBVIEW_FINISH));
                    //完成Activity
                    activityWeakReference.get().finish();
                }
            }
        } catch (Exception e) {

            LogUtils.e("exit error", e);
        }
        finishActivity(EPGWebviewActivity.class.getSimpleName());
        killAppProcess();
    }

    /**
     * 退出应用程序
     */
    public void killAppProcess() {
        // Kills every listed process except this one, then this one, then calls System.exit(0). If
        // getRunningAppProcesses returns null, nothing is killed, this process included.
        ActivityManager mActivityManager = (ActivityManager) AppCommon.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        if (mList == null)
            return;
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Keeps the first activity matching clz by simple name and finishes every other live,
     * not-finishing entry by identity; the list is rebuilt with only that one. With no match every
     * live entry is finished and a reference to null is pushed.
     */
    public void finishAllActivityExceptOne(Class<? extends Activity> clz) {
        try {
            Activity activity = getActivity(clz);
            for (WeakReference<Activity> w : mActivities) {
                if (w.get() != null && !w.get().isFinishing()) {
                    if (w.get() != activity) {
                        w.get().finish();
                    }
                }
            }
            mActivities.clear();
            pushActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭所有，除了列表中的
     */
    public void finishAllActivityExceptList(Class<Activity>[] needKeepList) {
        List<Activity> keepList = new ArrayList<>();
        for (Class<Activity> classz : needKeepList) {
            if (getActivity(classz) != null) {
                keepList.add(getActivity(classz));
            }
        }
        for (WeakReference<Activity> w : mActivities) {
            Activity activity = w.get();
            boolean needFinish = true;
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            for (Activity activity1 : keepList) {
                if (activity == activity1) {
                    needFinish = false;
                    break;
                }
            }
            if (needFinish && activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Finished entries are dropped, and kept ones are pushed back in keep-list order, not
        // their old order.
        mActivities.clear();
        for (Activity activity : keepList) {
            pushActivity(activity);
        }
    }

    /**
     * Works from the top down: matching activities are popped unfinished, others finished and
     * popped, until the list is empty. Later matches overwrite nextActivity, so only the lowest
     * match is pushed back and returned. Example: [Main, Detail, Play] with Main finishes Play and
     * Detail and leaves [Main]. With no match all are finished and null is returned.
     */
    public Activity finishAllActivityExceptOne(String simpleClassName) {
        //  获取nextActivity
        Activity nextActivity = null;
        Activity activity;
        while ((activity = topActivity()) != null) {
            String name = activity.getClass().getSimpleName();
            if (name.equals(simpleClassName)) {
                //  将nextActivity弹出堆栈，便于finish其他Activity
                nextActivity = activity;
                popActivity(activity);
            } else {
                endActivity(activity);
            }
        }
        //  重新压入堆栈
        pushActivity(nextActivity);
        return nextActivity;
    }

    /**
     * Pops from the top without finishing until the top is exactly of class clz, a subclass not
     * counting, or the list is empty. Example: [Main, Detail, Play] with Main pops Play and
     * Detail.
     */
    public void popAllActivityExceptOne(Class<? extends Activity> clz) {
        while (true) {
            Activity activity = topActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(clz)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * end Activity
     */
    private void endActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            popActivity(activity);
        }
    }

    /**
     * Also prunes cleared references from the end until a live activity is found.
     */
    private Activity topActivity() {
        while (!mActivities.isEmpty()) {
            Activity a = mActivities.get(mActivities.size() - 1).get();
            if (a != null) {
                return a;
            }
            mActivities.remove(mActivities.size() - 1);
        }
        return null;
    }

    /**
     * Returns the internal list itself, so changes by callers alter what is tracked.
     */
    public ArrayList<WeakReference<Activity>> getListActivity() {
        return mActivities;
    }

}
