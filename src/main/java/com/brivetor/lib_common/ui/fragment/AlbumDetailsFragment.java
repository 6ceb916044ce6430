package com.brivetor.lib_common.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.prisazo.core.utils.AppBaseUtils;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.req.user.store.StoreResListRequest;
import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ArtistVo;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common._base.universal.BaseRecorder;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.AlbumPageInfo;
import com.brivetor.lib_common.bean.AlbumResListResponse;
import com.brivetor.lib_common.bean.CopyWritingResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.ResLastPlayProcessResponse;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.req.AlbumResListRequest;
import com.brivetor.lib_common.bean.req.ArtAboutProductRequest;
import com.brivetor.lib_common.bean.req.CopyWritingRequest;
import com.brivetor.lib_common.bean.req.LastPlayResRequest;
import com.brivetor.lib_common.bean.req.LocalHotAlbumRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.RecommendSystemRequest;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.response.ArtAboutProductResponse;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.response.RecommendSystemResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.remote.OperaListDataSource;
import com.brivetor.lib_common.datasource.remote.ROPDataSource;
import com.brivetor.lib_common.iview.AlbumDetailView;
import com.brivetor.lib_common.iview.IFamousView;
import com.brivetor.lib_common.presenter.AlbumDetailPresenter;
import com.brivetor.lib_common.presenter.FamousListPresenter;
import com.brivetor.lib_common.presenter.OperaListPresenter;
import com.brivetor.lib_common.record.AlbumDetailOnclickRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.ReportResourceCodes;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.AllDescActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.OperaListActivity;
import com.brivetor.lib_common.ui.adapter.AboutAuthorAdapter;
import com.brivetor.lib_common.ui.adapter.AlbumRecomArtistAdapter;
import com.brivetor.lib_common.ui.adapter.AlbumRecommendAdapter;
import com.brivetor.lib_common.ui.adapter.AlbumTagTitleAdapter;
import com.brivetor.lib_common.ui.adapter.AuthorAdapter;
import com.brivetor.lib_common.ui.adapter.CollectionAdapter;
import com.brivetor.lib_common.ui.adapter.LocalRedAdapter;
import com.brivetor.lib_common.ui.adapter.NewOperaTypeAdapter;
import com.brivetor.lib_common.ui.adapter.OperaTypeAdapter;
import com.brivetor.lib_common.ui.adapter.SchemeAdapter;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.ui.epg.EPGWebviewActivity;
import com.brivetor.lib_common.ui.home.ViewPagerCurrent;
import com.brivetor.lib_common.utils.CenterLinearLayoutManager;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.SpaceItemDecoration;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.SmoothVerticalScrollView;
import com.brivetor.lib_common.widget.FocusImageView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.libsearch.act.SearchActivity;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.RecordTypeHelper;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import com.brivetor.lib_common.constant.SectType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import com.google.android.flexbox.FlexboxLayoutManager;
import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A single onItemClick serves every adapter listener interface implemented here. It tells the rows
 * apart by the adapter id string each adapter passes, which must equal one of the constants below.
 * The same instance is also the click and focus listener for the header buttons, so onClick and
 * onFocusChange compare the incoming view against the stored fields.
 */
public class AlbumDetailsFragment extends BaseAppFragment implements IFragmentKeyEventHandler, View.OnFocusChangeListener, AuthorAdapter.OnItemListenerAdapter, CollectionAdapter.OnItemListenerAdapter, AboutAuthorAdapter.OnItemListenerAdapter, View.OnClickListener, AlbumRecomArtistAdapter.OnItemListenerAdapter, LocalRedAdapter.OnItemListenerAdapter, OperaTypeAdapter.OnItemListenerAdapter, AlbumTagTitleAdapter.OnItemListenerAdapter, NewOperaTypeAdapter.OnItemListenerAdapter, AlbumRecommendAdapter.OnItemListenerAdapter, SchemeAdapter.OnItemListenerAdapter {
    /**
     * 猜你喜欢 这一条
     */
    public static final String GUESS_YOU_LIKE_LINE_1 = "guess_you_like_line_1";
    /**
     * 猜你喜欢 这一条
     */
    public static final String GUESS_YOU_LIKE_LINE_2 = "guess_you_like_line_2";
    /**
     * Bundle key under which newInstance stores the album code and initData reads it back into
     * mAlbumCode.
     */
    public static final String KEY_ALBUM_CODE = "key_album_code";
    /**
     * Upper bound on the related-works row. When the artist's own works number fewer than this,
     * getRecommendSys moves the shortfall from the front of the recommendation list into that row.
     */
    private static final int RELATED_WORK_COUNT = 5;
    /**
     * Base number of recommendations requested. It grows by the related-works shortfall: with 2
     * artist works the request asks for 10 + 5 - 2 = 13 items.
     */
    private static final int RECOMMEND_COUNT = 10;
    /**
     * Adapter id strings matched by the switch in onItemClick. Each must equal exactly the id the
     * matching adapter passes back, character for character.
     */
    public static final String LOCALRED_LINE_1 = "LocalRed_Line_1";
    public static final String LOCALRED_LINE_2 = "LocalRed_Line_2";
    public static final String LOCALRED_FOOTVIEW = "Localred_Footview";
    public static final String ABOUT_DUCT = "about_duct";
    public static final String ARTISTCAFE = "ArtistCafe";
    public static final String AUTHOR = "author";
    public static final String TAG_TITLE = "tag_title";
    public static final String FOOTVIEW_TO_TOP = "foot_to_top";
    public static final String COMMEND = "Commend";
    /**
     * The leading space is part of the value, and the switch compares the whole string.
     */
    public static final String OPERA_TYPE = " opera_type";
    /**
     * final with a constant initializer, so it counts as a compile-time constant and can serve as
     * a case label in onItemClick. It is also handed to CollectionAdapter as that adapter's id.
     */
    private final String COLLECTION = "Collection";
    private RecyclerView dvGridViewRecommend;
    private AboutAuthorAdapter mAboutAuthorAdapter;
    private LocalRedAdapter mLocalRedAdapter;
    private AuthorAdapter mAuthorAdapter;
    private RecyclerView mLocalRedGridview;
    private CollectionAdapter mCollAAdapter;
    private RecyclerView mAllCollectionGridView;
    private RecyclerView mAboutAuthorDuct;
    private AlbumRecommendAdapter mRecommendAdapter;
    private RequestOptions options;
    private int scrollHeight;
    /**
     * Kept as a package-visible list of albums.
     */
    List<AlbumVo> albumList = new ArrayList<>();
    private NewWatchingVideoFragment mWatchingVideoFragment;
    private TextView tvPlay;
    private TextView tvOpenvip;
    private TextView tvCollection;
    private TextView tvMore;
    private ImageView vipImageUrl, albumImageUrl;
    private TextView tv_other_album;
    private View tv_favourite;
    private TextView tv_login;
    private TextView tv_vip;
    private TextView tv_artist_info;
    private BaseRecorder baseRecorder;
    private ImageView ivFreeTag;
    private String mAlbumCode;
    private TextView tvAlbumName, tvAlbumInfo;

    private ObjectAnimator animator;
    private LinearLayout llOtherAlbum;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private RelativeLayout rlRecommend;
    private RelativeLayout rlTag;
    private View parentView;
    /**
     * Runs two requests: the album's resource list, and the last-play progress. getNetData sets
     * each request and result view before triggering it, and onDestroy releases the presenter.
     */
    private AlbumDetailPresenter mPresenter = new AlbumDetailPresenter();
    private RecyclerView mAllAuthorGridView;
    /**
     * Id of the adapter behind the most recent onItemClick. onSavedInstance saves it together with
     * COUNT.
     */
    private String ADAPTERID = "";
    /**
     * Position of the most recent onItemClick; -1 until any row has been clicked.
     */
    private int COUNT = -1;
    private SmoothVerticalScrollView mScrollview;
    private View ll_main_head;
    private AlbumResVo mAlbumResVo;
    private View icon_2play;
    private View rfVipImage, rfImageUrl;
    /**
     * Source for the TAG_TITLE case, which reads the element at the clicked position.
     */
    private List<ElementVo> elementVoList = new ArrayList<>();
    private LinearLayout llLocalRed;
    private FamousListPresenter mArtistPresenter;//名人
    /**
     * Codes of the albums the user has collected. getCollectData rebuilds it, addCollect and
     * delCollect update it, and addOrDelCollect checks it to decide whether the collect button
     * adds or removes.
     */
    private List<String> albumVoList = new ArrayList<>();
    private TextView mTvOpenVip;
    private TextView mTvName;
    private TextView tvScoreView;
    /**
     * Sect of the loaded album, passed to every openVideoActivity call. It is empty until the
     * album response arrives.
     */
    private String mSect = "";
    private RecyclerView rvScheme;
    private SchemeAdapter mSchemeAdapter;//方案
    private NewOperaTypeAdapter mOperaAdapter;
    private OperaListPresenter operaListPresenter;

    /**
     * Time of the last accepted play or cover click. Together with FAST_CLICK_DELAY_TIME it drops
     * repeats within 3000 ms.
     */
    private long lastClickTime = 0L;
    private static final int FAST_CLICK_DELAY_TIME = 3000;  // 快速点击间隔
    /**
     * Set once getPushMail shows an inbox message. From then on setUserUI stops overwriting tv_vip
     * with the stored VIP tips.
     */
    private boolean isSetPushVipTip = false;
    /**
     * Both album and mAlbum come from the same response. album drives the display and the
     * full-description screen, and the reporting code prefers mAlbum, falling back to album.
     */
    private AlbumVo album;
    private AlbumVo mAlbum;
    /**
     * True only while the play button has focus (see onFocusChange). mRunnable checks it both
     * before and after its fade to decide whether to start playback.
     */
    private boolean firstIn;
    private String mTopVipTip;
    private String mUserVipTip;
    private String mUserNonVipTip;
    private List<AlbumVo> albumSysData;
    private View mRootView;
    private View tv_search, tv_history;
    private TextView tvDuration;
    private TextView tx_record;

    /**
     * The view last passed to onClick. onSavedInstance stores its id.
     */
    private View onFocusedView;
    /**
     * Both are created in DownFivePlay. onDestroy clears the handler's pending callbacks and drops
     * it.
     */
    private Handler mHandler;
    private WeakReference<Activity> activityRef;

