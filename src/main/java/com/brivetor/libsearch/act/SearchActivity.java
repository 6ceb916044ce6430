/*
 * Runs a split search screen: onCreate reads the optional keyword extra, sets the layout and
 * builds the fragments, with the keyboard on the left and the recommend and result fragments
 * stacked in the right frame. Text typed on the keyboard reaches the result fragment through its
 * text listener. The result fragment then calls onSearchResult, which hides both right-side
 * fragments and shows one of them. The listener links made in initFragment are removed again in
 * onDestroy.
 */
package com.brivetor.libsearch.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.libsearch.fragment.KeyboardFragment;
import com.brivetor.libsearch.fragment.SearchRecommendFragment;
import com.brivetor.libsearch.fragment.SearchResultFragment;
import com.brivetor.utils.LogUtils;

import com.brivetor.lib_common.constant.IntentExtras;

import com.brivetor.libsearch.SearchModeListener;

import java.util.ArrayList;

/**
 * Hosts the keyboard in the left frame and the recommend and result fragments stacked in the right
 * frame. The result fragment switches the right frame between them through onSearchResult.
 */
public class SearchActivity extends BaseActivity implements SearchModeListener {

    private FragmentManager fragmentManager;
    private KeyboardFragment keyboardFragment;
    private SearchRecommendFragment recommendFragment;
    private SearchResultFragment resultFragment;
    /**
     * Index order matters: 0 is recommendFragment and 1 is resultFragment, as showFragment calls
     * in onSearchResult assume.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Defaults to empty, so the keyboard fragment gets a non-null keyword when the intent has no
     * extra.
     */
    private String keyword = "";

    /**
     * Hides every listed fragment in one transaction, so showFragment leaves only the chosen
     * right-side fragment visible.
     */
    private void hideAllFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for(Fragment fragment : fragments) {
            if(fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    private void showFragment(int position) {
        LogUtils.i("SearchFragment","showFragment: "+ position);
        // The hide and the show are separate commits that run in commit order, so the show is
        // applied after the hide.
        hideAllFragments();
        Fragment fragment = fragments.get(position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        keyboardFragment = KeyboardFragment.newInstance(keyword);
        fragmentManager.beginTransaction()
                .add(R.id.frame_layout_left, keyboardFragment, KeyboardFragment.TAG)
                .commit();
        fragments = new ArrayList<>();
        recommendFragment = SearchRecommendFragment.instant();
        resultFragment = new SearchResultFragment();
        fragments.add(recommendFragment);
        fragments.add(resultFragment);
        // Wiring is done before the commits, so the result fragment is registered before the
        // keyboard view exists and its text can first change.
        keyboardFragment.addTextListener(resultFragment);
        resultFragment.setListener(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments go into the same frame without either being hidden, so both are visible
        // until the first onSearchResult call picks one.
        transaction.add(R.id.frame_layout_right, recommendFragment, "SearchRecommendFragment");
        transaction.add(R.id.frame_layout_right, resultFragment, "SearchResultFragment");
        transaction.commit();
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    protected void init() {
        initFragment();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init, because initFragment adds fragments into its
        // left and right frame containers.
        setContentView(R.layout.act_search);
        keyApartTime = 300;
        Intent intent = getIntent();
        String keywordExtra = intent.getStringExtra(IntentExtras.value);
        if(keywordExtra != null) {
            keyword = keywordExtra;
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(keyboardFragment != null && resultFragment != null) {
            keyboardFragment.removeTextListener(resultFragment);
        }
        if(resultFragment != null) {
            resultFragment.removeListener(this);
        }
    }


    @Override
    public void onSearchResult(boolean isResult, boolean hasResult) {
        // For example, onSearchResult(false, true) shows the recommend fragment at index 0 and
        // then tells it that results exist.
        if(isResult) {
            showFragment(1);
        }else {
            showFragment(0);
            recommendFragment.showResults(hasResult);
        }
    }
}
