/*
 * Plays a short translation shake on a focused view in one of three shapes: a three-cycle
 * horizontal wobble, a two-cycle horizontal wobble or a two-cycle vertical wobble. The bind
 * methods use the key code and a focus search to decide whether to shake. They build an
 * ObjectAnimator only when the target view differs from the last one for that slot, then start it.
 * Starting any slot first ends the other two, so only one shake runs at a time. The singleton's
 * animator and last-view fields carry this state between calls, and endShakeAnimator resets all of
 * it so the next shake builds fresh animators.
 */
package com.brivetor.lib_common.animate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.constant.ConstantCommon;

/**
 * Process-wide holder for the D-pad "shake" feedback animators; there is one animator slot each
 * for the three-swing horizontal shake, the two-swing horizontal shake and the vertical shake.
 */
public class ShakeAnimationUtil {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile ShakeAnimationUtil mInstance;

    private static final String TAG = "ShakeAnimationAssit";
    /**
     * Length in milliseconds of one pass of any shake, whatever its number of keyframes.
     */
    private static final int DURATION = 500;
    /**
     * Results of getDirectorFlag; any non-D-pad key maps to -1, which matches neither, so the bind
     * methods start nothing for it.
     */
    private static final int HORIZONTAL_FLAG = 0;
    private static final int VERTICAL_FLAG = 1;

    /**
     * Each animator is built for one target view and reused while that view keeps being shaken; it
     * stays null until the first shake of its kind, which the start and end methods check for.
     */
    private ObjectAnimator threeSwingAnimatorX;
    private ObjectAnimator translationAnimatorX;
    private ObjectAnimator translationAnimatorY;

    /**
     * Set by setAllowShake; while false none of the four shake entry points starts an animator,
     * but a shake already running is not stopped.
     */
    private boolean mIsNeedShake = true; //是否需要设置动画

    /**
     * Last view each animator was built for, compared by identity to decide whether the animator
     * can be reused or must be rebuilt.
     */
    private View oldThreeSwingView;
    private View oldViewX;
    private View oldViewY;

    public static ShakeAnimationUtil getInstance() {
        if (mInstance == null) {
            synchronized (ShakeAnimationUtil.class) {
                if (mInstance == null) {
                    mInstance = new ShakeAnimationUtil();
                }
            }
        }
        return mInstance;
    }

    private ShakeAnimationUtil() {

    }

