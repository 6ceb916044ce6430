/*
 * Builds a full-size dialog with no title from dialog_2vip_51sale_layout, with a transparent
 * window background and two image buttons. The Builder collects a negative and a positive
 * DialogInterface.OnClickListener. create inflates the layout, wires each button to its listener
 * with the matching BUTTON_NEGATIVE or BUTTON_POSITIVE code, and gives focus to the positive
 * button. The click handlers read the Builder's fields when a button is pressed, so a listener set
 * after create still takes effect.
 */
package com.brivetor.lib_common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brivetor.lib_common.R;

/**
 * Its Builder returns a BuyVip51SaleDialog built on the 51 sale layout.
 */
public class BuyVip51SaleDialog extends Dialog
{

    /**
     * Applies the given theme resource as the dialog style.
     */
    public BuyVip51SaleDialog(Context context,int theme)
    {
        super(context,theme);
    }


    /**
     * Passes cancel behaviour and a cancel listener to Dialog; being protected, it is open only to
     * subclasses and this package.
     */
    protected BuyVip51SaleDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
    {
        super(context,cancelable,cancelListener);
    }


    /**
     * Uses the default theme; this is the constructor create calls.
     */
    public BuyVip51SaleDialog(Context context)
    {
        super(context);
    }


    /**
     * Each create call makes a new dialog, but the stored button references are overwritten with
     * the newest dialog's buttons.
     */
    public static class Builder
    {
        private Context context;

        /**
         * Called with the dialog and BUTTON_POSITIVE when the positive button is clicked.
         */
        private android.content.DialogInterface.OnClickListener positiveListener;

        /**
         * Called with the dialog and BUTTON_NEGATIVE when the negative button is clicked.
         */
        private android.content.DialogInterface.OnClickListener negativeListener;

        /**
         * Buttons of the dialog made by the latest create call.
         */
        private ImageButton btn_positive_custom_dialog,btn_negative_custom_dialog;


        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * 设置取消按钮和监听器
         *
         * @param listener
         * @return
         */
        public Builder setNegativeButton(
                android.content.DialogInterface.OnClickListener listener)
        {
            // Returns the builder so setter calls can be chained before create.
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置确定按钮和监听器
         *
         * @param listener
         * @return
         */
        public Builder setPositionButton(
                android.content.DialogInterface.OnClickListener listener)
        {
            // Stores the listener for the positive button and returns the builder for chaining.
            this.positiveListener = listener;
            return this;
        }

        /**
         * 创建对话框
         *
         * @return
         */
        public BuyVip51SaleDialog create()
        {
            // The one-argument constructor is used, so the default dialog theme applies.
            final BuyVip51SaleDialog dialog = new BuyVip51SaleDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 加载自定义整体布局
            View layout = inflater.inflate(R.layout.dialog_2vip_51sale_layout, null);
            //必须在setContentView前设置
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Match-parent params make the inflated layout fill the dialog's content area.
            dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // The layout must contain both IDs as ImageButtons, or the assignment to these typed
            // fields fails.
            btn_negative_custom_dialog = layout.findViewById(R.id.btn_negative_custom_dialog);
            btn_positive_custom_dialog = layout.findViewById(R.id.btn_positive_custom_dialog);



            //重点在这--start
            //使dialog可以设置背景全透明，不占空间
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            //重点在这--end

            //点击按钮
            btn_negative_custom_dialog.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The dialog is not dismissed here; closing it is left to the listener.
                    negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                }
            });

            btn_positive_custom_dialog.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // As with the negative button, the listener decides whether the dialog closes.
                    positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                }
            });


            //设置焦点
            btn_positive_custom_dialog.requestFocus();

            // Returned without being shown; focus was requested in advance, and the caller calls
            // show().
            return dialog;
        }
    }

}
