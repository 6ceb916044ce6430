/*
 * Drives a TV play-list panel beside a video player: a vertical list of sections on the left and
 * the albums of the focused section on the right. Startup chains three requests in a fixed order
 * (favourites, then play history, then opera categories), and each callback inserts its section
 * and starts the next, so the section list ends up as favourites, history, categories. Once
 * categories arrive, the launch parameters pick a section to focus. Focusing a section loads its
 * albums, and the first page may auto-click an album so the shared VideoPlayFragment starts
 * playing. Category albums page by 100 through the load-more listener, while favourites and
 * history load a single page.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.SearchAlbumPageResponse;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.req.SearchAlbumRequest;
import com.brivetor.lib_common.bean.req.StoreResListRequest;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.adapter.OldPlayListAlbumAdapter;
import com.brivetor.lib_common.ui.adapter.OldPlayListSectAdapter;
import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.ToastUtils;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

public class OldPlayListFragment extends BaseAppFragment implements
        IFragmentKeyEventHandler,
        OnLoadMoreListener {

    /**
     * 1-based page of the category album request; it is reset to 1 whenever a section gains focus
     * from within the section list and is raised only by loadMore.
     */
    private int mCur = 1;

    public TvRecyclerViewFocusCenter mRvSect;
    private OldPlayListSectAdapter mSectAdapter;

    private OldPlayListAlbumAdapter mAlbumAdapter;
    public TvRecyclerViewFocusCenter mRvAlbum;

    /**
     * Section entries in display order; positions from the section focus callback are used as
     * indexes into this list, so it must keep the order given to the section adapter.
     */
    private List<SectVo> mSectList = new ArrayList<>();

    /**
     * Index of the section chosen by autoPlaySect or last focused; used to find that section row
     * when linking focus from the album list back to it.
     */
    private int mSectPosition = 0;

    private LoadMoreScrollListener mLoadMoreScrollListener;

    private View mSectFocusView;

    /**
     * Set when the requested favourites or history turned out empty. It makes autoPlaySect fall
     * back to the first section with a code, and makes getAlbum auto-click its first album.
     */
    private boolean isAutoPlaySect = false;
    /**
     * Total reported by the server for the current category; hasMore compares the adapter size
     * against it.
     */
    private int mTotalAlbumCount;

    /**
     * Category code used by getAlbum; kept empty for the favourites and history sections, so
     * loadMore does nothing there.
     */
    private String mSectCode;

    private VideoPlayFragment mVideoPlayFragment;

    /**
     * Launch parameters: mType selects the start mode, mValue an album code to play, mPosition its
     * start position and mSect a section code. clearAutoPLayInfo blanks all but mPosition after
     * the first album page loads, so they act only once.
     */
    private String mType;
    private String mValue;
    private int mPosition;
    private String mSect;
    /**
     * Album in the loaded list whose code matches the player's current resource; a click on it
     * shows a toast instead of restarting playback.
     */
    private AlbumVo mPLayAlbum;
    /**
     * Last focused album row. Non-null means focus most recently sat in the album list, which
     * stops the section focus listener from reloading albums when focus moves back left.
     */
    private View mAlbumFocusView;

    public OldPlayListFragment(VideoPlayFragment videoPlayFragment, String type, String value, int position, String sect) {
        mVideoPlayFragment=  videoPlayFragment;
        this.mType  = type;
        this.mValue =  value;
        this.mPosition = position;
        this.mSect = sect;
        Loger.e("mType "+mType+" mValue "+mValue +" mSect "+mSect);
    }

    /**
     * Chooses and focuses the starting section once categories are loaded; focusing it fires the
     * section focus listener, which loads that section's albums.
     */
    private void autoPlaySect() {
        Loger.e("autoPlaySect");
        // Java binds && before ||, so this runs for a section launch that has a section code, or
        // whenever the auto-play fallback is set.
        if (SectType.TYPE_OLD_SECT.equals(mType) && !TextUtils.isEmpty(mSect) || isAutoPlaySect) {
            List<String> list = new ArrayList<>();
            for (SectVo s :
                    mSectList) {
                list.add(s.getCode());
            }
            if (list.contains(mSect) || isAutoPlaySect){
                // The first qualifying entry wins. With auto-play set, the loop stops at the first
                // non-empty code even if a later entry matches mSect. Example: codes "", "a", "b"
                // with mSect "b" and auto-play on give index 1.
                for (int i = 0; i < mSectList.size(); i++) {
                    String code = mSectList.get(i).getCode();
                    if (!TextUtils.isEmpty(code) && code.equals(mSect)) {
                        mSectPosition = i;
                        break;
                    }else if (isAutoPlaySect && !TextUtils.isEmpty(mSectList.get(i).getCode())) {
                        mSectPosition = i;
                        break;
                    }
                }
            }else {
                // The requested section is not in the list, so the album is played directly from
                // its start instead of selecting a section.
                if (!TextUtils.isEmpty(mValue)){
                    mVideoPlayFragment.playMediaEntrance(SectType.type_album, mValue, 0);
                }
            }
            mRvSect.scrollToPosition(mSectPosition -5);
            // Posted so the row exists once the scroll has been laid out; a row still off screen
            // gets no focus.
            mRvSect.post(() -> {
                View itemView = mRvSect.getLayoutManager().findViewByPosition(mSectPosition);
                if(itemView !=null) {
                    itemView.requestFocus();
                }
            });
        }

        // Favourite and history launches focus their own section here. mType may have been
        // switched to history by getCollectData when favourites were empty.
        if (SectType.TYPE_OLD_HIS.equals(mType) || SectType.TYPE_OLD_COLLECT.equals(mType)) {
            for (int i = 0; i < mSectList.size(); i++) {
                if (mSectList.get(i) == null) {
                    continue;
                }
                // Matched by display name against the localized strings; if none matches,
                // mSectPosition keeps its previous value.
                if (getString(R.string.history).equals(mSectList.get(i).getName()) && SectType.TYPE_OLD_HIS.equals(mType)) {
                  mSectPosition = i;
                  break;
                }else if (getString(R.string.collection).equals(mSectList.get(i).getName()) && SectType.TYPE_OLD_COLLECT.equals(mType)) {
                    mSectPosition = i;
                    break;
                }
            }
            mRvSect.scrollToPosition(mSectPosition - 5);
            mRvSect.post(() -> {
                View itemView = mRvSect.getLayoutManager().findViewByPosition(mSectPosition);
                if(itemView !=null) {
                    itemView.requestFocus();
                }
            });
        }
    }
    /**
     * Clears the one-shot launch state, so later first-page loads triggered by moving between
     * sections do not replay the launch album.
     */
    private void clearAutoPLayInfo(){
        this.mValue = "";
        this.mSect = "";
        this.mType = "";
        this.isAutoPlaySect = false;
    }

    /**
     * Fetches page mCur of the albums in mSectCode, 100 per page.
     */
    private void getAlbum() {
        SearchAlbumRequest request = new SearchAlbumRequest();
        request.cur = mCur;
        request.pageSize = 100;
        request.sect = new String[]{mSectCode};
        request.setItem(ConstantCommon.projectItem);
        NetEntity.sendPostJson(RequestUrl.GET_OPERA_ALBUM, request, new BeanResponseCallback<SearchAlbumPageResponse>(SearchAlbumPageResponse.class) {

            @Override
            public void onSuccess(SearchAlbumPageResponse response) {
                // An empty or missing page leaves the list and mTotalAlbumCount unchanged.
                if (null == response || null == response.getPb() || null == response.getPb().getDataList() || response.getPb().getDataList().size() <= 0) {
                    return;
                }
                mTotalAlbumCount = response.getPb().getTotalCount();
                List<AlbumVo> albumList = response.getPb().getDataList();
                // Marks the album matching the player's current album code as selected; mPLayAlbum
                // keeps the last match.
                if (null != mVideoPlayFragment.resVo) {
                    for (int i = 0; i < albumList.size(); i++) {
                        if (mVideoPlayFragment.resVo.getAlbumCode().equals(albumList.get(i).getCode())) {
                            albumList.get(i).setSelect(true);
                            mPLayAlbum = albumList.get(i);
                        } else {
                            albumList.get(i).setSelect(false);
                        }
                    }
                }

                // Page 1 replaces the list and runs the launch logic; later pages append.
                if (mCur <= 1) {
                    mAlbumAdapter.refresh(albumList);
                    mRvAlbum.scrollToPosition(0);
                    setAlbumDefaultFoucus();
                    if (!TextUtils.isEmpty(mValue)){
                        mVideoPlayFragment.playMediaEntrance(SectType.type_album, mValue, mPosition);
                        // Index of the last album whose code equals mValue, or 0 when none does,
                        // so the player receives the list positioned at the launch album.
                        int mPositionn = 0;
                        for (int i =0; i<albumList.size();i++){
                            if(mValue.equals(albumList.get(i).getCode())){
                                mPositionn = i;
                            }
                        }
                        mVideoPlayFragment.setIntentAlbumList(albumList, mPositionn);
                    }else if(SectType.TYPE_OLD_SECT.equals(mType) && !TextUtils.isEmpty(mSect) || isAutoPlaySect){
                        // Posted so the first row is laid out; clicking it goes through the album
                        // click listener, which starts playback.
                        mRvAlbum.post(()->{
                            View albumView = mRvAlbum.getLayoutManager().getChildAt(0);
                            if(null != albumView){
                                albumView.performClick();
                                mVideoPlayFragment.setIntentAlbumList(albumList, 0);
                            }
                        });
                    }
                    clearAutoPLayInfo();
                } else {
                    // addData reports the inserted range itself.
                    mAlbumAdapter.addData(albumList);
                }

            }
        });
    }

    /**
     * Loads up to 100 favourite albums. With isOnlyCheck true this is the first startup step and
     * always continues to getHisData(true); with false it only shows the favourites in the album
     * list.
     */
    private void getCollectData(boolean isOnlyCheck) {
        StoreResListRequest request = new StoreResListRequest();
        request.setCur(1);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setPageSize(100);
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setItem(ConstantCommon.projectItem);
        request.setItem(ConstantCommon.projectItem);//参数项目id
        Loger.e(new Gson().toJson(request));
        NetEntity.sendPostJson(RequestUrl.USER_COOLECT, request, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                if (response != null && response.getAlbpb() != null && response.getAlbpb().getDataList() != null && response.getAlbpb().getDataList().size() > 0) {

                    if (isOnlyCheck) {
                        // Favourites are inserted at the front before history and categories are
                        // added.
                        mSectList.add(0, new SectVo(getResources().getString(R.string.favourite)));
                        getHisData(true);
                        // A favourites launch shows these albums at once and clicks the first one
                        // after layout.
                        if(SectType.TYPE_OLD_COLLECT.equals(mType)){
                            mAlbumAdapter.refresh( response.getAlbpb().getDataList());
                            mRvAlbum.post(()->{
                                View albumView = mRvAlbum.getLayoutManager().getChildAt(0);
                                if(null != albumView){
                                    albumView.performClick();
                                }
                            });
                        }
                    } else {
                        setAlbumSelectData(response.getAlbpb().getDataList());
                        mAlbumAdapter.clear();
                        mAlbumAdapter.refresh( response.getAlbpb().getDataList());
                        setAlbumDefaultFoucus();
                    }

                } else {
                    // There is nothing to show for a favourites launch, so the code warns,
                    // switches to history mode and turns on the auto-play fallback. If history is
                    // empty too, the launch ends in the first category.
                    if(SectType.TYPE_OLD_COLLECT.equals(mType)){
                        ToastUtils.showToastCenter(getActivity(), getString(R.string.no_collect),Toast.LENGTH_SHORT);
                        isAutoPlaySect = true;
                        mType = SectType.TYPE_OLD_HIS;
                    }
                    getHisData(true);
                }
            }
        });
    }

    /**
     * Loads up to 100 history albums. With isOnlyCheck true this is the second startup step and
     * always continues to getSect.
     */
    private void getHisData(boolean isOnlyCheck) {

        PlayHisResListRequest request = new PlayHisResListRequest();
        request.setProject(ConstantValue.project);
        request.setNodeCode(ConstantValue.nodeCode);
        request.setPageSize(100);
        request.setCur(1);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());
        Loger.e(new Gson().toJson(request));
        NetEntity.sendPostJson(RequestUrl.USER_HIS, request, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {

            @Override
            public void onSuccess(HistoryListResponse response) {
                if (response != null && response.getAlbumBean() != null && response.getAlbumBean().getDataList() != null && response.getAlbumBean().getDataList().size() > 0) {

                    if(isOnlyCheck){
                        if(mSectList.size() ==0) {
                            mSectList.add(0, new SectVo(getResources().getString(R.string.history)));
                        }else {
                            // History goes at index 1 when the first entry carries the collection
                            // string as its name, otherwise at the front.
                            int index = getString(R.string.collection).equals(mSectList.get(0).getName())?1:0;
                            mSectList.add(index,  new SectVo(getResources().getString(R.string.history)));
                        }

                        getSect();
                        // A history launch shows and clicks the first history album and hands the
                        // history list to the player at index 0.
                        if(SectType.TYPE_OLD_HIS.equals(mType)){
                            mAlbumAdapter.refresh(response.getAlbumBean().getDataList());
                            mRvAlbum.post(()->{
                                View albumView = mRvAlbum.getLayoutManager().getChildAt(0);
                                if(null != albumView){
                                    albumView.performClick();
                                    mVideoPlayFragment.setIntentAlbumList(response.getAlbumBean().getDataList(), 0);
                                }
                            });

                        }
                    }else {
                        setAlbumSelectData(response.getAlbumBean().getDataList());
                        mAlbumAdapter.refresh(response.getAlbumBean().getDataList());
                        setAlbumDefaultFoucus();
                    }


                } else {
                    if(SectType.TYPE_OLD_HIS.equals(mType)){
                        ToastUtils.showToastCenter(getActivity(), getString(R.string.no_his),Toast.LENGTH_SHORT);
                        isAutoPlaySect = true;
                    }

                    getSect();
                }
            }
        });


    }

    /**
     * Views must exist before initData, because the request callbacks fill the adapters created in
     * initView.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_old_play_list, container, false);
        initView();
        initData();
        return rootView;
    }

    private void initData() {
        if( TextUtils.isEmpty(mValue)){
            mVideoPlayFragment.playMediaEntrance(SectType.type_album, mValue, 0);
        }
        // Starts the favourites, history, categories request chain.
        getCollectData(true);
    }

    private void initView() {
        mRvSect = rootView.findViewById(R.id.rv_sect);
        mRvAlbum = rootView.findViewById(R.id.rv_album);
        mRvSect.setIntervalTime(300);
        mSectAdapter = new OldPlayListSectAdapter(getActivity(), null,false,false);
        mRvSect.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvSect.setAdapter(mSectAdapter);


        // Focusing a section loads its albums only when focus did not come from the album list
        // (mAlbumFocusView null); moving left from an album only records the row.
        mSectAdapter.setOnItemViewFocusChangeListener((itemView, data, position, hasFocus) -> {
            if (hasFocus) {
                if (null == mAlbumFocusView) {
                    // Each section starts from page 1 with fresh load-more state.
                    mCur = 1;
                    mLoadMoreScrollListener.resetState();
                    SectVo section = (SectVo) data;
                    if (getString(R.string.collection).equals(mSectList.get(position).getName())){
                        getCollectData(false);
                        // Favourites and history have no category code, which also disables
                        // loadMore for them.
                        mSectCode = "";
                    }else if (getString(R.string.history).equals(mSectList.get(position).getName())){
                        getHisData(false);
                        mSectCode = "";
                    }else {
                        if (null != section) {
                            mSectCode = section.getCode();
                            getAlbum();
                        }
                    }

                    mSectPosition = position;
                    // Exactly one section is flagged as clicked, then the adapter redraws all
                    // rows.
                    for (int i =0;i<mSectList.size();i++){
                        if(i == position){
                            mSectList.get(i).setClick(true);
                        }else {
                            mSectList.get(i).setClick(false);
                        }
                    }
                    mSectAdapter.notifyDataSetChanged();
                }
            }
            // Recording the section row and clearing the album row after the load check means the
            // next move within the section list reloads, while a return from the album list did
            // not.
            if (hasFocus) {
                mSectFocusView = itemView;
                mAlbumFocusView = null;
            }
        });

        mAlbumAdapter = new OldPlayListAlbumAdapter(getActivity(), null,false,false);
        mRvAlbum.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvAlbum.setAdapter(mAlbumAdapter);


        // Scrolling the album list asks this fragment's hasMore and loadMore for further pages.
        mLoadMoreScrollListener = new LoadMoreScrollListener(mRvAlbum.getLayoutManager(), this);
        mRvAlbum.addOnScrollListener(mLoadMoreScrollListener);

        mAlbumAdapter.setOnItemClickListener((itemView, data, position) -> {
            AlbumVo vo = (AlbumVo) data;
            if(null != vo ){
                // Clicking the album that is already playing only shows a toast.
                if(null != mPLayAlbum && mPLayAlbum.getCode().equals(vo.getCode())){
                    ToastUtils.showToastCenter(getActivity(), getString(R.string.is_play_now),Toast.LENGTH_SHORT);
                    return;
                }
                mVideoPlayFragment.playMediaEntrance(SectType.type_album, vo.getCode(), 0);
                // The player receives the whole loaded list and the clicked index.
                if(mAlbumAdapter.getDatas()!= null && mAlbumAdapter.getDatas().size()>0){
                    mVideoPlayFragment.setIntentAlbumList(mAlbumAdapter.getDatas(), position);
                }
            }

        });


        // Pressing right from the current section row then leads back to the album focused last.
        mAlbumAdapter.setOnItemViewFocusChangeListener((itemView, data, position, hasFocus) -> {
            if (hasFocus) {
                mAlbumFocusView = itemView;
                mRvSect.post(() -> {
                    View sectItemView = mRvSect.getLayoutManager().findViewByPosition(mSectPosition);
                    if (sectItemView != null) {
                        sectItemView.setNextFocusRightId(itemView.getId());
                    }
                });
            }
        });

    }


    /**
     * Posted so the first album row exists; pressing right from the focused section then targets
     * that row's id.
     */
    private void setAlbumDefaultFoucus() {
        mRvAlbum.post(() -> {
            if (null != mRvAlbum.getLayoutManager().getChildAt(0)) {
                if (mSectFocusView != null) {
                    mSectFocusView.setNextFocusRightId(mRvAlbum.getLayoutManager().getChildAt(0).getId());
                }
            }
        });
    }

    /**
     * Same selection marking as in getAlbum, used for favourites, history and setPlayAlbumInfo; it
     * does nothing without a current resource.
     */
    private void setAlbumSelectData(List<AlbumVo> listData) {
        if (null != listData && listData.size() > 0 && null != mVideoPlayFragment.resVo) {
            for (int i = 0; i < listData.size(); i++) {
                if (mVideoPlayFragment.resVo.getAlbumCode().equals(listData.get(i).getCode())) {
                    listData.get(i).setSelect(true);
                    mPLayAlbum = listData.get(i);
                } else {
                    listData.get(i).setSelect(false);
                }
            }
        }

    }


    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        Loger.e(TAG, "dispatchKeyEvent: keyCode = " + event.getKeyCode()
                + ", action = " + event.getAction());

        // While the list is visible, every key event first calls sendHidePlayListMessage, whatever
        // the key.
        if (mVideoPlayFragment.isShowPlayList()) {
            mVideoPlayFragment.sendHidePlayListMessage();
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                mVideoPlayFragment.setPlayListVisibility(View.GONE);
                return true;
            }else {
                return false;//关闭播放列表，只响应返回按键，其他按键不拦截
            }
        } else {
            return false;//播放列表已关闭，不拦截
        }
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    /**
     * True while fewer albums are loaded than the server total. Favourite and history loads do not
     * update the total, but loadMore ignores them anyway.
     */
    @Override
    public boolean hasMore() {
        return mAlbumAdapter.getItemCount() < mTotalAlbumCount;
    }

    /**
     * Only category sections page, and each call requests the next page.
     */
    @Override
    public void loadMore() {
        if(!TextUtils.isEmpty(mSectCode)){
            mCur++;
            getAlbum();
        }
    }

    /**
     * Drops the first section when its name is the collection string.
     */
    public void removeCollect() {
        if (null != mSectList && mSectList.size() > 0){
            if (getString(R.string.collection).equals(mSectList.get(0).getName())){
                mSectList.remove(0);
                mSectAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Last startup step: appends the category sections after favourites and history, then runs
     * autoPlaySect.
     */
    public void  getSect(){
        OperaCategoryRequest request = new OperaCategoryRequest();
        // The request carries either the client IP or the province, never both.
        if (ConstantCommon.app.contains("ott") || "100".equalsIgnoreCase(ConstantValue.provinceId))
            request.setIp(ConstantValue.cip);
        else
            request.setProvince(ConstantValue.provinceId);
        request.setType("opera");
        request.setProject(ConstantValue.project);
        request.setUserId(UserIdUtil.getCurrentId());
        Loger.e(new Gson().toJson(request));
        NetEntity.sendPostJson(RequestUrl.SELECTED_USER, request, new BeanResponseCallback<OperaCategoryResponse>(OperaCategoryResponse.class) {
            @Override
            public void onSuccess(OperaCategoryResponse response) {
                if(null != response && null != response.getData() && response.getData().size() > 0) {
                    // Two passes over the same data with complementary conditions, so each
                    // category appears once and enabled ones with a code come first. Example: A
                    // (isset 0), B (isset 1 with code), C (isset 1 without code) gives B, A, C.
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (1 == response.getData().get(i).getIsset() && !TextUtils.isEmpty(response.getData().get(i).getCode())) {
                            mSectList.add(response.getData().get(i));
                        }
                    }
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (1 != response.getData().get(i).getIsset() || TextUtils.isEmpty(response.getData().get(i).getCode())) {
                            mSectList.add(response.getData().get(i));
                        }
                    }
                    mSectAdapter.refresh(mSectList);

                    // A section launch without a section code falls back to the first section with
                    // a non-empty code.
                    if(SectType.TYPE_OLD_SECT.equals(mType) && TextUtils.isEmpty(mSect)){
                        for (SectVo s :
                                mSectList) {
                          if(!TextUtils.isEmpty(s.getCode())){
                                mSect = s.getCode();
                                break;
                            }
                        }

                    }
                    autoPlaySect();
                }
            }
        });
    }

    /**
     * Puts focus back on the last album row, or failing that the last section row.
     */
    public void restoreFocus() {
        if (mAlbumFocusView != null) {
            mAlbumFocusView.requestFocus();
        } else if (mSectFocusView != null) {
            mSectFocusView.requestFocus();
        }
    }

    /**
     * Re-marks the playing album after playback changes and flags the section whose code equals
     * that album's section.
     */
    public void setPlayAlbumInfo() {
        setAlbumSelectData(mAlbumAdapter.getDatas());
        mAlbumAdapter.notifyDataSetChanged();
        List<SectVo> list = mSectAdapter.getDatas();
        if(null != list && list.size()>0 && null != mPLayAlbum) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(mPLayAlbum.getSect().equals(list.get(i).getCode()) ? true : false);
            }
        }
        mSectAdapter.notifyDataSetChanged();
    }
}
