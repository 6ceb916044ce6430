/*
 * Play-list manager for VideoPlayFragment, built on the library AbsPlayListManager. It fetches
 * recommendation pages and converts album results into ResVo pages. It reports outcomes to the
 * fragment only as messages on its playHandler: MSG_RESET_AND_UPDATE_UI_AND_PLAY or
 * MSG_REFRESH_LIST on success, and MSG_FINISH after a failure or an empty play request. Outcomes
 * are also noted in the PlayerLogManager record. It tracks the lowest page start seen, so that
 * when isAllPosition is false, positions and next or previous moves are measured over the loaded
 * items rather than the whole list.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.content.Context;

import com.dr.iptv.msg.res.album.AlbumResListResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.dr.iptv.msg.vo.AlbumResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;

class VideoFragmentPlayList extends com.brivetor.library_player.player.AbsPlayListManager {

    private final VideoPlayFragment mVideoPlayFragment;
    /**
     * Lowest start index of any loaded page; it is -1 until setCurPageBean receives its first
     * non-null page.
     */
    private int mStartPosition = -1;
    /**
     * Not assigned in this class; while false, positions are relative to mStartPosition and
     * getLastOrNextPosition uses the local rules below.
     */
    private boolean isAllPosition;

    public VideoFragmentPlayList(Context context, VideoPlayFragment videoPlayFragment, String type, int position) {
        super(context, type, position);
        mVideoPlayFragment = videoPlayFragment;
    }

    /**
     * Returns null for a missing body, page or list, or for an empty list, so callers get either
     * null or a page with at least one item. The paging fields are copied one by one. Each
     * AlbumResVo yields a new ResVo with code, name, artist, image, album code and sort, and other
     * ResVo fields stay unset.
     */
    public static ResListResponse changeResponse(AlbumResListResponse body) {
        if(body == null || body.getPb() == null || body.getPb().getDataList() == null || body.getPb().getDataList().size() == 0) {
            return null;
        }
        PageBean<ResVo> resVoPageBean = new PageBean<>();
        PageBean<AlbumResVo> albumResVoPageBean = body.getPb();
        resVoPageBean.setTotalCount(albumResVoPageBean.getTotalCount());
        resVoPageBean.setTotalPage(albumResVoPageBean.getTotalPage());
        resVoPageBean.setCur(albumResVoPageBean.getCur());
        resVoPageBean.setPageSize(albumResVoPageBean.getPageSize());
        resVoPageBean.setStart(albumResVoPageBean.getStart());
        resVoPageBean.setFirst(albumResVoPageBean.getFirst());
        resVoPageBean.setLast(albumResVoPageBean.getLast());
        resVoPageBean.setPre(albumResVoPageBean.getPre());
        resVoPageBean.setNext(albumResVoPageBean.getNext());
        resVoPageBean.setDataList(new ArrayList<>());
        for (int i = 0; i < albumResVoPageBean.getDataList().size(); i++) {
            AlbumResVo albumRes = albumResVoPageBean.getDataList().get(i);
            ResVo resVo = new ResVo();
            resVo.setCode(albumRes.getCode());
            resVo.setName(albumRes.getName());
            resVo.setArtistName(albumRes.getArtistName());
            resVo.setImage(albumRes.getImage());
            resVo.setAlbumCode(albumRes.getAlbumCode());
            resVo.setSort(albumRes.getSort());
            resVoPageBean.getDataList().add(resVo);
        }
        ResListResponse resListResponse = new ResListResponse();
        resListResponse.setPb(resVoPageBean);
        resListResponse.setCode(body.getCode());
        resListResponse.setStreamNo(body.getStreamNo());
        resListResponse.setText(body.getText());
        resListResponse.setB(body.getB());
        return resListResponse;
    }

    @Override
    public int getCurrentCount() {
        int currentCount = 0;
        // Sums the sizes of all loaded pages, counting a null page as 0. Pages need not be
        // contiguous, so the result counts loaded items rather than the highest index.
        for (Integer curPageNo : pageBeanMap.keySet()) {
            PageBean<ResVo> curPageBean = pageBeanMap.get(curPageNo);
            int count = (null == curPageBean ? 0 : curPageBean.getDataList().size());
            currentCount = currentCount + count;
        }
        return currentCount;
    }

    @Override
    public void getDataFailAfter(boolean isGoPlay, PageBean<ResVo> pb, int token) {
        // Runs for both play and non-play requests. It records the time and message, then sends
        // MSG_FINISH after 2000 ms.
        PlayerLogManager.getInstance().getRecord().getDataFailAfterTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        PlayerLogManager.getInstance().getRecord().getDataFailMessage = "no related resource";
        ToastUtils.setToastStringInt(AppCommon.getInstance(), R.string.finish_after_no_data);
        HandlerUtils.send_EmptyMessageDelayed(mVideoPlayFragment.playHandler,
                VideoPlayFragment.MSG_FINISH, 2000L);
    }

    @Override
    public void getDataSuccessAfter(boolean isGoPlay, PageBean<ResVo> pb, int token) {
        PlayerLogManager.getInstance().getRecord().getDataSuccessAfterTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        if (isGoPlay) {
            // A play request with no items is handled like a failure: toast, fail message and
            // MSG_FINISH after 2000 ms.
            if (pb == null || pb.getDataList().size() <= 0) {
                ToastUtils.setToastStringInt(AppCommon.getInstance(), R.string.finish_after_no_data);
                PlayerLogManager.getInstance().getRecord().getDataFailMessage = "no related resource";
                HandlerUtils.send_EmptyMessageDelayed(mVideoPlayFragment.playHandler,
                        VideoPlayFragment.MSG_FINISH, 2000L);
                return;
            }
            if (mVideoPlayFragment.playerService != null) {
                // MSG_RESET_AND_UPDATE_UI_AND_PLAY carries the token and the page number. Without a player service only
                // the log message is recorded.
                HandlerUtils.obtain_send_Message(mVideoPlayFragment.playHandler, VideoPlayFragment.MSG_RESET_AND_UPDATE_UI_AND_PLAY, token, pb.getCur());
            } else
                PlayerLogManager.getInstance().getRecord().getDataFailMessage = "mPlayerService is null";
        } else {
            // Non-play loads send MSG_REFRESH_LIST with the same token and page number.
            HandlerUtils.obtain_send_Message(mVideoPlayFragment.playHandler, VideoPlayFragment.MSG_REFRESH_LIST, token, pb.getCur());
        }
    }


    @Override
    public int getLastOrNextPosition(int type) {
        // With isAllPosition set, the base class rule applies; otherwise the move is computed over
        // the loaded items only.
        if (isAllPosition) {
            return super.getLastOrNextPosition(type);
        } else {
            int currentPosition = allPosition;
            int currentCount = getCurrentCount();
            // With nothing loaded, the result is 0 whatever the mode.
            if (currentCount <= 0) {
                return 0;
            }
            // In model 1, previous wraps to the last loaded item (position 0 with 10 loaded gives
            // 9). Next is plain +1 with no wrap here, so position 9 with 10 loaded gives 10.
            if (play_circulation_model == 1)//列表循环
            {
                if (type == 1) {
                    currentPosition = currentPosition - 1;
                    if (currentPosition < 0) {
                        currentPosition = currentCount - 1;
                    }
                } else if (type == 2) {
                    currentPosition = currentPosition + 1;
                }
            } else if (play_circulation_model == 2)//随机播放
            {
                // Model 2 takes StaticUtils.getRandom of the current position and the loaded
                // count, but only when more than one item is loaded. Any other model, or a single
                // item, returns allPosition unchanged.
                if (currentCount > 1)
                    currentPosition = StaticUtils.getRandom(getPosition(), currentCount);
            }
            return currentPosition;
        }
    }

    @Override
    public int getPosition() {
        // In relative mode the position is counted from mStartPosition: allPosition 45 with pages
        // starting at 40 gives 5. Before any page arrives, mStartPosition is -1 and allPosition is
        // returned as is.
        if (isAllPosition()) {
            return allPosition;
        } else {
            if (mStartPosition == -1) {
                return allPosition;
            } else {
                return (allPosition - mStartPosition);
            }
        }
    }

    @Override
    public int getStartPosition() {
        return mStartPosition;
    }

    @Override
    public boolean isAllPosition() {
        return isAllPosition;
    }

    @Override
    public boolean isLoadTopMore() {
        // Loading upward is reported as possible only while page 1 is absent from the map.
        if (pageBeanMap.get(1) == null) {
            return true;
        } else return false;
    }

    @Override
    public void reqDataAndPlay(String type, String value, int position) {
        // The user id is refreshed and the test info reset with zero error codes before the base
        // request starts.
        userId = UserIdUtil.getCurrentId();//获取userId
        mVideoPlayFragment.setTestPlayInfo(type, value, position + "", 0, 0);
        super.reqDataAndPlay(type, value, position);
    }

    @Override
    protected void reqRecommendData(final boolean isGoPlay, String type, String value, int cur, int reqPageSize, final int token) {

        LogUtils.e(TAG, " reqRecommendData , type = " + type + " value = " + value + " cur = " + cur + "  reqPageSize = " + reqPageSize);
        // The reqPageSize argument is only logged; the call uses getReqPageSize() and cur, and
        // type and value are not sent. On error, a failure is reported with a null page and the
        // same token.
        new RecommendProcess().recommendRes(ConstantValue.project, UserIdUtil.getCurrentId(), cur, getReqPageSize(), new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                getDataFailAfter(isGoPlay, null, token);
            }

            @Override
            public void onSuccess(ResListResponse body) {
                onSuccessResListResponse(isGoPlay, body, token);
            }
        });

    }

    @Override
    protected void setCurPageBean(int curPage, final PageBean<ResVo> pageBean) {
        // Keeps mStartPosition at the smallest page start seen: pages starting at 40 and then 20
        // leave 20, and a later page at 60 keeps 20. A null page leaves it unchanged but is still
        // passed to the base class.
        if (pageBean != null) {
            int start = pageBean.getStart();
            if (mStartPosition == -1) {
                mStartPosition = start;
            } else {
                if (start < mStartPosition) {
                    mStartPosition = start;
                }
            }
        }
        LogUtils.i(TAG, "setCurPageBean:mStartPosition =  " + mStartPosition);
        super.setCurPageBean(curPage, pageBean);
    }


}
