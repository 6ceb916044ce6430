/*
 * Builds a dialog with no title and a transparent window background from a fixed two-button
 * layout, using a Builder that holds the context and two click listeners. setNegativeButton and
 * setPositionButton only store listeners. create() inflates the layout, finds the buttons and
 * wires each click to call its stored listener with the dialog and BUTTON_NEGATIVE or
 * BUTTON_POSITIVE. Clicks don't dismiss the dialog, so the listeners must do that.
 */
package com.brivetor.lib_common.view.dialog;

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
    private ForceLogoutDialog(Context context) {
        super(context);
    }

    public ForceLogoutDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ForceLogoutDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private View btn_positive_custom_dialog, btn_negative_custom_dialog;

        private DialogInterface.OnClickListener positiveListener, negativeListener;

        /**
         * Each call makes a new dialog and points the two button fields at that dialog's views.
         * The click handlers read the listener fields at click time, so listeners set after
         * create() still take effect.
         */
        public ForceLogoutDialog create() {
            final ForceLogoutDialog dialog = new ForceLogoutDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_force_logout_layout, null);
            // This has to come before setContentView, because window features can't be requested
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            btn_negative_custom_dialog = layout.findViewById(R.id.btn_negative_custom_dialog);
            btn_positive_custom_dialog = layout.findViewById(R.id.btn_positive_custom_dialog);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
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
            // Gives the positive button the initial focus, so key navigation starts on it.
            btn_positive_custom_dialog.requestFocus();

            return dialog;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }


        public Builder setPositionButton(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }
    }
}
