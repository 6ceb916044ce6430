/*
 * Shows a horizontal progress dialog for an APK download. The constructor shows it at once in
 * indeterminate mode, inProgress turns it into a 0–100 bar, and dismiss closes it. For optional
 * updates the dialog can be cancelled; the cancel listener aborts the download by its tag and
 * deletes files in the download directory. That works only if setUrl and setFile were called
 * first.
 */
package com.brivetor.lib_common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

class LoadApkProgress {

    private ProgressDialog mProgressDialog;
    private String mUrl;
    private String mFile;


    public LoadApkProgress(Activity activity, boolean isMust) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // The wake lock is taken with a 2000 ms timeout, so it holds the CPU only briefly and
        // releases itself.
        wakeLock.acquire(2000);
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("正在下载");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(!isMust);

        if(!isMust) {
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // If no URL has been set, cancelling only closes the dialog and leaves the
                    // download running.
                    if (!TextUtils.isEmpty(mUrl)) {
                        OkHttpUtils.getInstance().cancelTag(mUrl);
                        UpdateUtil.deleteDirWithFile(new File(mFile));

                    }
                }
            });
        }

        mProgressDialog.show();
    }

    /**
     * 关闭进度框
     */
    public void dismiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Setting the dialog to null turns later inProgress and dismiss calls into no-ops.
            mProgressDialog = null;
        }
    }

    /**
     * 下载进度
     */
    public void inProgress(float progress) {
        if (mProgressDialog != null) {
            float finalProgress = progress;
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // progress is a fraction; for example 0.375 becomes 37 after scaling and int
            // truncation.
            mProgressDialog.setProgress((int) (100 * finalProgress));
        }
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
    public void setFile(String file) {
        this.mFile = file;
    }
}
