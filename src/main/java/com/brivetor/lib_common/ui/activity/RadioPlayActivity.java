/*
 * Hosts a RadioPlayFragment and shows or hides that fragment's play-list fragment. A shared
 * Handler runs a runnable that, 20 seconds after being posted, sends a HideFragment event on
 * EventBus. This activity's hideFragment subscriber receives that event and hides the list. Every
 * key down cancels the countdown, and a key up restarts it while the list is showing. The left
 * Shift key and the Menu key toggle the list. Back hides a visible list; when the list is already
 * hidden, a second press within 2 seconds finishes the activity.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.HideFragment;
import com.brivetor.lib_common.ui.fragment.radio.RadioPlayFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioPlayActivity extends BaseActivity {

    public Fragment radioPlayListFragment;
    private RadioPlayFragment mRadioPlayFragment;
    private long firstTime = 0;
    /**
     * The auto-hide delay in milliseconds, which is 20 seconds.
     */
    private long time = 20000;
    //创建handler
    private static Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.e("jc", "run");
            EventBus.getDefault().post(new HideFragment());
        }
    };

    private void initFragment() {

        mRadioPlayFragment = new RadioPlayFragment();
        addFragment(R.id.fl_container, mRadioPlayFragment, RadioPlayFragment.class.getSimpleName());
        postHandler();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Toggles the list with a slide animation, using commitAllowingStateLoss so the commit
        // does not throw if state has already been saved.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mRadioPlayFragment.mRadioPlayListFragment != null) {
                if (mRadioPlayFragment.mRadioPlayListFragment.isHidden()) {
                    ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out)
                            .show(mRadioPlayFragment.mRadioPlayListFragment).commitAllowingStateLoss();
                } else {
                    ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out)
                            .hide(mRadioPlayFragment.mRadioPlayListFragment).commitAllowingStateLoss();
                }
            }
        }
        // This runs for every key, not only the toggle keys: a key down cancels the pending hide,
        // and a key up reschedules it.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                //移除handler
                handler.removeCallbacks(runnable);
                break;
            case KeyEvent.ACTION_UP:
                if (!mRadioPlayFragment.mRadioPlayListFragment.isHidden()) {
                    handler.postDelayed(runnable, time);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 事件监听器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideFragment(HideFragment hideFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mRadioPlayFragment.mRadioPlayListFragment != null && !mRadioPlayFragment.mRadioPlayListFragment.isHidden()) {
            ft.hide(mRadioPlayFragment.mRadioPlayListFragment).commitAllowingStateLoss();

        }
    }

    @Override
    public void onBackPressed() {
        // The transaction comes from the child manager of the first fragment in the activity's
        // manager, and the list is hidden through it.
        FragmentTransaction transaction = getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().beginTransaction();
        if (mRadioPlayFragment.mRadioPlayListFragment.isHidden()) {
            // firstTime starts at 0, so the first press always shows the prompt. Example: a press
            // at t shows the prompt; another press at t+1500 ms gives 1500 < 2000 and finishes,
            // while one at t+2500 ms shows the prompt again.
            if (System.currentTimeMillis() - firstTime < 2000) {
                finish();
            } else {
                if (mRadioPlayFragment.tvPopText == null) {
                    // If the prompt view is not available, the press is ignored and firstTime is
                    // not updated.
                    return;
                }
                mRadioPlayFragment.tvPopText.setVisibility(View.VISIBLE);
                firstTime = System.currentTimeMillis();
                mRadioPlayFragment.tvPopText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRadioPlayFragment.tvPopText.setVisibility(View.GONE);
                    }
                }, 2000L);
            }
        } else {
            transaction.hide(mRadioPlayFragment.mRadioPlayListFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
                RadioPlayActivity.this);
        // initFragment adds the fragment and starts the first 20-second countdown.
        initFragment();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        // The isRegistered check keeps unregister from being called when this activity was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRadioPlayFragment != null && mRadioPlayFragment.mPlayLogManager != null) {
            // Stores the fragment's play-log data each time the activity pauses, when both the
            // fragment and its log manager exist.
            mRadioPlayFragment.mPlayLogManager.saveTypeAndValue();
        }
    }

    public void postHandler() {
        //移除定时任务
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, time);
    }
}
