/*
 * A confirmation dialog for deleting collection items, using a fixed custom theme. The sure button
 * runs an optional listener and then dismisses; the cancel button only dismisses. The listener is
 * read at click time, so it can be set before or after the dialog is shown.
 */
package com.brivetor.lib_common.ui.collect.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.brivetor.lib_common.R;

public class DelCollectDialog extends Dialog {
    private Button button_sure;
    private IOnSureListener onSureListener;

    public DelCollectDialog(@NonNull Context context) {
        // The only public constructor, so every instance uses dialog_custom_style.
        this(context, R.style.dialog_custom_style);
    }

    private DelCollectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which return null until the layout is set.
        setContentView(R.layout.dialog_del_collect);
        button_sure = findViewById(R.id.bt_sure);
        Button button_cancel = findViewById(R.id.bt_cancel);

        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing. A null
                // listener makes this button act like cancel.
                if (onSureListener != null) {
                    onSureListener.onSure();
                }
                DelCollectDialog.this.dismiss();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelCollectDialog.this.dismiss();
            }
        });
    }

    /**
     * Null disables the action. A later call replaces the earlier listener.
     */
    public void setOnSureListener(IOnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface IOnSureListener {
        void onSure();
    }
}
