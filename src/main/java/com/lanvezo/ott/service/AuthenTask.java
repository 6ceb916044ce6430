/*
 * Periodically refreshes the operator token and, on every fifteenth run, the error-code mapping
 * through AuthenManager, as a lazily created singleton DaemonTask whose run counter drives that
 * schedule.
 */
package com.lanvezo.ott.service;

import com.lanvezo.ott.auth.AuthenManager;
import com.lanvezo.ott.utils.LogUtils;

/**
 * 定期更新运营token和错误码映射表
 */
public class AuthenTask extends DaemonTask{
    public static final String TAG = "AuthenTask";
    public static AuthenTask mInstance;
    public int mRunTime = 0;

    public static AuthenTask getInstance(){
        if (mInstance == null){
            mInstance = new AuthenTask();
        }
        return mInstance;
    }

    @Override
    public void doRun() {
        LogUtils.debug(TAG, "runtime is " + mRunTime);

        // Each update has its own try block so a failure in the token refresh does not skip the
        // mapping refresh.
        try {
            //更新运营token
            AuthenManager.getInstance().updateOperToken
                    (getTaskInterval(), 30000);
        } catch (Throwable e){
            e.printStackTrace();
        }

        try {
            //每运行15次更新一次错误码表
            if (mRunTime % 15 == 0){
                AuthenManager.getInstance().updateErrCodeMapping
                        (null, 30000);
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

        mRunTime++;
    }

    @Override
    public long getFirstInterval() {
        return 0;
    }

    public void setTaskInterval(long taskInterval) {
        LogUtils.debug(TAG, "setTaskInterval is " + taskInterval);
        // Only 300000 to 1199999 ms is accepted; 1200000 is rejected and the previous interval is
        // kept.
        if (taskInterval >= 5 * 60 * 1000 && taskInterval < 20 * 60 * 1000){
            LogUtils.debug(TAG, "setTaskInterval " + taskInterval +" success");
            this.mTaskInterval = taskInterval;
        }
    }
}
