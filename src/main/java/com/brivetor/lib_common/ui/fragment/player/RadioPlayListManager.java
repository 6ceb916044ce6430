/*
 * Extends the shared play-list manager for the radio player. A "search" request posts a
 * keyword-based random-list query and turns the flat reply into a one-page ResListResponse for the
 * base class's onSuccessResListResponse. The overridden success and failure callbacks act on the
 * shared RadioBasePlayFragment: they start playing the current item, show toasts, or finish the
 * fragment after two seconds through the shared Handler. Both callbacks, apart from their early
 * returns, post a PlayListDataBean on EventBus carrying the outcome and whether playback was
 * requested.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brivetor.lib_common.bean.response.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.req.RandResListRequest;
import com.brivetor.lib_common.bean.response.PlayListDataBean;
import com.brivetor.lib_common.bean.response.SearchListResponse;
import com.brivetor.lib_common.ui.fragment.radio.RadioBasePlayFragment;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.process.constant.ConstantValue;

import org.greenrobot.eventbus.EventBus;

/**
 * The Handler and the fragment are supplied by the caller, and the Handler is only used here to
 * schedule the delayed finish.
 */
public class RadioPlayListManager extends AbsPlayListManager {
    protected Handler mHandler;
    protected RadioBasePlayFragment mBasePlayFragment;

    public RadioPlayListManager(Context context, Handler handler, RadioBasePlayFragment radioBasePlayFragment, String type, int position) {
        super(context, type, position);
        // The checks run after super(), so the base constructor already receives the context
        // before it is validated; the fragment argument is not checked.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (handler == null) {
            throw new NullPointerException("handler is null");
        }
        mHandler = handler;
        mBasePlayFragment = radioBasePlayFragment;
    }


    /**
     * Puts the search data list into a fresh PageBean and passes it through getOneCurPageBean,
     * which sets the page; the tag goes to setB, and the stream number, text and code are copied
     * unchanged.
     */
    private ResListResponse getResListResponse(SearchListResponse body) {
        ResListResponse resListResponse = new ResListResponse();
        PageBean<ResVo> pageBean = new PageBean<>();
        pageBean.setDataList(body.getData());
        resListResponse.setPb(getOneCurPageBean(pageBean));
        resListResponse.setB(body.getTag());
        resListResponse.setStreamNo(body.getStreamNo());
        resListResponse.setText(body.getText());
        resListResponse.setCode(body.getCode());
        return resListResponse;
    }

    @Override
    public void getDataFailAfter(boolean isGoPlay, PageBean<ResVo> pb, int token) {
        Loger.i(TAG, "getDataFailAfter: 播控页请求数据回调失败");
        // Without a fragment or its context there is nowhere to show the toast, so the method
        // returns early and no PlayListDataBean is posted.
        if (mBasePlayFragment == null || mBasePlayFragment.getContext() == null) {
            return;
        }
        Context appContext = mBasePlayFragment.getContext().getApplicationContext();
        if (appContext != null)
            Toast.makeText(appContext, R.string.finish_after_fail_data, 0).show();
        // The first argument is false here, and isGoPlay is passed along so subscribers can tell a
        // failed play request from a failed background load.
        EventBus.getDefault().post(new PlayListDataBean(false, isGoPlay));
    }


    @Override
    public void getDataSuccessAfter(boolean isGoPlay, PageBean<ResVo> pb, int token) {
        Loger.i(TAG, "getDataSuccessAfter: 播控页请求数据回调成功");
        // Only play requests act on the list; other loads go straight to the success event.
        if (isGoPlay) {
            // A missing or empty list on a play request shows a toast and schedules runnable after
            // 2000 ms to close the fragment, returning before any event is posted.
            if (pb == null || pb.getDataList() == null || pb.getDataList().size() <= 0) {
                Context appContext = mBasePlayFragment.getContext().getApplicationContext();
                if (appContext != null)
                    Toast.makeText(appContext, R.string.finish_after_no_data, 0).show();
                if (null != mHandler)
                    mHandler.postDelayed(runnable, 2000L);
                return;
            }
            Loger.i(TAG, "getDataSuccessAfter: ");
            // Playback starts only when the fragment already has a player service; the item at the
            // manager's current position is passed to playMedia together with the request token.
            if (mBasePlayFragment.mPlayerService != null) {
                ResVo currentResVo = getCurrentResVo();
                mBasePlayFragment.playMedia(currentResVo, token);
            }
        }
        EventBus.getDefault().post(new PlayListDataBean(true, isGoPlay));
    }

    /**
     * 获取下一集的数据
     */
    public ResVo getNextResVo() {
        int nextIndex = getLastOrNextPosition(2);
        // getLastOrNextPosition(2) gives the overall index of the next item, which is split into a
        // 1-based page key and an offset: with mReqPageSize 30 and index 65, page is 65/30+1 = 3
        // and offset 65%30 = 5.
        int nextPageNum = nextIndex / mReqPageSize;
        int nextPosition = nextIndex % mReqPageSize;
        nextPageNum++;

        if (pageBeanMap != null) {
            PageBean<ResVo> pageBean = pageBeanMap.get(nextPageNum);
            // Returns null when that page is not in the map yet or the offset falls outside its
            // list.
            if (pageBean != null && pageBean.getDataList().size() > nextPosition && nextPosition >= 0) {
                return pageBean.getDataList().get(nextPosition);
            }
        }
        return null;
    }

    /**
     * Scheduled by getDataSuccessAfter when a play request returns no items.
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mBasePlayFragment.finishFragment();
        }
    };

    @Override
    public void reqData(String type, String value, int token) {
        super.reqData(type, value, token);
        // The base class handles the request first; the "search" type additionally runs the
        // keyword query with the current token and with isGoPlay set to true.
        if (type.equals("search")) {//搜索
            reqSearchRandList(true, value, getToken());
        }
    }


    /**
     * Asks for up to 30 items and sets the keywords as the resource code only when they are
     * non-empty; only onSuccess is overridden in this callback.
     */
    protected void reqSearchRandList(final boolean isGoPlay, String keywords, final int token) {
        RandResListRequest request = new RandResListRequest();
        request.setCount(30);
        request.setResType(2);
        request.setMusicType(new String[]{"01", "03"});
        if (!TextUtils.isEmpty(keywords))
            request.setResCode(keywords);
        request.setNodeCode(ConstantValue.nodeCode);
        Log.e("jcc", new Gson().toJson(request));
        NetEntity.sendPostJson("http://203.0.113.10:25603/API_ROP/search/rand/list", request, new BeanResponseCallback<SearchListResponse>(SearchListResponse.class) {
            @Override
            public void onSuccess(SearchListResponse body) {
                Log.e("jc", "获取到播放列表");
                // The token captured when the request was sent is handed back with the converted
                // response.
                ResListResponse resListResponse = getResListResponse(body);
                onSuccessResListResponse(isGoPlay, resListResponse, token);
            }
        });
    }


}
