/*
 * Builds a dialog with no title that fills the screen, from a two-button layout, using a Builder
 * that holds a context and two DialogInterface click listeners. create() inflates the layout,
 * makes the window background transparent, removes decor padding and sets the window to
 * MATCH_PARENT in both directions. It then binds the negative and positive buttons to the stored
 * listeners with the matching BUTTON_ constant. Dismissal on a click is left to the listeners.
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

public class GoBuyVipDialog extends Dialog {
    private GoBuyVipDialog(Context context) {
        super(context);
    }

    public GoBuyVipDialog(Context context, int theme) {
        super(context, theme);
    }

    protected GoBuyVipDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        private View btn_positive_custom_dialog, btn_negative_custom_dialog;

        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public GoBuyVipDialog create() {
            final GoBuyVipDialog dialog = new GoBuyVipDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_gobuyvip, null);
            // This has to precede setContentView, because window features can't be requested once
            // content exists.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            btn_negative_custom_dialog = layout.findViewById(R.id.btn_negative_custom_dialog);
            btn_positive_custom_dialog = layout.findViewById(R.id.btn_positive_custom_dialog);

            Window window = dialog.getWindow();
            if (window != null) {

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0,0,0,0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // These handlers are bound outside the window check, so the buttons respond even if
            // getWindow() is null. The listener fields are read at click time, so setting a
            // listener after create() still works.
            btn_negative_custom_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                }
            });

            btn_positive_custom_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                }
            });
            // Puts the initial focus on the positive button, so key navigation starts there.
            btn_positive_custom_dialog.requestFocus();

            return dialog;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }


        /**
         * Sets the listener that the positive button runs, and returns this for chaining.
         */
        public Builder setPositionButton(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }
    }
}
