/*
 * Hosts the home screen. In onCreate it inflates act_home and places a HomeFragment in
 * frame_container through initView. It then registers itself as a global focus-change listener on
 * the window's decor view and removes that listener in onDestroy. On a resume where focusView is
 * still null, it seeds focusView and lastFocusView from the current focus and copies the
 * fragment's videoId. Activity results are forwarded to ActivityResultDispatcher. focusView,
 * lastFocusView and videoId are not declared here and come from BaseActivity.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.config.AppConfig;
import com.brivetor.lib_common.helper.focus.FocusHelper;
import com.brivetor.lib_common.result.ActivityResultDispatcher;
import com.brivetor.lib_common.ui.home.HomeFragment;

public class HomeActivity extends BaseActivity {
    private HomeFragment homeFragment;

    public static FocusHelper focusHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        initView();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs only while focusView is null, so later resumes leave the recorded views and
        // videoId untouched.
        if (focusView == null) {
            focusView = getCurrentFocus();
            lastFocusView = focusView;
            if (homeFragment != null)
                videoId = homeFragment.videoId;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        addHomeFragment();
    }

    public void addHomeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // A HomeFragment restored into the container is reused; otherwise a fresh one is added.
        Fragment existing = fm.findFragmentById(R.id.frame_container);
        if (existing instanceof HomeFragment) {
            homeFragment = (HomeFragment) existing;
            return;
        }
        // The new fragment receives AppConfig.homeCode and 1. It is added only when the container
        // does not already hold a HomeFragment, so a restored one is not duplicated.
        homeFragment = HomeFragment.newInstance(AppConfig.homeCode, 1);
        fm.beginTransaction()
                .add(R.id.frame_container, homeFragment)
                .commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate so the decor view's observer stops referring
        // to this activity.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultDispatcher.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
