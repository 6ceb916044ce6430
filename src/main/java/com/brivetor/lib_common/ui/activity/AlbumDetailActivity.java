/*
 * Shows one album's detail page: its name, intro, cover, episode list with page tags, a play
 * button that resumes from the last played episode, a collect toggle, an ad slot, and two album
 * rows (recommended and local popular). onCreate builds views and starts the recommend,
 * local-popular and ad loads. onResume refetches the episode list and last-play record through
 * AlbumPresenter each time the page returns. Presenter callbacks fill the adapters and set the
 * fields that the click handlers later read (lastPlay, currentRes, adElement). Focus changes
 * scroll the ScrollView to the matching section and drive the focus tip anchor.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.google.gson.Gson;
import com.brivetor.http.client.NetworkClient;
import com.brivetor.http.client.ResponseCallback;
import com.brivetor.util.ImageUtil;
import com.brivetor.util.Logger;
import com.brivetor.util.ToastUtil;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.adapter.AlbumResVoAdapter;
import com.brivetor.lib_common.adapter.AlbumVoAdapter2;
import com.brivetor.lib_common.adapter.ItemClickListener;
import com.brivetor.lib_common.adapter.TagAdapter;
import com.brivetor.lib_common.application.AppManager;
import com.brivetor.lib_common.config.AppConfig;
import com.brivetor.lib_common.config.UserInfoManager;
import com.brivetor.lib_common.bean.AlbumListResponse;
import com.brivetor.lib_common.bean.AlbumPageInfo;
import com.brivetor.lib_common.bean.AlbumResListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.ProjectItemValue;
import com.brivetor.lib_common.bean.RecommendAlbumListResponse;
import com.brivetor.lib_common.bean.ResLastPlayProcessResponse;
import com.brivetor.lib_common.bean.req.AlbumResListRequest;
import com.brivetor.lib_common.bean.req.LastPlayResRequest;
import com.brivetor.lib_common.bean.req.LocalHotAlbumRequest;
import com.brivetor.lib_common.bean.req.SplendidAlbumRequest;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.data.AlbumDataSource;
import com.brivetor.lib_common.data.remote.AlbumDataLoader;
import com.brivetor.lib_common.callback.AlbumPageCallback;
import com.brivetor.lib_common.focus.FocusTipManager;
import com.brivetor.lib_common.presenter.AlbumPresenter;
import com.brivetor.lib_common.report.ReportButtons;
import com.brivetor.lib_common.utils.AccountUtil;
import com.brivetor.lib_common.utils.ImageLoader;
import com.brivetor.lib_common.ui.activity.state.ActivityFlags;
import com.brivetor.lib_common.ui.home.HomeItemListener;
import com.brivetor.library_player.constant.PlayerConstant;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;

import io.reactivex.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.prisazo.cn.libfocuslayout.callback.DataCallback;
import tv.prisazo.cn.libfocuslayout.callback.PageDataCallback;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoHorizontalGridView;
import tv.prisazo.cn.libfocuslayout.leanback.PrisazoVerticalGridView;
import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreListener;
import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * Detail page that also receives load-more events. It keeps a static registry so that only a
 * bounded number of detail pages stay open at once.
 */
public class AlbumDetailActivity extends BaseActivity implements LoadMoreListener {
    /**
     * Registry limit used by addInstance. With the value 2, adding a second page finishes the
     * first, so at most one earlier detail page is left once a new one is created.
     */
    public static int maxCount = 2;
    /**
     * Static, so it is shared by every detail page in the process. Entries are added in onCreate
     * and removed in onDestroy.
     */
    public static List<AlbumDetailActivity> instances = new ArrayList<>();
    private View otherListView;
    private RoundedFrameLayout adLayout;
    private ImageView adImage;
    private TextView nameText;
    private TextView introText;
    private TextView countText;
    private RoundedFrameLayout playLayout;
    private RoundedFrameLayout headLayout;
    private TextView playNowText;
    private ImageView playIcon;
    private RoundedFrameLayout collectLayout;
    private ConstraintLayout headContainer;

    private LinearLayout albumListLayout;
    private PrisazoHorizontalGridView pageGrid;
    private PrisazoHorizontalGridView videoGrid;
    private PrisazoVerticalGridView recommendGrid;
    private PrisazoVerticalGridView localRedGrid;

    private RoundedFrameLayout vipLayout;
    private RoundedFrameLayout allLayout;
    private RoundedFrameLayout homeLayout;

    private ImageView albumImage;
    private ScrollView scrollView;
    /**
     * Height of the height_720 dimension, set in initListeners. Used as the unit for ScrollView
     * targets: half of it for the ad slot, three times it for the local popular row.
     */
    private int screenHeightUnit;

    private TextView recommendTitle;
    private TextView localRedTitle;

    /* opera category shortcut buttons */
    private View categoryView;
    private RoundedFrameLayout yujuLayout;
    private RoundedFrameLayout jingjuLayout;
    private RoundedFrameLayout qujuLayout;
    private RoundedFrameLayout yuejuLayout;
    private RoundedFrameLayout yjuLayout;
    private RoundedFrameLayout huangmeixiLayout;
    private RoundedFrameLayout zuiziLayout;
    private RoundedFrameLayout henanqingshuLayout;
    private RoundedFrameLayout henanbangziLayout;
    private RoundedFrameLayout pingjuLayout;