    /**
     * The ad shown in the rfVipImage slot. It is filled either from the special page's extrecs or
     * from the ad engine; when no ad is available, a placeholder with type "Android" and value
     * "order" stands in, so a click still leads to checkout through adOpensCheckout.
     */
    private PopupVo albumAdElement;
    /**
     * The inbox message now shown at the top, or null when copywriting is shown instead. The
     * tv_vip click reports it.
     */
    private PopupVo inboxPopup;
    /**
     * Last visibility passed to setUserVisibleHint. onResume rebuilds the child player only when
     * this is true.
     */
    private boolean mVisibleToUser;

    /**
     * Last play position for this album. While it is null, play starts at episode 0, offset 0.
     */
    private ResLastPlayProcessResponse resLastPlayProcessResponse;
    /**
     * Set when the collect button is pressed by a non-member, so onLoginPayStatues can finish the
     * collect once login succeeds. The favourite button clears it, so a login started there
     * collects nothing.
     */
    private boolean mPendingCollect;

    /**
     * Key of the last inbox exposure reported. reportInbox skips a PV whose key matches it.
     */
    private String inboxExposureKey;
    /**
     * Keys of the form albumCode:actionKey for buttons already reported as shown. initView and
     * onDestroyView clear it, so each view instance reports each button once.
     */
    private final Set<String> detailExposures = new HashSet<>();
    private View reportRoot;
    /**
     * Held as fields so that onDestroyView can remove the same listener instances initView added.
     * Every layout pass and every scroll re-runs the button exposure check.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener detailLayout = this::reportDetailButtons;
    private final ViewTreeObserver.OnScrollChangedListener detailScroll = this::reportDetailButtons;
    /**
     * Held so onDestroyView can remove it from the decor view.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;

    /**
     * A pos of -1 means the detail stands alone: the cover gets focus and the header is shown. Any
     * other value is the index of the MainActivity tab that hosts this fragment, used for focus
     * wiring in initData.
     */
    public static AlbumDetailsFragment newInstance(String albumCode, int pos) {
        Bundle args = new Bundle();
        args.putString(KEY_ALBUM_CODE, albumCode);
        args.putInt("pos", pos);
        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, then calls initView before initData, because initData needs the views
     * initView looks up. Network loading does not start here; it waits for lazyFetchData.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView =inflater.inflate(R.layout.fragment_album_details3_back_to_2, container, false);
        // The activity's global focus listener is removed before being added, so creating the view
        // again never registers it twice.
        parentActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(parentActivity);
        parentActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(parentActivity);
        initView(mRootView);
        initData();
        // EventBus throws when a subscriber registers twice, so registration is guarded.
        // onLoginPayStatues receives the events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    /**
     * Reads the arguments, wires focus between the hosting tab and the top buttons, then builds
     * each row's adapter and layout manager.
     */
    private void initData() {
        Bundle params = getArguments();
        if (params != null) {
            mAlbumCode = params.getString(KEY_ALBUM_CODE);
            int pos = params.getInt("pos", -1);
            // Standalone detail: focus starts on the cover and the main header is made visible.
            if (pos == -1) {
                rfImageUrl.requestFocus();
                ll_main_head.setVisibility(View.VISIBLE);
            }
            if (parentActivity instanceof MainActivity) {
                // Inside MainActivity with no tab index, the method returns here, which also skips
                // the adapter and layout-manager setup below.
                if (pos == -1) {
                    return;
                }
                ((ViewGroup) ((MainActivity) parentActivity).mTabView.getChildAt(0)).getChildAt(pos).setNextFocusDownId(R.id.rf_image_Url);
                int childId = ((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("pos"));
                rfImageUrl.setNextFocusUpId(childId);
                tvPlay.setNextFocusUpId(childId);
                tvOpenvip.setNextFocusUpId(childId);
                tvCollection.setNextFocusUpId(childId);
                rfVipImage.setNextFocusUpId(childId);
            }
        }
        // For user type 2 the open-VIP button is hidden, so the collect button's left focus jumps
        // straight to the play button.
        if (UserConfig.getUserType() == 2) {
            tvOpenvip.setVisibility(View.GONE);
            tvCollection.setNextFocusLeftId(R.id.rf_play);
        }
        baseRecorder = new BaseRecorder(parentActivity);
        scrollHeight = (int) parentActivity.getResources().getDimension(R.dimen.height_720);
        float corners = (int) parentActivity.getResources().getDimension(R.dimen.width_5);
        // Image options with a placeholder and rounded corners of width_5.
        options = ((RequestOptions) GlideUtils.getRequestOptions(true).placeholder(R.drawable.head_default)).transform(new GlideRoundTransform(corners));
        mAuthorAdapter = new AuthorAdapter(parentActivity);
        mAuthorAdapter.setOnItemListener(this);
        mAllAuthorGridView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayout = new LinearLayoutManager(parentActivity, LinearLayoutManager.HORIZONTAL, false);
        mAllAuthorGridView.setLayoutManager(linearLayout);
        mAllAuthorGridView.setAdapter(mAuthorAdapter);

        mCollAAdapter = new CollectionAdapter(parentActivity, 0, COLLECTION);
        mCollAAdapter.setOnItemListener(this);
        mAllCollectionGridView.setAdapter(mCollAAdapter);
        mAllCollectionGridView.setNestedScrollingEnabled(false); //解决滑动不顺畅

        mLocalRedAdapter = new LocalRedAdapter(parentActivity);
        mLocalRedAdapter.setOnItemListener(this);
        mLocalRedGridview.setNestedScrollingEnabled(false);
        mLocalRedGridview.setAdapter(mLocalRedAdapter);

        // Scheme grid with 12 spans: item 0 and every item after position 8 fill a whole row,
        // while items 1 to 8 take 3 spans each, which puts four on a row. With 10 items that makes
        // a full-width header, two rows of four, and a final full-width item.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 12);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 12;
                } else if (position > 0 && position <= 8) {
                    return 3;
                } else {
                    return 12;
                }
            }
        });
        mSchemeAdapter = new SchemeAdapter(parentActivity);
        mSchemeAdapter.setOnItemListener(this);
        rvScheme.setLayoutManager(layoutManager);
        rvScheme.setAdapter(mSchemeAdapter);

        //设置FOOTVIEW 样式
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 30);
        // 30 spans: the first item fills the row, and each following item takes 5, so six fit on a
        // row, matching the six artists kept in onArtistListResponse.
        layoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 30;
                } else {
                    return 5;
                }
            }
        });
        mLocalRedGridview.setLayoutManager(layoutManager2);

        // Flexbox with wrap on (1), row direction (0) and stretched items (4), so the
        // recommendation cards flow left to right onto as many lines as needed.
        FlexboxLayoutManager recmFlow = new FlexboxLayoutManager(context);
        recmFlow.setRecycleChildrenOnDetach(true);
        recmFlow.setFlexWrap(1);
        recmFlow.setFlexDirection(0);
        recmFlow.setAlignItems(4);
        dvGridViewRecommend.setLayoutManager(recmFlow);
        dvGridViewRecommend.setNestedScrollingEnabled(false);
        mRecommendAdapter = new AlbumRecommendAdapter(parentActivity);

        mRecommendAdapter.setOnItemListener(this);
        dvGridViewRecommend.setAdapter(mRecommendAdapter);


        // Same flow layout for the related-works row.
        FlexboxLayoutManager recmFlow2 = new FlexboxLayoutManager(context);
        recmFlow2.setRecycleChildrenOnDetach(true);
        recmFlow2.setFlexWrap(1);
        recmFlow2.setFlexDirection(0);
        recmFlow2.setAlignItems(4);
        mAboutAuthorDuct.setLayoutManager(recmFlow2);
        mAboutAuthorDuct.setNestedScrollingEnabled(false);

        mAboutAuthorAdapter = new com.brivetor.lib_common.ui.adapter.AboutAuthorAdapter(parentActivity);
        mAboutAuthorAdapter.setOnItemListener(this);
        mAboutAuthorDuct.setAdapter(mAboutAuthorAdapter);

    }

    /**
     * Asks for the artist's other albums, excluding the current one, and uses how many come back
     * to size the recommendation request. 3 works lead to getRecommendSys(12, works), and 6 works
     * lead to getRecommendSys(10, works).
     */
    public void getAuthorProduct(final String albumCode, String artistCode) {
        //通过艺人code 获取艺人集合专辑 相关艺人作品 并过滤当前艺人作品
        ArtAboutProductRequest request = new ArtAboutProductRequest();
        request.setArtistCode(artistCode);
        request.setCurCode(albumCode);

        NetEntity.sendPostJson(Okhttps_host.Host_rop + "res/artist/albumlist", request, new BeanResponseCallback<ArtAboutProductResponse>(ArtAboutProductResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On a network error the recommendation request asks for the full 15 and starts
                // from an empty related list.
                getRecommendSys(RECOMMEND_COUNT + RELATED_WORK_COUNT, new ArrayList<AlbumVo>());
            }

            @Override
            public void onSuccess(ArtAboutProductResponse result) {
                try {
                    List<AlbumVo> aboutAuthorList = new ArrayList<>();
                    if (result != null && result.getPb() != null && result.getPb().getDataList() != null && result.getPb().getDataList().size() > 0) {
                        aboutAuthorList.addAll(result.getPb().getDataList());
                    }
                    int aboutAuthorNum = aboutAuthorList.size();
                    // Too few artist works: ask the recommender for the shortfall as well, so
                    // getRecommendSys can top the row up to 5.
                    if (aboutAuthorNum < RELATED_WORK_COUNT) {
                        getRecommendSys(RECOMMEND_COUNT + RELATED_WORK_COUNT - aboutAuthorNum, aboutAuthorList);
                    } else {
                        // Enough works: the related row is filled at once, and updateBothLists
                        // runs again when the recommendation answer arrives.
                        getRecommendSys(RECOMMEND_COUNT, aboutAuthorList);
                        updateBothLists(aboutAuthorList, new ArrayList<AlbumVo>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while handling the result leaves both rows empty, but still runs
                    // the visibility updates.
                    updateBothLists(new ArrayList<AlbumVo>(), new ArrayList<AlbumVo>());
                }
            }
        });
    }

    /**
     * Splits the recommendation results between the two rows. With 2 artist works and 13 results,
     * the first 3 results join the related row, making 5, and the remaining 10 become the
     * guess-you-like list.
     */
    public void getRecommendSys(final int count, final List<AlbumVo> authorData) {
        RecommendSystemRequest request = new RecommendSystemRequest();
        request.setCount(count);
        NetEntity.sendPostJson("https://rec.example/API_ROP/rec/album/get", request, new BeanResponseCallback<RecommendSystemResponse>(RecommendSystemResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // If recommendations fail, the artist works still appear, with no guess-you-like
                // items.
                updateBothLists(authorData, new ArrayList<AlbumVo>());
            }

            @Override
            public void onSuccess(RecommendSystemResponse result) {
                // When non-null, newAuthorList is the caller's list itself, so the moved items are
                // appended to it.
                final List<AlbumVo> newAuthorList = authorData == null ? new ArrayList<AlbumVo>() : authorData;
                List<AlbumVo> guessYouLikeList = new ArrayList<>();
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    guessYouLikeList.addAll(result.getData());

                    int aboutAuthorNum = newAuthorList.size();
                    if (aboutAuthorNum < RELATED_WORK_COUNT) {
                        int tiao = RELATED_WORK_COUNT - aboutAuthorNum;
                        if (tiao > 0) {
                            // The number moved is capped at the number of results: a shortfall of
                            // 3 with only 2 results moves 2 and leaves guess-you-like empty.
                            int trNum = tiao > guessYouLikeList.size() ? guessYouLikeList.size() : tiao;
                            newAuthorList.addAll(guessYouLikeList.subList(0, trNum));
                            // The remainder is copied into a new list, so it no longer depends on
                            // the original results list behind subList.
                            guessYouLikeList = new ArrayList<>(guessYouLikeList.subList(trNum, guessYouLikeList.size()));
                        }
                    }
                }

                final List<AlbumVo> finalGuessYouLikeList = guessYouLikeList;
                updateBothLists(newAuthorList, finalGuessYouLikeList);
            }
        });
    }

    /**
     * Pushes both lists into their adapters and turns on each row that has data. The related row
     * keeps at most the first 5 entries that are non-null and have a name. This method only ever
     * sets rows VISIBLE, never hides them, and it swallows exceptions.
     */
    private void updateBothLists(List<AlbumVo> newAuthorList, List<AlbumVo> finalGuessYouLikeList) {
        try {
            List<AlbumVo> aboutAuthorList = new ArrayList<>();
            if (newAuthorList != null) {
                for (AlbumVo t : newAuthorList) {
                    if (t != null && !TextUtils.isEmpty(t.getName())) {
                        aboutAuthorList.add(t);
                        if (aboutAuthorList.size() >= RELATED_WORK_COUNT) {
                            break;
                        }
                    }
                }
            }

            List<AlbumVo> guessYouLikeList = new ArrayList<>();
            if (finalGuessYouLikeList != null && finalGuessYouLikeList.size() > 0) {
                guessYouLikeList.addAll(finalGuessYouLikeList);
            }
            // albumSysData is replaced on every call. The recommendation adapter gets the list
            // only when it is non-empty, so an empty answer leaves the earlier cards in place.
            albumSysData = guessYouLikeList;

            mAboutAuthorAdapter.setAddRecommend(aboutAuthorList);
            if (albumSysData != null && albumSysData.size() > 0) {
                mRecommendAdapter.setAddRecommend(albumSysData);
            }

            // 从服务端获取到了相关数据, 设置对应可见
            mAboutAuthorDuct.setVisibility(View.VISIBLE);
            // The artist, scheme and local-star rows are revealed here as well, once their own
            // requests have filled their adapters.
            if (mAuthorAdapter.getAddArtist() != null && mAuthorAdapter.getAddArtist().size() > 0) {
                mAllAuthorGridView.setVisibility(View.VISIBLE);
            }

            if (albumSysData != null && albumSysData.size() > 0) {
                dvGridViewRecommend.setVisibility(View.VISIBLE);
            }

            if (mSchemeAdapter.getData() != null) {
                rvScheme.setVisibility(View.VISIBLE);
            }
            if (mLocalRedAdapter.getAddArtist() != null && mLocalRedAdapter.getAddArtist().size() > 0) {
                mLocalRedGridview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts every data request for the screen in parallel. Each callback fills its own row or
     * shared field, so the order in which they finish varies.
     */
    private void getNetData() {

        // All three tips start from the same string, and getCopyWriter replaces them later.
        mTopVipTip = parentActivity.getString(R.string.hint_vip_sales);
        mUserVipTip = mTopVipTip;
        mUserNonVipTip = mTopVipTip;
        setUserUI(tv_login, tv_vip);

        mArtistPresenter = new FamousListPresenter(new OperaListDataSource(), new IFamousView() {
            @Override
            public void onOperaCategoryResponse(final OperaCategoryResponse operaCategoryResponse) {
            }

            @Override
            public void onArtistListResponse(ArtistListResponse artistList) {
                // The artist row needs at least 6 artists and shows only the first 6. With 4
                // artists the row is hidden; with 9 it shows 6.
                if (artistList != null && artistList.getPb() != null && artistList.getPb().getDataList().size() >= 6) {
                    List<ArtistVo> addArtistVo = new ArrayList<>();
                    if (artistList.getPb().getDataList().size() > 6) {
                        addArtistVo.addAll(artistList.getPb().getDataList().subList(0, 6));//6个明星
                    } else {
                        addArtistVo.addAll(artistList.getPb().getDataList());

                    }
                    mLocalRedAdapter.setAddArtist(addArtistVo);
                } else {
                    mLocalRedGridview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, " getArtistList msg" + msg);
                mLocalRedGridview.setVisibility(View.GONE);
            }
        });

        ROPDataSource ropDataSource = new ROPDataSource();
        UserInfo mUserInfo = UserConfig.getUserInfo();
        LocalHotAlbumRequest requestAd = new LocalHotAlbumRequest();
        requestAd.setProject(ConstantValue.project);
        requestAd.setUserId(UserIdUtil.getCurrentId());
        requestAd.setCount(RECOMMEND_COUNT);
        requestAd.setItem(ConstantCommon.projectItem);
        // Province is taken from the app constant first, then from the user's profile, and
        // otherwise falls back to a fixed default code.
        if (!TextUtils.isEmpty(ConstantValue.provinceId)) {
            requestAd.setProvince(ConstantValue.provinceId);
        } else {
            if (!TextUtils.isEmpty(mUserInfo.userProvinceId)) {
                requestAd.setProvince(mUserInfo.userProvinceId);
            } else {
                requestAd.setProvince("100");
            }
        }
        if (!TextUtils.isEmpty(mUserInfo.userCityId)) {
            requestAd.setArea(mUserInfo.userCityId);
        }
        if (!TextUtils.isEmpty(ConstantValue.cip)) {
            requestAd.setIp(ConstantValue.cip);
        }

        AlbumResListRequest request = new AlbumResListRequest(mAlbumCode);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        mPresenter.setResListRequest(request);
        mPresenter.setResListView(new AlbumDetailView() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onGetDataSuccess(AlbumResListResponse response) {
                // An album counts as loaded only if the list has at least one episode. The first
                // episode becomes mAlbumResVo, which the collect, play and report code all rely
                // on.
                if (response != null && response.getPb() != null && response.getPb().getDataList() != null && !response.getPb().getDataList().isEmpty()) {
                    mAlbumResVo = response.getPb().getDataList().get(0);
                    mAlbum = response.getAlbum();

                    if (response.getAlbum() != null) {
                        mSect = response.getAlbum().getSect();
                    }

                    // getCollectData compares against mAlbumResVo's album code, so it has to run
                    // after mAlbumResVo is set.
                    getCollectData();
                    album = response.getAlbum();
                    // Without album data, none of the steps below run: no cover, artists, related
                    // works, episodes, free tag or artist row.
                    if (album == null) {
                        return;
                    }

                    if (!TextUtils.isEmpty(album.getImg())) {
                        GlideUtils.loadPicture(album.getImg(), albumImageUrl, false);
                    }


                    if (album != null) {

                        tvScoreView.setVisibility(TextUtils.isEmpty(album.getScore()) ? View.GONE : View.VISIBLE);
                        // The score text is set even when the view is hidden because the score is
                        // empty.
                        tvScoreView.setText(album.getScore() + "分");

                        if (!TextUtils.isEmpty(album.getName())) {
                            tvAlbumName.setText(album.getName());
                        }
                        if (!TextUtils.isEmpty(album.getDes())) {
                            tvAlbumInfo.setText(album.getDes());
                        }
                        if (mAlbumResVo != null && !TextUtils.isEmpty(album.getSect())) {
                            TextUtils.isEmpty(mAlbumResVo.getArtistName());
                        }

                        // Artist names separated by "/" and codes separated by "," are paired by
                        // index. "A / B" with "c1, c2" gives (c1, A) and (c2, B). The code string
                        // must hold at least as many entries as the name string.
                        if (mAlbum != null && !TextUtils.isEmpty(mAlbum.getArtistName())
                                && !TextUtils.isEmpty(mAlbum.getArtistCode())) {
                            List<ArtistVo> artistVos = new ArrayList<>();
                            String[] artistNameArray = mAlbum.getArtistName().trim().split("\\s*/\\s*");
                            String[] artistCodeArray = mAlbum.getArtistCode().trim().split("\\s*,\\s*");
                            for (int i = 0; i < artistNameArray.length; i++) {
                                ArtistVo artistVo = new ArtistVo();
                                artistVo.setCode(artistCodeArray[i]);
                                artistVo.setName(artistNameArray[i]);

                                artistVos.add(artistVo);
                            }
                            mAuthorAdapter.setAddAuthor(artistVos);
                        }

                        // The total time is multiplied by 1000 before formatting, so 90 becomes
                        // 90000.
                        tvDuration.setText(StaticUtils.getShowTime((long) mAlbumResVo.getAllTime() * 1000));
                    }
                    // Starts the chain getAuthorProduct, then getRecommendSys, then
                    // updateBothLists for this album and its artist codes.
                    getAuthorProduct(response.getAlbum().getCode(), response.getAlbum().getArtistCode());
                    // The episode row and its title appear only when the album has more than one
                    // episode; a single episode hides them.
                    if (response.getPb() != null && response.getPb().getDataList() != null && response.getPb().getDataList().size() > 1) {
                        mAllCollectionGridView.setVisibility(View.VISIBLE);
                        llOtherAlbum.setVisibility(View.VISIBLE);

                        mCollAAdapter.addAll(response.getPb().getDataList());
                        tv_other_album.setText("剧集列表 (共" + response.getAlbum().getTotalNum() + "集)");
                        mAllCollectionGridView.setVisibility(View.VISIBLE);
                    } else {
                        mAllCollectionGridView.setVisibility(View.GONE);
                        llOtherAlbum.setVisibility(View.GONE);
                        mAllCollectionGridView.setVisibility(View.GONE);
                    }

                    // The free tag has three images: one for a freeLimit of 1, one for a freeFlag
                    // of 0, and another for any other freeFlag. It is visible only when freeLimit
                    // is 1 or freeFlag is non-zero, so with freeFlag 0 and no limit the tag is
                    // hidden.
                    ivFreeTag.setImageResource(response.getAlbum().getFreeLimit() == 1 ? R.drawable.img_mf_xm : ((response.getAlbum().getFreeFlag() == 0) ? R.drawable.img_mf : R.drawable.img_mf_new));
                    ivFreeTag.setVisibility(response.getAlbum().getFreeLimit() == 1 || response.getAlbum().getFreeFlag() != 0 ? View.VISIBLE : View.GONE);
                    ivFreeTag.bringToFront();

                    // Loads artists of the same sect, first page, for the local-star row.
                    mArtistPresenter.getArtistList(parentActivity, new String[]{response.getAlbum().sect}, 1);

                }
            }

            @Override
            public void onAddDataSuccess(AlbumResListResponse response) {

            }

            @Override
            public void onGetAlbumPageInfoSuccess(List<AlbumPageInfo> list) {
            }

            @Override
            public void onFailed(String error) {

            }
        });
        // Fires the album list request only after its view is set, so onGetDataSuccess above
        // receives the result.
        mPresenter.getAlbumResList();
        //获取推荐方案
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, new PageRequest(ConstantCommon.SCHEME_CODE, ConstantValue.provinceId), new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Exception e) {
                // A failed scheme request hides the row. On success the data is stored, and
                // updateBothLists later shows the row if the data is non-null.
                super.onError(e);
                rvScheme.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(PageResponse result) {
                mSchemeAdapter.setData(result.getPage());
            }
        });


        // On the special page the ad comes from the third extrec, so it needs more than 2 extrecs;
        // otherwise albumAdElement stays as it was.
        if (ConstantCommon.isSpecialPage()) {
            PageRequest pageRequest = new PageRequest(ConstantCommon.PAGE_ID, null);
            NetEntity.sendPostJson(ConstantArg.getInstant().page_get(null), pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
                @Override
                public void onSuccess(PageResponse baseRes) {
                    if (baseRes.getPage() != null) {

                        if (baseRes.getPage().getExtrecs() != null && baseRes.getPage().getExtrecs().size() > 2) {
                            ElementVo elementVo = baseRes.getPage().getExtrecs().get(2);

                            albumAdElement = new PopupVo();
                            albumAdElement.setImageVA(elementVo.getImageVA());
                            albumAdElement.setEleType(elementVo.getEleType());
                            albumAdElement.setEleValue(elementVo.getEleValue());
                            albumAdElement.setEleName(elementVo.getEleName());
                        }

                        Log.e(TAG, "PageResponse lyh_hdgg_2.0_ad" + new Gson().toJson(baseRes));
                        if (albumAdElement != null) {
                            GlideUtils.loadPicture(albumAdElement.getImageVA(), vipImageUrl, R.drawable.ad_default_895100, true);
                        }
                        reportDetailAd(false);
                    }
                }
            });
        } else {
            //获取普通广告位   位置6
            CommonADEngine.getInstance().HaveAdPosition(6, new CommonADEngine.IAdResultListener() {


                // Uses the first popup from the ad engine. With no popups, or on failure, a
                // placeholder with value "order" and the default image takes its place, so the
                // slot still shows and still leads to checkout. Every branch reports an ad PV.
                @Override
                public void onSuccess(PopupListResponse popupListResponse) {
                    List<PopupVo> popups = popupListResponse.popups;
                    if (popups != null && !popups.isEmpty()) {
                        albumAdElement = popupListResponse.popups.get(0);
                        GlideUtils.loadPicture(albumAdElement.getImageVA(), vipImageUrl, R.drawable.ad_default_895100, true);
                        reportDetailAd(false);
                    } else {
                        albumAdElement = new PopupVo();  //如果广告位不存在，则模拟框架中的位.
                        albumAdElement.setEleType("Android");
                        albumAdElement.setEleValue("order");
                        GlideUtils.loadPicture(albumAdElement.getImageVA(), vipImageUrl, true, R.drawable.ad_default_895100); //获取失败也用默认图片
                        reportDetailAd(false);
                    }

                }

                @Override
                public void onFailed(String message) {
                    //广告位接口未获取到失败数据，专辑详情页依然要模拟对于的位置显示
                    albumAdElement = new PopupVo();  //如果广告位不存在，则模拟框架中的位.
                    albumAdElement.setEleType("Android");
                    albumAdElement.setEleValue("order");
                    GlideUtils.loadPicture(albumAdElement.getImageVA(), vipImageUrl, true, R.drawable.ad_default_895100); //获取失败也用默认图片
                    reportDetailAd(false);
                }
            });
        }


        // Fetches where the user last stopped in this album. Both result callbacks store it for
        // the play button and the timed auto-play.
        mPresenter.setResInfoRequest(new LastPlayResRequest(
                UserIdUtil.getCurrentId(), mAlbumCode));
        mPresenter.setResInfoView(new ResultView<ResLastPlayProcessResponse>() {
            @Override
            public void onGetDataSuccess(ResLastPlayProcessResponse response) {
                resLastPlayProcessResponse = response;
            }

            @Override
            public void onAddDataSuccess(ResLastPlayProcessResponse response) {
                resLastPlayProcessResponse = response;
            }


            @Override
            public void onFailed(String msg) {
                LogUtils.w("==>", "ResLastPlayProcessResponse:" + msg);
            }
        });
        mPresenter.getResInfo();

    }

    /**
     * 获取播放历史，用第一条专辑播放小窗视频
     */
    private void getUserPlayHisResList() {
        // Asks for the first page of 10 history entries and plays the first album in the small
        // player. The playback is skipped when the player has been released, that is, when
        // mWatchingVideoFragment is null.
        PlayHisResListRequest request = new PlayHisResListRequest();
        request.setProject(ConstantValue.project);
        request.setNodeCode(ConstantValue.nodeCode);
        request.setPageSize(10);
        request.setCur(1);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(
                ConstantArg.getInstant().reslist(""),
                request,
                new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(HistoryListResponse result) {
                        // sort 3 plays list index 2, and a sort of 0 plays index 0.
                        if (mWatchingVideoFragment != null && result != null && result.getAlbumBean() != null && result.getAlbumBean().getDataList() != null && result.getAlbumBean().getDataList().size() > 0 ) {
                            AlbumVo albumVo = result.getAlbumBean().getDataList().get(0);
                            // The history's sort is the part's number (1-based, 0 for none); the list position is 0-based.
                            mWatchingVideoFragment.playLittleVideo(SectType.type_album, albumVo.getCode(), Math.max(albumVo.getSort() - 1, 0));
                        }
                    }
                });

    }



    /**
     * Fetches up to 1000 collected albums in one page, rebuilds albumVoList from their codes, and
     * sets the collect icon to collected or not for the current album. It needs mAlbumResVo to be
     * non-null.
     */
    private void getCollectData() {
        StoreResListRequest request = new StoreResListRequest();

        request.setCur(1);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setPageSize(1000);
        request.setResType(5);
        request.setProject(ConstantValue.project);

        Log.i(TAG, "requestCollectData: request = " + new Gson().toJson(request));

        NetEntity.sendPostJson(ConstantArg.getInstant().store_get_reslist(""), request, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);

            }

            @Override
            public void onSuccess(ResListResponse baseRes) {
                // getResources needs an attached fragment, so a late answer after detach is
                // ignored.
                if (!isAdded()) {
                    return;
                }
                albumVoList.clear();
                if (baseRes != null && baseRes.getAlbpb() != null && baseRes.getAlbpb().getDataList() != null) {
                    int size = baseRes.getAlbpb().getDataList().size();
                    for (int i = 0; i < size; i++) {
                        albumVoList.add(baseRes.getAlbpb().getDataList().get(i).getCode());
                    }

                }
                if (albumVoList.contains(mAlbumResVo.getAlbumCode())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3_xz);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
        });
    }

    /**
     * Removes the album from the collection if its code is already in albumVoList. Otherwise it
     * adds it for members; a non-member is sent to login with the collect marked pending, and
     * onLoginPayStatues finishes it after the login event.
     */
    private void addOrDelCollect() {
        if (mAlbumResVo != null) {
            if (albumVoList.contains(mAlbumResVo.getAlbumCode())) {
                delCollect(new String[]{mAlbumResVo.getAlbumCode()});
            } else {
                //登录检查
                if(!UserConfig.isMember()){
                    mPendingCollect = true;
                    MemberDelegate.open2LoginWeb(context, false);
                } else {
                    addCollect(mAlbumResVo.getAlbumCode());
                }
            }
        }
    }

    /**
     * On success the code is added to albumVoList and the episode flag set to 1, so the next press
     * removes it. This specific response code gets the collection-limit message, and any other
     * non-success code gets a generic failure toast.
     */
    private void addCollect(final String code) {

        StoreAddRequest request = new StoreAddRequest();
        request.setResCode(code);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        request.setItem(ConstantCommon.projectItem);
        request.setLimitNum(100);
        NetEntity.sendPostJson(ConstantArg.getInstant().store_add_res(""), request, new BeanResponseCallback<StoreAddResponse>(StoreAddResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(StoreAddResponse baseRes) {
                if (baseRes.getCode() == ConstantCode.code_success) {
                    albumVoList.add(code);
                    mAlbumResVo.setFlag(1);
                    reportDetailContent(ReportConstant.TheatreDetail_collect, true, "戏曲详情_收藏");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3_xz);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    ToastUtils.showToastShort(getContext(), "收藏成功");

                } else if (baseRes.getCode() == 20000006) {
                    ToastUtils.showToastCenter(context, "最多可收藏100戏曲，\n请整理收藏夹后再来", Toast.LENGTH_LONG);
                } else {
                    Toast.makeText(context, "收藏失败", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Only the first code of itemCodes is removed from albumVoList, which matches the single-code
     * call in addOrDelCollect. A non-success response changes nothing.
     */
    private void delCollect(String[] itemCodes) {
        StoreDelRequest request = new StoreDelRequest();
        request.setUserId(UserIdUtil.getCurrentId());
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setCodes(itemCodes);
        NetEntity.sendPostJson(ConstantArg.getInstant().store_del_res(""), request, new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(StoreDelResponse baseRes) {
                if (baseRes.getCode() == ConstantCode.code_success) {
                    mAlbumResVo.setFlag(0);
                    reportDetailContent(ReportConstant.TheatreDetail_collect, true, "戏曲详情_取消收藏");

                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    albumVoList.remove(itemCodes[0]);
                    ToastUtils.showToastShort(getContext(), "删除收藏成功");

                }
            }
        });

    }


    /**
     * Stores the adapter id and position for onSavedInstance, then for each row logs a click
     * through the activity's shared record bean and opens the target. View items from the footer
     * are handled after the switch.
     */
    @Override
    public void onItemClick(Object itemData, int pos, String adapterId) {
        ADAPTERID = adapterId;
        COUNT = pos;
        PageOnclickRecordBean clickBean = parentActivity.getPageOnclickRecordBean();
        switch (adapterId) {

            case COLLECTION://集合专辑    其他剧集
                AlbumResVo mAlbumResVo = (AlbumResVo) itemData;

                clickBean.setButtonName(AlbumDetailOnclickRecord.zoneOther(pos));
                clickBean.setButtonByName("专辑详情页_其他剧集");
                clickBean.setPosition(pos);
                clickBean.setValue(mAlbumResVo.getCode());
                clickBean.setType("res");
                baseRecorder.clickLog(clickBean);

                // An episode click plays that episode from offset 0, tagged with the playlist
                // report key.
                parentActivity.baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, mAlbumCode, mAlbumResVo.getSort(), 0, 0, mSect, ReportConstant.TheatreDetail_playlist.getKey());
                CollectionAdapter.reportPlaylistItem(true, mAlbumResVo);
                break;


            case LOCALRED_LINE_1:
            case LOCALRED_LINE_2:
                AlbumVo albumVo2 = (AlbumVo) itemData;
                String code2 = albumVo2.getCode();

                clickBean.setButtonName(AlbumDetailOnclickRecord.zoneLocalRedList(pos));
                clickBean.setButtonByName("专辑详情页_当地红剧");
                clickBean.setPosition(pos);
                clickBean.setValue(code2);
                clickBean.setType("album");
                baseRecorder.clickLog(clickBean);

                AlbumDetailsActivity.start(parentActivity, albumVo2.getCode());
                break;
            case GUESS_YOU_LIKE_LINE_1:
            case GUESS_YOU_LIKE_LINE_2:
                AlbumVo albumVo3 = (AlbumVo) itemData;
                String code4 = albumVo3.getCode();

                // Guess-you-like positions arrive offset by 10, so position 12 is logged as 2.
                clickBean.setButtonName(AlbumDetailOnclickRecord.getYouLike(pos - 10));
                clickBean.setButtonByName("专辑详情页_猜你喜欢");
                clickBean.setPosition(pos - 10);
                clickBean.setValue(code4);
                clickBean.setType("album");
                baseRecorder.clickLog(clickBean);

                AlbumDetailsActivity.start(parentActivity, albumVo3.getCode());
                break;
            case ABOUT_DUCT:
                AlbumVo albumVo5 = (AlbumVo) itemData;

                // The button name is built from the position: position 0 gives "lyh03083".
                clickBean.setButtonName("lyh030" + (pos + 83));
                clickBean.setButtonByName("专辑详情页_演员相关作品");
                clickBean.setPosition(pos);
                clickBean.setValue(albumVo5.getCode());
                clickBean.setType("album");
                baseRecorder.clickLog(clickBean);

                AlbumDetailsActivity.start(parentActivity, albumVo5.getCode());
                AboutAuthorAdapter.reportRelatedItem(true, albumVo5);
                break;
            case ARTISTCAFE:
            case AUTHOR:

                ArtistVo artistVosCase = (ArtistVo) itemData;
                String code3 = artistVosCase.getCode();

                // Artist positions arrive offset by one, so position 1 is logged as 0. Only the
                // ARTISTCAFE row also reports an actor click.
                clickBean.setButtonName(AlbumDetailOnclickRecord.zoneArtistCafe(pos - 1));
                clickBean.setButtonByName("专辑详情页_相关大咖区");
                clickBean.setPosition(pos - 1);
                clickBean.setValue(code3);
                clickBean.setType("art");
                baseRecorder.clickLog(clickBean);

                ArtistDetailActivity2.start(context, artistVosCase.getCode());
                if (ARTISTCAFE.equals(adapterId)) {
                    LocalRedAdapter.reportActorItem(true, artistVosCase);
                }
                break;
            case COMMEND:
                AlbumVo albumVo = (AlbumVo) itemData;
                String code = albumVo.getCode();

                clickBean.setButtonName(AlbumDetailOnclickRecord.zoneJctjlist(pos));
                clickBean.setButtonByName("专辑详情页_精彩推荐");
                clickBean.setPosition(pos);
                clickBean.setValue(code);
                clickBean.setType("album");
                baseRecorder.clickLog(clickBean);

                AlbumDetailsActivity.start(parentActivity, albumVo.getCode());
                AlbumRecommendAdapter.reportRecommendItem(true, albumVo);
                break;
            case TAG_TITLE:

                // The tag's value is the list code. An empty value does nothing, not even a log.
                String code23 = elementVoList.get(pos).getEleValue();
                if (!TextUtils.isEmpty(code23)) {
                    clickBean.setButtonByName(AlbumDetailOnclickRecord.btnTagTitle.byName);
                    clickBean.setButtonName(AlbumDetailOnclickRecord.btnTagTitle.name);
                    clickBean.setValue(code23);
                    baseRecorder.clickLog(clickBean);

                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.baseCommon.openTagListActivity(code23);
                }
                break;
            case FOOTVIEW_TO_TOP:
                mScrollview.smoothScrollTo(0, 0);
                // A one-shot listener: once the scroll view can no longer scroll up, meaning it
                // has reached the top, it removes itself and moves focus to the play button.
                mScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        boolean canScroll = mScrollview.canScrollVertically(-1);
                        if (!canScroll) {
                            mScrollview.getViewTreeObserver().removeOnScrollChangedListener(this);
                            tvPlay.requestFocus();
                            tvPlay.setSelected(true);
                        }
                    }
                });
                break;
            case OPERA_TYPE:
                // A null item opens the full opera list, and a SectVo opens the list for its code.
                if (null == itemData) {
                    parentActivity.baseCommon.openActivity(OperaListActivity.class);
                } else {
                    SectVo vo = (SectVo) itemData;
                    parentActivity.baseCommon.openOperaListActivity(vo.getCode());
                }
                break;

        }


        // Footer buttons pass their own view as itemData: the big button opens the opera list, and
        // back-to-home finishes this activity and opens home.
        if (itemData instanceof View) {
            View view2 = (TextView) itemData;
            if (view2.getId() == R.id.tv_big) {
                AlbumDetailOnclickRecord btnQuanBuJinCai = AlbumDetailOnclickRecord.buttonQuanBuJinCai;
                clickBean.setButtonByName(btnQuanBuJinCai.byName);
                clickBean.setButtonName(btnQuanBuJinCai.name);
                baseRecorder.clickLog(clickBean);
                parentActivity.baseCommon.openActivity(OperaListActivity.class);
            } else if (view2.getId() == R.id.tv_back_to_home) {
                AlbumDetailOnclickRecord btnBanckToHome = AlbumDetailOnclickRecord.btnBackToMain;
                clickBean.setButtonByName(btnBanckToHome.byName);
                clickBean.setButtonName(btnBanckToHome.name);
                baseRecorder.clickLog(clickBean);
                getActivity().finish();
                BaseActivity activity = (BaseActivity) getActivity();
                activity.baseCommon.openHomeActivity();
            }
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

    /**
     * Back first pulls focus to the cover and is consumed. Once the cover already has focus, Back
     * is not consumed, so the activity handles it.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (rfImageUrl.hasFocus()) {
                return false;
            }

            rfImageUrl.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * Any focus move inside a child row cancels the pending auto-play and turns centered scrolling
     * on.
     */
    @Override
    public void onChildFocusChange(View view, boolean hasFocus, int viewId, String elementType) {
        firstIn = false;
        mScrollview.setCenter(true);
    }

    /**
     * Gaining focus on any top button scrolls to the height_0 offset. firstIn ends up true only
     * while the play button holds focus. The cover shows its play icon only while focused.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int height = (int) parentActivity.getResources().getDimension(R.dimen.height_0);
            mScrollview.smoothScrollTo(0, height);
        }
        firstIn = false;
        if (v == tvPlay) {
            firstIn = true;
            tvPlay.setSelected(hasFocus);
        } else if (tvOpenvip == v) {
            tvOpenvip.setSelected(hasFocus);

        } else if (v == tvCollection) {
            tvCollection.setSelected(hasFocus);
        } else if (v == rfImageUrl) {
            icon_2play.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }


    }

    /**
     * Every header button comes here. Each branch reports, logs and opens the matching screen, and
     * the view is kept for onSavedInstance.
     */
    @Override
    public void onClick(View v) {
        onFocusedView = v;
        if (v == tvCollection) {
            BaseRecorder baseRecorder = this.baseRecorder;
            AlbumDetailOnclickRecord btnShouCang = AlbumDetailOnclickRecord.buttonSmsbtnShouCangBtn;
            baseRecorder.clickLog(btnShouCang.byName, btnShouCang.name, "", "");
            addOrDelCollect();
        } else if (v == tvOpenvip) {
            reportDetailContent(ReportConstant.TheatreDetail_pay, true);
            prepareCheckoutFromDetail();
            BaseRecorder baseRecorder = this.baseRecorder;
            AlbumDetailOnclickRecord btnVIPBuy = AlbumDetailOnclickRecord.buttonSmsbtnVIPBuyBtn;
            baseRecorder.clickLog(btnVIPBuy.byName, btnVIPBuy.name, "", "");
            parentActivity.baseCommon.openBuy(4, mAlbumCode, false);
        } else if (v == tvPlay || v == rfImageUrl) {
            // Clicks at 1000 ms and 3500 ms are 2500 apart, within 3000, so the second is dropped;
            // a click at 4001 ms would be accepted.
            if (System.currentTimeMillis() - lastClickTime <= FAST_CLICK_DELAY_TIME) {
                // 快速点击 直接返回
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // When the small player's VIP prompt is showing, a click on the cover opens purchase
            // instead of playback.
            if (v == rfImageUrl && mTvOpenVip.getVisibility() == View.VISIBLE) {
                reportDetailContent(ReportConstant.TheatreDetail_pay, true);
                prepareCheckoutFromDetail();
                parentActivity.baseCommon.openBuy(2, null, false);

                BaseRecorder baseRecorder = this.baseRecorder;
                AlbumDetailOnclickRecord btnVIP = AlbumDetailOnclickRecord.btnDetailTopOpenVip;
                baseRecorder.clickLog(btnVIP.byName, btnVIP.name, "", "");
            } else {
                // Play and the cover share the same report and resume logic and differ only in the
                // click log.
                reportPlayButton(true);
                if (v == rfImageUrl) {
                    BaseRecorder baseRecorder = this.baseRecorder;
                    AlbumDetailOnclickRecord small = AlbumDetailOnclickRecord.buttonSmallVedio;
                    baseRecorder.clickLog(small.byName, small.name, mAlbumCode, "album");
                } else {
                    BaseRecorder baseRecorder = this.baseRecorder;
                    AlbumDetailOnclickRecord btnVideo = AlbumDetailOnclickRecord.buttonSmsbtnQuanPingBtn;
                    baseRecorder.clickLog(btnVideo.byName, btnVideo.name, mAlbumCode, "album");
                }
                // Resumes at the last played episode and progress, or at 0/0 when no progress has
                // arrived yet. The progress is multiplied by 1000, so a progress of 90 becomes
                // 90000.
                parentActivity.baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, mAlbumCode,
                        resLastPlayProcessResponse == null ? 0 : resLastPlayProcessResponse.getSort(),
                        resLastPlayProcessResponse == null ? 0 : resLastPlayProcessResponse.getProcess() * 1000, 0, mSect);
               }
        } else if (v == tv_search) {
            parentActivity.baseCommon.openActivity(SearchActivity.class);
            BaseRecorder baseRecorder = this.baseRecorder;
            AlbumDetailOnclickRecord btnSearch = AlbumDetailOnclickRecord.btnDetailTopSearch;
            baseRecorder.clickLog(btnSearch.byName, btnSearch.name, "", "");
        } else if (v == tv_history) {
            parentActivity.baseCommon.openActivity(HistoryActivity2.class);
            BaseRecorder baseRecorder = this.baseRecorder;
            AlbumDetailOnclickRecord btnHis = AlbumDetailOnclickRecord.btnDetailTopHis;
            baseRecorder.clickLog(btnHis.byName, btnHis.name, "", "");
        } else if (v == tv_favourite) {
            // A non-member is sent to login with no pending collect; a member opens the collection
            // screen.
            if(!UserConfig.isMember()){
                mPendingCollect = false;
                MemberDelegate.open2LoginWeb(context, false);
            } else {
                startActivity(new Intent(parentActivity, CollectActivity.class));
            }
            BaseRecorder baseRecorder = this.baseRecorder;
            AlbumDetailOnclickRecord btnCollect = AlbumDetailOnclickRecord.btnDetailTopCollect;
            baseRecorder.clickLog(btnCollect.byName, btnCollect.name, "", "");

        } else if (v == tv_login) {
            // With no member id the button opens login. Otherwise it closes this detail and the
            // web and opera screens, opens home, and posts an event to switch to the "my" page.
            if (TextUtils.isEmpty(UserConfig.getMemberId())) {
                MemberDelegate.open2LoginWeb(parentActivity, false);
            } else {
                getActivity().finish();
                ActivityListManager.getInstance().finishActivity(AlbumDetailsActivity.class);
                parentActivity.baseCommon.openHomeActivity();
                EventBus.getDefault().post(new ViewPagerCurrent(getString(R.string.my)));

                ActivityListManager.getInstance().finishActivity(EPGWebviewActivity.class.getSimpleName());
                ActivityListManager.getInstance().finishActivity(OperaListActivity.class);
            }

            BaseRecorder baseRecorder = this.baseRecorder;
            AlbumDetailOnclickRecord btnLogin = AlbumDetailOnclickRecord.btnDetailTopLogin;
            baseRecorder.clickLog(btnLogin.byName, btnLogin.name, "", "");

        } else if (v == tv_vip) {
            reportInbox(inboxPopup, true);
            prepareCheckoutFromDetail();
            parentActivity.baseCommon.openBuy(2, null, false);
            BaseRecorder baseRecorder = this.baseRecorder;
            AlbumDetailOnclickRecord btnVIP = AlbumDetailOnclickRecord.btnDetailTopOpenVip;
            baseRecorder.clickLog(btnVIP.byName, btnVIP.name, "", "");

        } else if (v == rfVipImage) {
            // With no ad loaded yet, the click does nothing. Otherwise a checkout is prepared only
            // for order or buy ads, and the ad's type and value decide where setSkip leads.
            if (albumAdElement == null) {

                return;
            }
            if (adOpensCheckout(albumAdElement)) {
                prepareCheckoutFromDetail();
            }
            BaseRecorder baseRecorder = this.baseRecorder;
            AlbumDetailOnclickRecord btnVipImage = AlbumDetailOnclickRecord.btnAd;
            baseRecorder.clickLog(btnVipImage.byName, btnVipImage.name, albumAdElement.getEleValue(), albumAdElement.getEleType());
            parentActivity.baseCommon.setSkip(albumAdElement.getEleType(), albumAdElement.getEleValue(), 1);

            reportDetailAd(true);
        } else if (v == tvMore) {
            // The full-description screen opens only when the album has a description.
            if (album != null && !TextUtils.isEmpty(album.getDes())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("album_detail", album);
                parentActivity.baseCommon.openActivity(AllDescActivity.class, bundle);
            }
        }

    }

    /**
     * True when the ad's value is "order" or "buy", in any case: "ORDER" gives true, and a null ad
     * or null value gives false.
     */
    private boolean adOpensCheckout(PopupVo ad) {
        if (ad == null || ad.getEleValue() == null) return false;
        String action = ad.getEleValue();
        return "order".equalsIgnoreCase(action) || "buy".equalsIgnoreCase(action);
    }

    /**
     * Hands the checkout a resource code and name that are never null. The code comes from the
     * album's report code, then mAlbumCode, then the episode's album code or its own code; the
     * name from the album, then the episode, then the title view's text.
     */
    private void prepareCheckoutFromDetail() {
        AlbumVo current = mAlbum != null ? mAlbum : album;
        String resourceCode = ReportResourceCodes.of(current);
        if (TextUtils.isEmpty(resourceCode)) resourceCode = mAlbumCode != null ? mAlbumCode : "";
        if (TextUtils.isEmpty(resourceCode) && mAlbumResVo != null) {
            resourceCode = TextUtils.isEmpty(mAlbumResVo.getAlbumCode()) ? mAlbumResVo.getCode() : mAlbumResVo.getAlbumCode();
        }
        if (resourceCode == null) resourceCode = "";
        String resourceName = "";
        if (current != null && !TextUtils.isEmpty(current.getName())) {
            resourceName = current.getName();
        } else if (mAlbumResVo != null && mAlbumResVo.getName() != null) {
            resourceName = mAlbumResVo.getName();
        }
        if (TextUtils.isEmpty(resourceName) && tvAlbumName != null && tvAlbumName.getText() != null) {
            resourceName = tvAlbumName.getText().toString().trim();
        }
        ReportManager.getInstance().prepareCheckout(resourceCode, resourceName);
    }

    /**
     * Posting the exposure check lets it run after layout. On resume the user header and collect
     * state are refreshed, and the player is rebuilt when the page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (reportRoot != null) {
            reportRoot.post(this::reportDetailButtons);
        }
        setUserUI(tv_login, tv_vip);
        if (mAlbumResVo != null) {
            getCollectData();
        }

        if (mVisibleToUser) {
            initPlayer();
        }
    }

    /**
     * Network loading starts here rather than in onCreateView, once the base class decides to
     * fetch.
     */
    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        getNetData();
        getPushMail();
    }

    /**
     * Saves the scroll offset, the last clicked view's id, and the last row click.
     */
    @Override
    public Bundle onSavedInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", mScrollview.getScrollY());
        if (onFocusedView != null) {
            bundle.putInt("id", onFocusedView.getId());
        }
        bundle.putString("ADAPTERID", ADAPTERID);
        bundle.putInt("COUNT", COUNT);
        return bundle;
    }

    /**
     * The user header is refreshed one second after becoming visible. The small player is built
     * when shown and removed when hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && tv_login != null && tv_vip != null) {
            tv_vip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        setUserUI(tv_login, tv_vip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        mVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            initPlayer();
        } else {
            releasePlayer();
        }

    }

    /**
     * Drops any earlier child player and builds a new one bound to the VIP prompt and name views,
     * then plays the first album of the play history in it. It needs the fragment attached and the
     * video container inflated. Exceptions are caught.
     */
    private void initPlayer() {
        if (!isAdded()) {
            return;
        }
        if (mRootView != null && mRootView.findViewById(R.id.fl_video) != null) {
            try {
                // The old player is removed before a new one replaces it in fl_video.
                if (mWatchingVideoFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(mWatchingVideoFragment).commitAllowingStateLoss();
                }
                mWatchingVideoFragment = NewWatchingVideoFragment.Builder.builder()
                        .setMTvOpenVipTips(mTvOpenVip).setMTvName(mTvName).build();
                getChildFragmentManager().beginTransaction().replace(R.id.fl_video, mWatchingVideoFragment).commit();
                if (mWatchingVideoFragment != null) {
                    mWatchingVideoFragment.setVisibleToUser(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the transaction block, so the history request goes out even if building
            // the player threw.
            getUserPlayHisResList();
        }
    }

    /**
     * Nulling the field makes a late history answer skip playback.
     */
    private void releasePlayer() {
        if (mWatchingVideoFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mWatchingVideoFragment).commitAllowingStateLoss();
            mWatchingVideoFragment = null;
        }
    }

    /**
     * Listeners are removed only while the observer is alive, because a dead ViewTreeObserver
     * throws. The exposure set is cleared so a new view reports again.
     */
    @Override
    public void onDestroyView() {
        if (reportRoot != null && reportRoot.getViewTreeObserver().isAlive()) {
            reportRoot.getViewTreeObserver().removeOnGlobalLayoutListener(detailLayout);
            reportRoot.getViewTreeObserver().removeOnScrollChangedListener(detailScroll);
        }
        reportRoot = null;
        detailExposures.clear();
        if (parentActivity != null && windowFocusListener != null
                && parentActivity.getWindow().getDecorView().getViewTreeObserver().isAlive()) {
            parentActivity.getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        }
        windowFocusListener = null;
        super.onDestroyView();
    }

    /**
     * Tears down subscriptions, animation, adapters, handler callbacks and the presenter.
     * Everything sits in one try block, so the first exception skips the remaining steps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (mCollAAdapter != null) {
                mCollAAdapter.clear();
                mCollAAdapter.setOnItemListener(null);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if (mRecommendAdapter != null) {
                mRecommendAdapter.clean();
            }
            if (mAboutAuthorAdapter != null) {
                mAboutAuthorAdapter.clean();
                mAboutAuthorAdapter.setOnItemListener(null);
            }
            if (mLocalRedAdapter != null) {
                mLocalRedAdapter.clean();
            }
            if (mAuthorAdapter != null) {
                mAuthorAdapter.clean();
            }
            mPresenter.onDestroy();
            if (parentActivity != null) {
                parentActivity.getWindow().getDecorView().getViewTreeObserver().
                        removeOnGlobalFocusChangeListener(parentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view, hooks the exposure listeners to the root, and sets this fragment as the
     * click and focus listener. It also centers the episode row and picks the open-VIP text by
     * channel.
     */
    private void initView(View view) {
        this.parentView = view;
        mScrollview = view.findViewById(R.id.scrollview);
        ll_main_head = view.findViewById(R.id.ll_main_head);
        mAboutAuthorDuct = view.findViewById(R.id.about_author_duct);
        mAllAuthorGridView = view.findViewById(R.id.author_all_collection);

        mAllCollectionGridView = view.findViewById(R.id.dhg_all_collection);
        mLocalRedGridview = view.findViewById(R.id.dvGridView_local_red);
        rvScheme = view.findViewById(R.id.rv_tag);

        tvAlbumName = view.findViewById(R.id.tv_album_name);
        tvAlbumInfo = view.findViewById(R.id.tv_album_info);
        tv_artist_info = view.findViewById(R.id.tv_artist_info);
        albumImageUrl = view.findViewById(R.id.album_image_Url);
        vipImageUrl = view.findViewById(R.id.vip_image_Url);
        rfVipImage = view.findViewById(R.id.rf_vip_image);
        tvPlay = view.findViewById(R.id.tv_play);
        tvOpenvip = view.findViewById(R.id.tv_open_vip);
        tvCollection = view.findViewById(R.id.tv_collection);
        // Exposure tracking is tied to this root, and the set is reset for each new view.
        reportRoot = view;
        detailExposures.clear();
        view.getViewTreeObserver().addOnGlobalLayoutListener(detailLayout);
        view.getViewTreeObserver().addOnScrollChangedListener(detailScroll);
        llOtherAlbum = view.findViewById(R.id.ll_other_album);
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        dvGridViewRecommend = (RecyclerView) view.findViewById(R.id.dvGridView_recommend);
        llLocalRed = view.findViewById(R.id.ll_local_red);

        rlTag = view.findViewById(R.id.rl_tag);
        rlRecommend = view.findViewById(R.id.cl_recommend);
        tv_other_album = view.findViewById(R.id.tv_other_album);
        tv_search = view.findViewById(R.id.tv_search);
        tv_history =  view.findViewById(R.id.tv_history);

        tv_favourite = view.findViewById(R.id.tv_favourite);
        tv_login = view.findViewById(R.id.tv_login);
        tv_vip = view.findViewById(R.id.tv_vip);

        tx_record = (TextView) view.findViewById(R.id.record_txt);
        tx_record.setText(RecordTypeHelper.getRecordType());
        tx_record.setVisibility(AppBaseUtils.isTV() ? View.VISIBLE : View.GONE);

        ivFreeTag = view.findViewById(R.id.iv_tag);
        icon_2play = view.findViewById(R.id.icon_2play);

        rfImageUrl = view.findViewById(R.id.rf_image_Url);
        mTvOpenVip = view.findViewById(R.id.tv_open_vip_new);
        mTvName = view.findViewById(R.id.tv_name);
        tvScoreView =  view.findViewById(R.id.tv_score);
        tvDuration =  view.findViewById(R.id.tv_dur);

        tv_search.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_favourite.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_vip.setOnClickListener(this);
        rfVipImage.setOnClickListener(this);
        rfImageUrl.setOnClickListener(this);


        ViewHelper.setOnFocusChangeListener(tvPlay, this);
        ViewHelper.setOnFocusChangeListener(tvOpenvip, this);
        ViewHelper.setOnFocusChangeListener(tvCollection, this);
        ViewHelper.setOnFocusChangeListener(rfImageUrl, this);
        ViewHelper.setOnFocusChangeListener(rfVipImage, this);

        tvCollection.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvOpenvip.setOnClickListener(this);
        tvPlay.setOnClickListener(this);

        mAllCollectionGridView.addItemDecoration(new SpaceItemDecoration((int) parentActivity.getResources().getDimension(R.dimen.width_15)));
        // The episode row keeps the focused item centered, with 2 passed as the centering setting.
        CenterLinearLayoutManager linearLayout = new CenterLinearLayoutManager(context);
        linearLayout.setCenter(true, 2);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAllCollectionGridView.setLayoutManager(linearLayout);
        if (parentActivity != null) {
            windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {

                        }
                    };
            parentActivity.getWindow().getDecorView().getViewTreeObserver().
                    addOnWindowFocusChangeListener(windowFocusListener);
        }

        // The channel decides the open-VIP label: one channel hides the button for VIP members and
        // shows its own text otherwise, another shows renew or open by VIP state, and the rest
        // show the open-member text.
        if(ChannelDetector.getInstance().isXiaodu()){
            if(UserConfig.isVipAndMember()){
                tvOpenvip.setVisibility(View.GONE);
            }else {
                tvOpenvip.setVisibility(View.VISIBLE);
                tvOpenvip.setText(getActivity().getString(R.string.open_xiaodu_vip));
            }
        } else if (ChannelDetector.getInstance().isTmallcc()) {
            tvOpenvip.setText(getActivity().getString(UserConfig.isTmjlVip() ?
                    R.string.renew_vip :
                    R.string.open_member));
        }  else {
            tvOpenvip.setText(getActivity().getString(R.string.open_member));
        }
    }

    /**
     * Runs on the main thread for login or pay updates. The header is refreshed each time, and a
     * collect left pending by a non-member runs once after a successful login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginPayStatues(LoginPayStatues statues) {
        setUserUI(tv_login, tv_vip);
        if (statues.mStatues && "login".equals(statues.mAction) && mPendingCollect) {
            if (mAlbumResVo != null) {
                mPendingCollect = false;
                addCollect(mAlbumResVo.getAlbumCode());
            }
        }
    }

    /**
     * Does nothing until both views exist and the fragment is attached. A member gets a round
     * avatar, their name, and, unless an inbox message took the slot, the stored VIP or non-VIP
     * tip; a guest gets the default icon, the login hint and left padding.
     */
    private void setUserUI(final TextView mLoginTv, TextView tvVip) {
        if (mLoginTv != null && tvVip != null && isAdded()) {
            tvVip.setNextFocusRightId(tvVip.getId());
            mLoginTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mLoginTv.setMarqueeRepeatLimit(-1);
            UserInfo userInfo = UserConfig.getUserInfo();
            if (!TextUtils.isEmpty(userInfo.memberId)) {
                if (!TextUtils.isEmpty(userInfo.userImage)) { // 设置头像
                    RequestOptions options = ((RequestOptions) GlideUtils.getRequestOptions(true)
                            .override(getResources().getDimensionPixelSize(R.dimen.width_48),
                                    getResources().getDimensionPixelSize(R.dimen.width_48)))
                            .error(R.drawable.icon_head).transform(new GlideCircleTransform());
                    // The loaded avatar is applied 200 ms later, on a new Handler of the calling
                    // thread.
                    Glide.with(this)
                            .asDrawable()
                            .load(GlideUtils.checkUrl(userInfo.userImage))
                            .apply(options)
                            .into(new SimpleTarget<Drawable>() {

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            mLoginTv.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                                        }
                                    }, 200);

                                }

                            });
                    mLoginTv.setPadding(0, mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom());
                }
                if (!TextUtils.isEmpty(userInfo.userName)) { // 设置名称
                    mLoginTv.setText(userInfo.userName);
                }
                // 设置顶部会员提示
                if (!isSetPushVipTip) {
                    // Both tips are read from shared preferences, with an empty default.
                    String vipTip = SPHelper.getString("vip_tip", "");
                    String noVipTip = SPHelper.getString("no_vip_tip", "");

                    LogUtils.d(TAG, "vipTip = " + vipTip);
                    if (UserConfig.isVipAndMember()) {
                        tvVip.setText(vipTip);
                    } else {
                        tvVip.setText(noVipTip);
                    }
                }

            } else {
                mLoginTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_home_user), null, null, null);
                mLoginTv.setText(R.string.login_hint);//登录
                mLoginTv.setPadding(getResources().getDimensionPixelOffset(R.dimen.width_18), mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom()); //设置默认头像边界
            }
        }
    }


    /**
     * Fades the whole window from opaque to transparent over 2 seconds, then starts playback only
     * if the play button still has focus; otherwise it restores full opacity. The runnable quits
     * early when firstIn is already false.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            if (!firstIn) {
                return;
            }

            if (activityRef.get() != null) {
                final Window window = parentActivity.getWindow();
                View rootView = window.getDecorView();
                animator = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.0f);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(2000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!firstIn) {
                            parentActivity.getWindow().getDecorView().setAlpha(1);
                            return;
                        }
                        tvPlayAction();
                        firstIn = false;

                        animator.cancel();
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.removeCallbacksAndMessages(null);

                    }


                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                });

                animator.start();
            }
        }
    };

    /**
     * Schedules mRunnable 5 seconds out while the play button is focused; otherwise it just
     * restores full opacity.
     */
    private void DownFivePlay() {
        if (!firstIn) {
            parentActivity.getWindow().getDecorView().setAlpha(1);
            return;
        }
        activityRef = new WeakReference<Activity>(parentActivity);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mRunnable, 5000);
    }

    /**
     * Logs a full-screen play and resumes at the stored episode and progress × 1000, the same as
     * the play button.
     */
    private void tvPlayAction() {
        baseRecorder.clickLog(AlbumDetailOnclickRecord.buttonSmsbtnQuanPingBtn.byName, AlbumDetailOnclickRecord.buttonSmsbtnQuanPingBtn.name, mAlbumCode, "album");
        parentActivity.baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, mAlbumCode,
                resLastPlayProcessResponse == null ? 0 : resLastPlayProcessResponse.getSort(),
                resLastPlayProcessResponse == null ? 0 : resLastPlayProcessResponse.getProcess() * 1000,
                0, mSect);
    }


    /**
     * 请求后台，查询需要显示的广告位信息
     */
    public void getPushMail() {

        //获取普通广告位   位置22
        LogUtils.e(TAG, "  getPushMail  ");

        // Asks the ad engine for the top inbox message. msgType 1 or 2 is shown as scrolling text
        // in tv_vip, and any other type as an image. An empty answer or a failure falls back to
        // getCopyWriter.
        CommonADEngine.getInstance().HaveAdPosition(22, new CommonADEngine.IAdResultListener() {

            @Override
            public void onSuccess(PopupListResponse popupListResponse) {
                final View fl_push_img = parentView.findViewById(R.id.fl_push_img);
                final TextView tvVip = parentView.findViewById(R.id.tv_vip);
                List<PopupVo> popups;
                if (popupListResponse != null && (popups = popupListResponse.popups) != null && !popups.isEmpty()) {
                    FocusImageView focusImageView = parentView.findViewById(R.id.push_image);
                    final PopupVo vo = popupListResponse.popups.get(0);

                    int msgType = vo.msgType;
                    if (msgType == 1 || msgType == 2) {
                        fl_push_img.setVisibility(View.GONE);
                        focusImageView.setVisibility(View.GONE);
                        tvVip.setVisibility(View.VISIBLE);
                        LogUtils.d(TAG, "vipTip = " + vo.msgText);
                        tvVip.setText(vo.msgText);
                        tvVip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        tvVip.setMarqueeRepeatLimit(-1);
                    } else {
                        fl_push_img.setVisibility(View.VISIBLE);
                        focusImageView.setVisibility(View.VISIBLE);
                        tvVip.setVisibility(View.GONE);

                        GlideUtils.loadPicture(vo.getImage(), focusImageView, true);
                    }
                    // Both the text and the image share this click handler. It logs the message
                    // text or the image depending on which view was clicked, reports the click,
                    // and lets the activity act on the popup.
                    View.OnClickListener onClickListener = v -> {
                        PageOnclickRecordBean pageBean = parentActivity.getPageOnclickRecordBean();
                        pageBean.setButtonName("首页站内信");
                        if (v == tvVip) {
                            pageBean.setValue(vo.msgText);
                        } else {
                            pageBean.setValue(vo.image);
                        }
                        pageBean.setType(String.valueOf(vo.msgType));
                        baseRecorder.clickLog(pageBean);

                        reportInbox(vo, true);
                        parentActivity.baseCommon.clickPopup(vo);
                    };
                    tvVip.setOnClickListener(onClickListener);
                    fl_push_img.setOnClickListener(onClickListener);
                    isSetPushVipTip = true;
                    inboxPopup = vo;
                    // The inbox PV is skipped for users whose channel makes content free, whose
                    // banner is hidden anyway.
                    if (!UserConfig.getUserInfo().isChannelLimitFree()) {
                        reportInbox(vo, false);
                    }
                } else {
                    inboxPopup = null;
                    getCopyWriter(); //文案显示
                }
                channelLimitFree(fl_push_img, tvVip);
            }

            @Override
            public void onFailed(String message) {
                final View fl_push_img = parentView.findViewById(R.id.fl_push_img);
                final TextView tvVip = parentView.findViewById(R.id.tv_vip);
                inboxPopup = null;
                getCopyWriter();

                channelLimitFree(fl_push_img, tvVip);
            }

        });


        // Applied both right away and inside each callback, so the banner is hidden whenever the
        // request returns.
        channelLimitFree(parentView.findViewById(R.id.fl_push_img), parentView.findViewById(R.id.tv_vip));

    }

    // 处理渠道免费的banner. 隐藏接口, 隐藏banner
    private void channelLimitFree(final View fl_push_img, final View tvVip) {
        // Only hides: for users whose channel does not make content free, visibility is left to
        // the callers.
        if (UserConfig.getUserInfo().isChannelLimitFree()) {
            fl_push_img.setVisibility(View.GONE);
            tvVip.setVisibility(View.GONE);
        }
    }

    private void reportDetailContent(ReportConstant action, boolean click) {
        reportDetailContent(action, click, action.getPositionName());
    }

    /**
     * The resource code falls back from the album's report code to mAlbumCode, then to the
     * episode's codes, and the name falls back to the code. click picks a click report, otherwise
     * a PV.
     */
    private void reportDetailContent(ReportConstant action, boolean click, String positionName) {
        AlbumVo current = mAlbum != null ? mAlbum : album;
        String resourceCode = ReportResourceCodes.of(current);
        if (TextUtils.isEmpty(resourceCode)) resourceCode = mAlbumCode;
        if (TextUtils.isEmpty(resourceCode) && mAlbumResVo != null) {
            resourceCode = TextUtils.isEmpty(mAlbumResVo.getAlbumCode()) ? mAlbumResVo.getCode() : mAlbumResVo.getAlbumCode();
        }
        String resourceName = current != null && !TextUtils.isEmpty(current.getName())
                ? current.getName()
                : (mAlbumResVo != null ? mAlbumResVo.getName() : "");
        if (TextUtils.isEmpty(resourceName)) resourceName = resourceCode;
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(resourceCode)
                .setContentTitle(resourceName)
                .setAlbumId(resourceCode)
                .setAlbumName(resourceName)
                .build();
        if (click) {
            ReportManager.getInstance().reportClick(action.getKey(), resourceName, "album", "", "", "", positionName, "", businessInfo);
        } else {
            ReportManager.getInstance().reportPv(action.getKey(), resourceName, "album", "", "", "", positionName, "", businessInfo);
        }
    }

    /**
     * Clicks always report. A PV is skipped when its key matches the last one: type "a", name "b",
     * a null id and value "c" give "a:b::c", and a null popup gives "copywriting".
     */
    private void reportInbox(PopupVo popup, boolean click) {
        String eleType = popup != null ? popup.getEleType() == null ? "" : popup.getEleType() : "";
        String eleName = popup != null ? popup.getEleName() == null ? "" : popup.getEleName() : "";
        if (!click) {
            String key = popup == null ? "copywriting" : eleType + ":" + eleName + ":" + (popup.getEleId() == null ? "" : popup.getEleId()) + ":" + (popup.getEleValue() == null ? "" : popup.getEleValue());
            if (key.equals(inboxExposureKey)) {
                return;
            }
            inboxExposureKey = key;
        }
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentId("")
                .setContentTitle("")
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        ReportConstant action = ReportConstant.Inbox;
        if (click) {
            ReportManager.getInstance().reportClick(action.getKey(), eleName, eleType, "", "", "", action.getPositionName(), "", businessInfo);
        } else {
            ReportManager.getInstance().reportPv(action.getKey(), eleName, eleType, "", "", "", action.getPositionName(), "", businessInfo);
        }
    }

    /**
     * Nothing is reported before an ad is set. Ad PVs are not deduplicated, so each load reports
     * one.
     */
    private void reportDetailAd(boolean click) {
        if (albumAdElement == null) {
            return;
        }
        String eleType = albumAdElement.getEleType() == null ? "" : albumAdElement.getEleType();
        String eleName = albumAdElement.getEleName() == null ? "" : albumAdElement.getEleName();
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentId("")
                .setContentTitle("")
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        ReportConstant action = ReportConstant.Detail_ad;
        if (click) {
            ReportManager.getInstance().reportClick(action.getKey(), eleName, eleType, "", "", "", action.getPositionName(), "", businessInfo);
        } else {
            ReportManager.getInstance().reportPv(action.getKey(), eleName, eleType, "", "", "", action.getPositionName(), "", businessInfo);
        }
    }

    private void reportPlayButton(boolean click) {
        reportDetailContent(ReportConstant.TheatreDetail_play, click);
    }

    /**
     * Layout and scroll fire this often, so it waits for the fragment to be resumed and the album
     * to be loaded, and reportVisibleButton lets each button report once.
     */
    private void reportDetailButtons() {
        if (!isResumed() || mAlbumResVo == null) {
            return;
        }
        reportVisibleButton(tvPlay, ReportConstant.TheatreDetail_play);
        reportVisibleButton(tvOpenvip, ReportConstant.TheatreDetail_pay);
        reportVisibleButton(tvCollection, ReportConstant.TheatreDetail_collect);
    }

    /**
     * A button counts as exposed once it is shown and part of it is on screen. Adding
     * albumCode:actionKey to the set succeeds only the first time, and a repeat returns early.
     */
    private void reportVisibleButton(View view, ReportConstant action) {
        if (view == null || !view.isShown()) {
            return;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return;
        }
        String key = mAlbumCode + ":" + action.getKey();
        if (!detailExposures.add(key)) {
            return;
        }
        if (action == ReportConstant.TheatreDetail_play) {
            reportPlayButton(false);
        } else if (action == ReportConstant.TheatreDetail_pay || action == ReportConstant.TheatreDetail_collect) {
            reportDetailContent(action, false);
        }
    }

    /**
     * The slogans are used only when exactly 3 entries arrive: location 1 is the top tip and also
     * makes tv_vip visible except on one channel, location 2 is the non-VIP tip, and any other
     * location is the VIP tip. The top tip is then shown whatever the count.
     */
    private void getCopyWriter() {
        CopyWritingRequest request = new CopyWritingRequest();
        request.setProject(ConstantValue.project);
        NetEntity.sendPostJson(parentActivity, RequestUrl.GET_COPY_WRITING, "", request, new BeanResponseCallback<CopyWritingResponse>(CopyWritingResponse.class){

            @Override
            public void onSuccess(CopyWritingResponse result) {
                if (result != null) {
                    List<CopyWritingResponse.ListBean> list = result.getList();
                    if (list != null && list.size() == 3) {
                        for (CopyWritingResponse.ListBean bean : list) {
                            if (bean.getDisplayLocation() == 1) {
                                if (!ConstantCommon.channel.equalsIgnoreCase("kukai")) {
                                    tv_vip.setVisibility(View.VISIBLE);
                                }
                                mTopVipTip = bean.getTipSlogans();
                            } else if (bean.getDisplayLocation() == 2) {
                                mUserNonVipTip = bean.getTipSlogans();
                            } else {
                                mUserVipTip = bean.getTipSlogans();
                            }
                        }
                    }
                    tv_vip.setText(mTopVipTip);
                    tv_vip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tv_vip.setMarqueeRepeatLimit(-1);
                    // Users whose channel makes content free never see the tip. Otherwise it is
                    // visible and reported once as an inbox PV under the "copywriting" key.
                    tv_vip.setVisibility(UserConfig.getUserInfo().isChannelLimitFree() ? View.GONE : View.VISIBLE);
                    if (tv_vip.getVisibility() == View.VISIBLE) {
                        // Copywriting has no id; show the visible VIP inbox prompt as its own PV.
                        inboxPopup = null;
                        reportInbox(null, false);
                    }
                }
            }
        }, false);
    }

}
