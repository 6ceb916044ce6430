/*
 * Builds a two-button confirmation dialog from dialog_force_logout_layout, with no title and a
 * transparent window background. The Builder collects a negative and a positive
 * DialogInterface.OnClickListener. create inflates the layout and wires each button to forward its
 * click with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, then gives the positive button
 * initial focus. These handlers do not dismiss the dialog; the listeners decide what happens.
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
import android.widget.LinearLayout;

import com.brivetor.lib_common.R;

public class ForceLogoutDialog extends Dialog {
    public ForceLogoutDialog(Context context) {
        super(context);
    }

    public ForceLogoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ForceLogoutDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder {
        private Context context;
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;
        private View btn_negative_custom_dialog;
        private View btn_positive_custom_dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog and overwrites the stored button references.
         */
        public ForceLogoutDialog create() {
            final ForceLogoutDialog dialog = new ForceLogoutDialog(context);
            View mView = LayoutInflater.from(context).inflate(R.layout.dialog_force_logout_layout, null);
            // requestWindowFeature has to run before setContentView, because Android rejects it
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            btn_negative_custom_dialog = mView.findViewById(R.id.btn_negative_custom_dialog);
            btn_positive_custom_dialog = mView.findViewById(R.id.btn_positive_custom_dialog);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The listener field is read at click time, so setNegativeButton or setPositionButton
            // may also be called after create. Each listener must be set before its button is
            // clicked, because it is called without a null check.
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
