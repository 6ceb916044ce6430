/*
 * Test screen that reads text typed into an input field and, when the button is tapped, opens the
 * web-view activity with that text.
 */
package com.brivetor.lib_common.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_member.act.WebviewActivity;

/**
 * description：测试页面。
 *
 */
public class TestActivity extends BaseActivity {

    private EditText mEtProvinceId;
    private Button mBtnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);

        initView();

    }

    private void initView() {
        mEtProvinceId = (EditText) findViewById(R.id.et_province_id);
        mBtnSend = (Button) findViewById(R.id.btn_send);

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, not when the listener is set, so the latest input
                // is sent; an empty field passes an empty string.
                WebviewActivity.start(TestActivity.this,mEtProvinceId.getText().toString());
            }
        });

    }


}
