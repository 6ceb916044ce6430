/*
 * Keeps a paged song list for a player, with pages of ResVo cached in pageBeanMap under their page
 * number (cur) and a play position held as an absolute index that is split into a page and an
 * index within that page. reqDataByType is the entry point. It records the source type and value,
 * drops cached pages when the source changes, and then either hands back a cached page or calls
 * requestData. requestData dispatches by section type to one of the req* methods, each backed by a
 * lazily created process object. Every reply goes through an onSuccess* handler or an onError
 * branch, which stores the page through setCurPageBean (updating totals, start position and the
 * load-more flag) and then calls the abstract getDataSuccessAfter or getDataFailAfter. The token
 * that was current when the request was made is passed along. getLastOrNextPosition then picks the
 * previous, next or a random index according to the circulation mode.
 */
package com.brivetor.library_player.player;

import android.content.Context;
import android.text.TextUtils;

import com.dr.iptv.msg.res.album.AlbumResListResponse;
import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.AlbumPageInfo;
import com.brivetor.lib_common.bean.req.AlbumResListRequest;
import com.brivetor.lib_common.bean.req.RecommendSystemRequest;
import com.brivetor.lib_common.bean.response.RecommendSystemResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.iview.AlbumDetailView;
import com.brivetor.lib_common.listener.PageDataListener;
import com.brivetor.lib_common.presenter.AlbumDetailPresenter;
import com.brivetor.lib_common.ui.fragment.player.FreeVideoCountUtil;
import com.brivetor.lib_common.utils.UserIdUtil;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Abstract only through the two reply callbacks, which a subclass implements to act on a loaded or
 * failed page; all list and position state is kept here.
 */
public abstract class AbsPlayListManager {

    protected String TAG = getClass().getSimpleName();
    /**
     * Page size used both in list requests and to map an absolute index to a page, so it must not
     * be zero. With size 20, index 45 lies on page 3 at index 5.
     */
    private int mReqPageSize;
    protected Context mContext;
    /**
     * Page numbers start at 1, matching getCurFormPosition.
     */
    protected int mPlayCur = 1;//请求列表接口中的cur
    protected int totalPage = 0;
    protected int totalCount = 0;
    protected int freeFlag = 0;//音乐后台设置是否提供试听
    protected int mResType = 1;//歌曲类型
    /**
     * Chooses whether getPosition reports the absolute index or one relative to mStartPosition.
     */
    private boolean isAllPosition;
    protected int allPosition;//列表中整列表的总的position
    protected int selectPosition;//list中的position
    private boolean isLoadMore;
    /**
     * setCirculation accepts 1, 2 or 3. getLastOrNextPosition steps through the list for 1, draws
     * at random for 2, and leaves the position unchanged for 3.
     */
    protected int play_circulation_model = 1;//循环播放模式
    /**
     * Keyed by page number. The key is the page's own cur when it comes from a reply, or the
     * caller's key in setPageBeanMap.
     */
    protected Map<Integer, PageBean<ResVo>> pageBeanMap = new HashMap<>();

    protected String userId;
    protected String project;
    /**
     * Increased by one for each play request in reqDataByType and handed to every request. A
     * callback whose reqToken differs from getToken() belongs to a request made before the latest
     * play request.
     */
    protected int token = 0;
    /**
     * Sent only with tag list requests.
     */
    private String[] musicType = {"01", "02", "03", "06", "07"};//数组歌曲类型
    /**
     * Smallest start value of any stored page, or -1 when none has been stored since the last
     * clearListData.
     */
    private int mStartPosition = -1;
    /**
     * When non-empty, getCurrentResVo returns the item with this code from the current page
     * instead of the item at selectPosition.
     */
    private String resCode = "";

