/*
 * Diagnostic screen that shows screen metrics in a toast and fills a text view with identifiers
 * and build properties. onCreate binds views first, then calls init, then reads display height,
 * width and density from StaticUtils, and finally writes the device report. tv_info must be bound
 * before setDeviceInfo runs, because setDeviceInfo writes into it.
 */
package com.brivetor.lib_common.ui.activity.test;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

/**
 * 测试界面
 */

public class TestMainActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_info;
    private Button mButton2;



    /**
     * Sets this activity as button1's click listener and caches tv_info. It runs twice per
     * onCreate, once directly and once through init, and binds the same views each time.
     */
    private void initView() {

        Button mButton1 = (Button) findViewById(R.id.button1);
        mButton1.setOnClickListener(this);
        tv_info = (TextView)findViewById(R.id.tv_info);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_main);
        initView();
        init();
        int displayMetricsHeight1 = StaticUtils.getDisplayMetricsHeight(context);
        int displayMetricsWidth = StaticUtils.getDisplayMetricsWidth(context);
        float display = StaticUtils.getDisplay(context);

        // Shows density first, then width, then height, all in one toast string.
        ToastUtils.setToastStringTxt(context,"display = "+display+"  ,Width = "+displayMetricsWidth+" ,,  "+displayMetricsHeight1);

        setDeviceInfo();
    }

    /**
     * Builds one line per entry as key, value and newline. The entries mix app-level values from
     * ConstantValue and ConstantCommon, the user id, Build fields and freshly read display
     * metrics. A null value is appended as the text "null" rather than failing.
     */
    private void setDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        String userID = UserIdUtil.getUserId();
        builder.append("userID:")
                .append(userID)
                .append("\n")
                .append("nodeCode=")
                .append(ConstantValue.nodeCode)
                .append("\n")
                .append("project=")
                .append(ConstantValue.project)
                .append("\n")
                .append("projectItem=")
                .append(ConstantCommon.projectItem)
                .append("\n")
                .append("androidID=")
                .append(ConstantCommon.androidID)
                .append("\n")
                .append("deviceId=")
                .append(ConstantCommon.deviceId)
                .append("\n")
                .append("mac=")
                .append(ConstantValue.mac)
                .append("\n")
                .append("channel=")
                .append(ConstantCommon.channel)
                .append("\n")
                .append("appVersionName=")
                .append(ConstantCommon.appVersionName)
                .append("\n")
                .append("provinceId=")
                .append(ConstantValue.provinceId)
                .append("\n")
                .append("SDK_ID=")
                .append(Build.VERSION.SDK_INT)
                .append("\n")
                .append("SERIAL=")
                .append(Build.SERIAL)
                .append("\n")
                .append("BRAND=")
                .append(Build.BRAND)
                .append("\n")
                .append("MANUFACTURER=")
                .append(Build.MANUFACTURER)
                .append("\n")
                .append("PRODUCT=")
                .append(Build.PRODUCT)
                .append("\n")
                .append("BOARD=")
                .append(Build.BOARD)
                .append("\n")
                .append("DEVICE=")
                .append(Build.DEVICE)
                .append("\n")
                .append("height=")
                .append(StaticUtils.getDisplayMetricsHeight(context))
                .append("\n")
                .append("Width=")
                .append(StaticUtils.getDisplayMetricsWidth(context))
                .append("\n")
                .append("MODEL=")
                .append(Build.MODEL)
                .append("\n");


        // Replaces any previous text, so calling setDeviceInfo again refreshes the report rather
        // than extending it.
        tv_info.setText(builder.toString());
    }

    /**
     * Overrides the base hook by binding views again; no other setup happens here.
     */
    @Override
    protected void init() {
        initView();
    }

    /**
     * The id is read but not used, so taps on button1 have no visible effect.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it
     * opens the collection screen.
     */
    public void goCollectActivity(View v){
        Intent intent = new Intent(this, CollectActivity.class);
        startActivity(intent);
    }
}
