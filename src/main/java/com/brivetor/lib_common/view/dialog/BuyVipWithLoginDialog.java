/*
 * Offers a dialog with three image buttons: positive, negative, and a login button that is hidden
 * once a member id exists. Builder collects one click listener per button. create inflates the
 * layout, makes the window background transparent and connects each button to its listener,
 * passing the dialog and a DialogInterface button constant. The dialog is returned unshown, with
 * focus requested on the positive button.
 */
package com.brivetor.lib_common.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.UserIdUtil;

public class BuyVipWithLoginDialog extends Dialog {
    protected BuyVipWithLoginDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BuyVipWithLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private  BuyVipWithLoginDialog(Context context) {
        super(context);
    }



    public  static   class Builder {
        private final Context context;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Optional: login clicks are ignored while this is null.
         */
        private DialogInterface.OnClickListener loginListener;

        /**
         * These are rebound on every create call, so they refer to the views of the most recently
         * built dialog.
         */
        private ImageButton btn_negative_custom_dialog;
        private ImageButton btn_positive_custom_dialog;

        private ImageButton ib_login;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositionButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }
        public Builder setLoginButton(DialogInterface.OnClickListener loginListener) {
            this.loginListener = loginListener;
            return this;
        }
        public BuyVipWithLoginDialog create() {
            final BuyVipWithLoginDialog dialog = new BuyVipWithLoginDialog(context);//构建自定义Dialog

            @SuppressLint("InflateParams") View layout = LayoutInflater.from(context).inflate(R.layout.dialog_2vip_login_layout, null);//获得自定义布局
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            btn_negative_custom_dialog = (ImageButton) layout.findViewById(R.id.btn_negative_custom_dialog);
            btn_positive_custom_dialog = (ImageButton) layout.findViewById(R.id.btn_positive_custom_dialog);
            ib_login = (ImageButton) layout.findViewById(R.id.ib_login);
            Window win = dialog.getWindow();
            if(win!= null){
                win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The negative and positive listeners are called without null checks, so both must be
            // set before their buttons can be clicked.
            btn_negative_custom_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            btn_positive_custom_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // A non-empty member id from UserIdUtil hides the login button, so only users without
            // one see it.
            if(!TextUtils.isEmpty(UserIdUtil.getMemberId())){
                ib_login.setVisibility(View.GONE);
            }
            ib_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(loginListener != null){
                        // Login clicks are reported as BUTTON_NEUTRAL, which keeps them apart from
                        // positive and negative clicks.
                        loginListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                }
            });
            btn_positive_custom_dialog.requestFocus();
            return dialog;
        }
    }
}
