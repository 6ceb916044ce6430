/*
 * Shows a full-screen promotional dialog with an animated image, a details button and an exit
 * button, and closes it by itself after nine seconds. The nested Builder inflates the layout,
 * wires both buttons to the caller's positive and negative listeners, loads the focused image with
 * Glide and starts the timer; the dialog itself holds only the timer state. A main-looper Handler
 * runs both the auto-exit Runnable and a once-per-second countdown that rewrites the exit button
 * text. The isDismissed flag is shared by the buttons, the auto-exit Runnable and the countdown,
 * and keeps a listener from running twice and stops the countdown once the dialog is closed.
 */
package com.brivetor.lib_common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.prisazo.core.utils.AppBaseUtils;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.utils.StaticUtils;

public class HomeOperationDialogNew extends Dialog {
    /**
     * Auto-exit delay in milliseconds; it also seeds the countdown text, so 9000 shows as 9s.
     */
    private static final int AUTO_EXIT_DELAY = 9000; // 9秒
    private Button btnExit;
    private Handler handler;
    private Runnable autoExitRunnable;
    /**
     * Set to true by either button or by the auto-exit Runnable before dismissing. The Runnable
     * checks it so that a listener already run by a click is not run again, and the countdown
     * stops redrawing once it is true.
     */
    private boolean isDismissed = false;
    /**
     * 取消计时
     */
    private void cancelAutoExitTimer() {
        // Removes only the pending auto-exit Runnable; the countdown Runnables posted by
        // updateExitButtonText are separate objects and are stopped through isDismissed instead.
        if (handler != null && autoExitRunnable != null) {
            handler.removeCallbacks(autoExitRunnable);
        }
    }

    /**
     * 开启计时
     */
    private void startAutoExitTimer() {
        // Does nothing unless create() has already assigned the handler and the Runnable, which is
        // why create() sets them before calling this.
        if (handler != null && autoExitRunnable != null) {
            handler.postDelayed(autoExitRunnable, AUTO_EXIT_DELAY);
            updateExitButtonText(AUTO_EXIT_DELAY);
        }
    }

    /**
     * 更新退出按钮文字
     *
     * @param remainingTime 剩余时间（毫秒）
     */
    private void updateExitButtonText(final long remainingTime) {
        // Each step posts itself again one second later with 1000 ms less, so starting from 9000
        // the button reads 9s, 8s and so on down to 0s; the chain ends when seconds reaches 0 or
        // isDismissed is set.
        if (handler != null && btnExit != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (btnExit != null && !isDismissed) {
                        long seconds = remainingTime / 1000;
                        btnExit.setText("残忍退出（" + seconds + "s）");

                        // At 0 no further update is scheduled, so the text stays at 0s while the
                        // auto-exit Runnable, due at about the same time, closes the dialog.
                        if (seconds > 0) {
                            // 1秒后再次更新
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateExitButtonText(remainingTime - 1000);
                                }
                            }, 1000);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Any call to dismiss(), whether from a button, the timer, a cancel or the caller, removes
        // the pending auto-exit Runnable before the window goes away.
        cancelAutoExitTimer();
        super.dismiss();
    }

    /**
     * Used by Builder.create(), which then sets btnExit, the handler and the Runnable that the
     * timer methods depend on.
     */
    private HomeOperationDialogNew(Context context) {
        super(context);
    }