    /**
     * Both album rows share the adapter class and differ only in the first constructor argument, 0
     * for the recommended row and 1 for the local popular row.
     */
    private AlbumVoAdapter2 recommendAdapter = new AlbumVoAdapter2(0, this);
    private AlbumVoAdapter2 localRedAdapter = new AlbumVoAdapter2(1, this);

    private AlbumResVoAdapter episodeAdapter = new AlbumResVoAdapter(this);

    private TagAdapter pageTagAdapter = new TagAdapter();

    /**
     * Holds the latest pending page-tag subscription so the next tag selection can hand it to
     * disposables before a new one is built.
     */
    private io.reactivex.b.b loadDisposable;

    /**
     * Read from the launch intent in onCreate. Every request, the play jump and the report values
     * use it.
     */
    private String albumCode;

    private AlbumPresenter dataPresenter = new AlbumPresenter();
    private io.reactivex.b.a disposables = new io.reactivex.b.a();

    /**
     * Latest last-play record from the presenter. It is null until the first response, and the
     * play click then starts at sort 0 with no offset.
     */
    private ResLastPlayProcessResponse lastPlay;
    private boolean firstLoad = true;
    /**
     * Set only when the ad page has at least one element, and the ad slot is shown only in that
     * case, so an ad click reads a loaded element.
     */
    private ElementVo adElement;
    /**
     * First episode of the latest resource list. Its flag (1 means collected) drives the collect
     * button and toggleCollect.
     */
    private AlbumResVo currentRes;
    /**
     * Category chosen by the last category click. The delayed runnable reads this field when it
     * runs, not when it is posted, so it sees the newest value.
     */
    String categoryCode = null;
    /**
     * One click handler for every button on the page. Each branch fills a report bean with its
     * button names before navigating, so every click is recorded first.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            if (v == collectLayout) {
                pageOnclickRecordBean.setButtonByName(ReportButtons.buttonSmsbtnShouCangBtn.byName);
                pageOnclickRecordBean.setButtonName(ReportButtons.buttonSmsbtnShouCangBtn.name);
                pageRecorder.record(pageOnclickRecordBean);
                toggleCollect();
            } else if (v == playLayout || headLayout == v) {
                if (headLayout == v) {
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonSmallVedio.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonSmallVedio.name);
                } else {
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonSmsbtnQuanPingBtn.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonSmsbtnQuanPingBtn.name);
                }
                pageOnclickRecordBean.setValue(albumCode);
                pageOnclickRecordBean.setType("album");
                pageRecorder.record(pageOnclickRecordBean);
                // Resumes at the last played sort and its progress scaled by 1000 (a process of 90
                // becomes 90000). With no last-play record it starts at sort 0 with offset 0.
                pageJumper.openPlayer(PlayerConstant.TYPE_ALBUM, albumCode, lastPlay == null ? 0 : lastPlay.getSort(), lastPlay != null ? lastPlay.getProcess() * 1000 : 0, 0);
            } else if (v == vipLayout) {
                pageOnclickRecordBean.setButtonByName(ReportButtons.buttonSmsbtnVIPBuyBtn.byName);
                pageOnclickRecordBean.setButtonName(ReportButtons.buttonSmsbtnVIPBuyBtn.name);
                pageRecorder.record(pageOnclickRecordBean);
                pageJumper.openOrderPage(4, albumCode);
            } else if (v == allLayout) {
                pageOnclickRecordBean.setButtonByName(ReportButtons.buttonQuanBuJinCai.byName);
                pageOnclickRecordBean.setButtonName(ReportButtons.buttonQuanBuJinCai.name);
                pageRecorder.record(pageOnclickRecordBean);
                Intent intent = new Intent(AlbumDetailActivity.this, OperaListActivity.class);
                // Cleared before leaving so that this page's onDestroy does not trigger the exit
                // jump.
                ActivityFlags.needExitJump = false;
                AlbumDetailActivity.this.startActivity(intent);
            } else if (v == adLayout) {
                pageOnclickRecordBean.setButtonByName(ReportButtons.btnAd.byName);
                pageOnclickRecordBean.setButtonName(ReportButtons.btnAd.name);
                pageOnclickRecordBean.setValue(adElement.getEleValue());
                pageOnclickRecordBean.setType(adElement.getEleType());
                pageRecorder.record(pageOnclickRecordBean);
                pageJumper.jump(adElement.getEleType(), adElement.getEleValue(), 1);
            } else if (v == yujuLayout ||
                    v == jingjuLayout ||
                    v == yuejuLayout ||
                    v == yjuLayout ||
                    v == huangmeixiLayout ||
                    v == zuiziLayout ||
                    v == henanqingshuLayout ||
                    v == henanbangziLayout ||
                    v == pingjuLayout ||
                    v == qujuLayout ||
                    v == homeLayout
            ) {
                // Every category button maps to a fixed category code. The home button clears the
                // code, so the list page opens with no category extra.
                if (v == yujuLayout) {
                    categoryCode = "yuju";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonYuju.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonYuju.name);
                } else if (v == jingjuLayout) {
                    categoryCode = "jingju";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonJingju.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonJingju.name);
                } else if (v == yuejuLayout) {
                    categoryCode = "gddx";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonGDyueju.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonGDyueju.name);
                } else if (v == yjuLayout) {
                    categoryCode = "yueju";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonYueju.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonYueju.name);
                } else if (v == huangmeixiLayout) {
                    categoryCode = "hmx";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonHMX.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonHMX.name);
                } else if (v == zuiziLayout) {
                    categoryCode = "hnzz";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonZuizi.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonZuizi.name);
                } else if (v == henanqingshuLayout) {
                    categoryCode = "hnqs";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonHnqs.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonHnqs.name);
                } else if (v == henanbangziLayout) {
                    categoryCode = "hbbz";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonhbbz.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonhbbz.name);
                } else if (v == pingjuLayout) {
                    categoryCode = "pingju";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonPinju.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonPinju.name);
                } else if (v == qujuLayout) {
                    categoryCode = "quju";
                    pageOnclickRecordBean.setButtonByName(ReportButtons.buttonQuju.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.buttonQuju.name);
                } else if (v == homeLayout) {
                    categoryCode = null;
                    pageOnclickRecordBean.setButtonByName(ReportButtons.btnBackHome.byName);
                    pageOnclickRecordBean.setButtonName(ReportButtons.btnBackHome.name);
                }
                pageRecorder.record(pageOnclickRecordBean);
                // Closes any open list page first, then opens a new one 500 ms later from the
                // clicked view's queue, so the start comes after the finish request.
                AppManager.getInstance().finishActivity("OperaListActivity");
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AlbumDetailActivity.this,
                                OperaListActivity.class);
                        if (!TextUtils.isEmpty(categoryCode)) {
                            intent.putExtra("KEY_CATEGORYCODE", categoryCode);
                        }
                        ActivityFlags.needExitJump = false;
                        AlbumDetailActivity.this.startActivity(intent);
                    }
                }, 500);
            }
        }
    };
    /**
     * Shared by collect, play, vip and home. It marks the button's first child as activated while
     * focused and scrolls the page back to the top. It assumes the view is a ViewGroup.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            View childAt = ((ViewGroup) v).getChildAt(0);
            if (childAt != null) {
                childAt.setActivated(hasFocus);
            }
            if (hasFocus) {
                scrollView.smoothScrollTo(0, 0);
            }
        }
    };

    /**
     * Entry point for opening an album. The code travels in the KEY_ALBUM_CODE extra that onCreate
     * reads.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("KEY_ALBUM_CODE", code);
        context.startActivity(intent);
    }

    /**
     * Appends the page, then finishes and drops the oldest one once the count reaches maxCount.
     * The new page is never the one removed, because removal takes index 0.
     */
    public void addInstance(AlbumDetailActivity activity) {
        instances.add(activity);
        if (instances.size() >= maxCount) {
            instances.remove(0).finish();
        }
    }

