/*
 * Tracks activity lifecycle events to decide whether the app is in the foreground or background,
 * and reports each change by two separate paths. The reporting path keeps an identity set of
 * started activities and a main-thread handler. Each start cancels any pending background report,
 * and the last stop schedules a 700 ms check that reports background only if no activity has
 * started meanwhile. The delegate path uses appInForeground, startedActivityCount and
 * onTrimMemory(TRIM_MEMORY_UI_HIDDEN) to call LifeCycleDelegate once per change. It also keeps
 * ActivityListManager in step, holds the home-key receiver while activities exist, routes network
 * listeners and records page starts.
 */
package com.brivetor.lib_common.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prisazo.statistics.StatisticsDelegate;
import com.brivetor.lib_common._base.broadcast_receiver.util.ReceiverUtils;
import com.brivetor.lib_common._base.universal.BaseRecorder;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.helper.IActivityOnCreateHelper;
import com.brivetor.lib_common.listener.NetWorkStateListener;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.BaseSplashActivity;
import com.brivetor.lib_common.ui.epg.EPGWebviewActivity;
import com.brivetor.lib_common.ui.epg.EpgWebActivity;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.MBaseActivity;
import com.brivetor.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;

class AppActivityLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

       /**
        * Uses the runtime class's simple name, so a subclass logs under its own name.
        */
       private final String TAG = getClass().getSimpleName();

       private final BaseRecorder baseRecorder;
       private final ReceiverUtils       mReceiverUtils;
       private       boolean             appInForeground = false;
       private       IActivityOnCreateHelper  mActivityOnCreatHelper;
       private       boolean mRegisterHomeKey;

       /**
        * Keyed by identity, so each activity instance counts once whatever its equals does; it is
        * read and written only from lifecycle callbacks on the main thread.
        */
       private final Set<Activity>    reportStartedActivities = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
       /**
        * Bound to the main looper, so the delayed check runs on the same thread that changes the
        * set, with no locking.
        */
       private final Handler          reportHandler           = new Handler(Looper.getMainLooper());
       /**
        * Checks for emptiness again when it runs, because an activity may have started after this
        * was posted.
        */
       private final Runnable         reportBackground        = () -> {
              if (reportStartedActivities.isEmpty()) {
                     ReportManager.getInstance().onAppBackground();
              }
       };

       /**
        * Starts minus stops; it decides onAppBackgrounded independently of the reporting set.
        */
       private int startedActivityCount = 0;

       private final LifeCycleDelegate lifeCycleDelegate;

       /**
        * The application must be an AppCommon, or the cast throws; the network receiver is
        * registered once, here, for the callback object's lifetime.
        */
       public AppActivityLifecycleCallbacks(Application application, LifeCycleDelegate lifeCycleDelegate) {
              baseRecorder = ((AppCommon) application).getBaseRecorder();
              mReceiverUtils = ReceiverUtils.getInstance();
              mReceiverUtils.registerNetReceiver(AppCommon.getInstance());
              this.lifeCycleDelegate = lifeCycleDelegate;
       }

       @Override
       public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
              LogUtils.i(TAG, "onActivityCreated: " + activity.getClass().getName());
              try {
                     ActivityListManager.getInstance().pushActivity(activity);
                     // The home key receiver is registered on the first activity created while none
                     // is alive; destroying the last one unregisters it.
                     if (!mRegisterHomeKey) {
                            mRegisterHomeKey = true;
                            mReceiverUtils.registerHomeKeyReceiver(AppCommon.getInstance());
                     }

                     if (activity instanceof BaseSplashActivity) {
                            // Every new splash activity gets a fresh random id, even when one
                            // already exists.
                            ConstantCommon.UUID = UUID.randomUUID().toString();
                     }
              } catch (Exception e) {
                     // A failure while registering is only logged, so activity creation carries
                     // on.
                     LogUtils.e("record", e);
              }
       }

       @Override
       public void onActivityStarted(Activity activity) {
              // Cancels a pending background report first: if activity A stops and posts the 700
              // ms check, and B starts 200 ms later, the check is removed and background is never
              // reported.
              reportHandler.removeCallbacks(reportBackground);
              reportStartedActivities.add(activity);
              // Foreground is reported on every start, not only the first after background.
              ReportManager.getInstance().onAppForeground();
              startedActivityCount++;
       }

       @Override
       public void onActivityResumed(final Activity activity) {
              ActivityListManager.getInstance().setCurrentActivity(activity);

              // The helper must be set before the first resume or this throws; an empty first
              // element means the page is not recorded, otherwise three elements are read.
              String[] page = mActivityOnCreatHelper.getPage(activity,"");
              if (!TextUtils.isEmpty(page[0])) {
                     baseRecorder.recordLog(page[0], page[1], page[2]);
                     StatisticsDelegate.getInstance().recordPageStart(activity, page[0]);
              }

              // Fires onAppForegrounded only on the first resume after the flag was cleared, so
              // the delegate's calls alternate.
              if(!appInForeground){
                     appInForeground = true;
                     lifeCycleDelegate.onAppForegrounded();
              }

              if (activity instanceof NetWorkStateListener) {
                     // The resumed activity becomes the receiver's network listener; stop removes
                     // it again.
                     mReceiverUtils.setListener((NetWorkStateListener) activity);
              }
       }

       @Override
       public void onActivityPaused(Activity activity) {
              ReportManager.getInstance().clearReport();
       }

       @Override
       public void onActivityStopped(Activity activity) {
              // remove returns false for an activity never seen by onActivityStarted, so only a
              // tracked activity's stop can schedule the check.
              if (reportStartedActivities.remove(activity) && reportStartedActivities.isEmpty()) {
                     if (!activity.isChangingConfigurations()) {
                            // Skipped on a configuration change because the recreated activity
                            // starts again at once.
                            reportHandler.postDelayed(reportBackground, 700);
                     }
              }

              if (activity instanceof NetWorkStateListener) {
                     mReceiverUtils.removeListener((NetWorkStateListener) activity);
              }

              // The count is clamped at zero. If onTrimMemory already cleared the flag, no second
              // background callback follows, and a configuration change fires none because the
              // activity is recreated.
              if(--startedActivityCount <= 0){
                     startedActivityCount = 0;
                     if(appInForeground && !activity.isChangingConfigurations()){
                            appInForeground = false;
                            lifeCycleDelegate.onAppBackgrounded();
                     }
              }
       }

       @Override
       public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
       }

       @Override
       public void onActivityDestroyed(Activity activity) {
              // Pops before reading the list, so the size check below sees only the activities
              // still alive.
              ActivityListManager.getInstance().popActivity(activity);
              ArrayList<WeakReference<Activity>> listActivity = ActivityListManager.getInstance().getListActivity();
              if (activity instanceof NetWorkStateListener) {
                     // The else-if means an activity that is a NetWorkStateListener never sends
                     // the broadcast below, even if it is also one of those web or member types.
                     ReceiverUtils.getInstance().netWorkStateReceiver.removeListener((NetWorkStateListener) activity);
              } else if (activity instanceof EPGWebviewActivity || activity instanceof EpgWebActivity || activity instanceof MBaseActivity) {
                     // Sent only to receivers holding PayConfig.BROADCAST_PERMISSION_DISC, with
                     // extra "data" set to true.
                     Intent intent = new Intent("destoryAndAuth");
                     intent.putExtra("data", true);
                     activity.sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
              }
              // A null list skips the cleanup; exceptions from unregistering or ending the page
              // record are swallowed.
              if (listActivity != null && listActivity.size() <= 0) {
                     try {
                            if (mRegisterHomeKey) {
                                   mReceiverUtils.unregisterHomeKeyReceiver(AppCommon.getInstance());
                                   mRegisterHomeKey = false;
                            }
                            StatisticsDelegate.getInstance().recordPageEnd();
                     } catch (Exception e) {
                     }
                     LogUtils.i(TAG, "onActivityDestroyed: " + activity.getClass().getName());
              }
       }

       @Override
       public void onConfigurationChanged(Configuration newConfig) {
       }

       @Override
       public void onLowMemory() {
       }

       @Override
       public void onTrimMemory(int level) {
              // Other trim levels are ignored; clearing the flag here stops the later last stop
              // from calling onAppBackgrounded a second time.
              if (level == TRIM_MEMORY_UI_HIDDEN) {
                     if(appInForeground) {
                            appInForeground = false;
                            lifeCycleDelegate.onAppBackgrounded();
                     }
              }
       }

       /**
        * Must be called before any activity resumes.
        */
       public void setActivityOnCreateHelper(IActivityOnCreateHelper activityOnCreatHelper) {
              mActivityOnCreatHelper = activityOnCreatHelper;
       }

       /**
        * Its calls come from the main thread and alternate, foreground first, because each is
        * gated on the opposite state of appInForeground.
        */
       interface LifeCycleDelegate {
              /**
               * APP回到前台
               */
              void onAppForegrounded();


              /**
               * APP进入后台
               */
              void onAppBackgrounded();
       }
}
