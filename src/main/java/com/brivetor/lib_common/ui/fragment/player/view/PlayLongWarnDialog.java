/*
 * Shows a modal warning after long viewing, with a sure button and a cancel button whose captions
 * and message depend on a VIP flag set before show(). onCreate inflates the layout and wires both
 * buttons. Each button first calls its optional listener with the dialog and the pressed button,
 * then dismisses. show() runs the framework show first, then fills in the message and captions, so
 * callers set the flag and listeners beforehand.
 */
package com.brivetor.lib_common.ui.fragment.player.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetor.lib_common.R;

class PlayLongWarnDialog extends Dialog {
    /**
     * Chooses which text set show() applies: false selects the one-hour message with the buy-VIP
     * and exit-playback captions, true the three-hour message with continue and rest captions.
     */
    private boolean isVip = false;


    public interface IOnSureListener {
        void onSure(Dialog dialog, View view);
    }
    public interface IOnCancelListener {
        void onCancel(Dialog dialog, View view);
    }

    private TextView textView;
    private Button button_sure;
    private Button button_cancel;
    private IOnSureListener onSureListener;//确定监听器
    private IOnCancelListener onCancelListener;//取消监听器

    public PlayLongWarnDialog(@NonNull Context context) {
        this(context, R.style.dialog_custom_style);
    }

    private PlayLongWarnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public Button getCancelButton() {
        return button_cancel;
    }

    public Button getSureButton() {
        return button_sure;
    }

    public boolean isVip() {
        return isVip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_long_warn);
        textView = findViewById(R.id.tv_warn);
        button_sure = findViewById(R.id.bt_sure);
        button_cancel = findViewById(R.id.bt_cancel);
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and dismiss() runs whether or not one is set and after
                // it returns, so every press closes the dialog.
                if (onSureListener != null) {
                    onSureListener.onSure(PlayLongWarnDialog.this, button_sure);
                }
                dismiss();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(PlayLongWarnDialog.this, button_cancel);
                }
                dismiss();
            }
        });
    }

    public void setOnSureListener(IOnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setmOnCancelListener(IOnCancelListener mOnCancelListener) {
        this.onCancelListener = mOnCancelListener;
    }

    @Override
    public void show() {
        super.show();
        // super.show() must come first because on the first display it triggers onCreate, which
        // assigns textView and the buttons used below. Any exception in this block is printed, and
        // the dialog stays up with whatever texts it already had.
        try {
            if (isVip) {//会员
                String str = getContext().getString(R.string.you_has_watch_tv_for_three_hour);
                String str2 = (String) textView.getText();
                // Texts are rewritten only when the shown message differs, so showing again with
                // the same flag keeps the current captions.
                if (str2 == null || !str.contentEquals(str2)) {
                    textView.setText(str);
                    button_sure.setText("继续观看");
                    button_cancel.setText("休息一下");
                }
            } else {
                String str = getContext().getString(R.string.you_has_watch_tv_for_one_hour);
                String str2 = (String) textView.getText();
                if (str2 == null || !str.contentEquals(str2)) {
                    textView.setText(str);
                    button_sure.setText("开通VIP");
                    button_cancel.setText("退出播放");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
