/*
 * Tracks activities in one static list, with the most recently created or resumed at the end, so
 * the last entry is the current activity. The lifecycle callbacks reorder and prune the list under
 * its lock. The finish helpers loop over a copy, because the callbacks may change the list while
 * they run.
 */
package com.prisazo.core.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities (oldest first) so they can be found and finished from
 * anywhere; registered once by AppConstants.init.
 */
public class PrisazoActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Guarded by synchronizing on the list itself; every read and write in the class takes that
     * lock.
     */
    private static final List<Activity> sActivities = new ArrayList<>();
    private static PrisazoActivityLifecycleCallbacks sInstance;

    /**
     * Registering only on the first call keeps later calls from adding duplicate callbacks.
     */
    public static synchronized void init(Application application) {
        if (sInstance == null) {
            sInstance = new PrisazoActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    /**
     * Returns null when no activity is tracked.
     */
    public static Activity getCurrentActivity() {
        synchronized (sActivities) {
            return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
        }
    }

    public static void finishAllActivities() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    public static void finishAllExcept(Class<?> clazz) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }

    public static void finishAllExceptCurrent() {
        Activity current = getCurrentActivity();
        for (Activity activity : snapshot()) {
            if (activity != current) {
                activity.finish();
            }
        }
    }

    private static List<Activity> snapshot() {
        synchronized (sActivities) {
            return new ArrayList<>(sActivities);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (sActivities) {
            // Removing first keeps each activity in the list at most once.
            sActivities.remove(activity);
            sActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // the resumed activity becomes the current one
        synchronized (sActivities) {
            // Only activities already tracked are moved to the end, so a resume without a prior
            // create adds nothing.
            if (sActivities.remove(activity)) {
                sActivities.add(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (sActivities) {
            sActivities.remove(activity);
        }
    }
}