    /**
     * Left and right map to horizontal, up and down to vertical, and any other key code yields -1.
     */
    private int getDirectorFlag(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return HORIZONTAL_FLAG;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return VERTICAL_FLAG;
        }
        return -1;
    }

    /**
     * Here a shake means the focus is at an edge: for a D-pad key it returns true only when
     * focusSearch in that direction finds nothing or finds the focused view itself. Other keys
     * fall through to false, and up or down inside the RecyclerView with id dvGridView_recommend
     * never shakes.
     */
    private boolean isNeedShake(View focus, KeyEvent event) {
        if (!mIsNeedShake) {
            return false;
        }
        if (focus == null) {
            return false;
        }
        // Checked before any focus search, so the intercepted video view is never searched from.
        if (interceptShake(focus)) {
            return false;
        }


        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (focus.focusSearch(View.FOCUS_LEFT) == null || focus.focusSearch(View.FOCUS_LEFT) == focus) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (focus.getParent() != null && focus.getParent() instanceof RecyclerView
                        && R.id.dvGridView_recommend == ((RecyclerView) focus.getParent()).getId()) {
                    return false;
                }
                if (focus.focusSearch(View.FOCUS_UP) == null || focus.focusSearch(View.FOCUS_UP) == focus) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (focus.focusSearch(View.FOCUS_RIGHT) == null || focus.focusSearch(View.FOCUS_RIGHT) == focus) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (focus.getParent() != null && focus.getParent() instanceof RecyclerView
                        && R.id.dvGridView_recommend == ((RecyclerView) focus.getParent()).getId()) {
                    return false;
                }
                // Only the down search is guarded; an exception from it is swallowed and counts as
                // no edge, so there is no shake.
                try {
                    if (focus.focusSearch(View.FOCUS_DOWN) == null || focus.focusSearch(View.FOCUS_DOWN) == focus) {
                        return true;
                    }
                } catch (Exception e) {
                    // a failed focus search means no shake
                }
                break;
            }
        }
        return false;
    }

    /**
     * Opposite test to isNeedShake: it returns false only when a D-pad search finds no target, so
     * the shake plays when focus can move. A search that returns the view itself still counts as
     * movable. Non-D-pad keys return true but are then dropped by getDirectorFlag. Focus is not
     * null-checked, so callers must pass a view.
     */
    private boolean isNeedShakeWhenFocusCanMove(View focus, KeyEvent event) {
        if (!mIsNeedShake) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (focus.focusSearch(View.FOCUS_LEFT) == null) {
                    return false;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (focus.focusSearch(View.FOCUS_UP) == null) {
                    return false;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (focus.focusSearch(View.FOCUS_RIGHT) == null) {
                    return false;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (focus.focusSearch(View.FOCUS_DOWN) == null) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Thirteen keyframes of 12 px swings give twelve linear segments, three full 0, 12, 0, -12, 0
     * cycles in 500 ms, about 41.7 ms per segment.
     */
    private void setThreeSwingShakeAnimator(View view) {
        threeSwingAnimatorX = ObjectAnimator.ofFloat(view, "translationX",
                0f, 12f, 0f, -12f, 0f, 12f, 0f, -12f, 0f, 12f, 0f, -12f, 0f);
        threeSwingAnimatorX.setInterpolator(new LinearInterpolator());
        threeSwingAnimatorX.setDuration(DURATION);
    }

    /**
     * Nine keyframes give eight segments, two full cycles in 500 ms, 62.5 ms per segment; the
     * vertical animator has the same shape on translationY.
     */
    private void setHorizontalShakeAnimator(View view) {
        translationAnimatorX = ObjectAnimator.ofFloat(view, "translationX",
                0f, 12f, 0f, -12f, 0f, 12f, 0f, -12f, 0f);
        translationAnimatorX.setInterpolator(new LinearInterpolator());
        translationAnimatorX.setDuration(DURATION);
    }

    private void setVerticalShakeAnimator(View view) {
        translationAnimatorY = ObjectAnimator.ofFloat(view, "translationY",
                0f, 12f, 0f, -12f, 0f, 12f, 0f, -12f, 0f);
        translationAnimatorY.setInterpolator(new LinearInterpolator());
        translationAnimatorY.setDuration(DURATION);
    }

    /**
     * A running animator is left alone, so repeated key presses during a shake do not restart it.
     * Otherwise the other two slots are ended first, so two shakes never move views at once.
     */
    private void startThreeSwingShakeAnimator() {
        if (threeSwingAnimatorX == null || threeSwingAnimatorX.isRunning()) {
            return;
        }
        endHorizontalAnimator();
        endVerticalAnimator();
        threeSwingAnimatorX.start();
    }

    //水平晃动动画
    private void startHorizontalShakeAnimator() {
        if (translationAnimatorX == null || translationAnimatorX.isRunning()) {
            return;
        }
        endThreeSwingAnimator();
        endVerticalAnimator();
        translationAnimatorX.start();
    }

    //垂直晃动动画
    private void startVerticalShakeAnimator() {
        if (translationAnimatorY == null || translationAnimatorY.isRunning()) {
            return;
        }
        endThreeSwingAnimator();
        endHorizontalAnimator();
        translationAnimatorY.start();
    }

    //结束动画
    private void endThreeSwingAnimator() {
        if (threeSwingAnimatorX != null) {
            threeSwingAnimatorX.cancel();
            threeSwingAnimatorX.end();
        }
    }

    //结束动画
    private void endHorizontalAnimator() {
        if (translationAnimatorX != null) {
            translationAnimatorX.cancel();
            translationAnimatorX.end();
        }
    }

    //结束动画
    private void endVerticalAnimator() {
        if (translationAnimatorY != null) {
            translationAnimatorY.cancel();
            translationAnimatorY.end();
        }
    }

    /**
     * 取消所有动画
     */
    public void cancelAllShakeAnimator() {
        endThreeSwingAnimator();
        endHorizontalAnimator();
        endVerticalAnimator();
    }

    /**
     * Shakes only at a focus edge, as isNeedShake decides; WebView, ScrollView and the view with
     * id rfl_play_ui_bottom are skipped. When the target differs from the last one for that axis,
     * the old animator is ended before a new one is built, so the previous view returns to 0
     * offset.
     */
    public void bindShakeAnimator(View newView, KeyEvent event) {
        Log.e("bindShakeAnimator", "newView" + newView);
        if (newView == null || newView instanceof WebView || newView instanceof ScrollView) {
            return;
        }

        if (R.id.rfl_play_ui_bottom == newView.getId()) {
            return;
        }

        if (!isNeedShake(newView, event)) {
            return;
        }

        int flag = getDirectorFlag(event);
        if (flag == HORIZONTAL_FLAG) {
            // Example: pressing right twice at the right edge of the same view reuses
            // translationAnimatorX, and a second press while the first shake still runs is ignored
            // by startHorizontalShakeAnimator.
            if (oldViewX == null || oldViewX != newView) {
                endHorizontalAnimator();
                setHorizontalShakeAnimator(newView);
            }
            startHorizontalShakeAnimator();
            oldViewX = newView;
        } else if (flag == VERTICAL_FLAG) {
            if (oldViewY == null || oldViewY != newView) {
                endVerticalAnimator();
                setVerticalShakeAnimator(newView);
            }
            startVerticalShakeAnimator();
            oldViewY = newView;
        }
    }

    /**
     * Uses isNeedShakeWhenFocusCanMove, so the shake plays when a focus target exists in the pressed direction,
     * not at an edge. WebView and ScrollView are not filtered here.
     */
    public void fixBindShakeAnimator(View newView, KeyEvent event) {
        if (newView == null) {
            return;
        }
        if (!isNeedShakeWhenFocusCanMove(newView, event)) {
            return;
        }

        int flag = getDirectorFlag(event);
        if (flag == HORIZONTAL_FLAG) {
            if (oldViewX == null || oldViewX != newView) {
                setHorizontalShakeAnimator(newView);
            }
            startHorizontalShakeAnimator();
            oldViewX = newView;
        } else if (flag == VERTICAL_FLAG) {
            if (oldViewY == null || oldViewY != newView) {
                setVerticalShakeAnimator(newView);
            }
            startVerticalShakeAnimator();
            oldViewY = newView;
        }
    }

    /**
     * Vertical-only variant of bindShakeAnimator: left and right edges never shake here, and
     * WebView, ScrollView and rfl_play_ui_bottom are not filtered.
     */
    public void bindShakeAnimatorV(View newView, KeyEvent event) {
        if (newView == null) {
            return;
        }
        if (!isNeedShake(newView, event)) {
            return;
        }
        int flag = getDirectorFlag(event);
        if (flag == VERTICAL_FLAG) {
            if (oldViewY == null || oldViewY != newView) {
                setVerticalShakeAnimator(newView);
            }
            startVerticalShakeAnimator();
            oldViewY = newView;
        }
    }

    public void setAllowShake(boolean isAllow) {
        mIsNeedShake = isAllow;
    }

    /**
     * Plays the three-cycle horizontal shake with no key or focus check; only a null view, a
     * WebView or the allow switch stops it.
     */
    public void doShakeAnimator(View newView) {
        if (newView == null||newView instanceof WebView) {
            return;
        }
        if (!mIsNeedShake) {
            return;
        }
        if (oldThreeSwingView == null || oldThreeSwingView != newView) {
            setThreeSwingShakeAnimator(newView);
        }
        startThreeSwingShakeAnimator();
        oldThreeSwingView = newView;
    }

    /**
     * Setting the repeat count to 0 on each running animator makes it stop after its current pass
     * instead of repeating; completeOneShakeCycle below does the same.
     */
    public void doCompleteOneShakeCycle() {
        if (threeSwingAnimatorX != null && threeSwingAnimatorX.isRunning()) {
            threeSwingAnimatorX.setRepeatCount(0);
        }
        if (translationAnimatorX != null && translationAnimatorX.isRunning()) {
            translationAnimatorX.setRepeatCount(0);
        }
        if (translationAnimatorY != null && translationAnimatorY.isRunning()) {
            translationAnimatorY.setRepeatCount(0);
        }
    }

    public void completeOneShakeCycle() {
        if (threeSwingAnimatorX != null && threeSwingAnimatorX.isRunning()) {
            threeSwingAnimatorX.setRepeatCount(0);
        }
        if (translationAnimatorX != null && translationAnimatorX.isRunning()) {
            translationAnimatorX.setRepeatCount(0);
        }
        if (translationAnimatorY != null && translationAnimatorY.isRunning()) {
            translationAnimatorY.setRepeatCount(0);
        }
    }


    //结束所有动画
    public void endAnimator() {
        endThreeSwingAnimator();
        endHorizontalAnimator();
        endVerticalAnimator();
    }

    /**
     * Full reset: ends every slot, clears any view Animation on the remembered views and nulls
     * every animator and view field, so the next shake builds a new animator and no view stays
     * referenced here.
     */
    public void endShakeAnimator() {
        endThreeSwingAnimator();
        endHorizontalAnimator();
        endVerticalAnimator();

        if (oldThreeSwingView != null) {
            oldThreeSwingView.clearAnimation();
            oldThreeSwingView = null;
        }
        if (oldViewX != null) {
            oldViewX.clearAnimation();
            oldViewX = null;
        }
        if (oldViewY != null) {
            oldViewY.clearAnimation();
            oldViewY = null;
        }

        if (threeSwingAnimatorX != null) {
            threeSwingAnimatorX = null;
        }
        if (translationAnimatorX != null) {
            translationAnimatorX = null;
        }
        if (translationAnimatorY != null) {
            translationAnimatorY = null;
        }
    }

    /**
     * True only for the view with id rfl_video, and only when ConstantCommon.isShiJiu() returns
     * true; that view then never shakes through isNeedShake.
     */
    private boolean interceptShake(View focus) {
        if (R.id.rfl_video != focus.getId()) {
            return false;
        }

        if (ConstantCommon.isShiJiu()) {
            return true;
        }

        return false;
    }
}
