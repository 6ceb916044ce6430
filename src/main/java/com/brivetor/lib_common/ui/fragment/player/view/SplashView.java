/*
 * Shows a one-time playback guide overlay on TV. The overlay is an inflated panel with a tips
 * image, an animated remote image and a seconds countdown, slid in and hidden after six seconds.
 * Whether it may appear comes from an integer stored under "splashCount", which showSplashView
 * raises from 0 to 1; once the value is 1, later calls remove the panel instead. The static
 * isShowSplashView flag is shared by all instances and gates both the countdown loop and the hide
 * animation, so showing and hiding must go through these methods to keep it matching the screen.
 */
package com.brivetor.lib_common.ui.fragment.player.view;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisazo.core.utils.AppBaseUtils;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.library_base_project.util.AnimUtil;
import com.brivetor.utils.SharedPreferencesUtils;

public class SplashView {
    public static boolean isShowSplashView = false;//是否在显示播放界面的引导信息
    private final String TAG = getClass().getSimpleName();
    private View splashView;//遥控器图标信息
    private TextView tvTextSecond;

    private ImageView ivText;
    private ImageView iv_play_tips;
    private ImageView ivRemote;
    private final View mRoot;
    private final Runnable splashViewRunnable = new Runnable() {
        @Override
        public void run() {
            hideSplashView();
        }
    };
    /**
     * Reset to 5 on each show and lowered once a second. The chain stops only when the view is
     * gone or hidden, and the hide comes after 6 s, a second after the count reaches 0.
     */
    private int time = 5;
    private int splashIndex = 0;
    private final Runnable tvTextSecondRun = new Runnable() {
        @Override
        public void run() {
            if (tvTextSecond == null) {
                return;
            }
            // Checking the flag ends the once-a-second chain as soon as the panel is hidden.
            if (!isShowSplashView){
                return;
            }
            time--;
            tvTextSecond.setText(" " + time + "秒");
            tvTextSecond.postDelayed(tvTextSecondRun, 1000);
        }
    };

    public SplashView(View root) {
        this.mRoot = root;
        // The panel is inflated and kept GONE here only while the stored count is still 0;
        // otherwise showSplashView inflates it lazily.
        if (isCanSplash(false)) {
            findSplashView();
            splashView.setVisibility(View.GONE);
        }
    }

    private void findSplashView() {
        // Inflating only when splashView is null keeps the panel from being added twice. It is
        // attached with addView rather than during inflation.
        if (splashView == null && mRoot != null) {
            ViewGroup viewGroup = (ViewGroup) mRoot;
            splashView = LayoutInflater.from(mRoot.getContext()).inflate(R.layout.view_play_splash, viewGroup, false);
            tvTextSecond = splashView.findViewById(R.id.tv_text_second);
            ivText = splashView.findViewById(R.id.iv_text);
            iv_play_tips = splashView.findViewById(R.id.iv_play_tips);
            ivRemote = splashView.findViewById(R.id.iv_remote);
            viewGroup.addView(splashView);
        }
    }

    private boolean isCanSplash(boolean isCountPlus) {
        boolean canSplash = true;

        // Example: a stored 0 with isCountPlus true saves 1 and returns true, while a stored 1
        // returns false and saves nothing. Without isCountPlus the check only reads.
        splashIndex = SharedPreferencesUtils.getInt(mRoot.getContext(), "splashCount", 0);

        if (isCountPlus) {
            if (splashIndex < 1) {
                SharedPreferencesUtils.saveInt(mRoot.getContext(), "splashCount", splashIndex + 1);
            } else {
                canSplash = false;
            }
        } else {
            canSplash = splashIndex < 1;
        }
        return canSplash;
    }

    private void removeSplashView() {
        if (splashView == null || mRoot == null) {
            return;
        }
        if (splashView.getVisibility() == View.VISIBLE) {
            isShowSplashView = false;
        }
        ViewGroup viewGroup = (ViewGroup) mRoot;
        viewGroup.removeView(splashView);
        splashView = null;
        tvTextSecond = null;
        ivText = null;
        ivRemote = null;
    }

    private void setSplashTime() {
        if (tvTextSecond == null) {
            return;
        }
        if (!isShowSplashView){
            return;
        }
        time = 5;
        tvTextSecond.setText(" " + time + "秒");
        // Removing the callback first keeps a single countdown chain when show is called again
        // while a count is running.
        tvTextSecond.removeCallbacks(tvTextSecondRun);
        tvTextSecond.postDelayed(tvTextSecondRun, 1000);
    }

    public boolean hideSplashView() {
        if (splashView == null) {
            return false;
        }
        // Returns true only when this call started the slide-down; a hidden or removed panel gives
        // false.
        if (isShowSplashView) {
            splashView.clearAnimation();
            isShowSplashView = false;
            AnimUtil.translAnim(splashView, "down", "end", null);
            Log.i(TAG, "run: 隐藏播放引导提示");
            return true;
        }
        return false;
    }

    public void showSplashView() {
        // The count check runs first and saves the increment even on a non-TV device, so that call
        // also uses up the single showing.
        if (!isCanSplash(true) || !AppBaseUtils.isTV()) {
            removeSplashView();
            return;
        }
        findSplashView();
        splashView.setVisibility(View.VISIBLE);

        int splashTextRes;
        int iconTips;
        int splashRes;

        // Every branch picks the same image for the text, the tips and the remote GIF; only
        // ConstantCommon.isOldMan() changes the tips image.
        if (splashIndex == 0) {
            splashTextRes = R.mipmap.image_video_explain_new;
            iconTips = splashTextRes;
            splashRes = splashTextRes;
        } else if (splashIndex == 1) {
            splashTextRes = R.mipmap.image_video_explain_new;
            iconTips = splashTextRes;
            splashRes = splashTextRes;
        } else {
            splashTextRes = R.mipmap.image_video_explain_new;
            iconTips = splashTextRes;
            splashRes = splashTextRes;
        }
        if (ConstantCommon.isOldMan()) {
            iconTips = R.mipmap.image_video_explain_old;
        }
        ivText.setImageResource(splashTextRes);
        iv_play_tips.setImageResource(iconTips);

        GlideUtils.loadGif(ivRemote, splashRes, true);
        // Repeat calls skip the slide-in but still restart the 6 s hide timer and the countdown.
        if (!isShowSplashView) {
            splashView.clearAnimation();
            isShowSplashView = true;
            AnimUtil.translAnim(splashView, "up", "start", null);
        }
        splashView.removeCallbacks(splashViewRunnable);
        // The hide runs through splashViewRunnable, which calls hideSplashView, so the flag is
        // cleared and the slide-down starts when the delay ends.
        splashView.postDelayed(splashViewRunnable, 6 * 1000);
        setSplashTime();
    }
}
