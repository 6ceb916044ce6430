/*
 * Runs the withdrawal flow. When WeChat is not yet bound, it subscribes to EventBus and opens
 * WithdrawActivity. It then waits for a String event: the bind-success tag shows the QR code
 * withdrawal dialog, and the finish tag unsubscribes. When WeChat is already bound, the dialog is
 * shown at once and no subscription is made.
 */
package com.brivetor.lib_common.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.ui.activity.WithdrawActivity;
import com.brivetor.lib_common.view.WithDrawDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawHelper {

    private final Context context;

    public WithdrawHelper(Context context) {
        this.context = context;
    }

    private void goWithDraw() {
        // The fixed URL is non-empty, so the dialog below always sets its QR code image.
        showWithDrawDialog("https://photo.vendor.example/HD/appicon/ott_coinH5.png");
    }

    private void showWithDrawDialog(String url) {
        WithDrawDialog.Builder builder;

        builder = new WithDrawDialog.Builder(context);
        builder.setWithDrawDialogInterface(new WithDrawDialog.WithDrawDialogInterface() {
            @Override
            public void onDismiss() {
            }
        }).setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A click on the dialog only closes it.
                dialog.dismiss();
            }
        });
        if (url != null && !url.isEmpty()) {
            builder.setQrCodeUrl(url);
        }
        builder.create().show();
    }

    /**
     * Delivered on the main thread because the handler may build and show a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String tag) {
        // Any other String posted on the default bus is ignored here.
        if (tag.equals("DID_WE_CHAT_BIND_SUCCESS_TAG")) {
            //微信绑定成功。去提现
            goWithDraw();
        } else if (tag.equals("FINISH_TAG")) {
            //结束，取消订阅
            EventBus.getDefault().unregister(this);
        }
    }

    public void start() {
        if (!UserConfig.getDidWeChatBind()) {
            // Registration happens before the activity starts, so events posted from
            // WithdrawActivity reach this helper.
            EventBus.getDefault().register(this);
            context.startActivity(new Intent(context, WithdrawActivity.class));
        } else {
            goWithDraw();
        }
    }
}
