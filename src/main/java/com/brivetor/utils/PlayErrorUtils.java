/*
 * Builds a multi-line text report about a failed video playback and hands it to the app-wide error
 * recorder as well as the log. uploadPlayError first refreshes the shared deviceInfo map from the
 * current activity through collectDeviceInfo. It then appends user, error, channel, device and
 * playback fields, followed by the map's entries. getStackTraceInfo is a separate helper that
 * turns a Throwable's stack trace into a string.
 */
package com.brivetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.process.constant.ConstantValue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放错误信息
 */

public class PlayErrorUtils {
    /**
     * Static and never cleared: each successful collectDeviceInfo call overwrites the same
     * versionName and versionCode keys, and the map stays empty until one call succeeds.
     */
    private static Map<String, String> deviceInfo = new HashMap<>();
    /***
     * App版本信息
     * @param ctx
     */
    public static void collectDeviceInfo(Context ctx) {
        // A NameNotFoundException for the app's own package is logged and leaves the map as it
        // was.
        try {
            PackageManager pm = ctx.getPackageManager();  //获得包管理器
            PackageInfo mPackageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);  //得到该应用的信息
            if (mPackageInfo != null) {
                // A null versionName is stored as the text "null", so the report still carries the
                // key.
                String versionName = mPackageInfo.versionName == null ? "null" : mPackageInfo.versionName;  //版本名
                String versionCode = mPackageInfo.versionCode + "";  //版本号
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e("ErrorUtils", "collectDeviceInfo = " + e);
        }
    }

    // 把错误信息转换成String
    public static String getStackTraceInfo(Throwable throwable) {
        // Declared before the try so the finally block can close it even if printing fails; the
        // StringWriter's text stays readable after closing.
        PrintWriter pw = null;
        StringWriter writer = new StringWriter();
        try {
            pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
        } catch (Exception e) {
            // Any failure while printing gives an empty string rather than a partial trace.
            return "";
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        return writer.toString();
    }

    /**
     * 上报播放错误异常信息
     *
     * @param what
     * @param extra
     * @param plyMode 播放方式:rtp，hls
     * @param uri
     */
    public static void uploadPlayError(int what, int extra, String message, String plyMode, String uri, String id) {
        // Version info is refreshed only when some activity is current; otherwise the report
        // reuses whatever deviceInfo held from an earlier call, or nothing.
        Activity activity = ActivityListManager.getInstance().currentActivity();
        if (activity != null) {
            collectDeviceInfo(activity);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("梨园行视频播放错误");
        sb.append("memberId:" + UserConfig.getMemberId() + "\n");
        sb.append("userId:" + ConstantValue.userId + "\n");
        // what and extra are joined in brackets, e.g. what 1 and extra -1004 give
        // "error:(1,-1004)".
        sb.append("error:" + "(" + what + "," + extra + ")\n");
        sb.append("id:" + id + "\n");
        sb.append("channel" + "=" + ConstantCommon.channel + "\n");
        sb.append("DEVICE" + "=" + Build.DEVICE + "\n");
        sb.append("MANUFACTURER" + "=" + Build.MANUFACTURER + "\n");
        sb.append("CPU_ABI" + "=" + Build.CPU_ABI + "\n");
        sb.append("MODEL" + "=" + Build.MODEL + "\n");
        sb.append("RELEASE" + "=" + Build.VERSION.RELEASE + "\n");
        sb.append("SDK" + "=" + Build.VERSION.SDK + "\n");
        sb.append("SERIAL" + "=" + Build.SERIAL + "\n");
        sb.append("playModel=" + plyMode + "\n");
        sb.append("errorInfo:" + message);
        // HashMap order is unspecified, so the two version lines may appear in either order.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append("" + entry.getKey() + "=" + entry.getValue() + "\n");
        }
        sb.append("uri:" + uri + "\n");
        AppCommon.getInstance().getBaseRecorder().errorLog(sb.toString());
        LogUtils.e("ErrorUtils", sb.toString());

    }

}
