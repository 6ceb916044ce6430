/*
 * Handles the results of playlist data requests for a BasePlayFragment. A successful, non-empty
 * page makes the fragment play the manager's current item at the given index. An empty page or a
 * failed request shows a toast and, through the handler, closes the fragment two seconds later.
 * The constructor throws NullPointerException for a null context or handler.
 */
package com.brivetor.library_player.player;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.R;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.utils.Loger;

public class PlayListFragmentManager extends AbsPlayListManager {
    protected Handler mHandler;
    protected BasePlayFragment mBasePlayFragment;

    public PlayListFragmentManager(Context context, Handler handler, BasePlayFragment basePlayFragment, String TAG, int videoType) {
        super(context, TAG, videoType);
        if (context == null) throw new NullPointerException("context is null");
        if (handler == null) throw new NullPointerException("handler is null");
        mHandler = handler;
        mBasePlayFragment = basePlayFragment;
    }

    @Override
    public void getDataSuccessAfter(boolean isSuccess, PageBean<ResVo> pageBean, int index) {
        Loger.i(TAG, "getDataSuccessAfter: 播控页请求数据回调成功");
        // When isSuccess is false, nothing happens: no toast and no closing.
        if (isSuccess) {
            // Treats a null page, a null list and a list of size 0 alike, as no data.
            if (pageBean == null || pageBean.getDataList() == null || pageBean.getDataList().size() <= 0) {
                // The toast is shown only while the fragment still has a context; closing is
                // scheduled either way.
                Context applicationContext = mBasePlayFragment.getContext() != null ? mBasePlayFragment.getContext().getApplicationContext() : null;
                if (applicationContext != null) {
                    Toast.makeText(applicationContext, R.string.finish_after_no_data, Toast.LENGTH_SHORT).show();
                }
                if (mHandler != null)
                    mHandler.postDelayed(runnable, 2000);
            } else {
                Loger.i(TAG, "getDataSuccessAfter: ");
                if (mBasePlayFragment.playerService != null) {
                    // Playback starts only when playerService exists; otherwise the loaded page is
                    // left unplayed.
                    mBasePlayFragment.playMedia(getCurrentResVo(), index, true);
                }
            }
        }
    }

    @Override
    public void getDataFailAfter(boolean isSuccess, PageBean<ResVo> pageBean, int index) {
        Loger.i(TAG, "getDataFailAfter: 播控页请求数据回调失败");
        Context applicationContext = mBasePlayFragment.getContext() != null ? mBasePlayFragment.getContext().getApplicationContext() : null;
        if (applicationContext != null) {
            Toast.makeText(applicationContext, R.string.finish_after_fail_data, Toast.LENGTH_SHORT).show();
        }
        mHandler.postDelayed(runnable, 2000);
    }

    /**
     * A single shared runnable. Each post schedules another finishFragment call, and nothing here
     * cancels pending ones.
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mBasePlayFragment.finishFragment();
        }
    };
}
