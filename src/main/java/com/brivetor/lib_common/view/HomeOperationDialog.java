/*
 * Builds a full-screen, transparent, untitled dialog whose content is an inflated layout holding
 * an image button. Builder collects listeners and an image URL, and create() wires them together.
 * A tap anywhere on the layout reports BUTTON_POSITIVE to the positive listener, any dismissal
 * notifies the HomeDialogInterface, and the button image loads as a GIF or a still picture. The
 * button grows in with a scale animation, and an exit control is shown and wired only when the app
 * is not running on a TV.
 */
package com.brivetor.lib_common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.prisazo.core.utils.AppBaseUtils;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.utils.StaticUtils;

public class HomeOperationDialog extends Dialog {
    /**
     * Callback run from the dialog's dismiss listener, whatever caused the dismissal.
     */
    public interface HomeDialogInterface {
      void cancelDismiss();

    }
    public HomeOperationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HomeOperationDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private HomeOperationDialog(Context context) {
        super(context);
    }

    /**
     * Setters return the builder for chaining. create() reads the fields when it runs, so setter
     * calls made afterwards do not change an image already loaded.
     */
    public static class Builder {
        private Context context;
        private String positiveFocusedImage;
        private String positiveDefaultImage;
        private OnClickListener positiveListener;
        private HomeDialogInterface homeDialogInterface;
        private DialogInterface.OnClickListener negativeListener;
        public Builder(Context context) {
            this.context = context;
        }

        public HomeOperationDialog create() {
            final HomeOperationDialog dialog = new HomeOperationDialog(context);
            // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_home_operation, null);
            // The window feature is requested before setContentView, as Android requires for
            // window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //去掉标题栏
            dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            ImageButton btnConfirm = layout.findViewById(R.id.btn_positive_custom_dialog);
            // The full-screen flag, a transparent background, zero decor padding and match-parent
            // size make the layout fill the screen with no visible dialog frame.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The whole layout acts as the positive button. positiveListener is used without a
            // null check, so setPositionButton must be called before the user can tap.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                  if(homeDialogInterface!=null){
                      homeDialogInterface.cancelDismiss();
                  }

                }
            });
            // A URL containing ".gif" anywhere, not only as its suffix, takes the GIF path after
            // checkUrl; other URLs load as still pictures. With no URL the button keeps its layout
            // image.
            if (positiveFocusedImage != null) {
                if(positiveFocusedImage.contains(".gif")){
                    GlideUtils.loadGif(GlideUtils.checkUrl(positiveFocusedImage) , btnConfirm , null);
                }else {
                    GlideUtils.loadPicture(positiveFocusedImage , btnConfirm , true);
                }
            }

            // Default focus is assigned 500 ms later, after the layout has been set on the window.
            layout.postDelayed(() -> StaticUtils.setDefaultfocus(layout), 500);

            // The grow animation starts here inside create(), not when the dialog is shown.
            initAnimator(btnConfirm);

            // On TV the exit control is hidden and gets no click listener. Elsewhere it dismisses
            // the dialog, which also triggers the dismiss callback.
            layout.findViewById(R.id.iv_exit).setVisibility(AppBaseUtils.isTV()?View.GONE:View.VISIBLE);

            if (!AppBaseUtils.isTV()){
                layout.findViewById(R.id.iv_exit).setOnClickListener(v -> dialog.dismiss());
            }

            return dialog;
        }

        /**
         * Scales the view from 20% to full size on both axes together over 1.5 seconds.
         */
        public void initAnimator(View view) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", .2f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", .2f, 1f);
            scaleX.setDuration(1500);
            scaleY.setDuration(1500);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        }

        public Builder setHomeDialogInterface(HomeDialogInterface homeDialogInterface) {
            this.homeDialogInterface = homeDialogInterface;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositionButton(OnClickListener onclickListener) {
            this.positiveListener = onclickListener;
            return this;
        }

        public Builder setPositiveDefaultImage(String positiveDefaultImage) {
            this.positiveDefaultImage = positiveDefaultImage;
            return this;
        }

        public Builder setPositiveFocusedImage(String positiveFocusedImage) {
            this.positiveFocusedImage = positiveFocusedImage;
            return this;
        }

    }
}
