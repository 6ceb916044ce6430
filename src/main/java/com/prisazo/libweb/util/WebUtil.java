/*
 * Static Android helpers that inject key events through a shell command, read the app's version,
 * turn an intent's extras or URI query into a JSON string, set up a full-screen transparent
 * window, check whether a package is installed and test the device name for two chip substrings.
 * The only instance state is the last received-KB total and its timestamp, used by getNetSpeed.
 * getNetSpeed therefore needs a WebUtil object and compares each call with the one before.
 * getTotalRxBytes supplies its totals, falling back to getTotalBytesManual when TrafficStats can't
 * count the uid.
 */
package com.prisazo.libweb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WebUtil {

    private static String TAG = "WebUtil";

    public static final String KEY_HOST = "KEY_HOST";

    public static void execByRuntime(String keyCode) {
        LogUtils.i(TAG, "execByRuntime:cmd = " + keyCode);
        if (TextUtils.isEmpty(keyCode)) {
            return;
        }

        try {
            // The key code is appended to the shell's input keyevent command, so "66" runs "input
            // keyevent 66"; any failure to start the process is ignored.
            String cmd = "input keyevent " + keyCode;
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {

        }
    }

    /**
     * Returns 0 for a null context or a failed lookup.
     */
    public static long getAppVersionCode(Context context) {
        if (context == null) {
            return 0;
        }

        long versionCode = 0;
        try {
            // A null PackageManager leaves versionCode at 0, and a missing package throws inside
            // the try, is logged and also yields 0.
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // the int field is read below API 28, the long value from API 28 on
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = packageInfo.getLongVersionCode();
                }
            }
        } catch (Exception e) {
            LogUtils.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // A null context throws inside this try and is caught, so the method returns an empty
            // string; a package whose versionName is null returns null.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }

        return versionName;
    }

    public static String getJson(Intent intent) throws JSONException {
        if (intent != null) {
            // Extras win: any non-null Bundle, even an empty one, becomes the JSON and the URI is
            // never read, so an empty Bundle gives "{}".
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                JSONObject jsonObject = new JSONObject();
                for (String key : bundle.keySet()) {
                    jsonObject.put(key, bundle.get(key));
                }
                return jsonObject.toString();
            } else if (intent.getData() != null) {
                Uri uri = intent.getData();
                Set<String> params = uri.getQueryParameterNames();

                JSONObject jsonObject = new JSONObject();
                for (String name : params) {
                    jsonObject.put(name, uri.getQueryParameter(name));
                }
                return jsonObject.toString();
            }
        }
        // Null comes back for a null intent, or for one with neither extras nor data.
        return null;
    }

    public static void initWindow(Activity activity) {
        if (activity == null)
            return;
        Window window = activity.getWindow();
        int apiLevel = Build.VERSION.SDK_INT;
        // The translucent pixel format is set on every API level except exactly 26.
        if (Build.VERSION_CODES.O != apiLevel) {
            window.setFormat(PixelFormat.TRANSLUCENT);
        }

        // requestWindowFeature only works before the activity adds its content, so initWindow has
        // to run before setContentView or Android throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Only API 19 exactly takes this branch, which ORs the system-bar flag into the current
        // attributes and writes them back.
        if (apiLevel == Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            layoutParams.flags |= bits;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Returns 0 when /proc/uid_stat can't be listed or has no entry named after the uid, otherwise
     * the first line of tcp_rcv plus the first line of tcp_snd, in bytes. Unlike the TrafficStats
     * path, this total includes sent bytes.
     */
    private static long getTotalBytesManual(int uid) {

        File sys = new File("/proc/uid_stat/");
        String[] list = sys.list();
        if (list == null) {
            return 0;
        }

        if (!Arrays.asList(list).contains(String.valueOf(uid))) {
            return 0;
        }

        File uidFileDir = new File("/proc/uid_stat/" + uid);
        File uidActualFileReceived = new File(uidFileDir, "tcp_rcv");
        File uidActualFileSent = new File(uidFileDir, "tcp_snd");

        // If either file can't be opened, both texts stay "0" and the sum is 0; a read error after
        // the first line keeps only the received value.
        String textReceived = "0";
        String textSent = "0";
        try (BufferedReader brReceived = new BufferedReader(new FileReader(uidActualFileReceived));
             BufferedReader brSent = new BufferedReader(new FileReader(uidActualFileSent))) {
            String receivedLine;
            if ((receivedLine = brReceived.readLine()) != null) {
                textReceived = receivedLine;
            }
            String sentLine;
            if ((sentLine = brSent.readLine()) != null) {
                textSent = sentLine;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return Long.valueOf(textReceived) + Long.valueOf(textSent);
    }

    /**
     * 获取网络接收到的字节数，uid不支持统计时手动读取该uid的数据
     */
    public static long getTotalRxBytes(int uid) {
        // Both branches read the uid's own counters, and the result is divided by 1024.
        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
        // The division is integer, so 1500 bytes become 1 KB and anything under 1024 becomes 0.
        return (uidRxBytes == TrafficStats.UNSUPPORTED ? getTotalBytesManual(uid) : uidRxBytes) / 1024;
    }

    /**
     * Previous KB total and wall-clock time from the last getNetSpeed call, both 0 until the first
     * call.
     */
    long lastTotalRxBytes = 0;
    long lastTimeStamp = 0;

    /**
     * 获取网络接收速度
     *
     * @return kb/s
     */
    public long getNetSpeed(int uid) {

        // Speed is (KB now − KB before) × 1000 / ms elapsed: going from 2048 KB at t=10000 to 3072
        // KB at t=12000 gives 1024×1000/2000 = 512. On the first call lastTimeStamp is 0, so the
        // interval is the full epoch time and the result is close to 0; a zero or negative
        // interval returns 0.
        long totalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();
        long interval = nowTimeStamp - lastTimeStamp;
        long speed = interval > 0 ? ((totalRxBytes - lastTotalRxBytes) * 1000 / interval) : 0;//毫秒转换

        // The new baseline is stored after the speed is computed, so each call measures the span
        // since the previous call.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = totalRxBytes;

        return speed;
    }

    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取指定包的信息，未安装时抛出异常
        try {
            // Any installed package makes this return normally; only NameNotFoundException maps to
            // false.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断当前设备是否为海思芯片
     */
    public static boolean isHi() {
        // The device name is lower-cased before the test, so a name such as "Hi3798MV300" matches;
        // an empty or null name returns false.
        String hardware = Build.DEVICE;
        if (TextUtils.isEmpty(hardware)) {
            return false;
        }
        hardware = hardware.toLowerCase();
        return hardware.contains("hi3798") | hardware.contains("mv300");
    }

}
