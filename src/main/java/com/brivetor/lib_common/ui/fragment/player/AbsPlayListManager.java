/*
 * Keeps a paged playlist for one source, chosen by a type and value pair, and tracks the player's
 * place in it. reqDataByType is the entry point. It resets state when the source changes and turns
 * a flat position into a page number and an in-page index. It then serves the page from
 * pageBeanMap or dispatches through requestData to one of the req* network calls. Responses pass
 * through the onSuccess* handlers, which store the page with setCurPageBean and end in the
 * subclass hooks getDataSuccessAfter or getDataFailAfter, carrying the token captured when the
 * request began. Navigation helpers read allPosition, totalCount and the play mode to pick the
 * previous, next or random item.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.content.Context;
import android.text.TextUtils;

import com.dr.iptv.msg.res.album.AlbumResListResponse;
import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.library_player.player.PlayUtils;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.process.AlbumProcess;
import com.brivetor.process.ListProcess;
import com.brivetor.process.MediaPlayerProcess;
import com.brivetor.process.ResProcess;
import com.brivetor.process.SearchProcess;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.DateUtils;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 获取PlayList 的实用类
 */
public abstract class AbsPlayListManager {
    protected String TAG = this.getClass().getSimpleName();

    private MediaPlayerProcess mMediaPlayerProcess;
    private UserStoreProcess mUserStoreProcess;
    private SearchProcess mSearchProcess;
    private ResProcess mResProcess;
    private ListProcess mListProcess;
    private AlbumProcess mAlbumProcess;

    /**
     * Holds the loaded pages, keyed by 1-based page number (cur). A page is only requested when
     * its key is absent. setCurPageBean is the normal writer and also keeps totalCount, totalPage
     * and the load-more flag in step.
     */
    protected Map<Integer, PageBean<ResVo>> pageBeanMap = new HashMap<>();
    protected String mType;
    protected String mValue;

    /**
     * Server-reported item count, copied from the page stored most recently.
     */
    protected int totalCount;

    /**
     * 请求数据的page_size
     */
    protected int mReqPageSize;

    protected int totalPage = 0;
    /**
     * Page number that holds the item being played; it is set together with allPosition and
     * selectPosition by setCurrentPlayPosition.
     */
    protected int mPlayCur = 1;

    /**
     * 总位置
     */
    protected int allPosition;
    /**
     * 当前页内的位置 从 0开始
     */
    protected int selectPosition;


    protected Context mContext;



    protected String userId;
    protected String project;

    /**
     * 免费标识
     */
    protected int freeFlag = 0;

    /**
     * 资源类型
     */
    protected int mResType = 1;


    /**
     * reqPageSize is the page size sent with every list request and also the divisor that maps
     * positions to pages, so it must be positive before any position is converted.
     */
    public AbsPlayListManager(Context mContext, String userId,int reqPageSize) {
        this.mContext = mContext;
        this.userId = userId;
        this.project = ConstantValue.project;
        this.mReqPageSize = reqPageSize;
        pageBeanMap.clear();
    }

    /**
     * 列表循环模式
     */
    protected int play_circulation_model = 1;
    /**
     * 随机播放所用：返回 [0, mode) 范围内与 position 不同的随机数
     */
    public static int getRandom(int position, int mode) {
        // Precondition: mode must be positive, since nextInt throws otherwise. If position lies in
        // [0, mode), mode must exceed 1 or no different value exists to return.
        // getLastOrNextPosition checks for more than one item before calling.
        int index = new Random().nextInt(mode);
        // A collision is redrawn rather than shifted; for example, position 2 with mode 5 keeps
        // drawing until it gets 0, 1, 3 or 4.
        if (position == index) {
            return getRandom(position, mode);// 如果获取到的随机数和选中的一样 那么 继续新的随机数
        }
        return index;
    }


    public boolean isFirstPosition(){
        // Uses the position as getPosition computes it, which can be relative to the earliest
        // loaded page rather than the absolute index.
        return getPosition() == 0;
    }

