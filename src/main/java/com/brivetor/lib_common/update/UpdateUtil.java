/*
 * Static helpers for the update flow. They decide whether this channel or device should update and
 * whether it may install packages. They also find and clear the download directory, and check a
 * downloaded APK before handing it to the system installer. checkAPKFile compares the archive's
 * package name with the running app, loosens file modes on older releases and picks a content or
 * file Uri based on the SDK level. checkIsToday keeps a timestamp in shared preferences so that
 * checks can be limited to once a day.
 */
package com.brivetor.lib_common.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.prisazo.core.AppConstants;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Objects;

public class UpdateUtil {

    private static String TAG = "UpdateUtil";

    public static boolean canUpdate(Activity activity) {
        // On O and later, permission comes from canRequestPackageInstalls, except on devices
        // matched by isCorres, which always count as allowed. Below O the answer is always true.
        if (isCorres() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return activity.getPackageManager().canRequestPackageInstalls(); //判断有没有权限安装
            } else {
                return true;
            }
        }
    }

    /**
     * 判断机型和系统版本
     */
    private static boolean isCorres() {
        // True only when the lowercase model name contains a fixed marker, the release string
        // contains a fixed version marker, and the SDK level is at least O.
        String modleName = Build.MODEL;//获取机型
        String sdkVresion = Build.VERSION.RELEASE;
        boolean isMagic = false;
        modleName = modleName.toLowerCase();
        if (!TextUtils.isEmpty(modleName)) {
            isMagic = modleName.contains("magicbox") ? true : isMagic;
        }

        if (isMagic) {
            isMagic = !TextUtils.isEmpty(sdkVresion) && sdkVresion.contains("6.1.0");
            if (isMagic) {
                isMagic = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            }
        }

        return isMagic;
    }

    private static boolean isFile(File file){
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }

    public static File getDir(Context context) {
        // Tries the internal files directory, then the cache directory, then external storage if
        // it is mounted. A null context goes straight to external storage. The directory is not
        // created here.
        File files = null;
        if (context == null) {
            files = Environment.getExternalStorageDirectory();
        } else {
            files = context.getFilesDir();
            if (!isFile(files)) {
                files = context.getCacheDir();
            }
            if (!isFile(files)) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    files = Environment.getExternalStorageDirectory();
                }
            }
            isFile(files);
        }
        return files;
    }

    public static void del(){
        // Clears the files in the downloads subfolder that loadApk writes to; called before each
        // update check.
        File dir = UpdateUtil.getDir(AppCommon.getInstance());
        File dire = new File(dir, Environment.DIRECTORY_DOWNLOADS);
        UpdateUtil.deleteDirWithFile(dire);
    }

    public static void deleteDirWithFile(File file) {
        // Deletes only the direct child files; subfolders and the folder itself stay.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }         //检查如果不是一个文件夹或者是不存在这个文件则返回
        for (File f : file.listFiles()) {                         //遍历目录
            if (f.isFile()) {
                f.delete();                                        //删除所有文件
            }
        }
    }

    public static String getPackageNameFromApk(File file) {
        // Reads the package name from the archive without installing it, and returns null when the
        // file can't be parsed.
        try {
            PackageManager pm = AppCommon.getInstance().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return info.packageName;
            }
        } catch (Exception e) {
            LogUtils.e("error==>",e);
        }
        return null;
    }

    public static String getNameFromUrl(String url) {
        // Example: a URL ending in /a/b/app.apk gives app.apk. With no slash, lastIndexOf returns
        // -1 and the whole string is returned.
        int i = url.lastIndexOf("/");
        return url.substring(i + 1);
    }

    public static boolean checkAPKFile(File appFile, int install) {

        // Returns true only once the installer activity has been started; install is the request
        // code that comes back to onActivityResult. A missing file or a different package name
        // returns false without launching anything.
        if (!isFile(appFile)) {
            return false;
        }
        String pkgName = getPackageNameFromApk(appFile);
        if (!Objects.equals(pkgName, AppConstants.getApplication().getPackageName())) {
            return false;
        }
        // Below N the installer reads the file through a file Uri, so the file and every existing
        // parent up to the root get their permissions changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File tempFile = appFile;
            while (tempFile != null && tempFile.exists()) {
                updatePermissions(tempFile);
                tempFile = tempFile.getParentFile();
            }
        }
        Activity activity = ActivityListManager.getInstance().currentActivity();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            // On N and later a FileProvider content Uri with a read grant is required, and the
            // authority must match a provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(activity, "com.brivetor.liyuanhang_ott.fileProvider", appFile);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                data = Uri.fromFile(appFile);
            } else {
                data = Uri.fromFile(appFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            activity.startActivityForResult(intent, install);
            return true;
        } catch (Exception e) {
            ToastUtils.showToastShort(activity, e.getMessage());
            LogUtils.e("error==>",e);
        }
        return false;
    }

    private static void updatePermissions(File file) {
        // Runs chmod and waits for it to finish: folders get 711 so others can traverse them, and
        // files get 644 so others can read them.
        String chmod = "chmod";
        String permission = file.isDirectory() ? "711" : "644";
        String path = file.getAbsolutePath();
        String[] command = {chmod, permission, path};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            builder.start().waitFor();
        } catch (IOException e) {
            LogUtils.e("error==>",e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 判断是否 是不更新的渠道
     */
    public static boolean isNoUpdate(@NonNull Activity mActivity) {
        // Listed channels, an empty channel and devices matched by isCorres all skip updates.
        if ("leiniao".equalsIgnoreCase(ConstantCommon.channel)
                || "leiniao_lm".equalsIgnoreCase(ConstantCommon.channel)  // 是否雷鸟专属盒子
                || "xiaomi".equalsIgnoreCase(ConstantCommon.channel)  // 是否小米专属盒子
                || "fengxing".equalsIgnoreCase(ConstantCommon.channel)
                || "alitv".equalsIgnoreCase(ConstantCommon.channel)) {
            return true;
        }

        if (TextUtils.isEmpty(ConstantCommon.channel)) {
            return true;
        }

        return isCorres();
    }

    /**
     * 判断今天是否已经检测过一次更新
     */
    public static boolean checkIsToday(Activity mActivity) {
        // The stored time is overwritten before the comparison, so the result says whether the
        // previous call happened today. The very first call returns false.
        try {
            String dateTime = DateUtils.getDateTimeFromMillis(System.currentTimeMillis());
            String currentDataTime = SharedPreferencesUtils.getString(mActivity, "currentDataTime", "");
            SharedPreferencesUtils.saveString(mActivity, "currentDataTime", dateTime);
            if (TextUtils.isEmpty(currentDataTime)) {
                return false;
            }
            return DateUtils.isToday(currentDataTime);
        } catch (ParseException e) {
            LogUtils.e("error==>",e);
        }

        return false;
    }

    /**
     * 请求 安装权限
     */
    public static void requestPermissions(@NonNull Activity mActivity, int requestCode) {

        // Opens the unknown-sources settings page for this package. It is skipped on devices
        // matched by isCorres and on API level M, and then no result ever comes back.
        if (!isCorres() && android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mActivity.getPackageName()));
                mActivity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                LogUtils.e("error==>",e);
            }
        }
    }
}
