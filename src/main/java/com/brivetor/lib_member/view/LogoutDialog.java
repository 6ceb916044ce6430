/*
 * Builds a confirmation dialog from dialog_logout_layout whose two image buttons forward clicks to
 * listeners supplied through the Builder. create inflates the layout, drops the title, makes the
 * window background transparent so only the layout is visible, and passes the dialog with
 * BUTTON_NEGATIVE or BUTTON_POSITIVE to the matching listener. The positive button starts focused.
 * Dismissal is left to the listeners.
 */
package com.brivetor.lib_member.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brivetor.lib_common.R;

public class LogoutDialog extends Dialog {
    public LogoutDialog(Context context) {
        super(context);
    }

    public LogoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LogoutDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder {
        private Context context;
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;
        private ImageButton btn_negative_custom_dialog;
        private ImageButton btn_positive_custom_dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public LogoutDialog create() {
            final LogoutDialog dialog = new LogoutDialog(context);
            View mView = LayoutInflater.from(context).inflate(R.layout.dialog_logout_layout, null);
            // requestWindowFeature has to come before setContentView, because Android refuses it
            // once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // These casts require both ids in dialog_logout_layout to be ImageButtons or
            // subclasses of it; any other view type throws ClassCastException here.
            btn_negative_custom_dialog = (ImageButton) mView.findViewById(R.id.btn_negative_custom_dialog);
            btn_positive_custom_dialog = (ImageButton) mView.findViewById(R.id.btn_positive_custom_dialog);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // negativeListener is looked up when the click happens, so a listener set after create
            // still takes effect. It must be non-null by then, because it is invoked without a
            // check.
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
            btn_positive_custom_dialog.requestFocus();
            return dialog;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositionButton(OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }
    }

}