    /**
     * The page's own cur decides which map slot it fills.
     */
    public void addPageBean(PageBean<ResVo> pageBean) {
        if (pageBean == null) {
            return;
        }
        setCurPageBean(pageBean.getCur(), pageBean);
    }

    /**
     * 清除列表数据
     */
    public void clearListData() {
        // -1 marks that no page has been stored yet. While it holds, getPosition returns the raw
        // allPosition and the next stored page's start becomes the minimum.
        mStartPosition = -1;
        mPlayCur = 1;
        selectPosition = 0;
        allPosition = 0;
        totalPage = 0;
        totalCount = 0;
        freeFlag = 0;
        pageBeanMap.clear();
    }



    /**
     * 判断是否还需要加载第一页的数据
     */
    public boolean isLoadTopMore() {
        // Only page 1 is checked, so a list whose loading began at a later page answers true until
        // page 1 arrives.
        return pageBeanMap.get(1) == null;
    }

    public int getCirculation() {
        return play_circulation_model;
    }

    public int[] getCurAndPosition(int position) {
        int cur = getCurFormPosition(position);
        // Returns {absolute position, page, index in page}; with a page size of 20, position 45
        // gives {45, 3, 5}.
        return new int[]{position, cur, position % mReqPageSize};
    }

    public int getCurFormPosition(int position) {
        // Integer division makes pages 1-based: with a size of 20, positions 0 to 19 are page 1
        // and position 20 is page 2.
        return position / mReqPageSize + 1;
    }


    protected PageBean<ResVo> getCurPageBean(int cur) {
        return pageBeanMap.get(cur);
    }

    public int getCurrentCount() {
        int count = 0;
        for (int integer : pageBeanMap.keySet()) {
            // Sums only the pages already loaded, so the result can be below totalCount while
            // pages are still missing.
            count += pageBeanMap.get(integer).getDataList().size();
        }
        return count;
    }

    public PageBean<ResVo> getCurrentPageBean() {
        return getCurPageBean(mPlayCur);
    }