    /**
     * Called from onDestroy. It does nothing if addInstance already dropped this page.
     */
    public void removeInstance(AlbumDetailActivity activity) {
        instances.remove(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so opening a new detail page may finish an older
        // one straight away.
        addInstance(this);
        setContentView(R.layout.activity_album_detail);
        initViews();
        initLocalRedGrid();
        initRecommendGrid();
        // The activity itself is the global focus listener (see onGlobalFocusChanged). onDestroy
        // removes it again.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        if (getIntent() != null) {
            albumCode = getIntent().getStringExtra("KEY_ALBUM_CODE");
            // Listeners need albumCode and the views, so this runs after initViews and after the
            // code is read. loadData only sets up the presenter, and the resource and last-play
            // loads start in onResume.
            initListeners();
            loadData();
            dataPresenter.loadRecommend();
        } else {
            ToastUtil.show(this, "专辑code为空");
            finish();
        }

        // Chooses the location for the local popular request in this order. On an ott platform
        // with a client ip, the ip is used. Otherwise a user province code of 100 is used as the
        // province, then any client ip, and finally the configured province id.
        LocalHotAlbumRequest localAlbumRequest = new LocalHotAlbumRequest();
        if (AppConfig.platform.contains("ott") && !TextUtils.isEmpty(AppConfig.cip)) {
            localAlbumRequest.setIp(AppConfig.cip);
        } else if ("100".equalsIgnoreCase(UserInfoManager.getProvinceCode())) {
            localAlbumRequest.setProvince(UserInfoManager.getProvinceCode());
        } else if (!TextUtils.isEmpty(AppConfig.cip)) {
            localAlbumRequest.setIp(AppConfig.cip);
        } else {
            localAlbumRequest.setProvince(AppConfig.provinceId);
        }

        AlbumDataSource dataSource = new AlbumDataLoader();
        // On success the row gets the items and its visibility and height. On failure the row and
        // its title are hidden.
        dataSource.getLocalHotAlbums(localAlbumRequest, new DataCallback() {
            @Override
            public void onGetDataSuccess(Object data) {
                final AlbumListResponse response = (AlbumListResponse) data;
                localRedAdapter.setItems(response.getData());
                updateLocalRed(response.getData());
            }

            @Override
            public void onFailed(String msg) {
                updateLocalRed(null);
            }
        });
        // Shows the ad slot with the first layout element's image when the page has one, and hides
        // the slot when the page is empty or the load fails.
        dataSource.getPageData("ad_lyh_zjgg", new DataCallback() {
            @Override
            public void onGetDataSuccess(Object data) {
                PageResponse pageResponse = (PageResponse) data;
                if (pageResponse.getPage() != null && pageResponse.getPage().getLayrecs() != null
                        && pageResponse.getPage().getLayrecs().size() > 0) {
                    adElement = (ElementVo) pageResponse.getPage().getLayrecs().get(0);
                    ImageLoader.loadImage(adElement.getImageVA(), adImage, false);
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String msg) {
                adLayout.setVisibility(View.GONE);
            }
        });

        ImageUtil.initView(headLayout);
    }

    /**
     * Binds every view field. The vip button starts hidden, and the album resource callback
     * decides its visibility later.
     */
    private void initViews() {
        nameText = findViewById(R.id.artist_name_tv);
        introText = findViewById(R.id.artist_intro_tv);
        playLayout = findViewById(R.id.rfl_play);
        otherListView = findViewById(R.id.tv_other_album_list);
        headLayout = findViewById(R.id.artist_head_iv);
        vipLayout = findViewById(R.id.rfl_vip);
        vipLayout.setVisibility(View.GONE);
        allLayout = findViewById(R.id.rfl_all);
        homeLayout = findViewById(R.id.rfl_home);
        adLayout = findViewById(R.id.rfl_ad);
        adImage = findViewById(R.id.iv_ad);
        playIcon = findViewById(R.id.iv_play);
        recommendGrid = (PrisazoVerticalGridView) findView(R.id.recycler_view_recommend_album);
        localRedGrid = (PrisazoVerticalGridView) findView(R.id.recycler_view_local_red);
        recommendTitle = (TextView) findView(R.id.text_view_recommend_album);
        localRedTitle = (TextView) findView(R.id.text_view_local_red);
        collectLayout = findViewById(R.id.rfl_collect);
        playNowText = findViewById(R.id.tv_play_immediate);
        countText = (TextView) findView(R.id.artist_count_tv);
        headContainer = findViewById(R.id.artist_head);
        albumListLayout = findViewById(R.id.ll_album_list);
        pageGrid = findViewById(R.id.album_page_recycler_view);
        videoGrid = findViewById(R.id.album_video_recycler_view);

        scrollView = findViewById(R.id.scroll_view);
        albumImage = findViewById(R.id.iv_image);

        categoryView = findViewById(R.id.ll_category);
        yujuLayout = findViewById(R.id.rfl_yuju);
        jingjuLayout = findViewById(R.id.rfl_jingju);
        qujuLayout = findViewById(R.id.rfl_quju);
        yuejuLayout = findViewById(R.id.rfl_yueju);
        yjuLayout = findViewById(R.id.rfl_yju);
        huangmeixiLayout = findViewById(R.id.rfl_huangmeixi);
        zuiziLayout = findViewById(R.id.rfl_zuizi);
        henanqingshuLayout = findViewById(R.id.rfl_henanqingshu);
        henanbangziLayout = findViewById(R.id.rfl_henanbangzi);
        pingjuLayout = findViewById(R.id.rfl_pingju);

        // The category shortcut bar is shown only when the configured item matches this project
        // item, ignoring case. Otherwise it keeps its layout default.
        if (ProjectItemValue.kukai.item.equalsIgnoreCase(AppConfig.item)) {
            categoryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the layout has no local popular grid. updateLocalRed makes the same
     * check.
     */
    private void initLocalRedGrid() {
        if (localRedGrid == null) return;

        localRedGrid.setAdapter(localRedAdapter);
        ((PrisazoGridLayoutManager) localRedGrid.getLayoutManager()).setScrollMode(1);
    }


    private void initRecommendGrid() {
        if (recommendGrid == null) return;
        recommendGrid.setAdapter(recommendAdapter);
        ((PrisazoGridLayoutManager) recommendGrid.getLayoutManager()).setScrollMode(1);
    }

    /**
     * Hides the row and its title when there is no data. Otherwise it picks the height by item
     * count: 3 or fewer items give height_350, and 4 or more give height_700.
     */
    void updateRecommend(List<AlbumVo> data) {
        if (recommendGrid == null) return;
        if (data == null || data.size() == 0) {
            recommendGrid.setVisibility(View.GONE);
            recommendTitle.setVisibility(View.GONE);
        } else {
            recommendGrid.setVisibility(View.VISIBLE);
            recommendTitle.setVisibility(View.VISIBLE);
            if (data.size() <= 3) {
                setViewHeight(recommendGrid, (int) getResources().getDimension(R.dimen.height_350));
            } else {
                setViewHeight(recommendGrid, (int) getResources().getDimension(R.dimen.height_700));
            }
        }
    }

    /**
     * Same rule as updateRecommend for the local popular row: empty or null hides it, at most 3
     * items gives height_350, more gives height_700.
     */
    void updateLocalRed(List<AlbumVo> data) {
        if (localRedGrid == null) return;
        if (data == null || data.size() == 0) {
            localRedGrid.setVisibility(View.GONE);
            localRedTitle.setVisibility(View.GONE);
        } else {
            localRedGrid.setVisibility(View.VISIBLE);
            localRedTitle.setVisibility(View.VISIBLE);
            if (data.size() <= 3) {
                setViewHeight(localRedGrid, (int) getResources().getDimension(R.dimen.height_350));
            } else {
                setViewHeight(localRedGrid, (int) getResources().getDimension(R.dimen.height_700));
            }
        }
    }

    /**
     * Requires the view's parent to give LinearLayout params, or the cast throws. The params are
     * set again so that a new layout pass picks up the new height.
     */
    void setViewHeight(View v, int height) {
        LinearLayout.LayoutParams localRedGridParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        localRedGridParams.height = height;
        v.setLayoutParams(localRedGridParams);
    }

    /**
     * Needs the views from initViews. The head and ad slots get their own focus listeners further
     * down instead of the shared one.
     */
    private void initListeners() {
        collectLayout.setOnClickListener(clickListener);
        playLayout.setOnClickListener(clickListener);
        headLayout.setOnClickListener(clickListener);
        vipLayout.setOnClickListener(clickListener);
        allLayout.setOnClickListener(clickListener);
        adLayout.setOnClickListener(clickListener);
        homeLayout.setOnClickListener(clickListener);
        findViewById(R.id.rfl_yuju).setOnClickListener(clickListener);
        findViewById(R.id.rfl_jingju).setOnClickListener(clickListener);
        findViewById(R.id.rfl_quju).setOnClickListener(clickListener);
        findViewById(R.id.rfl_yueju).setOnClickListener(clickListener);
        findViewById(R.id.rfl_yju).setOnClickListener(clickListener);
        findViewById(R.id.rfl_huangmeixi).setOnClickListener(clickListener);
        findViewById(R.id.rfl_zuizi).setOnClickListener(clickListener);
        findViewById(R.id.rfl_henanqingshu).setOnClickListener(clickListener);
        findViewById(R.id.rfl_henanbangzi).setOnClickListener(clickListener);
        findViewById(R.id.rfl_pingju).setOnClickListener(clickListener);
        collectLayout.setOnFocusChangeListener(focusListener);
        playLayout.setOnFocusChangeListener(focusListener);
        vipLayout.setOnFocusChangeListener(focusListener);
        homeLayout.setOnFocusChangeListener(focusListener);

        pageGrid.setHorizontalSpacing((int) getResources().getDimension(R.dimen.width_20));
        videoGrid.setItemAlignmentOffset((int) getResources().getDimension(R.dimen.width_454));
        videoGrid.setHorizontalSpacing((int) getResources().getDimension(R.dimen.width_24));
        localRedGrid.setHorizontalSpacing((int) getResources().getDimension(R.dimen.width_20));
        recommendGrid.setHorizontalSpacing((int) getResources().getDimension(R.dimen.width_20));

        videoGrid.setAdapter(episodeAdapter);
        pageGrid.setAdapter(pageTagAdapter);
        screenHeightUnit = (int) getResources().getDimension(R.dimen.height_720);
        // The play icon on the head image is visible only while the head has focus.
        headLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                playIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) scrollView.smoothScrollTo(0, 0);
            }
        });
        adLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) scrollView.smoothScrollTo(0, screenHeightUnit / 2);
            }
        });

        // Focusing a recommended item scrolls to the height_950 offset. Clicking one records the
        // position and opens another detail page, which can finish older pages through
        // addInstance.
        recommendAdapter.setListener(new HomeItemListener() {
            @Override
            public void onItemFocusChanged(View view, boolean hasFocus, int position, int positionInType) {
                if (hasFocus) scrollView.smoothScrollTo(0, (int) getResources().getDimension(R.dimen.height_950));
            }

            @Override
            public void onItemClick(View view, int position, AlbumVo item, int positionInType) {
                String code = item.getCode();
                PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                pageOnclickRecordBean.setButtonName(ReportButtons.getRecommendButtonName(position));
                pageOnclickRecordBean.setButtonByName("精彩推荐");
                pageOnclickRecordBean.setPosition(position);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("album");
                pageRecorder.record(pageOnclickRecordBean);
                AlbumDetailActivity.start(AlbumDetailActivity.this, code);
            }
        });

        // Focusing a local popular item scrolls to three screen units. Clicks are recorded with
        // their position and open that album's detail page.
        localRedAdapter.setListener(new HomeItemListener() {
            @Override
            public void onItemFocusChanged(View view, boolean hasFocus, int position, int positionInType) {
                if (hasFocus) scrollView.smoothScrollTo(0, screenHeightUnit * 3);
            }

            @Override
            public void onItemClick(View view, int position, AlbumVo item, int positionInType) {
                String code = item.getCode();
                PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                pageOnclickRecordBean.setButtonName(ReportButtons.getLocalRedButtonName(position));
                pageOnclickRecordBean.setButtonByName("当地红剧");
                pageOnclickRecordBean.setPosition(position);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("album");
                pageRecorder.record(pageOnclickRecordBean);
                AlbumDetailActivity.start(AlbumDetailActivity.this, code);
            }
        });

        // Clicking an episode plays the album from that episode's sort with no offset, without
        // using lastPlay.
        episodeAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                if (item instanceof AlbumResVo) {
                    AlbumResVo albumResVo = (AlbumResVo) item;
                    PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonName(ReportButtons.getEpisodeButtonName(position));
                    pageOnclickRecordBean.setButtonByName("其他剧集");
                    pageOnclickRecordBean.setPosition(position);
                    pageOnclickRecordBean.setValue(albumResVo.getCode());
                    pageOnclickRecordBean.setType("res");
                    pageRecorder.record(pageOnclickRecordBean);
                    pageJumper.openPlayer(PlayerConstant.TYPE_ALBUM, albumCode, albumResVo.getSort(), 0, 0);
                }
            }

            @Override
            public void onItemSelected(View view, int position) {
                // Maps the selected episode to its page tag, scrolls the tag grid there and gives
                // only that tag the selected background. Only tag views that are currently
                // attached are repainted.
                if (pageTagAdapter.getItemCount() > 0 && episodeAdapter.getItemCount() > position && position >= 0) {
                    int index = pageTagAdapter.getPageIndex(position);
                    pageGrid.scrollToPosition(index);
                    for (int i = 0; i < pageGrid.getChildCount(); i ++) {
                        View child = pageGrid.getChildAt(i);
                        if (child != null) {
                            if (pageGrid.getChildAdapterPosition(child) == index) {
                                child.setBackgroundResource(R.mipmap.series_btn_episode_selected);
                            } else {
                                child.setBackgroundResource(R.mipmap.series_btn_episode_nor);
                            }
                        }
                    }
                }
            }
        });
        pageTagAdapter.setListener(new ItemClickListener<AlbumPageInfo>() {
            @Override
            public void onItemClick(AlbumPageInfo item, int position) {
            }

            @Override
            public void onItemSelected(View view, int position) {
                // Reacts only when the tag view itself holds focus. Tag changes made while focus
                // stays in the episode grid do not scroll the episodes back.
                if (view.hasFocus()) {
                    if (loadDisposable != null) {
                        disposables.b(loadDisposable);
                    }
                    List<AlbumPageInfo> pages = pageTagAdapter.getItems();
                    // A new subscription for the chosen page is built with a 300 ms value and kept
                    // both in loadDisposable and in disposables.
                    if (pages.size() > position && position >= 0) {
                        // debounce page switching so the episode list only scrolls after focus settles
                        loadDisposable = c_2.a(pages.get(position))
                                .a(300L, TimeUnit.MILLISECONDS)
                                .a(io.reactivex.a.b.a.a())
                                .a(new io.reactivex.d.d() {
                                    @Override
                                    public void accept(Object albumPageInfo) {
                                        scrollToPage((AlbumPageInfo) albumPageInfo);
                                    }
                                });
                        disposables.a(loadDisposable);
                    }
                }
            }
        });
    }

    /**
     * Sets up the presenter's requests and callbacks without loading anything. Each callback casts
     * the untyped result to its response type.
     */
    private void loadData() {
        dataPresenter.setSplendidRequest(new SplendidAlbumRequest(AppConfig.cip, albumCode, ConstantValue.project));
        dataPresenter.setRecommendCallback(new PageDataCallback() {
            @Override
            public void onLoadMoreSuccess(Object obj) {
                onMoreLoaded((RecommendAlbumListResponse) obj);
            }

            @Override
            public void onGetDataSuccess(Object data) {
                onDataLoaded((RecommendAlbumListResponse) data);
            }

            // Replaces the recommended items, and updateRecommend then sets the row's visibility
            // and height.
            public void onDataLoaded(RecommendAlbumListResponse recommendAlbumResponse) {
                recommendAdapter.setItems(recommendAlbumResponse.getData());
                updateRecommend(recommendAlbumResponse.getData());
            }

            // Load-more results are appended without changing the row height.
            public void onMoreLoaded(RecommendAlbumListResponse recommendAlbumResponse) {
                recommendAdapter.addItems(recommendAlbumResponse.getData());
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "onFailed: " + msg);
                updateRecommend(null);
            }
        });
        dataPresenter.setAlbumResCallback(new AlbumPageCallback() {
            @Override
            public void onLoadMoreSuccess(Object obj) {
                onMoreLoaded((AlbumResListResponse) obj);
            }

            @Override
            public void onGetDataSuccess(Object data) {
                onDataLoaded((AlbumResListResponse) data);
            }

            @Override
            public void onGetAlbumPageInfoSuccess(List<AlbumPageInfo> info) {
                Log.i(TAG, "onGetAlbumPageInfoSuccess: " + new Gson().toJson(info));
                // The page tags are built only once. Later refreshes from onResume keep the
                // existing tags. With one page or none, the tag grid is hidden.
                if (pageTagAdapter.getItems().size() > 0) return;
                if (info.size() <= 1) {
                    pageGrid.setVisibility(View.GONE);
                } else {
                    pageGrid.setVisibility(View.VISIBLE);
                }
                pageTagAdapter.setItems(info);
            }

            // Runs after every refresh. The collect state, the other-list label and the vip button
            // are updated each time, while the episode list and album info are filled only on the
            // first load.
            public void onDataLoaded(AlbumResListResponse response) {
                if (response == null || response.getPb() == null) {
                    return;
                }
                if (response.getPb().getDataList() != null && response.getPb().getDataList().size() > 0) {
                    // Only the first item decides the collect button. For example, a flag of 1
                    // selects it, and any other value clears it.
                    currentRes = response.getPb().getDataList().get(0);
                    TextView collectBtn = (TextView) collectLayout.getChildAt(0);
                    Log.i(TAG, "onGetDataSuccess: mAlbumResVo = " + new Gson().toJson(currentRes));
                    Log.i(TAG, "onGetDataSuccess: selected = "  + currentRes.getFlag() + (currentRes != null && currentRes.getFlag() == 1));
                    collectBtn.setSelected(currentRes != null && currentRes.getFlag() == 1);
                    // With more than 4 items the other-album-list label is hidden. With 1 to 4
                    // items it is shown.
                    if (response.getPb().getDataList().size() > 4) {
                        otherListView.setVisibility(View.GONE);
                    } else {
                        otherListView.setVisibility(View.VISIBLE);
                    }
                }
                AlbumVo album = response.getAlbum();
                album.getFreeFlag();

                // Shows the vip purchase button to users who are not vip, checked again on each
                // refresh.
                if (UserInfoManager.isVip()) {
                    vipLayout.setVisibility(View.GONE);
                } else {
                    vipLayout.setVisibility(View.VISIBLE);
                }

                // Once episodes exist, later refreshes stop here, which keeps the list, name,
                // intro and cover from being rebuilt.
                if (episodeAdapter.getItems().size() > 0) return;

                List<AlbumResVo> albumResVoList = response.getPb().getDataList();
                if (albumResVoList == null || albumResVoList.isEmpty()) {
                    albumListLayout.setVisibility(View.GONE);
                } else {
                    albumListLayout.setVisibility(View.VISIBLE);
                    showEpisodes(response);
                }
                episodeAdapter.setItems(response.getPb().getDataList());

                if (!TextUtils.isEmpty(album.getName())) {
                    nameText.setText(album.getName());
                }
                if (!TextUtils.isEmpty(album.getDes())) {
                    introText.setText(album.getDes());
                }
                if (!TextUtils.isEmpty(album.getImg())) {
                    ImageLoader.loadImage(album.getImg(), albumImage, true);
                }
            }

            public void onMoreLoaded(AlbumResListResponse response) {
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        dataPresenter.setLastPlayCallback(new PageDataCallback() {
            @Override
            public void onLoadMoreSuccess(Object obj) {
                onMoreLoaded((ResLastPlayProcessResponse) obj);
            }

            @Override
            public void onGetDataSuccess(Object data) {
                onDataLoaded((ResLastPlayProcessResponse) data);
            }

            // Both paths store the record for the play click and update the play button text.
            public void onDataLoaded(ResLastPlayProcessResponse resLastPlayProcessResponse) {
                lastPlay = resLastPlayProcessResponse;
                showLastPlay(lastPlay);
            }

            public void onMoreLoaded(ResLastPlayProcessResponse resLastPlayProcessResponse) {
                lastPlay = resLastPlayProcessResponse;
                showLastPlay(lastPlay);
            }

            @Override
            public void onFailed(String msg) {
                Logger.log("==>", "ResLastPlayProcessResponse:" + msg);
            }
        });
    }

    /**
     * Runs on first show and on every return to the page. The requests are rebuilt with the
     * current user id before the resource list and last-play record are reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AlbumResListRequest resListRequest = new AlbumResListRequest(albumCode);
        resListRequest.setUserId(AccountUtil.getUserId());
        resListRequest.setProject(AppConfig.project);
        Log.i(TAG, "initPresenter: albumResListRequest = " + new Gson().toJson(resListRequest));
        dataPresenter.setAlbumResRequest(resListRequest);
        dataPresenter.loadAlbumRes();
        dataPresenter.setLastPlayRequest(new LastPlayResRequest(AccountUtil.getUserId(), albumCode));
        dataPresenter.loadLastPlay();
    }

    /**
     * Counts only resources with a sort other than 0. For example, 12 items with one sort of 0
     * show a total of 11. If no item qualifies, the count text is left unchanged.
     */
    private void showEpisodes(AlbumResListResponse response) {
        // count only items with a non-zero sort as episodes
        disposables.a(c_2.a(response.getPb().getDataList())
                .a(new io.reactivex.d.g<AlbumResVo>() {
                    @Override
                    public boolean a(AlbumResVo item) {
                        return item.getSort() != 0;
                    }
                }).c()
                .b(io.reactivex.g.a.a())
                .a(io.reactivex.a.b.a.a())
                .a(new io.reactivex.d.d() {
                    @Override
                    public void accept(Object result) {
                        showEpisodeCount((List<AlbumResVo>) result);
                    }

                    public void showEpisodeCount(List<AlbumResVo> albumResVoList) {
                        if (!albumResVoList.isEmpty()) {
                            countText.setText(String.format(Locale.CHINA, "共%d集", albumResVoList.size()));
                        }
                    }
                }));
    }

    /**
     * Appends the episode name after a six-character prefix and shrinks just that name to 0.8
     * size. For example, a three-character name gets the span from 6 to 9.
     */
    private void showLastPlay(ResLastPlayProcessResponse response) {
        String sortName = response.getSortName();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("马上播放  ");
        spannableStringBuilder.append(sortName);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 6, 6 + sortName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        playNowText.setText(spannableStringBuilder);
    }

    /**
     * The exit jump runs at most once, because the shared flag is cleared before it is used, and
     * click paths that open the list page clear it too.
     */
    @Override
    protected void onDestroy() {
        if (ActivityFlags.needExitJump && pageJumper != null) {
            ActivityFlags.needExitJump = false;
            pageJumper.exitJump();
        }
        super.onDestroy();
        // All cleanup sits in one try. If any step throws, the remaining steps are skipped and
        // only the stack trace is printed.
        try {
            if (pageTagAdapter != null) {
                pageTagAdapter.clear();
                pageTagAdapter.setListener((ItemClickListener<AlbumPageInfo>) null);
                pageTagAdapter = null;
            }
            if (episodeAdapter != null) {
                episodeAdapter.clear();
                episodeAdapter = null;
            }
            if (recommendAdapter != null) {
                recommendAdapter.release();
                recommendAdapter = null;
            }
            if (localRedAdapter != null) {
                localRedAdapter.release();
                localRedAdapter = null;
            }
            clickListener = null;
            focusListener = null;
            removeInstance(this);
            dataPresenter.destroy();
            dataPresenter = null;
            disposables.a();
            disposables.c();
            disposables = null;
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is never locked on this page.
     */
    @Override
    public boolean isFocusLocked() {
        return false;
    }

    @Override
    public void onTipDismissed() {
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return super.onKeyEvent(keyEvent);
    }

    /**
     * Records the focused view for the base class and sets the tip anchor. Every focus change
     * clears the handler's queue and schedules message 1001 again 30500 ms later.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Log.i(TAG, "onGlobalFocusChanged: oldFocus==>" + oldFocus + ", newFocus==>" + newFocus);
        if (newFocus != null) {
            focusView = newFocus;
            boolean isGrid = false;
            // inside a grid, only its first and last items keep the tip anchor
            if (newFocus.getParent() == videoGrid) {
                if (!((videoGrid.getSelectedPosition() == 0) || (videoGrid.getSelectedPosition() == episodeAdapter.getItemCount() - 1))) {
                    tipView = null;
                    FocusTipManager.getInstance().dismiss();
                } else {
                    tipView = newFocus;
                }
                isGrid = true;
            }
            if (newFocus.getParent() == pageGrid) {
                if (!((pageGrid.getSelectedPosition() == 0) || (pageGrid.getSelectedPosition() == pageTagAdapter.getItemCount() - 1))) {
                    tipView = null;
                    FocusTipManager.getInstance().dismiss();
                } else {
                    tipView = newFocus;
                }
                isGrid = true;
            }
            if (!isGrid) tipView = newFocus;

            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1001, 30500);
        }
    }

    /**
     * Moves the episode grid to the page's first position. It does nothing when no item is
     * selected or the grid is already there, jumps when more than 8 items away and scrolls
     * smoothly otherwise. For example, from 2 to 20 it jumps, and from 2 to 8 it scrolls.
     */
    private void scrollToPage(AlbumPageInfo page) {
        int selected = videoGrid.getSelectedPosition();
        if (selected == -1) return;
        int delta = Math.abs(page.getAdapterPosition() - selected);
        if (delta < 1) return;
        if (delta > 8) {
            videoGrid.scrollToPosition(page.getAdapterPosition());
        } else {
            videoGrid.smoothScrollToPosition(page.getAdapterPosition());
        }
    }

    /**
     * Does nothing before the first resource list arrives. Otherwise a flag of 1 removes the item
     * from the store, and any other flag adds it.
     */
    public void toggleCollect() {
        if (currentRes != null) {
            if (currentRes.getFlag() == 1) {
                removeFromStore(new String[]{currentRes.getCode()});
            } else {
                addToStore(currentRes.getCode());
            }
        }
    }

    /**
     * Sends a one-code delete for the user. Only a success code clears the local flag and
     * deselects the button, so the UI keeps its state on failure.
     */
    private void removeFromStore(String[] codes) {
        StoreDelRequest request = new StoreDelRequest();
        request.setUserId(AccountUtil.getUserId());
        request.setResType(1);
        request.setProject(AppConfig.project);
        request.setCodes(codes);
        NetworkClient.post(ConstantArg.getInstant().store_del_res(""), request,
                new ResponseCallback(StoreDelResponse.class) {
                    @Override
                    public void onSuccess(Object object) {
                        StoreDelResponse response = (StoreDelResponse) object;
                        if (response.getCode() == ConstantCode.code_success) {
                            currentRes.setFlag(0);
                            ((TextView) collectLayout.getChildAt(0)).setSelected(false);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Adds the code with a limit of 100. A success sets the flag and selects the button, code
     * 20000006 shows the 100-item limit message, and any other code shows a failure toast.
     */
    public void addToStore(String code) {
        StoreAddRequest request = new StoreAddRequest();
        request.setResCode(code);
        request.setResType(1);
        request.setUserId(AccountUtil.getUserId());
        request.setProject(AppConfig.project);
        request.setItem(AppConfig.item);
        request.setLimitNum(100);
        NetworkClient.post(ConstantArg.getInstant().store_add_res(""), request,
                new ResponseCallback(StoreAddResponse.class) {
                    @Override
                    public void onSuccess(Object object) {
                        StoreAddResponse response = (StoreAddResponse) object;
                        if (response.getCode() == ConstantCode.code_success) {
                            currentRes.setFlag(1);
                            ((TextView) collectLayout.getChildAt(0)).setSelected(true);
                        }else if (response.getCode() == 20000006){
                            ToastUtil.show(AlbumDetailActivity.this.context, "最多可收藏100戏曲，\n请整理收藏夹后再来", 1);
                        } else {
                            Toast.makeText(AlbumDetailActivity.this.context, "收藏失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }
                });
    }
}
