/*
 * Lets the user pick between the "model_old_man" and "model_normal" modes, which are kept under
 * the "main_model" preference. onCreate reads the stored mode and uses it to choose the title, the
 * tile that gets focus first, and which tile shows its highlight icon and caption. After that,
 * focus listeners show a tile's highlight only while that tile holds focus. A click on either tile
 * goes through saveModel, which logs the click, stores the mode and sets RESULT_OK; then the
 * screen closes and home opens. A back press with no stored mode falls back to "model_old_man".
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.utils.SharedPreferencesUtils;

/**
 * 选择模式界面
 */
public class SelectModelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each mode has a tile image, a label, a highlight icon and a caption. The icon and caption
     * are shown only for the focused mode or the stored mode.
     */
    private ImageView mIvModelOld;
    private TextView mTvModelOld;
    private ImageView mIvModelNormal;
    private TextView mTvModelNormal;
    private ImageView mIvModelOldSelect;
    private ImageView mIvModelNormalSelect;
    private TextView mTvModelOldText;
    private TextView mTvModelNormalText;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_model);
        mIvModelOld = (ImageView) findViewById(R.id.iv_model_old);
        mIvModelNormal = (ImageView) findViewById(R.id.iv_model_normal);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mIvModelOld.setOnClickListener(this);
        mIvModelNormal.setOnClickListener(this);

        mIvModelOldSelect = (ImageView) findViewById(R.id.iv_model_old_select);
        mIvModelNormalSelect = (ImageView) findViewById(R.id.iv_model_normal_select);

        mTvModelOldText = (TextView) findViewById(R.id.tv_model_old_text);
        mTvModelNormalText = (TextView) findViewById(R.id.tv_model_normal_text);

        mTvModelOld = ((TextView) findViewById(R.id.tv_model_old));
        mTvModelNormal = ((TextView) findViewById(R.id.tv_model_normal));

        // An empty value means no mode was chosen yet, so the generic title shows and the old-man
        // tile is preselected. A value other than the two known keys matches no branch, which
        // leaves the title, focus and highlights at their layout defaults.
        String oldModel = SharedPreferencesUtils.getString(AppCommon.getInstance(), "main_model", "");
        if (TextUtils.isEmpty(oldModel)) {
            tvTitle.setText(R.string.select_model);
            mIvModelOld.requestFocus();
            setModelView("model_old_man");
        } else if ("model_old_man".equals(oldModel)) {
            tvTitle.setText(getResources().getString(R.string.select_old_model));
            mIvModelOld.requestFocus();
            setModelView("model_old_man");
        } else if ("model_normal".equals(oldModel)) {
            tvTitle.setText(getResources().getString(R.string.select_normal_model));
            mIvModelNormal.requestFocus();
            setModelView("model_normal");
        }
        // These listeners are registered after the initial requestFocus and setModelView, so that
        // initial focus is highlighted by setModelView rather than here. Later focus moves take
        // over: moving from the old-man tile to the normal tile hides the old-man icon and caption
        // and shows the normal ones.
        ViewHelper.setOnFocusChangeListener(mIvModelOld, (v, hasFocus) -> {
            mIvModelOldSelect.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            mTvModelOldText.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });

        ViewHelper.setOnFocusChangeListener(mIvModelNormal, (v, hasFocus) -> {
            mIvModelNormalSelect.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            mTvModelNormalText.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * 未跳转过设置界面时跳转一次设置界面
     */
    private void jump2PageSetting() {
        boolean isSelectSetting = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "is_select_sect", false);
        if (!isSelectSetting) {
            PageSettingActivity.start(this, 4097);
            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "is_select_sect", true);
        }
    }

    /**
     * Only the two mode tiles register this listener. Each click stores its mode, closes this
     * screen (its RESULT_OK reaches a home that asked) and then opens home.
     */
    @Override
    public void onClick(View v) {
        if (R.id.iv_model_old == v.getId()) {
            saveModel("model_old_man");
        } else if (R.id.iv_model_normal == v.getId()) {
            saveModel("model_normal");
        }
        finish();
        baseCommon.openHomeActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() has already closed the screen. If no mode was ever stored, old-man
        // mode is saved as the default and home is opened, so backing out of the first selection
        // still leaves a mode set.
        String oldModel = SharedPreferencesUtils.getString(AppCommon.getInstance(), "main_model", "");
        if (TextUtils.isEmpty(oldModel)) {
            saveModel("model_old_man");
            baseCommon.openHomeActivity();
        }
    }


    /**
     * 模式保存
     *
     * @param modelOld
     */
    private void saveModel(String modelOld) {
        // The recorded button depends on ConstantCommon.isOldMan() as it stands before main_model
        // is overwritten below, not on modelOld. True records buttonModelNormal and false records
        // buttonModelOld.
        PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
        if (ConstantCommon.isOldMan()) {
            HomeRecord buttonModelNormal = HomeRecord.buttonModelNormal;
            pageOnclickRecordBean.setButtonName(buttonModelNormal.name);
            pageOnclickRecordBean.setButtonByName(buttonModelNormal.byName);
        } else {
            HomeRecord buttonModelOld = HomeRecord.buttonModelOld;
            pageOnclickRecordBean.setButtonName(buttonModelOld.name);
            pageOnclickRecordBean.setButtonByName(buttonModelOld.byName);
        }
        baseRecorder.clickLog(pageOnclickRecordBean);
        // Stores the chosen key, then marks the result OK for whichever activity started this
        // screen for a result.
        SharedPreferencesUtils.saveString(AppCommon.getInstance(), "main_model", modelOld);
        setResult(RESULT_OK);
    }

    /**
     * Shows the highlight icon and caption for the given mode and hides the other mode's. Any
     * string other than the two keys changes nothing.
     */
    private void setModelView(String sp_model_old) {
        if ("model_old_man".equals(sp_model_old)) {
            mIvModelOldSelect.setVisibility(View.VISIBLE);
            mTvModelOldText.setVisibility(View.VISIBLE);
            mIvModelNormalSelect.setVisibility(View.GONE);
            mTvModelNormalText.setVisibility(View.GONE);

        } else if ("model_normal".equals(sp_model_old)) {
            mIvModelOldSelect.setVisibility(View.GONE);
            mTvModelOldText.setVisibility(View.GONE);
            mIvModelNormalSelect.setVisibility(View.VISIBLE);
            mTvModelNormalText.setVisibility(View.VISIBLE);
        }
    }
}