    /**
     * These process objects are each created on the first request of their kind and reused
     * afterwards.
     */
    private ListProcess mListProcess;//菜单及标签歌曲列表
    private MediaPlayerProcess mMediaPlayerProcess;//点播专辑列表
    private SearchProcess mSearchProcess;//搜索歌曲列表
    private UserStoreProcess mUserStoreProcess;//获取用户收藏历史
    private ResProcess mResProcess;//歌曲详情及歌手歌曲列表
    private AlbumProcess mAlbumProcess;//精选列表

    //记录当前的数据类型
    protected String mType;
    /**
     * Together with mType, this identifies the current source. A different non-empty value passed
     * to reqDataByType clears the cached pages.
     */
    protected String mValue;

    /**
     * Used only by reqAlbumResListCollect, whose results bypass pageBeanMap.
     */
    private AlbumDetailPresenter mPresenter = new AlbumDetailPresenter();


    /**
     * reqPageSize is later used as a divisor, so it must be positive for position mapping to work.
     */
    public AbsPlayListManager(Context context, String userId, int reqPageSize) {
        mContext = context;
        this.userId = userId;
        this.project = ConstantValue.project;
        this.mReqPageSize = reqPageSize;
        pageBeanMap.clear();
    }

    /**
     * Draws from 0 to totalCount-1 and retries recursively until the draw differs from position.
     * It needs totalCount of at least 2 when position is in range, which is why
     * getLastOrNextPosition only calls it above 1. A totalCount of zero makes Random.nextInt throw
     * IllegalArgumentException.
     */
    public static int getRandom(int position, int totalCount) {
        int random = new Random().nextInt(totalCount);
        if (position != random) {
            return random;
        } else {
            return getRandom(position, totalCount);
        }
    }

    /**
     * A null page is ignored. Otherwise the page is filed under its own cur, with the same side
     * effects as a reply.
     */
    public void addPageBean(PageBean<ResVo> pageBean) {
        if (pageBean == null) {
            return;
        }
        setCurPageBean(pageBean.getCur(), pageBean);
    }

    /**
     * Resets positions, totals and the free flag and drops every cached page. It leaves mType,
     * mValue, token, resCode and the circulation mode as they are.
     */
    public void clearListData() {
        mStartPosition = -1;
        mPlayCur = 1;
        selectPosition = 0;
        allPosition = 0;
        totalPage = 0;
        totalCount = 0;
        freeFlag = 0;
        if (pageBeanMap == null || pageBeanMap.isEmpty()) {
            return;
        }
        pageBeanMap.clear();
    }

    public int getCirculation() {
        return play_circulation_model;
    }

    /**
     * Returns {absolute index, page, index within page}. With page size 20, index 45 gives {45, 3,
     * 5}.
     */
    public int[] getCurAndPosition(int allPosition) {
        return new int[]{allPosition, getCurFormPosition(allPosition), allPosition % mReqPageSize};
    }

    /**
     * With page size 20, indices 0 to 19 map to page 1 and index 20 maps to page 2.
     */
    public int getCurFormPosition(int allPosition) {
        return allPosition / mReqPageSize + 1;
    }


    protected PageBean<ResVo> getCurPageBean(int cur) {
        return pageBeanMap.get(cur);
    }

    /**
     * Sums the sizes of every cached page, gaps included. This can be smaller than totalCount,
     * which comes from the server.
     */
    public int getCurrentCount() {
        int currentCount = 0;
        for (int key : pageBeanMap.keySet()) {
            currentCount += pageBeanMap.get(key).getDataList().size();
        }
        return currentCount;
    }

    public PageBean<ResVo> getCurrentPageBean() {
        return getCurPageBean(mPlayCur);
    }

    /**
     * Looks only in page mPlayCur. It returns null when that page is not cached or selectPosition
     * is out of range. The resCode search runs only after this range check passes, and a match is
     * returned even if it sits at another index.
     */
    public ResVo getCurrentResVo() {
        PageBean<ResVo> pageBean = getCurrentPageBean();
        ResVo data = null;
        if (pageBean != null && pageBean.getDataList().size() > selectPosition
                && selectPosition >= 0) {
            List<ResVo> items = pageBean.getDataList();
            if (items != null && !items.isEmpty()) {
                if (!TextUtils.isEmpty(resCode)) {
                    for (ResVo item : items) {
                        if (TextUtils.equals(item.getCode(), resCode)) {
                            return item;
                        }
                    }
                }
                data = items.get(selectPosition);
            }
        }
        return data;
    }

