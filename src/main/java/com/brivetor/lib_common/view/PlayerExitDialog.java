/*
 * A themed exit dialog with two buttons and a clickable image, built through the nested Builder.
 * The Builder collects callbacks and image paths, and create inflates dialog_player_exit, wires
 * focus scaling and click handlers, loads the image and focuses the left button. The click and
 * dismiss lambdas read the Builder's listener fields when they fire, so setters called after
 * create still take effect, while the image is loaded only once inside create.
 */
package com.brivetor.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideUtils;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class PlayerExitDialog extends Dialog {

    /**
     * Not reachable from outside; create uses the themed constructor with R.style.BaseDialog.
     */
    private PlayerExitDialog(Context context) {
        super(context);
    }

    public PlayerExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PlayerExitDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private ImageView image_view;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        /**
         * Called with the image view when the image is clicked, before the dialog is dismissed.
         */
        private View.OnClickListener popupVoListener;
        private View rootView;
        private String positiveDefaultImage, positiveFocusedImage;
        private View btn_left;
        private View btn_right;
        private RoundedFrameLayout rfl_image;
        /**
         * Notified from the dismiss listener, so it fires on each dismissal of a dialog made by
         * create.
         */
        private PlayCancelInterfer playCancelInterfer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPopupVoListener(View.OnClickListener popupVoListener) {
            this.popupVoListener = popupVoListener;
            return this;
        }

        public Builder setPositionButton(OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPlayCancelInterfer(PlayCancelInterfer playCancelInterfer) {
            this.playCancelInterfer = playCancelInterfer;
            return this;
        }

        public PlayerExitDialog create() {
            final PlayerExitDialog dialog = new PlayerExitDialog(context, R.style.BaseDialog);
            dialog.setContentView(R.layout.dialog_player_exit);
            btn_left = dialog.findViewById(R.id.btn_left);
            btn_right = dialog.findViewById(R.id.btn_right);
            rfl_image = dialog.findViewById(R.id.rfl_image);
            image_view = dialog.findViewById(R.id.image_view);
            // Focused buttons grow to 1.1 times their size over 200 ms and shrink back when focus
            // leaves.
            btn_left.setOnFocusChangeListener((v, hasFocus) -> {
                btn_left.animate()
                        .scaleX(hasFocus ? 1.1f : 1.0f)
                        .scaleY(hasFocus ? 1.1f : 1.0f)
                        .setDuration(200)
                        .start();
            });
            btn_right.setOnFocusChangeListener((v, hasFocus) -> {
                btn_right.animate()
                        .scaleX(hasFocus ? 1.1f : 1.0f)
                        .scaleY(hasFocus ? 1.1f : 1.0f)
                        .setDuration(200)
                        .start();
            });
            // Button clicks only forward to the listeners with DialogInterface's negative (-2) and
            // positive (-1) codes; dismissing the dialog is left to the listener.
            btn_left.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, -2);
                }
            });
            btn_right.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, -1);
                }
            });
            // The image click is the only handler here that calls dismiss itself, which in turn
            // triggers playCancel.
            rfl_image.setOnClickListener(v -> {
                if (popupVoListener != null) {
                    popupVoListener.onClick(v);
                }
                dialog.dismiss();
            });
            dialog.setOnDismissListener(dialogInterface -> {
                if (playCancelInterfer != null) {
                    playCancelInterfer.playCancel();
                }
            });
            // Only positiveDefaultImage is loaded, and only at this point; a path set after create
            // is not shown.
            GlideUtils.loadPicture(positiveDefaultImage, image_view, false);
            // Focus is put on the left button as the dialog is built.
            btn_left.requestFocus();
            return dialog;
        }


        public Builder setPositiveDefaultImage(String positiveDefaultImage) {
            this.positiveDefaultImage = positiveDefaultImage;
            return Builder.this;
        }

        public Builder setPositiveFocusedImage(String positiveFocusedImage) {
            this.positiveFocusedImage = positiveFocusedImage;
            return Builder.this;
        }
    }

    public interface PlayCancelInterfer {
        void playCancel();
    }

}