    public HomeOperationDialogNew(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HomeOperationDialogNew(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Collects the image URLs and listeners; each setter returns the builder for chaining, and
     * create() turns them into a dialog.
     */
    public static class Builder {
        private Context context;
        private String imageDefaultUrl;
        private String imageFocusedUrl;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private HomeDialogInterface homeDialogInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageDefaultUrl(String imageDefaultUrl) {
            this.imageDefaultUrl = imageDefaultUrl;
            return this;
        }

        public Builder setImageFocusedUrl(String imageFocusedUrl) {
            this.imageFocusedUrl = imageFocusedUrl;
            return this;
        }

        /**
         * Stores the listener that the details button calls with BUTTON_POSITIVE.
         */
        public Builder setPositionButton(DialogInterface.OnClickListener positiveListener
        ) {
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Its cancelDismiss() is called from the dialog's dismiss listener, so it runs however the
         * dialog closes.
         */
        public HomeOperationDialogNew.Builder setHomeDialogInterface(HomeDialogInterface homeDialogInterface) {
            this.homeDialogInterface = homeDialogInterface;
            return this;
        }

        /**
         * 设置消极按钮
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener negativeListener) {
            // Called with BUTTON_NEGATIVE both when the exit button is clicked and when the
            // nine-second timer fires.
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * 调用这个方法  创建出来的就是一个定制化的Dialog
         */
        public HomeOperationDialogNew create() {
            //得到一个LayoutInflater，用来把XML定义的View转换到View对象；调用 inflate()，传递XML文件
            LayoutInflater minflate = LayoutInflater.from(context);
            //使用LayoutInflater获取View对象
            View view = minflate.inflate(R.layout.dialog_layout_home_operation_new, null);
            //实例化dialog
            HomeOperationDialogNew dialog = new HomeOperationDialogNew(context);
            //去处dialog的默认title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //设置我们自己定制的view
            dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //得到自定义的XML布局中的 view 然后设置相关属性
            ImageButton btnImageDialog = view.findViewById(R.id.btn_image_dialog);
            Button details = view.findViewById(R.id.btn_details);
            // Kept on the dialog because updateExitButtonText rewrites its text every second.
            dialog.btnExit = view.findViewById(R.id.btn_exit);

            // The window is made full screen with a transparent background, no padding and
            // match-parent size so the custom layout fills the whole screen.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            dialog.setOnDismissListener(di -> {
                if (null != homeDialogInterface) {
                    homeDialogInterface.cancelDismiss();
                }
            });
            // 初始化定时器
            dialog.handler = new Handler(Looper.getMainLooper());
            // Runs once after AUTO_EXIT_DELAY and behaves like an exit click: it marks the dialog
            // closed, calls the negative listener, then dismisses.
            dialog.autoExitRunnable = new Runnable() {
                @Override
                public void run() {
                    // 9秒后自动触发退出按钮的点击事件
                    if (!dialog.isDismissed) {
                        dialog.isDismissed = true;
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                }
            };
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is stopped first so the auto-exit Runnable cannot also call the
                    // negative listener after the positive one.
                    dialog.cancelAutoExitTimer();
                    dialog.isDismissed = true;
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            dialog.btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancelAutoExitTimer();
                    dialog.isDismissed = true;
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
            // Only the focused URL is loaded: a URL containing .gif goes through checkUrl and
            // loadGif, any other through loadPicture, and a null URL leaves the image from the
            // layout.
            if (imageFocusedUrl != null) {
                if (imageFocusedUrl.contains(".gif")) {
                    GlideUtils.loadGif(GlideUtils.checkUrl(imageFocusedUrl), btnImageDialog, null);
                } else {
                    GlideUtils.loadPicture(imageFocusedUrl, btnImageDialog, true);
                }
            }

            // Focus goes to the details button 500 ms after creation; on TV devices the button is
            // also passed to StaticUtils.setDefaultfocus.
            view.postDelayed(() -> {
                details.requestFocus();
                if (AppBaseUtils.isTV()) {
                    StaticUtils.setDefaultfocus(details);
                }
            }, 500);
            initAnimator(btnImageDialog);
            // 开启9秒自动退出计时
            dialog.startAutoExitTimer();
            // 设置点击外部取消时取消计时
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface di) {
                    // A back press or outside touch also ends the timer; dismiss() then removes it
                    // again, which has no further effect.
                    dialog.cancelAutoExitTimer();
                }
            });
            return dialog;
        }

        /**
         * Grows the view from 20% to full size on both axes together over 1500 ms, starting as
         * soon as create() calls it.
         */
        public void initAnimator(View view) {
            // 创建一个AnimatorSet用来管理
            AnimatorSet animatorSet = new AnimatorSet();

            // 控制X轴的伸缩
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
            // 控制y轴的伸缩
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);

            animator1.setDuration(1500);
            animator2.setDuration(1500);
            // 将两个anitor放到animatorSet中
            animatorSet.playTogether(animator1, animator2);
            // 开始运行动画
            animatorSet.start();

        }

    }

    /**
     * Callback for the owner of the dialog, invoked from the dismiss listener.
     */
    public interface HomeDialogInterface {
        void cancelDismiss();
    }
}
