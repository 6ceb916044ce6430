/*
 * Reacts to the results of play-list loads for a play fragment. A non-empty first page starts
 * playback of the current item. An empty first page, or any failed load, shows a toast and then
 * closes the fragment two seconds later through the shared runnable posted on the handler.
 */
package com.brivetor.library_player.player;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.R;

/**
 * @Description: 简单的播放列表管理器
 */


public class DefaultPlayListManager extends AbsPlayListManager {

    protected BasePlayFragment mBasePlayFragment;
    protected Handler mHandler;

    /**
     * The superclass receives context before the non-null checks run. basePlayFragment is not
     * checked, yet both callbacks and the runnable dereference it.
     */
    public DefaultPlayListManager(Context context, Handler handler, BasePlayFragment basePlayFragment, String class_id, int page_size) {
        super(context, class_id, page_size);
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (handler == null) {
            throw new NullPointerException("handler is null");
        }
        mHandler = handler;
        mBasePlayFragment = basePlayFragment;
    }

    /**
     * 播放页列表数据请求成功
     *
     * @param isFirst
     * @param pageBean
     * @param number
     */
    @Override
    public void getDataSuccessAfter(boolean isFirst, PageBean<ResVo> pageBean, int number) {
        Log.i(TAG, "getDataSuccessAfter: 播控页请求数据回调成功");
        // Only the first load acts; results for later pages change nothing here.
        if (isFirst) {
            // A missing or empty first page leaves nothing to play, so the user is told and the
            // fragment is closed.
            if (pageBean == null || pageBean.getDataList() == null
                    || pageBean.getDataList().size() <= 0) {
                if (null != mBasePlayFragment.context) {
                    Toast.makeText(mBasePlayFragment.context, R.string.finish_after_no_data, Toast.LENGTH_SHORT).show();
                }
                if (null != mHandler) {
                    mHandler.postDelayed(runnable, 2000);
                }
                return;
            }

            Log.i(TAG, "getDataSuccessAfter: ");
            // Playback starts only when playerService is already set; otherwise this callback
            // plays nothing.
            if (mBasePlayFragment.playerService != null) {
                mBasePlayFragment.playMedia(getCurrentResVo(), number, false);
            }
        }
    }

    /**
     * 播放页列表数据请求失败
     *
     * @param isFirst
     * @param pageBean
     * @param number
     */
    @Override
    public void getDataFailAfter(boolean isFirst, PageBean<ResVo> pageBean, int number) {
        Log.i(TAG, "getDataFailAfter: 播控页请求数据回调失败");
        if (null != mBasePlayFragment.context) {
            Toast.makeText(mBasePlayFragment.context, R.string.finish_after_fail_data, Toast.LENGTH_SHORT).show();
        }
        // This path has no null check and relies on the constructor having rejected a null
        // mHandler.
        mHandler.postDelayed(runnable, 2000);
    }

    /**
     * Shared delayed action that closes the fragment; both the empty-data path and the failure
     * path post it.
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mBasePlayFragment.finishFragment();
        }
    };
}
