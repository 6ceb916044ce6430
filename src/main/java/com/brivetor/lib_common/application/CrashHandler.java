/*
 * Handles an uncaught exception by building a plain-text crash report and then ending the app's
 * activities. The singleton is created lazily with double-checked locking on a volatile field and
 * keeps only the application context. On a crash, collectDeviceInfo fills the shared infos map
 * with version fields, then channel, build data, time, user ids, map entries, current activity,
 * thread, cause, message and stack trace are appended. The report goes to Logcat and to the base
 * recorder's errorLog, then the thread sleeps 300 ms before ActivityListManager exit.
 */
package com.brivetor.lib_common.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.PlayErrorUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 抛出的异常简易处理
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

       private static final String TAG = "CrashHandler";

       /**
        * Reused across calls; the same two keys are overwritten each time, so entries never pile
        * up.
        */
       private Map<String, String>     infos     = new HashMap<String, String>();
       /**
        * Local time to the second in the default time zone.
        */
       private DateFormat              formatter = new SimpleDateFormat(
               "yyyy-MM-dd HH:mm:ss");
       private Context                 mContext; // 程序的Context对象

       private volatile static CrashHandler sCrashHandler = null;

       private CrashHandler(Context context) {
              mContext = context;
       }


       /**
        * Only the first call's context is used; later arguments are ignored, and the application
        * context is stored so no activity is held.
        */
       public static CrashHandler getInstance(Context context) {
              if (sCrashHandler == null) {
                     synchronized (CrashHandler.class) {
                            if (sCrashHandler == null) {
                                   sCrashHandler = new CrashHandler(context.getApplicationContext());
                            }
                     }
              }
              return sCrashHandler;
       }

       /**
        * 应用版本信息
        */
       public void collectDeviceInfo(Context ctx) {
              try {
                     PackageManager pm = ctx.getPackageManager();
                     // Only the version fields are read; if the package is not found the map keeps
                     // its earlier contents.
                     PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                             PackageManager.GET_ACTIVITIES);

                     if (pi != null) {
                            // A null versionName is stored as the text "null", so the report line
                            // is never omitted.
                            String versionName = pi.versionName == null ? "null"
                                    : pi.versionName;
                            String versionCode = pi.versionCode + "";
                            infos.put("versionName", versionName);
                            infos.put("versionCode", versionCode);
                     }
              } catch (PackageManager.NameNotFoundException e) {
                     e.printStackTrace();
                     LogUtils.e(TAG, "collectDeviceInfo = " + e);
              }
       }

       @Override
       public void uncaughtException(Thread thread, Throwable ex) {
              ex.printStackTrace();
              long timeMs = System.currentTimeMillis();
              String time = formatter.format(new Date());
              collectDeviceInfo(mContext);
              StringBuffer sb = new StringBuffer();
              sb.append("崩溃日志\n");
              sb.append("channel="+ConstantCommon.channel+"\n");
              sb.append("DEVICE="+Build.DEVICE+"\n");
              sb.append("MANUFACTURER="+Build.MANUFACTURER+"\n");
              sb.append("CPU_ABI="+ Build.CPU_ABI+"\n");
              sb.append("MODEL="+Build.MODEL+"\n");
              sb.append("RELEASE="+ Build.VERSION.RELEASE+"\n");
              sb.append("SDK="+ Build.VERSION.SDK+"\n");
              sb.append("SERIAL="+ Build.SERIAL+"\n");
              sb.append("time="+time+"\n");
              sb.append("userId="+ ConstantValue.userId+"\n");
              sb.append("memberId="+ UserConfig.getMemberId()+"\n");
              // HashMap order is unspecified, so these lines may appear in either order.
              for (Map.Entry<String, String> entry : infos.entrySet()) {
                     String key = entry.getKey();
                     String value = entry.getValue();
                     sb.append(key+"="+value+"\n");
              }

              // Guarded so a failure looking up the current activity cannot stop the report.
              try {
                     Activity activity = ActivityListManager.getInstance().currentActivity();
                     if(activity!=null) {
                            sb.append("Activity=" + activity.getClass().getSimpleName() + "\n");
                     }
              }catch (Exception e){

              }
              sb.append("threadName=" + thread.getName() + "\n");
              sb.append("throwableCause=" + ex.getCause() + "\n");
              sb.append("throwableMessage=" + ex.getMessage() + "\n");
              sb.append("printStackTrace=" + PlayErrorUtils.getStackTraceInfo(ex));
              Log.d(TAG, "uncaughtException: " + sb.toString());
              // The same text passed to Logcat is handed to the recorder.
              AppCommon.getInstance().getBaseRecorder().errorLog(sb.toString());
              // Blocks the crashing thread for 300 ms before any activity is finished.
              SystemClock.sleep(300);
              // The exception is not passed on to any other handler; the method ends after exit.
              ActivityListManager.getInstance().exit();
       }
}
