/*
 * Helpers for the app update flow: deriving a file name from a download URL, choosing a directory
 * to hold the file, and launching the system installer for a downloaded APK. All methods are
 * static and share no state.
 */
package com.brivetor.lib_common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import androidx.core.content.FileProvider;
import android.util.Log;

import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import java.io.File;

public class UpdateUtil {

    static String TAG = "UpdateUtil";

    public static String getNameFromUrl(String urlStr) {
        // Everything after the last "/" is returned, e.g. "files/app.apk" gives "app.apk"; with no
        // "/", lastIndexOf gives -1 and the whole string is returned.
        return urlStr.substring(urlStr.lastIndexOf("/") + 1);
    }

    //安装下载好的新版本文件
    public static void installAPK(Context context, File file) {
        // A missing file returns silently without opening the installer.
        if (!file.exists()) return;
        LogUtils.i(TAG, "installAPK: " + file.getAbsolutePath());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Android 7.0以上通过 FileProvider 获取 content 类型的 Uri, 并授予读取权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, "com.brivetor.lxyy_ott.fileProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                Uri apkUri = Uri.fromFile(file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToastShort(context,e.getMessage());
            Log.e(TAG, "installAPK: fail " + e.getMessage(), null);
        }
    }

    public static File getDir(Context context) {
        if (context == null) return null;
        File file = context.getFilesDir();
        // When the internal files directory exists, it is returned whether or not external storage
        // is mounted, because the later existence check keeps it too.
        if (!file.exists()) {
            // This branch runs only when the internal directory is missing; a null or missing
            // external directory falls through to the fallbacks below.
            file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            return file;
        }
        if (file == null || !file.exists()) {
            file = context.getFilesDir();
            if (!file.exists()) {
                // The cache directory is the last fallback.
                file = context.getCacheDir();
            }
        }
        return file;
    }
}
