/*
 * Diagnostic screen. It binds a button, an info TextView and a video-id EditText, shows a toast
 * with the screen density and size, and fills the TextView with the user id, AppConfig values and
 * Build details. The button opens TestActivity through the inherited pageNavigator.
 * goCollectActivity and goVideoActivity take a View argument, which is the signature layout
 * onClick attributes use; nothing in this class registers them. goVideoActivity plays the entered
 * id, or a fixed id when the input is empty.
 */
package com.brivetor.lib_common.ui.activity.test;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetor.util.ScreenUtil;
import com.brivetor.util.ToastUtil;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.PageNavigator;
import com.brivetor.lib_common.config.AppConfig;
import com.brivetor.lib_common.utils.UserConfig;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.library_player.config.PlayerConstants;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private Button testButton;
    private TextView infoText;
    private EditText videoIdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // initView calls initViews again, so the views are looked up and the click listener is set
        // twice. The second pass finds the same views.
        initViews();
        initView();

        // For density 1.5, width 1920 and height 1080, the toast reads "display = 1.5  ,Width =
        // 1920 ,,  1080".
        int ah = ScreenUtil.getScreenHeight(context);
        int aw = ScreenUtil.getScreenWidth(context);
        float d = ScreenUtil.getDensity(context);
        ToastUtil.showToast(context,"display = "+d+"  ,Width = " + aw + " ,,  " + ah);

        showDeviceInfo();
    }

    private void showDeviceInfo() {
        StringBuffer deviceInfo = new StringBuffer();

        // Each entry is written as name=value plus a newline, except userID, which uses a colon. A
        // null value is appended as the text "null".
        deviceInfo.append("userID").append(":").append(UserConfig.getUserId())
            .append("\n").append("nodeCode").append("=").append(AppConfig.nodeCode)
            .append("\n").append("project").append("=").append(AppConfig.project)
            .append("\n").append("projectItem").append("=").append(AppConfig.projectItem)
            .append("\n").append("androidID").append("=").append(AppConfig.androidId)
            .append("\n").append("deviceId").append("=").append(AppConfig.deviceId)
            .append("\n").append("mac").append("=").append(AppConfig.mac)
            .append("\n").append("channel").append("=").append(AppConfig.channel)
            .append("\n").append("appVersionName").append("=").append(AppConfig.appVersionName)
            .append("\n").append("provinceId").append("=").append(AppConfig.provinceId)
            .append("\n").append("SDK_ID").append("=").append(Build.VERSION.SDK_INT)
            .append("\n").append("SERIAL").append("=").append(Build.SERIAL)
            .append("\n").append("BRAND").append("=").append(Build.BRAND)
            .append("\n").append("MANUFACTURER").append("=").append(Build.MANUFACTURER)
            .append("\n").append("PRODUCT").append("=").append(Build.PRODUCT)
            .append("\n").append("BOARD").append("=").append(Build.BOARD)
            .append("\n").append("DEVICE").append("=").append(Build.DEVICE)
            .append("\n").append("height").append("=").append(ScreenUtil.getScreenHeight(context))
            .append("\n").append("Width").append("=").append(ScreenUtil.getScreenWidth(context))
            .append("\n").append("MODEL").append("=").append(Build.MODEL)
            .append("\n")
        ;

        // Relies on initViews having already assigned infoText.
        infoText.setText(deviceInfo.toString());


    }

    @Override
    protected void initView() {
        initViews();
    }

    private void initViews() {
        testButton = (Button) findViewById(R.id.button1);
        testButton.setOnClickListener(this);

        infoText = (TextView) findViewById(R.id.tv_info);

        videoIdInput = (EditText) findViewById(R.id.et_video);
    }

    @Override
    public void onClick(View v) {
        // Only button1 is handled, and clicks from any other view are ignored.
        if (v.getId() == R.id.button1) {
            pageNavigator.open(TestActivity.class);
        }
    }

    public void goCollectActivity(View view) {
        startActivity(new Intent(this, CollectActivity.class));
    }

    public void goVideoActivity(View view) {
        String videoId = videoIdInput.getText().toString();
        // Falls back to the built-in id when the field is empty.
        if (TextUtils.isEmpty(videoId))
            videoId = "11011010000177";
        // Uses a fresh PageNavigator rather than the inherited one. It passes TYPE_VIDEO, the id
        // and three zero arguments.
        new PageNavigator(this).play(PlayerConstants.TYPE_VIDEO, videoId, 0, 0, 0);
    }
}
