/*
 * Manages the home screen's exit confirmation dialog. One HomeExitDialog is built lazily per
 * delegate and bound to the Activity of the first showExitDialog call; later calls reuse it.
 * Choosing cancel means leaving the app: the click is logged, the dialog is dismissed, and all
 * activities finish after ReportManager's flush completes. Choosing OK logs the click and only
 * dismisses. The Activity must be a BaseActivity, because both handlers cast it.
 */
package com.brivetor.lib_common.delegate;

import android.app.Activity;

import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.view.dialog.BaseDialog;
import com.brivetor.lib_common.view.dialog.HomeExitDialog;

public class HomePageDelegate {

    private HomeExitDialog mBaseDialog;

    private BaseCommon mBaseCommon;

    /**
     * Set to true once the user chooses to exit through the dialog's cancel action.
     */
    private boolean isFinish;

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void disDialog(){
        if (mBaseDialog != null && mBaseDialog.isShowing()) {
            mBaseDialog.dismiss();
        }
    }

    /**
     * Returns true only when this call made the dialog appear, and false when it was already
     * showing.
     */
    public boolean showExitDialog(Activity context) {
        if (mBaseDialog == null) {
            mBaseDialog = new HomeExitDialog(context);
            mBaseDialog.setListener(new BaseDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    isFinish = true;
                    PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) context).getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonName(HomeRecord.buttonHomeExitDialog2.name);
                    pageOnclickRecordBean.setButtonByName(HomeRecord.buttonHomeExitDialog2.byName);
                    ((BaseActivity) context).baseRecorder.clickLog(pageOnclickRecordBean);

                    mBaseDialog.dismiss();

                    // Activities are finished inside the completion callback, so pending reports
                    // are flushed before the app closes.
                    ReportManager.getInstance().exitAndFlush(() ->
                            ActivityListManager.getInstance().finishAllActivity()
                    );

                }

                @Override
                public void onOK() {
                    PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) context).getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonName(HomeRecord.buttonHomeExitDialog.name);
                    pageOnclickRecordBean.setButtonByName(HomeRecord.buttonHomeExitDialog.byName);
                    ((BaseActivity) context).baseRecorder.clickLog(pageOnclickRecordBean);
                    mBaseDialog.dismiss();
                }
            });

            mBaseDialog.setOnDismissListener(dialog -> {
            });
        }
        // Avoids calling show() again on a dialog that is already visible.
        if (mBaseDialog.isShowing() == false) {
            mBaseDialog.show();
            return true;
        }
        return false;

    }


    public boolean isShowing(){
        return mBaseDialog != null && mBaseDialog.isShowing();
    }
}
