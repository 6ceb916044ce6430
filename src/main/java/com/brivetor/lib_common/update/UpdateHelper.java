/*
 * Runs the in-app update flow for an activity. It asks the server for version entries, keeps the
 * newest one above the installed version code, and tells UpdateInterface whether an update is
 * available. When the user confirms, it downloads the APK and launches the installer. All state
 * lives in one eagerly created instance, so the chosen entry, the must-update flag and the dialog
 * outlast any single activity, and getInstant only swaps in the activity to use. The permission
 * screen and the installer both report back through onActivityResult, which has to be called with
 * the request code the activity received.
 */
package com.brivetor.lib_common.update;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;

import com.dr.iptv.msg.req.apk.ApkVersionRequest;
import com.dr.iptv.msg.res.apk.ApkVersionResponse;
import com.dr.iptv.msg.vo.ApkVersionVo;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.helper.PermissionInterface;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.utils.SystemUtils;
import com.brivetor.lib_common.view.dialog.UpdateApkDialog;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import com.zhy.http.okhttp.callback.FileCallBack;

public class UpdateHelper implements PermissionInterface {

    private static final UpdateHelper updateHelper = new UpdateHelper();//饿汉式 单利模式
    private UpdateInterface mUpdateInterface;
    private boolean isMustUpdate;
    private boolean isInstallApk;
    /**
     * Once set, this is never cleared, so later reqUpdate calls skip the server request.
     */
    private ApkVersionVo mApkVersionVo;
    /**
     * Highest eligible version code seen so far. It starts at 0 and only grows, and is used to
     * pick the newest entry.
     */
    private int mVersionCode;
    private UpdateApkDialog updateDialog;//更新对话框
    UpdateCancelInterfer updateCancelInterfer;
    /**
     * Set to 1 when a new dialog is built; nothing in this class resets it.
     */
    public int updateStatus;
    private UpdateHelper(){}

    /**
     * Only a starting value. getInstant overwrites it, and showNoticeDialog replaces it with the
     * foreground activity.
     */
    private Activity mActivity = ActivityListManager.getInstance().currentActivity();

    public static UpdateHelper getInstant(Activity activity){
        updateHelper.mActivity = activity;
        return updateHelper;
    }