    /**
     * Gives a non-zero value only for the plist/history source. It returns the item's stored
     * progress multiplied by 1000, or 0 when there is no current item.
     */
    public int getCurrentResVoProgress() {
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mValue) && "plist".equals(mType) && "history".equals(mValue)) {
            ResVo resVo = getCurrentResVo();
            if (resVo != null) {
                return resVo.getProcess() * 1000;
            }
        }
        return 0;
    }

    /**
     * Type 1 means previous and type 2 means next, both wrapping at the ends. With 10 items, next
     * from 9 gives 0 and previous from 0 gives 9. Any other type, or mode 3, returns allPosition
     * unchanged. Random mode with a single item also keeps the current index. The bound is the
     * server total, so the result can land on a page that is not cached yet.
     */
    public int getLastOrNextPosition(int type) {
        int currentPosition = allPosition;
        int currentTotalCount = getTotalCount();
        if (currentTotalCount <= 0) {
            return 0;
        }
        if (play_circulation_model == 1) {
            if (type == 1) {
                currentPosition = currentPosition - 1;
                if (currentPosition < 0) {
                    currentPosition = currentTotalCount - 1;
                }
            } else if (type == 2) {
                currentPosition = currentPosition + 1;
                if (currentPosition > currentTotalCount - 1) {
                    currentPosition = 0;
                }
            }
        } else if (play_circulation_model == 2) {
            if (currentTotalCount > 1) {
                currentPosition = getRandom(currentPosition, currentTotalCount);
            }
        }
        return currentPosition;
    }

    /**
     * 获取试听标识
     */
    public int getMenuFreeFlag() {
        return freeFlag;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String[] getMusicType() {
        return musicType;
    }

    /**
     * 将数据封装为只有一页的PageBean
     */
    public PageBean<ResVo> getOneCurPageBean(PageBean<ResVo> pb) {
        if (pb == null) {
            pb = new PageBean<>();
        }
        List<ResVo> dataList = pb.getDataList();
        int dataCount = 0;
        if (dataList != null) {
            dataCount = dataList.size();
        }
        pb.setStart(0);
        pb.setPre(1);
        pb.setNext(1);
        pb.setLast(1);
        pb.setTotalCount(dataCount);
        pb.setPageSize(getReqPageSize());
        pb.setTotalPage(1);
        pb.setCur(1);
        pb.setFirst(1);
        return pb;
    }

    public Map<Integer, PageBean<ResVo>> getPageBeanMap() {
        return pageBeanMap;
    }

    public int getPlayCur() {
        return mPlayCur;
    }

    /**
     * In relative mode the index is counted from the first stored page's start. For example, start
     * 20 and allPosition 25 give 5. When no page has been stored, the absolute index is returned.
     */
    public int getPosition() {
        if (isAllPosition()) {
            return allPosition;
        } else {
            if (mStartPosition == -1) return allPosition;
            return allPosition - mStartPosition;
        }
    }


    protected PageBean<ResVo> getPositionPageBean(int position) {
        return pageBeanMap.get(position);
    }

    public int getReqPageSize() {
        return mReqPageSize;
    }

    public int getResType() {
        return mResType;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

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

    public boolean isAllPosition() {
        return isAllPosition;
    }

    /**
     * Both edge checks use getPosition, so their meaning follows the isAllPosition mode.
     */
    public boolean isFirstPosition() {
        return getPosition() == 0 ? true : false;
    }

    public boolean isLastPosition() {
        return getPosition() == getTotalCount() - 1 ? true : false;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * True while page 1 is not cached, which means earlier pages can still be fetched.
     */
    public boolean isLoadTopMore() {
        return pageBeanMap.get(1) == null ? true : false;
    }

    /**
     * Takes the album's free flag before the reply is converted and checked. Success, failure and
     * storage are then decided by onSuccessResListResponse.
     */
    protected void onSuccessAlbumListResponse(
            final boolean isGoPlay, AlbumResListResponse response, final int token) {
        final ResListResponse room = PlayUtils.changeResponse(response);
        if (response != null && response.getAlbum() != null) {
            //设置专辑试听免费标志
            freeFlag = response.getAlbum().getFreeFlag();
        }
        onSuccessResListResponse(isGoPlay, room, token);
    }

    /**
     * A success code with an empty or missing page is still reported as a failure with a null
     * page. On success the converted page is stored under the cur of the raw reply, and that
     * stored page is passed on.
     */
    protected void onSuccessListResponse(boolean isGoPlay, ListResponse response, int token) {
        if (response.getCode() == ConstantCode.code_success) {
            PageBean<ResVo> pb = response.getPb();
            if (pb == null || pb.getDataList() == null
                    || pb.getDataList().size() == 0) {
                getDataFailAfter(isGoPlay, null, token);
                return;
            }
            ResListResponse temp = PlayUtils.changeResponse(response);
            freeFlag = response.getList().getFreeFlag();//设置显示免费的标志
            int cur = response.getPb().getCur();
            setCurPageBean(cur, temp.getPb());
            PageBean<ResVo> pageBean = getCurPageBean(cur);
            getDataSuccessAfter(isGoPlay, pageBean, token);
        } else {
            getDataFailAfter(isGoPlay, null, token);
        }
    }

    /**
     * Wraps the single song as page 1 with a total of 1 and takes its free flag. On a non-success
     * code, the failure callback receives whatever page 1 is already cached.
     */
    protected void onSuccessResInfoResponse(final boolean isGoPlay, final ResInfoResponse response, int token) {
        if (response.getCode() == ConstantCode.code_success) {
            ResVo vo = response.getRes();
            if (vo == null) {
                getDataFailAfter(isGoPlay, null, token);
                return;
            }
            freeFlag = vo.getFreeFlag();//获取播放状态
            PageBean<ResVo> pageBean = new PageBean<ResVo>();
            List<ResVo> items = new ArrayList<ResVo>();
            items.add(vo);
            pageBean.setDataList(items);
            pageBean = getOneCurPageBean(pageBean);//封装数据
            int cur = 1;
            setCurPageBean(cur, pageBean);
            getDataSuccessAfter(isGoPlay, pageBean, token);
        } else {
            getDataFailAfter(isGoPlay, getCurPageBean(1), token);
        }
    }

    /**
     * Most list replies end here. A null reply, a non-success code or an empty page causes a
     * failure with a null page. Otherwise the page is stored under its own cur before the success
     * callback runs.
     */
    protected void onSuccessResListResponse(final boolean isGoPlay, ResListResponse response, int token) {
        if (response == null || response.getCode() != ConstantCode.code_success) {
            getDataFailAfter(isGoPlay, null, token);
            return;
        }
        if (response.getPb() == null || response.getPb().getDataList() == null || response.getPb().getDataList().isEmpty()) {
            getDataFailAfter(isGoPlay, null, token);
            return;
        }
        setCurPageBean(response.getPb().getCur(), response.getPb());
        getDataSuccessAfter(isGoPlay, response.getPb(), token);
    }

    /**
     * Like the other req* methods, it cancels by the tag of its request kind, creates its process
     * on first use, and routes the reply to an onSuccess* handler. On error, the failure callback
     * gets the page already cached for cur, or null.
     */
    public void reqAlbumResList(final boolean isGoPlay, String albumCode, final int cur, int pageSize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().album_res_list(""));
        if (mAlbumProcess == null) mAlbumProcess = new AlbumProcess();
        mAlbumProcess.getAlbumResList(albumCode, userId, project, cur, pageSize, new BeanResponseCallback<AlbumResListResponse>(AlbumResListResponse.class) {
            @Override
            public void onSuccess(AlbumResListResponse response) {
                onSuccessAlbumListResponse(isGoPlay, response, token);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                getDataFailAfter(isGoPlay, pageBeanMap.get(cur), token);
            }
        });
    }

    /**
     * Results go only to the listener and never into pageBeanMap or the callbacks. The user id
     * comes from UserIdUtil rather than the userId field. On an empty list or a failed code the
     * listener is not called. The onFailed call to setPageBeanMap(null) returns without changes.
     */
    public void reqAlbumResListCollect(String albumCode, final PageDataListener listener) {
        AlbumResListRequest request = new AlbumResListRequest(albumCode);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        mPresenter.setResListRequest(request);
        mPresenter.setResListView(new AlbumDetailView() {
            @Override
            public void onGetDataSuccess(com.brivetor.lib_common.bean.AlbumResListResponse response) {
                if (response == null || response.getCode() != ConstantCode.code_success) {
                    return;
                }
                if (response.getPb() == null || response.getPb().getDataList() == null
                        || response.getPb().getDataList().size() == 0) {
                    Loger.e("请求选集:reqAlbumResList为空");
                    return;
                }
                ResListResponse old = PlayUtils.changeResponseNew(response);
                PageBean<ResVo> pageBean = old.getPb();
                listener.ResultPageBean(pageBean);
            }

            @Override
            public void onAddDataSuccess(com.brivetor.lib_common.bean.AlbumResListResponse response) {
                Loger.e("请求选集:onAddDataSuccess:" + response);
            }

            @Override
            public void onGetAlbumPageInfoSuccess(List<AlbumPageInfo> albumPageInfos) {
                Loger.e("请求选集:onGetAlbumPageInfoSuccess:" + albumPageInfos);
            }

            @Override
            public void onFailed(String info) {
                Loger.e("请求选集:onFailed:" + info);
                setPageBeanMap(null);
            }
        });
        mPresenter.getAlbumResList();
    }

    /**
     * Sends mResType along with the artist value.
     */
    public void reqArtistResList(final boolean isGoPlay, final String value, final int cur, int pageSize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().artist_reslist(""));
        if (mResProcess == null) {
            mResProcess = new ResProcess(mContext);
        }
        mResProcess.getArtistResList(value, mResType, userId, cur, pageSize, new BeanResponseCallback<ResListResponse>(
                ResListResponse.class) {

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

    /**
     * Collect and history lists both go through the same UserStoreProcess instance.
     */
    public void reqCollectData(final boolean isGoPlay, final int cur, int pagesize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().store_get_reslist(""));
        if (mUserStoreProcess == null) {
            mUserStoreProcess = new UserStoreProcess(mContext);
        }
        mUserStoreProcess.getUserStoreResList(mResType, userId, cur, pagesize, new BeanResponseCallback<ResListResponse>(
                ResListResponse.class) {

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
     * 请求歌曲数据
     *
     * @param type 如果为专辑:type=theList.SectType.type_album
     *             如果为搜索，type=theList.SectType.type_search
     * @param req  专辑:req=就是专辑编码
     *             如果为搜索:req=就是输入的搜索内容
     * @param cur  当前页面
     */
    public void reqData(String type, String req, int cur) {
        reqDataByType(false, type, req, cur, 0);
    }

    /**
     * The cur argument of 0 is replaced inside reqDataByType by the page derived from position.
     */
    public void reqDataAndPlay(final String type, final String req, int position) {
        reqDataByType(true, type, req, 0, position);
    }

    /**
     * @param isGoPlay      是否需要播放
     * @param type          类型
     * @param req           值
     * @param cur           页数
     * @param selectedIndex 当前选择的position
     */
    public void reqDataByType(final boolean isGoPlay, String type, String req, int cur, int selectedIndex) {
        Loger.i(TAG, "reqDataByType: isGoPlay = " + isGoPlay + ", type = " + type + ", value = " + req + ", cur = " + cur
                + ", position = " + selectedIndex);
        // Keeps the latest request description and its time in the player log record.
        PlayerLogManager.getInstance().getRecord().reqDataByType = "type = " + type + " value = " + req;
        PlayerLogManager.getInstance().getRecord().reqDataByTypeTime = (DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get()));
        if (isGoPlay) {
            token = token + 1;
            setCurrentPlayPosition(selectedIndex);
            cur = getCurFormPosition(selectedIndex);
        }
        if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mValue)) {
            if ((!TextUtils.isEmpty(type) && !mType.equals(type)) || (!TextUtils.isEmpty(req) && !mValue.equals(req))) {
                clearListData();
                if (isGoPlay) {
                    setCurrentPlayPosition(selectedIndex);
                }
            }
        }
        if (!TextUtils.isEmpty(type)) {
            mType = type;
        }
        if (!TextUtils.isEmpty(req)) {
            mValue = req;
        }
        if (TextUtils.isEmpty(mType) || TextUtils.isEmpty(mValue)) {
            return;
        }
        if (cur < 0) {
            return;
        }
        // Both lines look up the same page.
        PageBean<ResVo> pageBean = getCurPageBean(cur);
        pageBean = pageBeanMap.get(cur);
        if (pageBean != null) {
            getDataSuccessAfter(isGoPlay, pageBean, token);
        } else {
            requestData(isGoPlay, mType, mValue, cur);
        }
    }

    public void reqHistoryData(final boolean isGoPlay, final int cur, int pagesize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().reslist(""));
        if (mUserStoreProcess == null) {
            mUserStoreProcess = new UserStoreProcess(mContext);
        }
        mUserStoreProcess.getUserPlayHisResList(mResType, userId, cur, pagesize, new BeanResponseCallback<ResListResponse>(
                ResListResponse.class) {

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
     * Menu lists reply with a ListResponse, so they take the onSuccessListResponse path.
     */
    public void reqMenuData(final boolean isGoPlay, String req, final int cur, int pageSize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().menu_detail(""));
        if (mListProcess == null) {
            mListProcess = new ListProcess(mContext);
        }
        mListProcess.getResList(req, userId, cur, pageSize, new BeanResponseCallback<ListResponse>(ListResponse.class) {

            @Override
            public void onError(Exception error) {
                super.onError(error);
                getDataFailAfter(isGoPlay, getCurPageBean(cur), token);
            }

            @Override
            public void onSuccess(ListResponse response) {
                onSuccessListResponse(isGoPlay, response, token);
            }
        }, false);
    }

    /**
     * requestData parses the value with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException before this method is reached.
     */
    public void reqPlayList(final boolean isGoPlay, int albumCode, final int cur, int pageSize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().get_reslist(""));
        if (mMediaPlayerProcess == null) {
            mMediaPlayerProcess = new MediaPlayerProcess(mContext);
        }
        mMediaPlayerProcess.getMediaResList(albumCode, userId, cur, pageSize, new BeanResponseCallback<ResListResponse>(
                ResListResponse.class) {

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
     * Does nothing here, so the recommend type gets neither callback unless a subclass overrides
     * this.
     */
    protected void reqRecommendData(final boolean isGoPlay, String type, String req, final int cur, int pageSize, final int token) {

    }

    public void reqSearchListData(final boolean isGoPlay, final String key, final int cur, int pageSize, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().search_reslist(""));

        if (mSearchProcess == null) {
            mSearchProcess = new SearchProcess(mContext);
        }
        mSearchProcess.getResList(key, mResType, userId, cur, pageSize, new BeanResponseCallback<ResListResponse>(
                ResListResponse.class) {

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
     * The server call does not use cur. It only selects which cached page the failure callback
     * receives.
     */
    public void reqSong(final boolean isGoPlay, String req, final int cur, final int token) {
        NetEntity.cancelTag(ConstantArg.getInstant().get_info(""));
        if (mResProcess == null) mResProcess = new ResProcess(mContext);
        mResProcess.getResInfo(req, mResType, userId, new BeanResponseCallback<ResInfoResponse>(
                ResInfoResponse.class) {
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
     * The same tag string is used to cancel and to issue the request.
     */
    public void reqTagResList(final boolean isGoPlay, String req, final int cur, int pageSize, String[] musicType, final int token) {
        String tag = ConstantArg.getInstant().get_tag_list("");
        NetEntity.cancelTag(tag);
        if (mListProcess == null) {
            mListProcess = new ListProcess(mContext);
        }
        mListProcess.getTagResList(req, cur, pageSize, tag, musicType, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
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
     * 数据请求对应不同的查询
     */
    public void requestData(final boolean isGoPlay, String type, String req, final int cur) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(req)) {
            return;
        }
        if (com.brivetor.lib_common.constant.SectType.type_res.equals(type)) {
            FreeVideoCountUtil.free_time = 60000;
        } else {
            FreeVideoCountUtil.free_time = ConstantValue.timeFree * 1000;
        }
        if (com.brivetor.lib_common.constant.SectType.type_history.equals(type)) {//播放历史
            reqHistoryData(isGoPlay, cur, mReqPageSize, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_collect.equals(type)) {//收藏数据
            reqCollectData(isGoPlay, cur, mReqPageSize, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_res_menu.equals(type)) {//菜单歌曲列表
            reqMenuData(isGoPlay, req, cur, mReqPageSize, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_res.equals(type)) {//歌曲详情
            reqSong(isGoPlay, req, cur, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_search.equals(type)) {//搜索歌曲列表
            reqSearchListData(isGoPlay, req, cur, mReqPageSize, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_media.equals(type)) {//点播专辑
            reqPlayList(isGoPlay, Integer.parseInt(req), cur, mReqPageSize, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_art.equals(type)) {//歌手
            reqArtistResList(isGoPlay, req, cur, mReqPageSize, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_album.equals(type)) {//精选列表
            reqAlbumResList(isGoPlay, req, cur, mReqPageSize, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_recommend.equals(type)) {//推荐列表
            reqRecommendData(isGoPlay, type, req, cur, mReqPageSize, token);
        } else if (com.brivetor.lib_common.constant.SectType.type_tag.equals(type)) {//标签列表
            reqTagResList(isGoPlay, req, cur, mReqPageSize, musicType, token);
        } else {
            PageBean<ResVo> pageBean = getCurrentPageBean();
            getDataFailAfter(isGoPlay, pageBean, token);
        }
    }

    /**
     * Both callbacks run on every reply path. reqToken is the token in force when the request was
     * made.
     */
    public abstract void getDataFailAfter(boolean isGoPlay, PageBean<ResVo> pageBean, int reqToken);

    /**
     * Can run synchronously inside reqDataByType when the page is already cached, not only from a
     * network reply.
     */
    public abstract void getDataSuccessAfter(boolean isGoPlay, PageBean<ResVo> pageBean, int reqToken);

    /**
     * pb must be non-null. After clearing, mStartPosition becomes pb's start and the totals come
     * from pb.
     */
    public void resetPageBean(PageBean<ResVo> pb) {
        clearListData();
        setCurPageBean(pb.getCur(), pb);
    }

    public void setAllPosition(boolean isAllPosition) {
        this.isAllPosition = isAllPosition;
    }

    /**
     * Any value other than 1, 2 or 3 falls back to 1.
     */
    public void setCirculation(int model) {
        if (model == 1 || model == 3 || model == 2) {
            this.play_circulation_model = model;
        } else {
            this.play_circulation_model = 1;
        }
    }

    /**
     * 记录每次请求返回的PageBean数据
     * 需根据当前数据，记录当前最小的start和需要跳转的startPosition（第一次参数传）
     *
     * @param cur    页数
     * @param pageBean 页面数据
     */
    protected void setCurPageBean(int cur, PageBean<ResVo> pageBean) {
        if (pageBean != null) {
            int start = pageBean.getStart();
            if (mStartPosition == -1) {
                mStartPosition = start;
            } else if (start < mStartPosition) {
                mStartPosition = start;
            }
        }
        if (null == pageBeanMap) {
            pageBeanMap = new HashMap<>();
        }
        pageBeanMap.put(cur, pageBean);
        PageBean<ResVo> rs = getCurPageBean(cur);
        if (rs != null) {
            this.totalCount = pageBean.getTotalCount();
            this.totalPage = pageBean.getTotalPage();
            setIsLoadMore(pageBean);
        }
    }

    /**
     * For example, with size 20, index 45 sets allPosition 45, mPlayCur 3 and selectPosition 5.
     */
    protected void setCurrentPlayPosition(int allPosition) {
        int[] arrays = getCurAndPosition(allPosition);
        this.allPosition = arrays[0];
        this.mPlayCur = arrays[1];
        this.selectPosition = arrays[2];
    }

    /**
     * True unless this page is the last one. Page 3 of 5 gives true, and page 5 of 5 gives false.
     */
    protected void setIsLoadMore(PageBean<ResVo> pb) {
        int cur = pb.getCur();
        int totalPage = pb.getTotalPage();
        isLoadMore = !(cur == totalPage);
    }

    public void setMusicType(String[] musicType) {
        this.musicType = musicType;
    }

    /**
     * Adopts the caller's map as the cache, then runs each entry through setCurPageBean. The
     * totals therefore come from whichever entry the HashMap iterates last. mStartPosition is not
     * reset first, so an earlier minimum remains.
     */
    public void setPageBeanMap(Map<Integer, PageBean<ResVo>> pageBeanMap) {
        if (pageBeanMap == null) {
            return;
        }
        this.pageBeanMap = pageBeanMap;
        for (int key : pageBeanMap.keySet()) {
            PageBean<ResVo> pageBean = pageBeanMap.get(key);
            setCurPageBean(key, pageBean);
        }
    }

    /**
     * Changes how later position calls map indices to pages, including for pages already cached
     * under the old size.
     */
    public void setPageSize(int pageSize) {
        this.mReqPageSize = pageSize;
    }

    public void setPlayCur(int playCur) {
        this.mPlayCur = playCur;
    }

    public void setResType(int resType) {
        this.mResType = resType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    /**
     * 请求推荐信息
     */
    public void getRecommendSys(String albumCode, final PageDataListener listener) {
        RecommendSystemRequest request = new RecommendSystemRequest();
        request.setAlbumCode(albumCode);
        NetEntity.sendPostJson("https://recommend.example/API_ROP/rec/album/get", request, new BeanResponseCallback<RecommendSystemResponse>(RecommendSystemResponse.class) {
            @Override
            public void onSuccess(RecommendSystemResponse response) {
                if (response.getData() == null || response.getData().size() <= 0) {
                    return;
                }
                try {
                    if (response.getCode() == ConstantCode.code_success) {
                        PageBean<ResVo> pageBean = new PageBean<>();
                        List<ResVo> items = new ArrayList<>();
                        // Each album becomes a ResVo that carries the album code, name, image,
                        // sort and artist fields.
                        for (AlbumVo albumVo : response.getData()) {
                            ResVo resVo = new ResVo();
                            resVo.setAlbumCode(albumVo.getCode());
                            resVo.setName(albumVo.getName());
                            resVo.setImage(albumVo.getImg());
                            resVo.setSort(albumVo.getSort());
                            resVo.setArtistName(albumVo.getArtistName());
                            resVo.setArtistCode(albumVo.getArtistCode());
                            items.add(resVo);
                        }
                        pageBean.setDataList(items);
                        pageBean.setCur(1);
                        listener.ResultPageBean(pageBean);
                        listener.ResultAlbumVo(response.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                setPageBeanMap(null);
            }
        });
    }
}
