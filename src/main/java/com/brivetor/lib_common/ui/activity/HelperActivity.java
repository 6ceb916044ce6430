/*
 * Shows the user-help layout. Its back image is the only view given this click listener, and the
 * listener closes the screen.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;

/*
 * 用户协助
 * */
public class HelperActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_helper);
        // The subclass override of init runs the shared setup first, then wires the back image.
        init();
    }

    private void initView() {
        findView(R.id.image_view_back).setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        initView();

    }


    @Override
    public void onClick(View v) {
        // Any view using this listener closes the screen. The back image is the only view
        // registered here.
        finish();
    }
}
