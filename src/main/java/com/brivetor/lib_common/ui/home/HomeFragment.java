/*
 * Builds and drives a TV home screen: a header with VIP, search and helper tiles, entry tiles,
 * three right-hand ad tiles, a video tile that is either a small player or an ad element, and
 * three album rows. Views and adapters are set up in onCreateView, after which server pages and
 * album lists are fetched asynchronously. Each callback fills its adapter or tiles, or hides its
 * section when nothing usable comes back, and raw responses are cached to files so the local hot
 * row and the ad page can fall back to the last good copy. onResume redraws the VIP header,
 * reloads the recommended row and reloads any other source still missing, while a reconnect after
 * a network loss reloads all three. Clicks record a PageOnclickRecordBean before navigating, and
 * focus changes move the ScrollView in multiples of cardHeight. A receiver registered for pay and
 * login broadcasts refreshes the header and handles forced logout; onDestroy undoes the listener
 * and receiver registrations.
 */
package com.brivetor.lib_common.ui.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e.e;
import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.google.gson.Gson;
import com.brivetor.network.http.NetworkClient;
import com.brivetor.network.http.ResponseCallback;
import com.brivetor.utils.FileUtils;
import com.brivetor.utils.Logger;
import com.brivetor.utils.ToastUtil;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.broadcast_receiver.NetWorkStateReceiver;
import com.brivetor.lib_common._base.broadcast_receiver.manager.NetReceiverManager;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.application.AppManager;
import com.brivetor.lib_common.config.AppConfig;
import com.brivetor.lib_common.config.UserInfoManager;
import com.brivetor.lib_common.bean.AlbumListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.ProjectItemValue;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.req.HomePage;
import com.brivetor.lib_common.bean.req.LocalHotAlbumRequest;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.device.DeviceUtils;
import com.brivetor.lib_common.listener.ExitDialogListener;
import com.brivetor.lib_common.listener.NetStateListener;
import com.brivetor.lib_common.pay.config.FocusHelper;
import com.brivetor.lib_common.record.ButtonCode;
import com.brivetor.lib_common.record.PageId;
import com.brivetor.lib_common.helper.ActivityResultDispatcher;
import com.brivetor.lib_common.helper.StorageUtils;
import com.brivetor.lib_common.tools.ImageLoader;
import com.brivetor.lib_common.tools.AccountUtil;
import com.brivetor.lib_common.tools.PortraitTransformation;
import com.brivetor.lib_common.tools.ViewUtils;
import com.brivetor.lib_common.ui.activity.AlbumDetailActivity;
import com.brivetor.lib_common.ui.activity.FamousActivity;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.OperaListActivity;
import com.brivetor.lib_common.ui.fragment.request.RecommendAlbumRequester;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerFragment_1_2;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerHelper;
import com.brivetor.lib_common.ui.member.MemberActivity;
import com.brivetor.lib_common.view.TwoImageView;
import com.brivetor.lib_common.view.dialog.DialogBuilder;
import com.brivetor.lib_common.view.dialog.ExitDialog;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.library_base_project.listener.KeyEventListener;
import com.brivetor.libsearch.act.SearchActivity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * 功能：首页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalFocusChangeListener,
        ViewSwitcher.ViewFactory, NetStateListener, HomeItemListener, KeyEventListener {

    /**
     * Right-tile elements as merged by fillLayouts, indexed like rightLayouts (0 center, 1 top, 2
     * bottom). recordLayoutClick reads it, and it stays null until an ad page is applied, so a
     * right-tile click before then does nothing.
     */
    protected List<ElementVo> elements;

    /**
     * Header tiles whose clicks onClick tells apart by view id; they get their listeners in
     * findViews, unlike the entry tiles.
     */
    protected View vipView;
    protected View searchView;

    /**
     * videoId is the video tile's view id, taken in findViews. cardHeight is the height_720
     * dimension in pixels and is the unit of every scroll offset in onItemFocusChanged.
     */
    public int videoId, cardHeight;
    private String argValue;
    /**
     * Last ad page response with a success code. Once it is non-null, refreshData stops requesting
     * the ad page, though a reconnect still reloads it.
     */
    private PageResponse pageResponse;

    private RecyclerView localRedList, recommendList, themeList;
    private HomeLocalRedAdapter localRedAdapter, recommendAdapter;
    private HomeThemeAdapter themeAdapter;
    private RoundedFrameLayout historyLayout;
    private RoundedFrameLayout operaLayout;
    private RoundedFrameLayout famousLayout;
    private RoundedFrameLayout videoLayout;
    protected SmallPlayerFragment_1_2 smallPlayer;
    /**
     * Extra elements from the ad_lyh_home_gd page; only element 0 is used, for the video tile when
     * no small player runs.
     */
    private List<ElementVo> extraElements;
    /**
     * Tiles that bindClickListeners wires to this fragment. The video tile is in the list only
     * when the small player is active; otherwise it becomes clickable only when bindLayout binds
     * its ad element.
     */
    private ArrayList<RoundedFrameLayout> entryLayouts;
    /**
     * Backing list of the local hot row. The same instance is handed to localRedAdapter, so it is
     * cleared and refilled in place, and refreshData reloads the row while it is empty.
     */
    private List<AlbumVo> albumList = new ArrayList<>();
    private TextView localRedTitle, vipText;            //左侧红色模块的标题
    private TextView themeTitle;
    private View helperView;
    private View recommendTitle;
    private View recommendSubtitle;
    private View localRedSubtitle;
    private View themeSubtitle;
    private ImageView userPortrait, defaultPortrait;
    private View vipLayout;
    /**
     * Cache file names, appended to the cache directory path. Each source writes its own file so
     * one response never overwrites another's.
     */
    private String localRedCacheFile = "LocalRed.txt";
    private String pageCacheFile = "pageFile.txt";
    private String themePageCacheFile = "themePageFile.txt";
    /**
     * Observer captured in onResume so onDestroy can remove the focus listener from it too if it
     * is still alive.
     */
    private ViewTreeObserver focusObserver;
    private ScrollView rootScrollView;
    private boolean focusChanged;
    private PayLoginReceiver loginReceiver;
    /**
     * Tag from the newest recommended-row response, attached to the click records of that row's
     * albums.
     */
    private String recommendTag = "";
    /**
     * Lets repeated forced-logout broadcasts open at most one login dialog at a time; the dialog's
     * dismiss listener clears it.
     */
    private boolean loginDialogShowing = false;
    /**
     * Failure counters of the two album requests. They only ever grow, so the retry limit counts
     * failures over the fragment's whole life, not per refresh.
     */
    private int localRedRetryCount = 0, recommendRetryCount = 0;
    /**
     * Becomes true on a disconnect; while true, each connected event reloads the page content.
     */
    private boolean networkLost;
    /**
     * The three right tiles in order center, top, bottom, matching the slots of elements and the
     * indices onClick passes to recordLayoutClick.
     */
    private ArrayList<RoundedFrameLayout> rightLayouts;
    private RoundedFrameLayout rightTopLayout;
    private RoundedFrameLayout rightBottomLayout;
    private RoundedFrameLayout centerLayout;
    /**
     * Keeps showExitDialog from showing the dialog again while it is open; the dismiss listener
     * resets it.
     */
    private boolean exitDialogShowing;
    private Dialog exitDialog;
    /**
     * Set by onPause and by the delayed task in onResume, and cleared by restoreFocus when a small
     * player exists.
     */
    private boolean needRestoreFocus;

    /**
     * Packs title under "value" and type under "type"; initArguments reads them back with the
     * defaults 1 and AppConfig.defaultPageValue.
     */
    public static HomeFragment newInstance(String title, int type) {
        Bundle args = new Bundle();
        args.putString("value", title);
        args.putInt("type", type);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments bundle at all, type and argValue keep whatever values they already had.
     */
    public void initArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type", 1);
            argValue = arguments.getString("value", AppConfig.defaultPageValue);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be assigned before initViews, which reads its tree observer and finds
        // every child view in it.
        rootView = inflater.inflate(R.layout.fragment_home_1_1, container, false);
        initViews();
        // The theme section starts hidden; loadPageData's callback shows it only when the theme
        // page carries layout elements.
        setThemeVisible(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Kept so onDestroy can remove the focus listener from this observer as well as from the
        // current one.
        focusObserver = rootView.getViewTreeObserver();
        // The header is redrawn on every resume so a purchase or login finished on another screen
        // shows at once.
        updateVipInfo();
        refreshData();
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // For these device models or the fengxing project: if the video tile is visible, the
            // screen jumps to the top and focus goes to the video tile; 100 ms later the flag is
            // set and restoreFocus runs, which clears it again when a small player exists.
            if (model.contains("EC6108V9U") || model.contains("HiTV") || ProjectItemValue.fengxing.item.equalsIgnoreCase(AppConfig.projectItem)) {
                if (ViewUtils.isVisible(videoLayout)) {
                    rootScrollView.scrollTo(0, 0);
                    videoLayout.requestFocus();
                    videoLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            needRestoreFocus = true;
                            restoreFocus();
                        }
                    }, 100);
                } else {
                    needRestoreFocus = false;
                }
            }
        }
    }

    /**
     * True for the kukai and fengxing project items, compared ignoring case. These projects never
     * get a small player, and their video tile shows an ad element instead.
     */
    private boolean isSpecialProject() {
        return ProjectItemValue.kukai.item.equalsIgnoreCase(AppConfig.projectItem) || ProjectItemValue.fengxing.item.equalsIgnoreCase(AppConfig.projectItem);
    }

    /**
     * Only clears needRestoreFocus, and only when a small player exists and the flag is set.
     */
    private void restoreFocus() {
        if (smallPlayer != null && needRestoreFocus) {
            needRestoreFocus = false;
        }
    }

    private void refreshData() {
        // The local hot row is reloaded only while it is empty, the recommended row on every call,
        // and the ad page only until one success response has been stored.
        if (albumList == null || albumList.size() == 0) {
            loadLocalRedAlbums();
        }
        loadRecommendAlbums();
        if (pageResponse == null) {
            loadAdPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that focus may need restoring when the fragment comes back.
        needRestoreFocus = true;
    }

    protected void initViews() {
        // Order matters: the focus listener needs rootView, initViews(rootView) creates the
        // adapters and finds vipText and the portraits, and only then do loadPageData's callback
        // and updateVipInfo use them.
        addFocusListener();
        initArguments();
        initViews(rootView);
        loadPageData();
        initReceivers();
        refreshUserState();
    }

    private void initReceivers() {
        // The header is drawn here and again by refreshUserState right after; both run
        // updateVipInfo.
        registerReceivers();
        updateVipInfo();
    }

    private void registerReceivers() {
        loginReceiver = new PayLoginReceiver();
        // One receiver is registered three times, once per action. Senders must hold
        // PayConfig.BROADCAST_PERMISSION_DISC, and the single unregisterReceiver in onDestroy
        // removes all three registrations.
        IntentFilter filter = new IntentFilter("payAction");
        IntentFilter filter1 = new IntentFilter("loginAction");
        IntentFilter filter2 = new IntentFilter("loginInit");
        activity.registerReceiver(loginReceiver, filter2, PayConfig.BROADCAST_PERMISSION_DISC, null);
        activity.registerReceiver(loginReceiver, filter, PayConfig.BROADCAST_PERMISSION_DISC, null);
        activity.registerReceiver(loginReceiver, filter1, PayConfig.BROADCAST_PERMISSION_DISC, null);
    }

    @MainThread
    void showLoginDialog() {
        // A second forced logout while the dialog is up changes nothing.
        if (loginDialogShowing) {
            return;
        }
        loginDialogShowing = true;
        // Announces a non-forced login state. This fragment's own receiver gets it as well, but
        // since forceLogoutData is false it only refreshes the header and never calls back into
        // this method.
        Intent loginIntent = new Intent("loginAction");
        loginIntent.putExtra("data", false);
        loginIntent.putExtra("forceLogoutData", false);
        activity.sendBroadcast(loginIntent, PayConfig.BROADCAST_PERMISSION_DISC);
        // Cancel only closes the dialog; confirm closes it and then opens the login web page.
        Dialog dialog = new DialogBuilder.Builder(context)
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MemberDelegate.open2LoginWeb(context, false);
                    }
                }).create();
        dialog.show();
        // The dismiss listener is what clears loginDialogShowing, so both buttons end in dismiss
        // to let a later forced logout open a new dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loginDialogShowing = false;
            }
        });
    }

    private void refreshUserState() {
        updateVipInfo();
    }

    protected void updateVipInfo() {  //更新VIP信息
        // Picks the header text. A VIP with vipDays 2 gets "您的VIP将在2天后到期，请续费", a VIP with vipDays
        // 10 gets "我要续费", and a VIP with negative vipDays and positive min4Sale gets this discount
        // text back. A non-VIP with min4Sale 0 or below gets "开通VIP" and otherwise keeps this
        // text.
        String userdes = "开通VIP低至" + FocusHelper.min4Sale * 10 + "折";
        // The result is dereferenced below without a check, so getUserInfo must return an object
        // here.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (UserInfoManager.isVip()) { //VIP会员
            userdes = "我要续费";
            if (userInfo.vipDays <= 3 && userInfo.vipDays >= 0) {
                userdes = "您的VIP将在" + userInfo.vipDays + "天后到期，请续费";
            } else if (userInfo.vipDays < 0 && FocusHelper.min4Sale > 0) {
                userdes = "开通VIP低至" + FocusHelper.min4Sale * 10 + "折";
            }
        } else { //普通用户
            if (FocusHelper.min4Sale <= 0) {
                userdes = "开通VIP";
            }
        }
        vipText.setText(userdes);
        // A non-empty image URL shows the loaded portrait with icon_head as placeholder and a
        // PortraitTransformation; otherwise only the default portrait is shown.
        if (!TextUtils.isEmpty(userInfo.userImage)) {
            userPortrait.setVisibility(View.VISIBLE);
            defaultPortrait.setVisibility(View.GONE);
            e e = ImageLoader.createOptions(true).b(R.drawable.icon_head).a(new PortraitTransformation());
            ImageLoader.displayImage(userInfo.userImage, userPortrait, e);
        } else {
            userPortrait.setVisibility(View.GONE);
            defaultPortrait.setVisibility(View.VISIBLE);
        }
    }

    private void addFocusListener() {
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // Every focus change in this view tree reaches onGlobalFocusChanged until onDestroy
        // removes the listener.
        vto.addOnGlobalFocusChangeListener(this);
        // Joins the network receiver only if it exists at this point; otherwise this fragment gets
        // no reconnect reloads.
        if (NetReceiverManager.getInstance().receiver != null) {
            NetReceiverManager.getInstance().receiver.addListener(this);
        }
    }

    /**
     * 初始化在地都热
     */
    private void initLocalRedAdapter() {
        // Returns early when the layout has no such list, leaving localRedAdapter null; the load
        // callbacks check for that.
        if (localRedList == null) {
            return;
        }

        localRedAdapter = new HomeLocalRedAdapter(0, activity);// 0在地都热 1猜你喜欢 2主题频道
        // Item focus and click callbacks of the row come back to onItemFocusChanged and
        // onItemClick.
        localRedAdapter.setListener(this);
        localRedList.setAdapter(localRedAdapter);
        ((PrisazoGridLayoutManager) localRedList.getLayoutManager()).setFocusScrollStrategy(1);
    }

    /**
     * 初始化猜你喜欢
     */
    private void initRecommendAdapter() {
        if (recommendList == null) {
            return;
        }
        // Same setup as the local hot row, with its own adapter instance and type code.
        recommendAdapter = new HomeLocalRedAdapter(1, activity);// 0在地都热 1猜你喜欢 2主题频道
        recommendAdapter.setListener(this);
        recommendList.setAdapter(recommendAdapter);
        ((PrisazoGridLayoutManager) recommendList.getLayoutManager()).setFocusScrollStrategy(1);
        // Nested scrolling is off so vertical scrolling stays with rootScrollView, which
        // onItemFocusChanged drives by hand.
        recommendList.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化主题频道
     */
    private void initThemeAdapter() {
        if (themeList == null) {
            return;
        }
        // The theme row uses its own adapter class but the same listener and focus setup.
        themeAdapter = new HomeThemeAdapter(2, activity);// 0在地都热 1猜你喜欢 2主题频道
        themeAdapter.setListener(this);
        themeList.setAdapter(themeAdapter);
        ((PrisazoGridLayoutManager) themeList.getLayoutManager()).setFocusScrollStrategy(1);
        themeList.setNestedScrollingEnabled(false);
    }

    /*
     * 普通项目中初始化小窗口播放器
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }
        // The small player fragment is added only when the device allows it and the project is not
        // special; findViews applies the same test when building entryLayouts.
        if (!DeviceUtils.isSmallPlayerDisabled()) { //正常项目去初始化小窗口播放器
            if (!isSpecialProject()) {
                initSmallPlayer();
            }
        }
        // findViews must run before the adapter setup, which returns early while the lists are
        // still null.
        findViews(view);
        initLocalRedAdapter();
        initRecommendAdapter();
        initThemeAdapter();

        // Found here, after findViews; the three visibility setters change these along with titles
        // and lists.
        themeSubtitle = view.findViewById(R.id.text_view_theme_subtitle);
        localRedSubtitle = view.findViewById(R.id.text_view_local_red_subtitle);
        recommendSubtitle = view.findViewById(R.id.text_view_recommend_album_subtitle);

        cardHeight = (int) getResources().getDimension(R.dimen.height_720);
    }

    protected void initSmallPlayer() {
        FragmentManager manager = getChildFragmentManager();
        smallPlayer = new SmallPlayerFragment_1_2();
        // commit is asynchronous, so the smallPlayer field is set at once while the fragment may
        // not be attached yet; playSmallVideo checks its player and playInfo before use.
        manager.beginTransaction().replace(R.id.fl_small_video, smallPlayer).commit();
    }

    private void findViews(View d) {
        localRedList = (RecyclerView) d.findViewById(R.id.recycler_view_local_red);
        recommendList = (RecyclerView) d.findViewById(R.id.recycler_view_recommend_album);
        rootScrollView = (ScrollView) d.findViewById(R.id.root_scrollView);
        historyLayout = (RoundedFrameLayout) d.findViewById(R.id.rfl_history);
        famousLayout = (RoundedFrameLayout) d.findViewById(R.id.rfl_all_famous);
        operaLayout = (RoundedFrameLayout) d.findViewById(R.id.rfl_all_opera);

        helperView = d.findViewById(R.id.rfl_helper);
        vipView = d.findViewById(R.id.rfl_vip);
        userPortrait = (ImageView) d.findViewById(R.id.iv_user_portrait);
        vipLayout = d.findViewById(R.id.ll_vip);
        vipText = (TextView) d.findViewById(R.id.text_left);
        videoLayout = (RoundedFrameLayout) d.findViewById(R.id.gfl_video);
        defaultPortrait = (ImageView) d.findViewById(R.id.iv_portdefault);
        recommendTitle = d.findViewById(R.id.text_view_recommend_album);
        searchView = d.findViewById(R.id.rfl_search);
        themeTitle = (TextView) d.findViewById(R.id.text_view_theme);
        themeList = (RecyclerView) d.findViewById(R.id.recycler_view_theme);

        // Only the header tiles are wired here; entry tiles wait for bindClickListeners when the
        // ad page request ends, and right tiles for bindLayout.
        searchView.setOnClickListener(this);
        helperView.setOnClickListener(this);
        vipView.setOnClickListener(this);

        entryLayouts = new ArrayList<>();
        entryLayouts.add(historyLayout);
        entryLayouts.add(operaLayout);
        entryLayouts.add(famousLayout);
        // Same test as in initViews: the video tile is a plain entry tile only when it hosts the
        // small player.
        if (!DeviceUtils.isSmallPlayerDisabled() && !isSpecialProject()) {
            entryLayouts.add(videoLayout);
        }

        rightTopLayout = (RoundedFrameLayout) d.findViewById(R.id.gfl_right_top);
        rightBottomLayout = (RoundedFrameLayout) d.findViewById(R.id.gfl_right_bottom);
        centerLayout = (RoundedFrameLayout) d.findViewById(R.id.cfi_center);

        rightLayouts = new ArrayList<>();
        // Insertion order center, top, bottom fixes each tile's slot in elements and in
        // recordLayoutClick.
        rightLayouts.add(centerLayout);
        rightLayouts.add(rightTopLayout);
        rightLayouts.add(rightBottomLayout);
        localRedTitle = (TextView) d.findViewById(R.id.text_view_local_red);
        // The video tile takes the initial focus of the screen.
        videoId = videoLayout.getId();
        videoLayout.requestFocus();
    }

    private void loadPageData() {
        final HomePage homePage = new HomePage();
        // Page code of the theme section: a success with layout elements fills themeAdapter and
        // shows the section, anything else hides it.
        homePage.setCode("lyh_home_jxzq");
        NetworkClient.request(context, ConstantArg.getInstant().page_get(""), "", homePage, new ResponseCallback<PageResponse>(PageResponse.class) {

            @Override
            public void onResponse(String response, int id) {
                Logger.debug("==>", ConstantArg.getInstant().page_get("") + "==lyh_home_jxzq");
                super.onResponse(response, id);
                // The raw response is cached before parsing, in its own file, so pageCacheFile
                // holds only ad page responses for loadAdPage to read back on error.
                writeCacheFile(response, themePageCacheFile);
            }

            @Override
            public void onSuccess(final PageResponse pageResponse) {

                // A null parsed body goes through onError, which hides the section.
                if (pageResponse == null) {
                    onError(new Exception("服务错误，数据为空"));
                    return;
                }

                int code = pageResponse.getCode();
                if (code == ConstantCode.code_success) {
                    // A successful but empty page hides the section instead of showing an empty
                    // list.
                    if (pageResponse.getPage() == null || pageResponse.getPage().getLayrecs() == null || pageResponse.getPage().getLayrecs().size() <= 0) {
                        // 移除本主题技萃
                        setThemeVisible(true);
                        return;
                    }
                    // themeAdapter is null only when the layout had no theme list; the section
                    // then stays hidden.
                    if (themeAdapter != null) {
                        setThemeVisible(false);
                        themeAdapter.setData(pageResponse.getPage().getLayrecs());
                    }
                } else {
                    // 移除本主题技萃
                    setThemeVisible(true);
                }
                Logger.debug("==>", "==" + new Gson().toJson(pageResponse));

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // 移除本主题技萃
                setThemeVisible(true);
            }
        }, false);
    }

    private void loadAdPage() {
        final HomePage homePage = new HomePage();
        // Ad page for the right tiles; province and area go with the request so the server can
        // pick regional content.
        homePage.setCode("ad_lyh_home");
        homePage.province = AccountUtil.getProvince();
        homePage.area = AccountUtil.getArea();
        NetworkClient.request(context, ConstantArg.getInstant().page_get(""), "", homePage, new ResponseCallback<PageResponse>(PageResponse.class) {

            @Override
            public void onResponse(String response, int id) {
                Logger.debug("==>", ConstantArg.getInstant().page_get("") + "==" + new Gson().toJson(homePage));
                super.onResponse(response, id);
                // Cached before onSuccess so onError can replay the last good response.
                writeCacheFile(response, pageCacheFile);
            }

            @Override
            public void onSuccess(final PageResponse pageResponse) {
                // Null and non-success responses still wire the entry tiles, so they work without
                // any ads.
                if (pageResponse == null) {
                    bindClickListeners();
                    return;
                }
                int code = pageResponse.getCode();
                if (code == ConstantCode.code_success) {
                    // Stored before applyPage, which reads the field, and from now on refreshData
                    // skips this request.
                    HomeFragment.this.pageResponse = pageResponse;
                    applyPage();
                } else {
                    bindClickListeners();
                }

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On failure the cached page goes through onSuccess. A missing or empty cache
                // yields null, for which onSuccess only binds the entry tiles.
                PageResponse response = readCacheFile(PageResponse.class, pageCacheFile);
                onSuccess(response);
            }
        }, true);

        /** 左下角视频区域的推荐位，其他项目的左下角视频区为小窗口播放器*/
        HomePage params = new HomePage();
        // This second page is only needed when the video tile shows an ad instead of a player. The
        // return below stops only this request; the first one has already been sent.
        params.setCode("ad_lyh_home_gd");
        if (!DeviceUtils.isSmallPlayerDisabled() && !isSpecialProject()) {
            return;
        }
        NetworkClient.request(context, ConstantArg.getInstant().page_get(""), "", params, new ResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
            }

            @Override
            public void onSuccess(final PageResponse pageResponse) {
                if (pageResponse == null) {
                    return;
                }
                int code = pageResponse.getCode();
                if (code == ConstantCode.code_success) {
                    if (pageResponse.getPage() != null) {
                        HomeFragment.this.extraElements = pageResponse.getPage().getExtrecs();
                        // Only the first extra element is bound. bindLayout also sets the click
                        // listener, so onClick then routes the video tile to recordExtraClick.
                        if ((DeviceUtils.isSmallPlayerDisabled() || isSpecialProject()) && extraElements != null && extraElements.size() > 0) {
                            bindLayout(videoLayout, extraElements.get(0));
                        }
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        }, false);
    }

    /**
     * 加载"在地都热"专辑列表
     */
    private void loadLocalRedAlbums() {
        // 本地热播
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // The region is chosen in order: an ott app type with a known client IP sends the IP, else
        // a user province of "100" is sent, else a known IP, else AppConfig.provinceId. For
        // example, a non-ott app with userProvinceId "100" sends province "100" even when cip is
        // set.
        LocalHotAlbumRequest localHotAlbumRequest = new LocalHotAlbumRequest();
        localHotAlbumRequest.setProject(AppConfig.project);
        localHotAlbumRequest.setUserId(AccountUtil.getUserId());
        if (AppConfig.appType.contains("ott") && !TextUtils.isEmpty(AppConfig.cip)) {
            localHotAlbumRequest.setIp(AppConfig.cip);
        } else if ("100".equalsIgnoreCase(userInfo.userProvinceId)) {
            localHotAlbumRequest.setProvince(userInfo.userProvinceId);
        } else if (!TextUtils.isEmpty(AppConfig.cip)) {
            localHotAlbumRequest.setIp(AppConfig.cip);
        } else {
            localHotAlbumRequest.setProvince(AppConfig.provinceId);
        }
        Logger.info(tag, "reqLocalRedData: " + new Gson().toJson(localHotAlbumRequest));
        NetworkClient.post(ConstantArg.getInstant().recommand_local_album(""), localHotAlbumRequest, new ResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Cached for the onError fallback below.
                writeCacheFile(response, localRedCacheFile);
            }

            @Override
            public void onSuccess(AlbumListResponse albumListResponse) {
                // A null body leaves the row as it was.
                if (albumListResponse == null) {
                    return;
                }
                List<AlbumVo> albumList = albumListResponse.getAlbums();
                if (albumList == null) {
                    setLocalRedVisible(true);
                    return;
                }
                // Cleared and refilled in place because the adapter holds this same list; an empty
                // result then hides the row.
                HomeFragment.this.albumList.clear();
                HomeFragment.this.albumList.addAll(albumList);
                if (HomeFragment.this.albumList == null || HomeFragment.this.albumList.size() == 0) { // 无数据
                    setLocalRedVisible(true);
                    return;
                }
                // 刷新数据
                setLocalRedVisible(false);
                if (localRedAdapter != null) {
                    localRedAdapter.setData(HomeFragment.this.albumList);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A cached response replays through onSuccess and counts as no failure; with no
                // cache the row is hidden and the request may be sent again.
                AlbumListResponse albumListResponse = readCacheFile(AlbumListResponse.class, localRedCacheFile);
                if (albumListResponse != null) {
                    onSuccess(albumListResponse);
                } else {
                    setLocalRedVisible(true);
                    // 重试加载数据
                    localRedRetryCount++;
                    // Counting from 0, the first and second failures each send a new request, and
                    // the third raises the count to 3 and stops.
                    if (localRedRetryCount < 3) {// 最多重试3次
                        loadLocalRedAlbums();
                    }
                }
            }
        });
    }

    /**
     * 加载"猜你喜欢"专辑列表
     */
    private void loadRecommendAlbums() {
        new RecommendAlbumRequester().load(ConstantValue.project, AccountUtil.getUserId(), new ResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse response) {
                if (response == null) {
                    return;
                }
                // Saved even when the list turns out empty, so later click records carry the
                // newest tag.
                recommendTag = response.getTag();
                List<AlbumVo> albumList = response.getAlbums();
                if (albumList == null || albumList.size() == 0) {
                    setRecommendVisible(true);
                    return;
                }
                setRecommendVisible(false);
                if (recommendAdapter != null) {
                    recommendAdapter.setData(albumList);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // This row has no cache fallback: a failure hides it, and retries follow the same
                // counting as the local hot row with their own counter.
                setRecommendVisible(true);
                // 重试加载数据
                recommendRetryCount++;
                if (recommendRetryCount < 3) {// 最多重试3次
                    loadRecommendAlbums();
                }
            }
        });
    }

    private void writeCacheFile(String content, String fileName) {
        // An empty response never overwrites an existing cache file.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            File cacheFir = StorageUtils.getCacheDir(AppCommon.getInstance().getApplicationContext());
            if (cacheFir != null && cacheFir.exists()) {
                // The name is appended to the directory path string as is, and the file is
                // overwritten; readCacheFile builds the path the same way, so both sides must
                // change together.
                String filePath = cacheFir.getPath() + fileName;
                FileUtils.writeFile(filePath, content, false);
            }
        } catch (IOException e) {
            Logger.error("error==>", e);
        }
    }

    /**
     * Returns null when the file is empty or reading throws an IOException, else the Gson-parsed
     * object of clazz; callers treat null as no cache.
     */
    private <T> T readCacheFile(Class<T> clazz, String fileName) {
        try {
            File cacheDir = StorageUtils.getCacheDir(AppCommon.getInstance());
            String filePath = cacheDir.getPath() + fileName;
            String data = FileUtils.readFile(filePath);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(data, clazz);
        } catch (IOException e) {
            Logger.error("error==>", e);
        }
        return null;
    }

    /**
     * 设置在地都热的可见性
     */
    private void setLocalRedVisible(boolean gone) {
        // true hides title, list and subtitle, false shows them; returns quietly when findViews
        // has not run.
        if (localRedTitle == null) {
            return;
        }
        localRedTitle.setVisibility(gone ? View.GONE : View.VISIBLE);
        localRedList.setVisibility(gone ? View.GONE : View.VISIBLE);
        localRedSubtitle.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置"猜你喜欢"的可见性
     */
    private void setRecommendVisible(boolean gone) {
        if (recommendTitle == null) {
            return;
        }
        recommendTitle.setVisibility(gone ? View.GONE : View.VISIBLE);
        recommendList.setVisibility(gone ? View.GONE : View.VISIBLE);
        recommendSubtitle.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置"主题频道"的可见性
     */
    private void setThemeVisible(boolean gone) {
        if (themeTitle == null) {
            return;
        }
        themeTitle.setVisibility(gone ? View.GONE : View.VISIBLE);
        themeList.setVisibility(gone ? View.GONE : View.VISIBLE);
        themeSubtitle.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    private void applyPage() {
        // Without a page the entry tiles are still wired.
        if (pageResponse == null || pageResponse.getPage() == null) {
            bindClickListeners();
            return;
        }
        PageVo page = pageResponse.getPage();
        List<ElementVo> elements = page.getLayrecs();
        List<ElementVo> dynamciElements = page.getDynrecs();
        // layrecs fill the right tiles first, then dynrecs override slots by their layout
        // sequence.
        fillLayouts(elements, dynamciElements);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Calling this again only sets the same listener again.
        for (int i = 0; i < entryLayouts.size(); i++) {
            entryLayouts.get(i).setOnClickListener(this);
        }
    }

    protected void fillLayouts(List<ElementVo> list, List<ElementVo> dynamicList) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // size is the number of right tiles, 3 here.
        int size = rightLayouts.size();
        if (size == 0) {
            return;
        }
        elements = new ArrayList<>();
        elements.addAll(list);
        // With more elements than tiles, slot 1 takes the element at index size. For list A, B, C,
        // D, elements becomes A, D, C, D and the tiles show A, D and C.
        if (list.size() > size) {
            elements.set(1, list.get(size));
        }
        // At most size tiles are bound; with fewer elements the remaining tiles keep their layout
        // content and get no click listener.
        for (int i = 0; i < elements.size(); i++) {
            if (i == size) {
                break;
            }
            ElementVo e = elements.get(i);
            bindLayout(rightLayouts.get(i), e);
        }
        Logger.debug("==>", dynamicList + "");
        if (dynamicList != null && dynamicList.size() > 0) {
            int size1 = dynamicList.size();
            // Only the first size dynamic elements are looked at. Each goes to slot layoutSeq - 1
            // when that is within 0..size-1 and within elements; layoutSeq 3 replaces slot 2
            // (bottom right), while 0 or 4 is skipped. A later element with the same sequence
            // wins.
            for (int i = 0; i < size1; i++) {
                if (i == size) {
                    break;
                }
                ElementVo elementVo = dynamicList.get(i);
                int index = elementVo.getLayoutSeq() - 1;
                if (index >= 0 && index < size && index < elements.size()) {
                    elements.set(index, elementVo);
                    bindLayout(rightLayouts.get(index), elementVo);
                }
            }
        }
    }

    private void bindLayout(RoundedFrameLayout roundedFrameLayout, ElementVo e) {
        if (roundedFrameLayout == null || e == null) {
            return;
        }
        // The tile becomes clickable only once an element is bound here. Only direct children are
        // handled: ImageViews get imageVA or the default mipmap through c_2, and TextViews show
        // imgDesA or are hidden when it is empty.
        int count = roundedFrameLayout.getChildCount();
        roundedFrameLayout.setOnClickListener(this);
        for (int i = 0; i < count; i++) {
            View v = roundedFrameLayout.getChildAt(i);
            if (v instanceof ImageView) {
                if (!TextUtils.isEmpty(e.getImageVA())) {
                    ImageLoader.loadImage(e.getImageVA(), (ImageView) v, true);
                } else {
                    c_2.a(this).a(Integer.valueOf(R.mipmap.img_default)).a((ImageView) v);
                }
            } else if (v instanceof TextView) {
                String desA = e.getImgDesA();
                if (!TextUtils.isEmpty(desA)) {
                    v.setVisibility(View.VISIBLE);
                    ((TextView) v).setText(desA);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemFocusChanged(View focusedView, boolean hasFocus, int pos, int from) {
        // isTheme is true when the theme list is hidden. Offsets are multiples of cardHeight: with
        // cardHeight 300, from 0 scrolls to 300 while the theme list is hidden and to 600 while it
        // shows, from 1 to 900, and from 2 to 300.
        boolean isTheme = themeList.getVisibility() == View.GONE;
        if (hasFocus) {
            switch (from) {
                case 0:
                    // 第二屏开始，本主题技萃不一定存在
                    rootScrollView.smoothScrollTo(0, isTheme ? cardHeight : 2 * cardHeight);
                    break;
                case 1:
                    // 第三屏开始
                    rootScrollView.smoothScrollTo(0, 3 * cardHeight);
                    break;
                case 2:
                    // 第二屏开始
                    rootScrollView.smoothScrollTo(0, cardHeight);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int pageType, AlbumVo albumVo, int viewType) {
        // viewType 0 records the local hot button name; any other value records the recommended
        // name and attaches recommendTag. The click is recorded before the detail page opens.
        if (albumVo != null) {
            PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
            if (viewType == 0) { //在地都热
                beanPage.setButtonName(ButtonCode.localRedName(pageType));
            } else {
                PageOnclickRecordBean.ExtendBean extend = new PageOnclickRecordBean.ExtendBean();
                extend.setRecommend(recommendTag);
                beanPage.setExtend(extend);
                beanPage.setButtonName(ButtonCode.recommendName(pageType));
            }
            beanPage.setPosition(pageType);
            beanPage.setButtonByName(albumVo.getName());
            beanPage.setValue(albumVo.getCode());
            beanPage.setType("album");
            activity.recordHelper.record(beanPage);
            AlbumDetailActivity.start(getContext(), albumVo.getCode());
        } else {
            // A null album only shows a toast.
            ToastUtil.show(getContext(), this.getResources().getString(R.string.getData_no));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Matching on the parent id lets a click from a tile's child view act like the tile
        // itself; helper, VIP and search match only their own id.
        View parent = (View) v.getParent();
        int parentId = 0;
        if (parent != null) {
            parentId = parent.getId();
        }

        if (viewId == R.id.rfl_history || parentId == R.id.rfl_history) {
            recordFunctionClick(0);
            activity.navigator.openActivity(HistoryActivity2.class);
        } else if (viewId == R.id.rfl_all_opera || parentId == R.id.rfl_all_opera) {
            recordFunctionClick(1);
            activity.navigator.openActivity(OperaListActivity.class);
        } else if (viewId == R.id.rfl_all_famous || parentId == R.id.rfl_all_famous) {
            recordFunctionClick(2);
            activity.navigator.openActivity(FamousActivity.class);
        } else if (viewId == R.id.cfi_center || parentId == R.id.cfi_center) {
            recordLayoutClick(0);
        } else if (viewId == R.id.gfl_right_top || parentId == R.id.gfl_right_top) {
            recordLayoutClick(1);
        } else if (viewId == R.id.gfl_right_bottom || parentId == R.id.gfl_right_bottom) {
            recordLayoutClick(2);
        } else if (viewId == R.id.gfl_video || parentId == R.id.gfl_video) {
            // Same test as in findViews: without a small player the tile opens its ad element,
            // otherwise the playing video opens in the full player.
            if (DeviceUtils.isSmallPlayerDisabled() || isSpecialProject()) {
                recordExtraClick(0);
            } else {
                playSmallVideo();
            }
        } else if (viewId == R.id.rfl_helper) {
            PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
            beanPage.setButtonByName(ButtonCode.buttonRightTopMy.byName);
            beanPage.setButtonName(ButtonCode.buttonRightTopMy.name);
            beanPage.setPosition(1);
            beanPage.setValue(MemberActivity.class.getSimpleName());
            beanPage.setType("page");
            activity.recordHelper.record(beanPage);
            activity.navigator.openMyPage();
        } else if (viewId == R.id.rfl_vip) {
            PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
            beanPage.setButtonByName(ButtonCode.buttonRightTopBuyVIP.byName);
            beanPage.setButtonName(ButtonCode.buttonRightTopBuyVIP.name);
            beanPage.setPosition(0);
            beanPage.setValue(MemberActivity.class.getSimpleName());
            beanPage.setType("page");
            activity.recordHelper.record(beanPage);
            activity.navigator.openMemberPage(2, null);
        } else if (viewId == R.id.rfl_search) {
            PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
            beanPage.setButtonByName(ButtonCode.buttonRightTopSearch.byName);
            beanPage.setButtonName(ButtonCode.buttonRightTopSearch.name);
            beanPage.setPosition(2);
            beanPage.setValue(SearchActivity.class.getSimpleName());
            beanPage.setType("page");
            activity.recordHelper.record(beanPage);
            activity.navigator.openActivity(SearchActivity.class);
        }
    }

    /**
     * 0 is history, 1 the opera list, and any other index famous; the index also becomes the
     * recorded position.
     */
    private void recordFunctionClick(int index) {
        PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
        if (index == 0) {
            beanPage.setButtonByName(ButtonCode.buttonFunctionHistory.byName);
            beanPage.setButtonName(ButtonCode.buttonFunctionHistory.name);
            beanPage.setValue(PageId.HistoryActivity2.page);
        } else if (index == 1) {
            beanPage.setButtonByName(ButtonCode.buttonFunctionDaQian.byName);
            beanPage.setButtonName(ButtonCode.buttonFunctionDaQian.name);
            beanPage.setValue(PageId.OperaListActivity.page);
        } else {
            beanPage.setButtonByName(ButtonCode.buttonFunctionDaWan.byName);
            beanPage.setButtonName(ButtonCode.buttonFunctionDaWan.name);
            beanPage.setValue(PageId.FamousActivity.page);
        }
        beanPage.setPosition(index);
        beanPage.setType("page");
        activity.recordHelper.record(beanPage);
    }

    public void playSmallVideo() {
        // Does nothing until the small player has a player and playback info.
        if (smallPlayer == null || smallPlayer.playInfo == null || smallPlayer.player == null) {
            return;
        }
        SmallPlayerHelper smallPlayerHelper = SmallPlayerHelper.getInstance(AppCommon.getInstance());
        // The flag is set on the shared helper before navigation starts.
        smallPlayerHelper.isJumping = true;
        int currentPosition = (int) smallPlayer.player.getCurrentPosition();
        // When the player reports 0 or less and the helper holds the same element type, value and
        // sequence, the helper's stored position is used. For example, a restarted player at 0
        // with a stored position of 120000 hands 120000 to openPlayer.
        if (currentPosition <= 0 && smallPlayerHelper.getElementType().equals(smallPlayer.playInfo.getElementType())
                && smallPlayerHelper.getElementValue().equals(smallPlayer.playInfo.getElementValue())
                && smallPlayerHelper.getSequence() == smallPlayer.playInfo.getSequence()) {
            currentPosition = (int) smallPlayerHelper.getPosition();
        }
        String elementType = smallPlayer.playInfo.getElementType();
        String elementValue = smallPlayer.playInfo.getElementValue();
        int sequenceNum = smallPlayer.playInfo.getSequence();

        PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
        beanPage.setButtonByName(ButtonCode.buttonLeftVideoVideo.byName);
        beanPage.setButtonName(ButtonCode.buttonLeftVideoVideo.name);
        beanPage.setPosition(sequenceNum);
        beanPage.setValue(elementValue);
        beanPage.setType(elementType);
        activity.recordHelper.record(beanPage);
        activity.navigator.openPlayer(elementType, elementValue, sequenceNum, currentPosition, 0);
    }

    private void recordLayoutClick(int index) {
        // An index past the end of elements is ignored.
        if (elements == null || elements.size() <= index) {
            return;
        }
        // The element comes from the merged list, so a dynamic override in that slot is what gets
        // recorded and opened.
        ElementVo element = elements.get(index);
        PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
        beanPage.setButtonByName(element.getImgDesA());
        beanPage.setButtonName(ButtonCode.layoutName(index));
        beanPage.setPosition(index);
        beanPage.setValue(element.getEleValue());
        beanPage.setType(element.getEleType());
        activity.recordHelper.record(beanPage);
        activity.navigator.openElement(element.getEleType(), element.getEleValue(), 1);
    }

    private void recordExtraClick(int index) {
        // Same bounds rule for the extra elements of the video tile.
        if (extraElements == null || extraElements.size() <= index) {
            return;
        }
        ElementVo element = extraElements.get(index);
        PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
        beanPage.setButtonName(ButtonCode.buttonLeftVideoVideo.name);
        beanPage.setButtonByName(ButtonCode.buttonLeftVideoVideo.byName);
        beanPage.setPosition(index);
        beanPage.setValue(element.getEleValue());
        beanPage.setType(element.getEleType());
        activity.recordHelper.record(beanPage);
        activity.navigator.openElement(element.getEleType(), element.getEleValue(), 1);
    }

    @Override
    public View makeView() {
        // Each view the ViewSwitcher asks for is a new TwoImageView filling its parent.
        TwoImageView imageView = new TwoImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false so no key event is consumed here.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press of back opens the exit dialog and consumes the key; repeats from a
        // held key return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return false;
    }

    /**
     * 显示退出弹窗
     */
    public void showExitDialog() {
        // The dialog is created lazily on first use and reused after that.
        if (!exitDialogShowing) {
            createExitDialog();
            exitDialog.show();
            exitDialogShowing = true;
        }
    }

    /**
     * 创建退出弹窗
     */
    public void createExitDialog() {
        // Created once; its listeners and dismiss handling are bound only here.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(context, new ExitDialogListener() {
                @Override
                public void onConfirm() {
                    // The field holds the ExitDialog built here, so confirm exits the app.
                    if (exitDialog instanceof ExitDialog) {
                        AppManager.getInstance().exitApp();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel records the click before dismissing, and the dismiss listener then
                    // resets the state.
                    PageOnclickRecordBean beanPage = activity.getPageOnclickRecordBean();
                    beanPage.setButtonName(ButtonCode.buttonHomeExitDialog.name);
                    beanPage.setButtonByName(ButtonCode.buttonHomeExitDialog.byName);
                    activity.recordHelper.record(beanPage);
                    exitDialog.dismiss();
                }
            }, R.style.UpdateDialog2);
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the showing flag and lets the dispatcher handle any pending results
                    // it holds.
                    exitDialogShowing = false;
                    resetExitState();
                }
            });
        }
    }

    protected void resetExitState() {
        if (ActivityResultDispatcher.getInstance(activity).hasPending()) {
            ActivityResultDispatcher.getInstance(activity).handlePending();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The current tree observer may differ from the one saved in onResume, so the listener is
        // removed from both; isAlive is checked because a dead observer throws on removal.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.removeOnGlobalFocusChangeListener(this);
        if (focusObserver != null && focusObserver.isAlive()) {
            focusObserver.removeOnGlobalFocusChangeListener(this);
        }
        final NetWorkStateReceiver receiver = NetReceiverManager.getInstance().receiver;
        if (receiver != null) {
            receiver.removeListener(this);
        }
        MemberDelegate.getInstance().cancelTimer();
        // Removes all three registrations made in registerReceivers.
        activity.unregisterReceiver(loginReceiver);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, final View newFocus) {
        if (newFocus == null) {
            return;
        }
        // Any focus landing outside gfl_container scrolls the page to the top; on HiTV models or
        // the fengxing project restoreFocus also runs.
        if (newFocus.getId() != R.id.gfl_container) {
            focusChanged = true;
            rootScrollView.smoothScrollTo(0, 0);
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                if (model.contains("HiTV") || ProjectItemValue.fengxing.item.equalsIgnoreCase(AppConfig.projectItem)) {
                    restoreFocus();
                }
            }
        }
    }

    @Override
    public void onNetStateChanged(boolean connect) {
        // networkLost is only ever set to true here, so after the first loss every connected event
        // reloads.
        if (!connect) {
            networkLost = !connect;
        }

        Logger.info(tag, "changeNetState: " + connect);
        if (connect && networkLost) {

            if (smallPlayer != null) {
                // The small player restarts with null arguments and 0, then all three sources
                // reload. Retry counters are not reset, so a source past its retry limit still
                // makes this one attempt.
                smallPlayer.play(null, null, 0);
            }

            loadLocalRedAlbums();
            loadAdPage();
            loadRecommendAlbums();
        }
    }

    /**
     * 处理广播的receiver
     */
    private class PayLoginReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread, since it is registered without a handler, so it can call
         * showLoginDialog directly. Every action refreshes the header first; payAction and
         * loginInit do nothing more than log or nothing at all.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            refreshUserState();
            if ("payAction".equals(action)) {
                final boolean isVip = intent.getBooleanExtra("data", false);
                Log.d(tag + "==>：" + isVip, "线程： " + Thread.currentThread().getName());
            } else if ("loginAction".equals(action)) {
                boolean userLogin = intent.getBooleanExtra("data", false);
                boolean forceLogout = intent.getBooleanExtra("forceLogoutData", false);
                Log.d(tag + "==>：" + userLogin, "线程： " + Thread.currentThread().getName());
                // A forced logout clears the user through UserInfoManager and then opens the login
                // dialog.
                if (forceLogout) {
                    UserInfoManager.logout(activity);
                    showLoginDialog();
                }
            } else if ("loginInit".equalsIgnoreCase(action)) {

            }
        }
    }

}
