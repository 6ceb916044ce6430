/*
 * Shows a two-image dialog and sends a click on the first image to onClickFirst and a click on the
 * second to onClickSecond of the given listener. The dialog never dismisses itself, so the
 * listener decides what each click does. The views exist only after onCreate, which the first
 * show() triggers, so show() can then apply the global touch setting to the second image.
 */
package com.brivetor.lib_common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prisazo.core.AppConstants;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.listener.OnDialogClickListener;

public class ExitDialog2 extends Dialog {
    private OnDialogClickListener mlistener;

    public ExitDialog2(@NonNull Context context) {
        super(context);
    }

    public ExitDialog2(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the UpdateDialog2 style when the caller gives no theme.
     */
    public ExitDialog2(@NonNull Context context, OnDialogClickListener listener) {
        this(context, listener, R.style.UpdateDialog2);
    }

    public ExitDialog2(@NonNull Context context, OnDialogClickListener listener, int theme) {
        super(context, theme);
        this.mlistener = listener;
    }

    private ImageView mIvLeave;

    private String msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_exit_2);

        ImageView mIvStay = findViewById(R.id.iv_first);
        mIvLeave = findViewById(R.id.iv_second);


        mIvStay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.onClickFirst();
            }
        });

        mIvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistener.onClickSecond();
            }
        });
    }


    @Override
    public void show() {
        super.show();
        // mIvLeave is looked up in onCreate, which runs inside the first super.show(). Focus is
        // requested on the second image each time the dialog is shown.
        if (mIvLeave != null) {
            mIvLeave.setFocusable(AppConstants.isGlobleDefaultTouch());
            mIvLeave.requestFocus();
        }
    }
}