    public void setUpdateInterface(UpdateInterface updateInterface){
        this.mUpdateInterface = updateInterface;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES};
    }

    @Override
    public int getPermissionsRequestCode() {
        return 1000;
    }

    @Override
    public void requestPermissionsSuccess() {
    }

    @Override
    public void requestPermissionsFail() {
    }

    public boolean isMustUpdate() {
        return isMustUpdate;
    }

    public void onActivityResult(int requestCode) {
        // Must be forwarded from the activity's onActivityResult, and relies on mApkVersionVo and
        // mUpdateInterface having been set earlier in the flow. Returning from the permission
        // screen retries the download only if installing is now allowed; otherwise it reports
        // installFail. Returning from the installer (code 1001) is reported as installFail with
        // the must-update flag.
        if (requestCode == getPermissionsRequestCode()) {
            if (UpdateUtil.canUpdate(mActivity)) {
                loadApk(Okhttps_host.Host_file + mApkVersionVo.getApkPath());
            } else {
                mUpdateInterface.installFail(isMustUpdate);
            }
        } else if (requestCode == getInstallAppCode()) {
            mUpdateInterface.installFail(isMustUpdate);
        }
    }

    // 检查更新
    public void reqUpdate(boolean isClick) {
        // Files left in the download folder are cleared before each check, so an APK downloaded
        // earlier will be fetched again.
        UpdateUtil.del();
        if (UpdateUtil.isNoUpdate(mActivity)) {
            update(false);
            return;
        }
        // Once a version entry is cached, this method sends the listener no callback at all.
        if(mApkVersionVo == null) {
            reqApkVersion(isClick); // 没有版本信息才请求
        }
    }

    // 请求更新配置
    private void reqApkVersion(boolean isClick) {
        ApkVersionRequest param = new ApkVersionRequest();
        param.setNodeCode(ConstantValue.nodeCode);
        param.setProjectName(ConstantValue.project);
        param.setItem(ConstantCommon.projectItem);
        // The installed version code is sent with the request, and each returned entry is still
        // checked against it below.
        param.setVersionCode((int) SystemUtils.getAppVersionCode(mActivity));

        NetEntity.sendPostJson(ConstantArg.getInstant().apkversionGet(""), param, new BeanResponseCallback<ApkVersionResponse>(ApkVersionResponse.class) {

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A network error is reported as no update and is not retried.
                update(false);
            }

            @Override
            public void onSuccess(ApkVersionResponse response) {
                setApkResponse(isClick, response);
            }
        });

    }

    // 更新 配置信息显示
    private void setApkResponse(boolean isClick, ApkVersionResponse response) {
        // A null response returns without calling update, so the listener gets no answer in that
        // case.
        if (response == null) return;
        if (UpdateUtil.isNoUpdate(mActivity)) {
            update(false);
            return;
        }

        if (response.getListApkversion() == null) {
            update(false);
            return;
        }

        // Example: with version 5 installed and entries 6 (optional), 8 (optional) and 7
        // (required), 6 is chosen and then replaced by 8. Entry 7 does not beat 8 but turns the
        // must-update flag on. The flag is then written onto entry 8 even though 8 itself was
        // optional. Negative version codes are skipped.
        for (ApkVersionVo vo : response.getListApkversion()) {
            int versionCode = vo.getVersionCode();
            if (versionCode >= 0 && versionCode > (int) SystemUtils.getAppVersionCode(mActivity)) {
                isMustUpdate = vo.isMustUpdate() ? true : isMustUpdate;
                if (versionCode > mVersionCode) {
                    mVersionCode = versionCode;
                    mApkVersionVo = vo;
                }
            }
        }

        if (mApkVersionVo != null) {
            mApkVersionVo.setMustUpdate(isMustUpdate);
        }
        // 弹窗
        boolean isUpdate = mUpdateInterface != null && !isMustUpdate && mUpdateInterface.isCheckToday() ? UpdateUtil.checkIsToday(mActivity) : false;
        if (mApkVersionVo != null && !isUpdate) {
            // The dialog appears only for checks the user triggered; otherwise the listener is
            // just told an update exists and can call showNoticeDialog itself.
            if (isClick) showNoticeDialog(mApkVersionVo);
            update(true);
        } else {
            update(false);
        }
    }

    private int getInstallAppCode() {
        return 1001;
    }

    private void installApk(ApkVersionVo apkVersionVo) {
        if (apkVersionVo == null) return;
        // Without install permission the settings screen opens instead, and the download resumes
        // in onActivityResult.
        if (UpdateUtil.canUpdate(mActivity)) {//判断有没有权限安装
            loadApk(Okhttps_host.Host_file + apkVersionVo.getApkPath());
        } else {
            UpdateUtil.requestPermissions(mActivity, getPermissionsRequestCode());
        }
    }

    //下载
    private void loadApk(final String url) {
        // The file is named after the URL's last path segment and saved in a downloads subfolder
        // of getDir's directory.
        String name = UpdateUtil.getNameFromUrl(url);
        File dir = UpdateUtil.getDir(mActivity).getAbsoluteFile(); //获取存储目录
        final File file = new File(dir, Environment.DIRECTORY_DOWNLOADS);
        // If a valid APK of this app is already there, the installer starts right away and nothing
        // is downloaded.
        isInstallApk = UpdateUtil.checkAPKFile(new File(file, name), getInstallAppCode());
        if (isInstallApk) return;

        // Only URLs on the configured file host are downloaded.
        if(!url.contains(Okhttps_host.Host_file)) return;

        // The URL also serves as the request tag, which LoadApkProgress uses to cancel this call.
        OkHttpUtils.get().url(url).tag(url).build().execute(new FileCallBack(file.getAbsolutePath(), name) {
            private LoadApkProgress mLoadApkProgress;

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mLoadApkProgress = new LoadApkProgress(mActivity, isMustUpdate);
                mLoadApkProgress.setUrl(url);
                mLoadApkProgress.setFile(file.getAbsolutePath());
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                mLoadApkProgress.inProgress(progress);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToastShort(mActivity, e.getMessage());
                if (mLoadApkProgress != null) {
                    mLoadApkProgress.dismiss();
                }
            }

            @Override
            public void onResponse(File response, int id) {
                if (mLoadApkProgress != null) {
                    mLoadApkProgress.dismiss();
                }
                // Starts the installer for the downloaded file; its result comes back to
                // onActivityResult under code 1001.
                isInstallApk = UpdateUtil.checkAPKFile(response, getInstallAppCode());
            }
        });

    }

    private void update(boolean isReq) {
        // The single place where availability is reported to the listener; reports are dropped
        // when no listener is set.
        if (mUpdateInterface != null) {
            mUpdateInterface.isUpdate(isReq);
        }
    }

     // 显示更新信息对话框
    public void showNoticeDialog(){
        showNoticeDialog(mApkVersionVo);
    }

     // 显示更新信息对话框
    private void showNoticeDialog(ApkVersionVo apkVersionVo){
        if (apkVersionVo == null) return;

        // If the foreground activity has changed, the old dialog is dropped and a new one is built
        // for the new activity; otherwise the existing dialog is shown again.
        Activity current = ActivityListManager.getInstance().currentActivity();
        if (current != mActivity) {
            updateDialog = null;
            mActivity = current;
        }
        if(updateDialog == null) {
            updateStatus = 1;
            updateDialog = new UpdateApkDialog(mActivity, apkVersionVo, R.style.UpdateDialog);
            updateDialog.setMustUpdate(isMustUpdate);
            updateDialog.setOnListener(new UpdateApkDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    // Declining also reports no update to the listener.
                    onClick(false);
                    update(false);

                }

                @Override
                public void onOK() {

                    installApk(apkVersionVo);
                    onClick(true);

                }
            });

            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts only on the back-key press (ACTION_DOWN): it reports installFail, logs
                    // a refusal and dismisses the dialog. Returning false lets the dialog handle
                    // the key too.
                    if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mUpdateInterface != null) {
                            mUpdateInterface.installFail(isMustUpdate);
                        }
                        onClick(false);
                        updateDialog.dismiss();
                    }
                    return false;
                }
            });

        }
        updateDialog.show();

    }

    private void onClick(boolean isYes) {
        // A refusal also notifies the cancel listener. For BaseActivity hosts, the confirm or
        // cancel click is logged as a button record.
        if (!isYes && updateCancelInterfer != null) {
            updateCancelInterfer.updateCancel();
        }

        if (mActivity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mActivity;
            PageOnclickRecordBean recordBean = baseActivity.getPageOnclickRecordBean();
            if (isYes) {
                HomeRecord record = HomeRecord.buttonHomeUpdateDialog;
                recordBean.setButtonByName(record.byName);
                recordBean.setButtonName(record.name);

            } else {
                HomeRecord record = HomeRecord.buttonHomeCancelDialog;
                recordBean.setButtonByName(record.byName);
                recordBean.setButtonName(record.name);
            }

            baseActivity.baseRecorder.clickLog(recordBean);
        }
    }

    // 关闭 弹窗时 会用到
    public void setUpdateCancelInterfer(UpdateCancelInterfer updateCancelInterfer) {
        this.updateCancelInterfer = updateCancelInterfer;
    }

    public interface UpdateCancelInterfer {
        void updateCancel();
    }
}
