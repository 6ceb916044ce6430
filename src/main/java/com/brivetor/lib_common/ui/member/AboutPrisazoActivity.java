/*
 * Hosts a two-page about screen in one container, switching between a product fragment and a
 * second about fragment. Left and right arrow images provide the navigation. Arrow clicks and
 * D-pad left or right presses both call changeFragment. That method updates current, shows only
 * the arrow leading to the other page, and replaces the container with a sliding animation. Each
 * switch sets locked for 600 ms to throttle D-pad switches.
 */
package com.brivetor.lib_common.ui.member;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.ui.member.fragment.FragmentAboutPrisazo;
import com.brivetor.lib_common.ui.member.fragment.FragmentAboutProduct;

/**
 * @descripe：关于页面
 * 描述：关于页面带有相关应用或者产品类的详细信息
 */

public class AboutPrisazoActivity extends BaseActivity implements View.OnClickListener {
    private final Handler handler = new Handler();
    /**
     * An arrow shakes while it has focus and stops when focus leaves.
     */
    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.startAnimation(shake);
            } else {
                v.clearAnimation();
            }
        }
    };
    private ImageView ib_right;
    private ImageView ib_left;
    private Animation shake;
    /**
     * Tracks the fragment on screen. onKeyDown compares it with mFameFragment to decide which
     * arrow key may switch.
     */
    private Fragment current = null;
    private FragmentAboutProduct mFameFragment;
    private FragmentAboutPrisazo fragmentAboutPrisazo;
    /**
     * Set by each switch and cleared by unlocked. Only onKeyDown checks it, so arrow clicks are
     * not throttled.
     */
    private boolean locked = false;
    private final Runnable unlocked = new Runnable() {
        @Override
        public void run() {
            locked = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_prisazo);
        mFameFragment = new FragmentAboutProduct();
        fragmentAboutPrisazo = new FragmentAboutPrisazo();
        current = mFameFragment;
        // After recreation the container may already hold a fragment. Reusing it keeps current
        // pointing at the instance on screen, and the product page is added only when none is
        // found.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (restored instanceof FragmentAboutPrisazo) {
            fragmentAboutPrisazo = (FragmentAboutPrisazo) restored;
            current = fragmentAboutPrisazo;
        } else if (restored instanceof FragmentAboutProduct) {
            mFameFragment = (FragmentAboutProduct) restored;
            current = mFameFragment;
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mFameFragment).commit();
        }
        initView();
        // initView focused the right arrow, so when the second page was restored the arrows are
        // swapped and focus moves left.
        if (current == fragmentAboutPrisazo) {
            ib_left.setVisibility(View.VISIBLE);
            ib_right.setVisibility(View.GONE);
            ib_left.requestFocus();
        }

    }

    private void initView() {
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        ib_left = findViewById(R.id.ib_left);
        ib_right = findViewById(R.id.ib_right);
        ib_right.requestFocus();

        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);

        ViewHelper.setOnFocusChangeListener(ib_right, onFocusChangeListener);
        ViewHelper.setOnFocusChangeListener(ib_left, onFocusChangeListener);

        // Starts the shake at once so the initially focused right arrow animates.
        ib_right.startAnimation(shake);

    }

    @Override
    public void onClick(View v) {
        if (v == ib_left) {
            changeFragment(true);
        } else {
            changeFragment(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Right works only from the product page and left only from the second one. For example, a
        // right press within 600 ms of a switch falls through to default handling.
        if (!locked && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && current == mFameFragment) {
            changeFragment(false);
            return true;
        } else if (!locked && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && current != mFameFragment) {
            changeFragment(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void changeFragment(boolean first) {
        locked = true;
        // Removing the pending unlock restarts the 600 ms window from the latest switch.
        handler.removeCallbacks(unlocked);
        handler.postDelayed(unlocked, 600);
        // first true returns to the product page and shows the right arrow. false shows the second
        // page with the left arrow.
        if (first) {
            ib_left.setVisibility(View.GONE);
            ib_right.setVisibility(View.VISIBLE);
            current = mFameFragment;
        } else {
            ib_left.setVisibility(View.VISIBLE);
            ib_right.setVisibility(View.GONE);
            current = fragmentAboutPrisazo;
        }
        // The same pair is used for enter, exit, pop enter and pop exit. slide_right_* is used for
        // returning to the product page and slide_left_* for leaving it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(first ? R.anim.slide_right_in : R.anim.slide_left_in, first ? R.anim.slide_right_out : R.anim.slide_left_out, first ? R.anim.slide_right_in : R.anim.slide_left_in, first ? R.anim.slide_right_out : R.anim.slide_left_out)
                .replace(R.id.fl_container, current)
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending unlock so it cannot run after the activity is destroyed.
        handler.removeCallbacks(unlocked);
        super.onDestroy();
    }

}