    /**
     * 获取歌曲进度
     */
    public int getCurrentResVoProgress() {
        // Progress is only reported for the play-history list (type "plist", value "history");
        // every other list starts at 0.
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mValue) && "plist".equals(mType) && "history".equals(mValue)) {
            ResVo resVo = getCurrentResVo();
            if (resVo != null) {
                // The stored progress value is multiplied by 1000 before it is returned.
                return resVo.getProcess() * 1000;
            }
        }

        return 0;
    }

    public ResVo getCurrentResVo() {
        ResVo resVo = null;
        PageBean<ResVo> pageBean;
        if ((pageBean = getCurrentPageBean()) != null) { // 防止空指针
            // Returns null when the current page is not loaded or selectPosition falls outside it,
            // so callers must handle null.
            if (pageBean.getDataList().size() > selectPosition && selectPosition >= 0) {
                resVo = pageBean.getDataList().get(selectPosition);
            }
        }
        return resVo;
    }

    /**
     * 获取紧挨着指定位置的 上或者下首歌
     */
    public int getLastOrNextPosition(int type) {
        // Steps from allPosition, the absolute index, and wraps using totalCount. Type 1 steps
        // back, type 2 steps forward, and any other type returns the current position.
        int curPosition = allPosition;
        // With no known items the answer is 0 in every mode.
        if (getTotalCount() <= 0) {
            return 0;
        }
        //列表循环 ，顺序下一首
        if (play_circulation_model == 1) {
            if (type == 1) {
                curPosition = curPosition - 1;
                if (curPosition < 0) {
                    // Wraps backwards: with 10 items, stepping back from 0 gives 9.
                    curPosition = getTotalCount() - 1;
                }
            } else if (type == 2) {
                curPosition = curPosition + 1;
                if (curPosition > getTotalCount() - 1) {
                    // Wraps forwards: with 10 items, stepping on from 9 gives 0.
                    curPosition = 0;
                }
            }
        }
        //随机模式
        else if (play_circulation_model == 2 && getTotalCount() > 1) {
            curPosition = getRandom(curPosition, getTotalCount());
        }
        // In mode 3, or in random mode with a single item, the position comes back unchanged.
        return curPosition;
    }


    public int getMenuFreeFlag() {

        return freeFlag;
    }

    public PageBean<ResVo> getOneCurPageBean(PageBean<ResVo> pageBean) {
        // Turns any page into a self-contained single page, creating an empty one when null is
        // passed. Start becomes 0, and cur, first, last, pre and next all become 1. totalCount is
        // set to the list size, so the paging logic treats it as a complete one-page list.
        if (pageBean == null) {
            pageBean = new PageBean<>();
        }
        int dataSize = 0;
        if (pageBean.getDataList() != null) {
            dataSize = pageBean.getDataList().size();
        }
        pageBean.setStart(0);
        pageBean.setPre(1);
        pageBean.setNext(1);
        pageBean.setLast(1);
        pageBean.setTotalCount(dataSize);
        pageBean.setPageSize(getReqPageSize());
        pageBean.setTotalPage(1);
        pageBean.setCur(1);
        pageBean.setFirst(1);
        return pageBean;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter this manager's cache.
     */
    public Map<Integer, PageBean<ResVo>> getPageBeanMap() {
        return pageBeanMap;
    }

    public int getPlayCur() {
        return mPlayCur;
    }

    public int getPosition() {
        int position = allPosition;
        // When isAllPosition is set, or no page has been stored yet, the absolute index is
        // returned unchanged.
        if (isAllPosition()){
            return position;
        }
        if(mStartPosition == -1){
            return position;
        }
        // Otherwise the position is measured from the smallest page start seen; for example, pages
        // loaded from start 40 with allPosition 45 give 5.
        position = allPosition - mStartPosition;
        return position;
    }

    protected PageBean<ResVo> getPositionPageBean(int cur) {

        return pageBeanMap.get(cur);
    }

    public int getReqPageSize() {
        return mReqPageSize;
    }

    public int getResType() {
        return mResType;
    }

    /**
     * Incremented by reqDataByType on each play request and handed to every request, so its
     * callbacks report the value that was current when it was sent.
     */
    protected int token = 0;

    public int getToken() {
        return token;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * 是否已经到达最后一首
     */
    public boolean isLastPosition() {
        // Compares getPosition with the last index of totalCount; with 10 items, position 9 is the
        // last.
        return getPosition() == getTotalCount() - 1;
    }

    /**
     * True while the page stored most recently is not the last page; set by setIsLoadMore.
     */
    private boolean isLoadMore;


    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * Subclass hook for a failed or empty load. pageBean is null or the page already cached for
     * that cur, and token is the value captured when the request started.
     */
    public abstract void getDataFailAfter(boolean isGoPlay, PageBean<ResVo> pageBean, int token);

    /**
     * Subclass hook called with the stored page after a response. It is also called synchronously
     * from reqDataByType when the page is already cached.
     */
    public abstract void getDataSuccessAfter(boolean isGoPlay, PageBean<ResVo> pageBean, int token);

    protected void onSuccessAlbumListResponse(boolean isGoPlay, AlbumResListResponse response, int token) {
        // Converts the album response into a ResListResponse so it shares the generic handling.
        // The album's free flag is kept first, when an album is present.
        ResListResponse resListResponse = PlayUtils.changeResponse(response);
        if (response.getAlbum() != null) {
            freeFlag = response.getAlbum().getFreeFlag();
        }
        onSuccessResListResponse(isGoPlay, resListResponse, token);
    }

    protected void onSuccessListResponse(boolean isGoPlay, ListResponse listResponse, int token) {
        // Success and failure report the token handed in by the caller.
        if (listResponse.getCode() == ConstantCode.code_success) {
            // A success code with no page or an empty list counts as a failure, and nothing is
            // cached.
            if (listResponse.getPb() == null || listResponse.getPb().getDataList() == null || listResponse.getPb().getDataList().size() == 0) {
                getDataFailAfter(isGoPlay, null, token);
                return;
            }
            ResListResponse resListResponse = PlayUtils.changeResponse(listResponse);
            // freeFlag here is taken from the list object of the response.
            freeFlag = listResponse.getList().getFreeFlag();
            // The page is stored under the page number the server reports, then read back from the
            // map for the callback.
            int cur = listResponse.getPb().getCur();
            setCurPageBean(cur, resListResponse.getPb());
            getDataSuccessAfter(isGoPlay, getCurPageBean(cur), token);
        } else {
            getDataFailAfter(isGoPlay, null, token);
        }

    }


    protected void onSuccessResInfoResponse(boolean isGoPlay, ResInfoResponse resInfoResponse, int token) {

        if (resInfoResponse.getCode() == ConstantCode.code_success) {
            ResVo resVo = resInfoResponse.getRes();
            if (resVo == null) {
                getDataFailAfter(isGoPlay, null, token);
                return;
            }
            freeFlag = resVo.getFreeFlag();
            // A single song is wrapped into a one-item page stored as page 1, so the paging code
            // handles it like any list.
            PageBean<ResVo> pageBean = new PageBean<>();
            List<ResVo> dataList = new ArrayList<>();
            dataList.add(resVo);
            pageBean.setDataList(dataList);
            pageBean = getOneCurPageBean(pageBean);
            setCurPageBean(1, pageBean);
            getDataSuccessAfter(isGoPlay, pageBean, token);
        } else {
            // On a failure code, the previously cached page 1, possibly null, is handed back.
            getDataFailAfter(isGoPlay, getCurPageBean(1), token);
        }
    }

    protected void onSuccessResListResponse(boolean isGoPlay, ResListResponse resListResponse, int token) {
        // A null response, a failure code and an empty list all end in getDataFailAfter with a
        // null page.
        if (resListResponse != null) {
            if (resListResponse.getCode() == ConstantCode.code_success) {
                if (resListResponse.getPb() == null || resListResponse.getPb().getDataList() == null || resListResponse.getPb().getDataList().size() == 0) {
                    getDataFailAfter(isGoPlay, null, token);
                    return;
                }
                // The callback receives the response's own page object, which is the same object
                // just stored in the map.
                setCurPageBean(resListResponse.getPb().getCur(), resListResponse.getPb());
                getDataSuccessAfter(isGoPlay, resListResponse.getPb(), token);
            } else {
                getDataFailAfter(isGoPlay, null, token);
            }
        } else {
            getDataFailAfter(isGoPlay, null, token);
        }
    }

    public void reqAlbumResList(final boolean isGoPlay, String albumId, final int cur, int pageSize,
            final int token) {
        // Each request method first calls NetEntity.cancelTag with its endpoint's key, then lazily
        // creates the process object it needs. These process fields are shared; for example,
        // mResProcess serves both artist and song requests.
        NetEntity.cancelTag(ConstantArg.getInstant().album_res_list(""));
        if (mAlbumProcess == null) {
            mAlbumProcess = new AlbumProcess();
        }
        mAlbumProcess.getAlbumResList(albumId, userId, project, cur, pageSize,
                new BeanResponseCallback<AlbumResListResponse>(AlbumResListResponse.class) {
                    @Override
                    public void onSuccess(AlbumResListResponse response) {
                        onSuccessAlbumListResponse(isGoPlay, response, token);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // On a network error, the page already cached for cur, possibly null, is
                        // reported.
                        getDataFailAfter(isGoPlay, pageBeanMap.get(cur), token);
                    }
                });
    }

    public void reqArtistResList(final boolean isGoPlay, String artistId, final int cur, int pageSize,
            final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().artist_reslist(""));
        if (mResProcess == null)
            mResProcess = new ResProcess(mContext);
        mResProcess.getArtistResList(artistId, mResType, userId, cur, pageSize,
                new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
                    @Override
                    public void onSuccess(ResListResponse response) {
                        onSuccessResListResponse(isGoPlay, response, token);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        getDataFailAfter(isGoPlay, getCurPageBean(cur), token);
                    }
                });
    }

    public void reqCollectData(final boolean isGoPlay, final int cur, int pageSize, final int token) {
        // Loads the collection list; it shares mUserStoreProcess with reqHistoryData.
        NetEntity.cancelTag(ConstantArg.getInstant().store_get_reslist(""));
        if (mUserStoreProcess == null) {
            mUserStoreProcess = new UserStoreProcess(mContext);
        }
        mUserStoreProcess.getUserStoreResList(mResType, userId, cur, pageSize, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                onSuccessResListResponse(isGoPlay, response, token);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                getDataFailAfter(isGoPlay, getCurPageBean(cur), token);
            }


        }, false);
    }

    /**
     * Loads a page without playing: cur is used as given and the play position is left untouched.
     */
    public void reqData(String type, String value, int cur) {
        reqDataByType(false, type, value, cur, 0);
    }

    /**
     * Loads and plays: the cur of 0 is never used, because reqDataByType derives the page from
     * position.
     */
    public void reqDataAndPlay(String type, String value, int position) {
        reqDataByType(true, type, value, 0, position);
    }



    /**
     * position值赋值，请完全遵循setCurrentPlayPosition(int startPos)此方法，因为只有这里的位置是按照'歌曲数量'来计算的
     *
     * @param isGoPlay 是否去播放
     * @param type     列表类型： 历史，收藏 等
     */
    public void reqDataByType(boolean isGoPlay, String type, String value, int cur, int position) {
        Loger.i(TAG,"reqDataByType: isGoPlay = "+isGoPlay+", type = "+type+", value = "+value+", cur = "+cur+", position = "+position);
        PlayerLogManager.getInstance().getRecord().reqDataByType = "type = " + type + " value = " + value;
        PlayerLogManager.getInstance().getRecord().reqDataByTypeTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        // Switching to a different type or value wipes the cached pages and positions. The wipe is
        // skipped while mType or mValue is still empty, as on the first call.
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mValue)
                && (!mType.equals(type) || !mValue.equals(value))) {
            clearListData();
        }
        mType = type;
        mValue = value;

        if (isGoPlay) {
            // Each play request bumps the token before anything is sent, so callbacks of earlier
            // requests carry an older value.
            token++;
            setCurrentPlayPosition(position);//设置当前播放的位置:and 赋予普通播放列表另一种参数位置值
            // The page is derived from position and overrides the cur argument; with a page size
            // of 20, position 45 loads page 3.
            cur = getCurFormPosition(position);//普通播放列表：position也可以赋予，但它有另一种含义，即：position包含了page的信息->较为特殊
        }
        // A negative page ends the call with no callback at all.
        if (cur < 0) {
            return;
        }
        PageBean<ResVo> pageBean = getCurPageBean(cur);
        pageBean = pageBeanMap.get(cur);
        // A cached page is answered at once, synchronously, without a network call.
        if (pageBean != null) {
            getDataSuccessAfter(isGoPlay, pageBean, token);
        } else {
            requestData(isGoPlay, type, value, cur);
        }
    }

    public void reqHistoryData(boolean isGoPlay, int cur, int pageSize, int token) {
        // Loads the play-history list through the same mUserStoreProcess used by reqCollectData.
        NetEntity.cancelTag(ConstantArg.getInstant().reslist(""));
        if (mUserStoreProcess == null) {
            mUserStoreProcess = new UserStoreProcess(mContext);
        }
        mUserStoreProcess.getUserPlayHisResList(mResType, userId, cur, pageSize, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                onSuccessResListResponse(isGoPlay, response, token);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                getDataFailAfter(isGoPlay, getCurPageBean(cur), token);
            }
        }, false);
    }

    /**
     * 请求 menu_detail 的数据
     */
    public void reqMenuData(final boolean isGoPlay, String menuId, final int cur, final int pageSize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().menu_detail(""));
        if (mListProcess == null) {
            mListProcess = new ListProcess(mContext);
        }
        mListProcess.getResList(menuId, userId, cur, pageSize, new BeanResponseCallback<ListResponse>(ListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                getDataFailAfter(isGoPlay, getCurPageBean(cur), token);
            }

            @Override
            public void onSuccess(ListResponse response) {
                onSuccessListResponse(isGoPlay, response, token);
            }

        }, false);
    }

    /**
     * 请求 play_list（播放列表） 的数据
     */
    public void reqPlayList(final boolean isGoPlay, int mediaId, final int cur, final int pageSize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().get_reslist(""));
        if (mMediaPlayerProcess == null) {
            mMediaPlayerProcess = new MediaPlayerProcess(mContext);
        }
        mMediaPlayerProcess.getMediaResList(mediaId, userId, cur, pageSize, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                onSuccessResListResponse(isGoPlay, response, token);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                getDataFailAfter(isGoPlay, getCurPageBean(cur), token);
            }
        }, false);
    }

    /**
     * 请求猜你喜欢数据，默认不做处理
     */
    protected void reqRecommendData(final boolean isGoPlay, final String type, final String mediaId, final int cur, final int pageSize, final int token) {
    }

    public void reqSearchListData(final boolean isGoPlay, String keyWorld, final int cur, final int pageSize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().search_reslist(""));
        if (mSearchProcess == null) {
            mSearchProcess = new SearchProcess(mContext);
        }
        mSearchProcess.getResList(keyWorld, mResType, userId, cur, pageSize, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                onSuccessResListResponse(isGoPlay, response, token);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                getDataFailAfter(isGoPlay, getCurPageBean(cur), token);
            }
        }, false);
    }

    /**
     * 请求 get_info( 歌曲信息 ) 的数据
     */
    public void reqSong(final boolean isGoPlay, String id, final int cur, final int token) {
        // Here cur only selects the cached page reported on a network error; a successful song
        // always lands in page 1.
        NetEntity.cancelTag(ConstantArg.getInstant().get_info(""));
        if (mResProcess == null) {
            mResProcess = new ResProcess(mContext);
        }
        mResProcess.getResInfo(id, mResType, userId, new BeanResponseCallback<ResInfoResponse>(ResInfoResponse.class) {
            @Override
            public void onSuccess(ResInfoResponse response) {
                onSuccessResInfoResponse(isGoPlay, response, token);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                getDataFailAfter(isGoPlay, pageBeanMap.get(cur), token);
            }
        });
    }

    /**
     * Default music type codes that requestData passes to tag requests; they can be replaced with
     * setMusicType.
     */
    private String[] musicType = new String[]{"01", "02", "03", "06", "07"};

    public String[] getMusicType() {
        return musicType;
    }

    public void setMusicType(String[] musicType) {
        this.musicType = musicType;
    }

    public void reqTagResList(final boolean isGoPlay, String tagId, final int cur, final int pageSize, String[] musicType, final int token) {
        // The same key is used for cancelling and is also passed to getTagResList.
        final String key = ConstantArg.getInstant().get_tag_list("");
        NetEntity.cancelTag(key);
        if (mListProcess == null) {
            mListProcess = new ListProcess(mContext);
        }
        mListProcess.getTagResList(tagId, cur, pageSize, key, musicType, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                onSuccessResListResponse(isGoPlay, response, token);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                getDataFailAfter(isGoPlay, getCurPageBean(cur), token);
            }
        }, false);
    }

    public void requestData(boolean isGoPlay, String type, String value, final int cur) {
        // An empty type or value returns without any callback.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
            return;
        }
        if (SectType.type_history.equals(type)) {
            reqHistoryData(isGoPlay, cur, mReqPageSize, token);
        } else if (SectType.type_collect.equals(type)) {
            reqCollectData(isGoPlay, cur, mReqPageSize, token);
        } else if (SectType.type_res_menu.equals(type)) {
            reqMenuData(isGoPlay, value, cur, mReqPageSize, token);
        } else if (SectType.type_res.equals(type)) {
            reqSong(isGoPlay, value, cur, token);
        } else if (SectType.type_search.equals(type)) {
            reqSearchListData(isGoPlay, value, cur, mReqPageSize, token);
        } else if (SectType.type_media.equals(type)) {
            // Media lists need a numeric value; Integer.parseInt throws NumberFormatException
            // otherwise.
            reqPlayList(isGoPlay, Integer.parseInt(value), cur, mReqPageSize, token);
        } else if (SectType.type_art.equals(type)) {
            reqArtistResList(isGoPlay, value, cur, mReqPageSize, token);
        } else if (SectType.type_album.equals(type)) {
            reqAlbumResList(isGoPlay, value, cur, mReqPageSize, token);
        } else if (SectType.type_recommend.equals(type)) {
            // Recommendation requests go to reqRecommendData, which does nothing here, so no
            // callback arrives unless a subclass overrides it.
            reqRecommendData(isGoPlay, type, value, cur, mReqPageSize, token);
        } else if (SectType.type_tag.equals(type)) {
            reqTagResList(isGoPlay, value, cur, mReqPageSize, musicType, token);
        } else {
            // Unknown types fail at once and report the page currently being played.
            getDataFailAfter(isGoPlay, getCurrentPageBean(), token);
        }
    }

    public void resetPageBean(PageBean<ResVo> pageBean) {
        // pageBean must not be null, since its cur is read after the clear.
        clearListData();
        setCurPageBean(pageBean.getCur(), pageBean);

    }

    private boolean isAllPosition;

    public void setAllPosition(boolean allPosition) {
        isAllPosition = allPosition;
    }

    public boolean isAllPosition() {
        return isAllPosition;
    }

    public void setCirculation(int circulationType) {
        // Only modes 1, 2 and 3 are kept; any other value falls back to 1, list loop.
        if(circulationType !=1 && circulationType !=2 && circulationType !=3){
            play_circulation_model = 1;
        }else{
            play_circulation_model = circulationType;
        }
    }

    private int mStartPosition = -1;

    public int getStartPosition() {
        return mStartPosition;
    }

    protected void setCurPageBean(int cur, PageBean<ResVo> pageBean) {
        if(pageBean !=null){
            // mStartPosition tracks the smallest start of all stored pages, so getPosition can
            // measure from the earliest loaded item.
            final int startPosition = pageBean.getStart();
            if(mStartPosition == -1){
                mStartPosition = startPosition;
            }else if(startPosition < mStartPosition){
                mStartPosition = startPosition;
            }
        }
        // A null page is stored as well, but then the totals and the load-more flag keep their
        // previous values.
        pageBeanMap.put(cur, pageBean);
        if (getCurPageBean(cur) != null) {
            // The totals follow the page stored last, not the largest one.
            totalCount = pageBean.getTotalCount();
            totalPage = pageBean.getTotalPage();
            //设置是否需要LoadMore
            setIsLoadMore(pageBean);
        }

    }

    protected void setCurrentPlayPosition(int startPos) {
        int[] array = getCurAndPosition(startPos);
        this.allPosition = array[0]; //总位置
        this.mPlayCur = array[1]; //cur页
        this.selectPosition = array[2]; //站在cur页,谁是current
    }

    /**
     * 是否有loadMore数据
     */
    protected void setIsLoadMore(PageBean<ResVo> pageBean) {
        // Compares cur with totalPage; a one-page list built by getOneCurPageBean gives false.
        isLoadMore = pageBean.getCur() != pageBean.getTotalPage();
    }

    public void setPageBeanMap(Map<Integer, PageBean<ResVo>> pageBeanMap) {
        // Adopts the caller's map as the cache, then replays every entry through setCurPageBean.
        // Re-putting existing keys does not change the map's structure, so putting while iterating
        // is allowed. The totals end up taken from whichever entry comes last in iteration order.
        this.pageBeanMap = pageBeanMap;
        for (int cur : pageBeanMap.keySet()) {
            setCurPageBean(cur, pageBeanMap.get(cur));
        }
    }

    public void setPageSize(int pageSize) {

        // A new size changes how positions map to pages for later calls; pages already cached keep
        // their existing keys.
        mReqPageSize = pageSize;
    }

    public void setPlayCur(int playCur) {
        // Sets only the page; selectPosition and allPosition are left as they are.
        mPlayCur = playCur;
    }

    public void setResType(int resType) {
        mResType = resType;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setValue(String value) {
        mValue = value;
    }

}
