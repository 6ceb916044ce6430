/*
 * Adds lazy loading on top of BaseFragment: lazyFetchData runs once, the first time the fragment
 * is both past onActivityCreated and marked visible by setUserVisibleHint. A visible hint that
 * arrives before onActivityCreated is not lost, because onResume calls setUserVisibleHint(true)
 * again while the hint is set. Each false hint calls onInvisible.
 */
package com.brivetor.lib_common._base.universal;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

public abstract class BaseAppFragment extends BaseFragment {
    private boolean isPrepared;
    //使用懒加载，所以设定一个可见属性
    protected boolean isVisible;
    /**
     * Cleared after the first fetch, so later visibility changes never load again.
     */
    private boolean isFirst = true;

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    private void lazyLoad() {
        //已准备、可见且首次加载
        if (isPrepared && isVisible && isFirst) {
            Log.e(TAG, "lazyLoad---》lazyFetchData");
            lazyFetchData();
            isFirst = false;
        } else {
            Log.e(TAG, "lazyLoad---》return");
        }
    }

    protected void onInvisible() {
    }

    //懒加载的onLazy 接口，用于加载这段方法中的一些操作
    protected void lazyFetchData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //生命周期中的方法已经准备完毕
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            Log.e(TAG, "setUserVisibleHint---》getUserVisibleHint()");
            isVisible = true;
            //内部重写的懒加载方法体
            lazyLoad();
        } else {
            Log.e(TAG, "setUserVisibleHint---》else");
            isVisible = false;
            onInvisible();
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume---》" + getUserVisibleHint());
        // Re-sending the hint here is what triggers the first load when the hint came before
        // onActivityCreated.
        if (getUserVisibleHint()) {
            Log.e(TAG, "onResume---》go");
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public abstract void onRestoreState(Bundle savedInstanceState);

    public abstract Bundle onSavedInstance();
}
