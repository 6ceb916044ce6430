/*
 * Shows a screen with its own background drawable and listens on the default EventBus for
 * NetworkStates events. When a connected state arrives, it takes the same path as the back key,
 * which opens the home activity and then finishes this screen.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.bean.NetworkStates;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoNetworkActivity extends BaseActivity {
    private Bundle mExtras;

    @Override
    protected int getBackgroundRes() {
        return R.drawable.bg_4;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back, whether the user presses it or a reconnection triggers it, opens the home activity
        // with no extras, and this screen then finishes.
        new BaseCommon(this).openHomeActivity(null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_network);
        mExtras = getIntent().getExtras();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in onCreate, so the bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetwork(NetworkStates state) {
        if (state.isConnect()) {
            onBackPressed();
        }
    }
}
