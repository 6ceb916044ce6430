/*
 * Builds a TV home screen as a fragment. It inflates a layout with fixed function tiles, three
 * server-driven recommendation tiles, a local album row and an embedded small player, then fills
 * them from two POST requests; each raw reply is written to a cache file and read back when its
 * request fails. onCreateView runs init, which registers for the update check, wires the focus and
 * network listeners, finds the views, attaches the album adapter, starts both requests and binds
 * the member area. When the update check reports no update, a chain of calls picks between a
 * red-envelope entry with its dialog and a time-limited sales popup. Local broadcasts for pay,
 * login and login-init refresh the VIP text and avatar, while D-pad focus scrolls the page and the
 * back key opens an exit dialog.
 */
package com.brivetor.lib_common.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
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

import com.bumptech.glide.request.RequestOptions;
import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.broadcast_receiver.NetWorkStateReceiver;
import com.brivetor.lib_common._base.broadcast_receiver.util.ReceiverUtils;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.AlbumListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.TimeBean;
import com.brivetor.lib_common.bean.req.HomePage;
import com.brivetor.lib_common.bean.req.LocalHotAlbumRequest;
import com.brivetor.lib_common.bean.response.ActInfoResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.datasource.remote.AOPDataSource;
import com.brivetor.lib_common.listener.NetWorkStateListener;
import com.brivetor.lib_common.listener.OnDialogClickListener;
import com.brivetor.lib_common.pay.helper.BasePayHelper;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.record.PageRecord;
import com.brivetor.lib_common.ui.activity.AlbumDetailActivity;
import com.brivetor.lib_common.ui.activity.FamousActivity;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.HomeActivity;
import com.brivetor.lib_common.ui.activity.HongBaoActivity;
import com.brivetor.lib_common.ui.activity.OperaListActivity;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerFragment_1_2;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.ui.member.MemberActivity;
import com.brivetor.lib_common.update.UpdateHelper;
import com.brivetor.lib_common.update.UpdateInterface;
import com.brivetor.lib_common.update.UpdateUtil;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.TwoImageView;
import com.brivetor.lib_common.view.dialog.ExitDialog2;
import com.brivetor.lib_common.view.dialog.GoBuyVip4LoginedDialog;
import com.brivetor.lib_common.view.dialog.GoBuyVipDialog;
import com.brivetor.lib_common.view.dialog.GoNewYearDialog;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.SalesInfoResponse;
import com.brivetor.lib_member.datasource.MemberDataSource;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.utils.FileUtil;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.libfocuslayout.mvp.MvpCallback;
import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * 首页
 */
public class HomeFragment_1_1 extends BaseFragment implements UpdateInterface, View.OnClickListener, OnListener, ViewSwitcher.ViewFactory
        , ViewTreeObserver.OnGlobalFocusChangeListener, IFragmentKeyEventHandler, NetWorkStateListener {

    /*-----------View----------*/
    private RecyclerView mRecyclerView;

    /**
     * Scrolled by onGlobalFocusChanged, either to the top or down by the height_1080 dimension.
     */
    private ScrollView mRootScrollView;

    private RoundedFrameLayout mGflHistory;
    private RoundedFrameLayout mGflAllFamous;
    private RoundedFrameLayout mGflAllOpera;
    private RoundedFrameLayout mGflVideo;
    private RoundedFrameLayout mCFICenter;
    private RoundedFrameLayout mGflRightTop;
    private RoundedFrameLayout mGflRightBottom;
    private TextView text_left;
    private TextView mTextViewLocalRed;
    private View mRFLHelper;//我的
    private View rfl_vip;//开通VIP

    private ImageView iv_user_portrait,iv_portdefault;
    private View ll_vip;

    /*----播放器----*/
    private SmallPlayerFragment_1_2 mSmallPlayerFragment_1_2;

    /**
     * Fixed tiles in the order history, opera, famous, video; initFixedData gives them this
     * fragment as click listener only once page data has arrived.
     */
    private ArrayList<RoundedFrameLayout> mFixedLay;
    /**
     * Tiles bound to layout recommendations in the order centre, right top, right bottom; index i
     * here matches the position passed to onClickLayrec(i).
     */
    private ArrayList<RoundedFrameLayout> mLayrecsView;

    /*------Var-----*/
    private HomeActivity mHomeActivity;

    private float mDimension;
    /**
     * isNoBottom is set whenever focus lands outside gfl_container, so only the next entry into
     * that id scrolls down; isShowBackKeyCount stays true while the exit dialog is open and blocks
     * another show.
     */
    private boolean isNoBottom, isShowBackKeyCount;

    /**
     * Set by a lost-network callback and cleared after the following connected callback has
     * reloaded the page.
     */
    private boolean mIsFromNoToNet;

    private HomeLocalRedAdapter mHomeLocalRedAdapter;
    /**
     * The one list instance handed to the album adapter; each successful album reply clears and
     * refills it in place.
     */
    private List<AlbumVo> mDataList = new ArrayList<>();

    /**
     * Holds only a reply with the success code; setHomeViewData reads it.
     */
    private PageResponse homePageResponse;
    /**
     * Kept so onClickLayrec resolves a click to the same element that initLayrecData showed on
     * that tile.
     */
    private List<ElementVo> mLayrecs;

    /**
     * Cache file names, one per request, appended to the update directory path by saveLocalFile
     * and readLocalFile.
     */
    private String dataFile = "LocalRed.txt";
    private String pageFileName = "pageFile.txt";
    private String home_pageId;

    /**
     * Built once by createExitDialog and reused on later back presses.
     */
    private Dialog exitDialog;

    private MyBroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Id of the video tile, captured at the end of initHomeView after it takes focus.
     */
    public int viewId;

    public static HomeFragment_1_1 newInstance(String pageId, int res_id) {
        // The page id goes under "value" and the resource type under "type"; getActivityBundle
        // reads them back.
        Bundle args = new Bundle();
        args.putString("value", pageId);
        args.putInt("type", res_id);
        HomeFragment_1_1 fragment = new HomeFragment_1_1();
        fragment.setArguments(args);
        return fragment;
    }

    public void getActivityBundle() {
        // Without arguments, resType and home_pageId keep their current values; a missing key
        // falls back to 1 or ConstantCommon.pageHome.
        Bundle arguments = getArguments();
        if (arguments != null) {
            resType = arguments.getInt("type", 1);
            home_pageId = arguments.getString("value", ConstantCommon.pageHome);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be set before init, because initListener and initView both read it; the
        // cast throws ClassCastException if the host is not a HomeActivity.
        rootView = inflater.inflate(R.layout.fragment_home_1_1, container, false);
        mHomeActivity = (HomeActivity) getActivity();
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The VIP text and avatar come from static fields that other screens can change, so they
        // are re-read every time this fragment resumes.
        setUserUI();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /* -------------------------------init--------------------------------------- */

    private void init() {
        // The listener is registered before reqUpdate so that isUpdate or installFail reaches this
        // fragment; that callback is what starts the festive and sales checks.
        UpdateHelper.getInstant().setUpdateInterface(this);
        UpdateHelper.getInstant().reqUpdate(true);//检查更新
        initListener();
        getActivityBundle();
        // initView has to run before initLocalRedView, which returns early while mRecyclerView is
        // null, and before initMemberInfo, which writes to text_left and the avatar views.
        initView(rootView);
        initLocalRedView();//最新在线听书
        // The two requests run independently, and each reply updates only its own part of the
        // screen.
        reqPageData();//请求静态接口
        reqLocalRedData();//动态
        //获取用户信息
        initMemberInfo();
        refreshUserInfo();
    }

    private void showLogin() {
        // Dialog for users who are not logged in. The positive button opens the login web page and
        // logs the click; the negative one only dismisses.
        GoBuyVipDialog dialog = new GoBuyVipDialog.Builder(context).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositionButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MemberDelegate.open2LoginWeb(parentActivity, false, -1, null, 3);
                addDialogClickRecord(HomeRecord.buttonDialogLogin);
            }
        }).create();
        dialog.show();

        // Logs that the dialog was displayed, separately from the button click that
        // addDialogClickRecord logs.
        parentActivity.baseRecorder.recordLog(PageRecord.dialog.page, HomeRecord.fragmentDialogCustom.name, HomeRecord.buttonDialogLogin.byName);
    }

    private void showBuy() {

        // Same pattern for logged-in users without VIP. The positive button opens the buy page
        // with entry code 3 and no source tag.
        GoBuyVip4LoginedDialog dialog = new GoBuyVip4LoginedDialog.Builder(context).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositionButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MemberDelegate.open2BuyWeb(parentActivity, 3,null);
                addDialogClickRecord(HomeRecord.buttonDialogBuy);//弹出购买框，按【购买VIP】
            }
        }).create();
        dialog.show();
        parentActivity.baseRecorder.recordLog(PageRecord.dialog.page, HomeRecord.fragmentDialogBuy.name,HomeRecord.buttonDialogBuy.byName);
    }

    private Long mCurrentTime;

    private void getNewYearSalesInfo(boolean isShowDialog) {
        // When the clock reads under 100000 ms past the epoch, a server timestamp is also
        // requested and its callback writes mCurrentTime when it returns; checkNewYearActivity is
        // called at once either way, with the local reading.
        long millis = System.currentTimeMillis();
        if(millis < 100000){
            NetEntity.post(getContext(), "http://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp", new OkHttpResponseCallback<TimeBean>(TimeBean.class) {
                @Override
                public void onSuccess(TimeBean timeBean) {
                    // An empty timestamp string leaves mCurrentTime as it was.
                    String t = timeBean.getData().getT();
                    if(!TextUtils.isEmpty(t)){
                        mCurrentTime = Long.valueOf(t);
                    }
                }
            });
        }
        checkNewYearActivity(millis);
    }

    /**
     * 检测是否是春节活动期间
     * 是的话,显示红包入口和活动弹窗,否则查询促销信息
     */
    private void checkNewYearActivity(Long millis){
        // Stores the time that getSalesInfo compares against the sales window. The festive branch
        // runs only when the activity info exists, des matches the tag ignoring case and status is
        // 1; every other reply, and any failure, goes to the sales popup with display enabled.
        mCurrentTime = millis;
        new AOPDataSource().getActInfo("ott_sales", new MvpCallback<ActInfoResponse>() {
            @Override
            public void onGetDataSuccess(ActInfoResponse response) {
                if(response.getActInfo() != null && "chunjie".equalsIgnoreCase(response.getActInfo().des) && response.getActInfo().status == 1){
                    showHongBao();
                    showDialog2();
                }else{
                    getSalesInfo(true);
                }
            }

            @Override
            public void onFailed(String msg) {
                getSalesInfo(true);
            }
        });
    }

    private void showHongBao(){
        // Either lookup can come back null, and then the entry stays hidden. Pointing rfl_vip's
        // left focus at the image lets D-pad left from the VIP tile reach the newly shown entry.
        if(rootView == null) return;
        ImageView imageView = rootView.findViewById(R.id.image_view_hongbao);
        if(imageView == null) return;
        if(null != rfl_vip){
            rfl_vip.setNextFocusLeftId(R.id.image_view_hongbao);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens HongBaoActivity, then logs the click in the right-top zone at position 1,
                // with the activity's simple name as value.
                parentActivity.baseCommon.openActivity(HongBaoActivity.class);
                PageOnclickRecordBean bean = parentActivity.getPageOnclickRecordBean();
                bean.setButtonByName(HomeRecord.buttonRightTopHongBao.byName);
                bean.setButtonName(HomeRecord.buttonRightTopHongBao.name);
                bean.setZoneName(HomeRecord.zoneRightTop.name);
                bean.setZoneByName(HomeRecord.zoneRightTop.byName);
                bean.setPosition(1);
                bean.setValue(HongBaoActivity.class.getSimpleName());
                bean.setType("page");
                parentActivity.baseRecorder.clickLog(bean);
            }
        });
    }

    private void showDialog2() {
        // Festive dialog with three buttons: close only dismisses, the illustrate button logs and
        // opens HongBaoActivity, and the positive button opens the buy page with entry code 3 and
        // the festive source tag.
        GoNewYearDialog dialog = new GoNewYearDialog.Builder(context).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIllustrateButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                addDialogClickRecord(HomeRecord.buttonDialogNewYearBuyIllustrate);
                parentActivity.baseCommon.openActivity(HongBaoActivity.class);
            }
        }).setPositionButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MemberDelegate.open2BuyWeb(parentActivity, 3,"cjxjhbhd");
                addDialogClickRecord(HomeRecord.buttonDialogNewYearBuy);//弹出购买框，按【购买会员】
            }
        }).create();
        dialog.show();
        // The display is logged under the buy button's name and byName.
        parentActivity.baseRecorder.recordLog(PageRecord.dialog.page, HomeRecord.buttonDialogNewYearBuy.name,HomeRecord.buttonDialogNewYearBuy.byName);
    }

    /**
     * 如果在促销时间内就弹出
     * @param isShowDialog 是否需要
     */
    private void getSalesInfo(boolean isShowDialog) {

        // Login state picks the popup type: 2 when logged in, 1 otherwise.
        boolean isLogin = MemberDelegate.checkLogin(parentActivity);

        new MemberDataSource().getPopupSalesInfo(isLogin ? 2:1 ,parentActivity,new MvpCallback<SalesInfoResponse>(){

            @Override
            public void onGetDataSuccess(SalesInfoResponse data) {

                // A null reply, or one with no salesInfo, ends here without touching PayConfig.
                if(data == null || data.salesInfo == null) return;

                // salesId is stored for every reply that carries salesInfo, even when no popup
                // follows.
                PayConfig.salesId = data.salesInfo.salesId;

                long beginDate = data.salesInfo.beginDate;
                long endDate = data.salesInfo.endDate;

                // A popup follows only when enabled and mCurrentTime lies strictly inside the
                // window. With begin 1000 and end 2000, the values 1000 and 2000 return here and
                // 1500 continues.
                if(!isShowDialog || mCurrentTime <=beginDate || mCurrentTime >=endDate) return;

                // Login is read again because it can change while the request runs. Not logged in
                // gets the login dialog, logged-in non-VIP gets the buy dialog, and VIP gets
                // nothing.
                if(!MemberDelegate.checkLogin(parentActivity)){//未登录弹自定义
                    showLogin();
                }else{//未开通
                    if(!BasePayHelper.isVIP){
                        showBuy();
                    }
                }

            }

            @Override
            public void onFailed(String msg) {
                LogUtils.w(TAG, "==>" + msg);
            }
        });

    }

    private void addDialogClickRecord(HomeRecord dialogRecord) {
        // Fills the dialog zone and the given button on the bean from parentActivity and sends a
        // click log; position and value are not set here.
        PageOnclickRecordBean record = parentActivity.getPageOnclickRecordBean();
        record.setZoneName(HomeRecord.zoneDialog.name);
        record.setZoneByName(HomeRecord.zoneDialog.byName);
        record.setButtonByName(dialogRecord.byName);
        record.setButtonName(dialogRecord.name);
        record.setType("page");
        parentActivity.baseRecorder.clickLog(record);
    }

    private void initMemberInfo() {
        // Receivers are registered before the first UI bind.
        initBroadcast();
        setUserUI();
    }

    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastReceiver = new MyBroadcastReceiver();

        // One receiver is registered under three actions; the single unregisterReceiver call in
        // onDestroy removes it from all of them.
        IntentFilter filter = new IntentFilter("payAction");
        IntentFilter filter2 = new IntentFilter("loginAction");

        IntentFilter filterLoginInit = new IntentFilter("loginInit");

        localBroadcastManager.registerReceiver(broadcastReceiver
                ,filterLoginInit);

        localBroadcastManager.registerReceiver(broadcastReceiver
                ,filter);
        localBroadcastManager.registerReceiver(broadcastReceiver
                ,filter2);
    }


    @Override
    public void isUpdate(boolean isUpdate) {
        // Only a "no update" result starts the festive and sales chain.
        if (!isUpdate) {
            getNewYearSalesInfo(true);
        }
    }

    @Override
    public void installFail(boolean isFirstAdd) {
        // On a first-install failure the exit dialog opens through onBackPressed; otherwise the
        // flow goes on as if there were no update.
        if (isFirstAdd) {
            onBackPressed();
        } else {
            isUpdate(false);
        }
    }

    @MainThread
    void openForceLogout() {
        // isHadLogout allows one logout dialog at a time and is cleared only when that dialog is
        // dismissed.
        if (isHadLogout) return;
        isHadLogout = true;

        // forceLogoutData is false, so MyBroadcastReceiver only refreshes the UI for this
        // broadcast and does not call openForceLogout again.
        Intent intent = new Intent("loginAction");
        intent.putExtra("data", false);
        intent.putExtra("forceLogoutData", false);
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(intent);
        }

        MemberDelegate.openForceLogoutDialog(parentActivity, new MemberDelegate.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                isHadLogout = false;
            }
        });
    }

    private void refreshUserInfo() {
        setUserUI();
    }

    private void setUserUI() {

        // Text choice, for example: VIP with vipDays 2 gives the expiry warning with 2; VIP with
        // 10 gives the renew text; VIP with -1 and a price gives the price offer; non-VIP with no
        // price gives the bare open-VIP text.
        boolean isVIP = BasePayHelper.isVIP;
        String s = "开通VIP低至" + (BasePayHelper.minSalesPrice) + "元";
        if (isVIP) {
            boolean b = BasePayHelper.vipDays <= 3 && BasePayHelper.vipDays >= 0;
            s = "我要续费";
            if (b) {
                s = "您的VIP将在" + BasePayHelper.vipDays + "天后到期，请续费";
            }else if(BasePayHelper.vipDays < 0){
                if ((!TextUtils.isEmpty(BasePayHelper.minSalesPrice) )){
                    s = "开通VIP低至" + (BasePayHelper.minSalesPrice) + "元";
                }
            }

        } else {
            //未开通需要判断会员状态
            if (TextUtils.isEmpty(BasePayHelper.minSalesPrice)) {
                s = "开通VIP";
            }
        }

        text_left.setText(s);

        // With an avatar URL, the image is loaded with a circle transform and icon_head as error
        // image; without one, the default portrait is shown instead.
        if (!TextUtils.isEmpty(ConstantCommon.userImage) ){
            iv_user_portrait.setVisibility(View.VISIBLE);
            iv_portdefault.setVisibility(View.GONE);
            RequestOptions requestOptions = GlideUtils.getRequestOptions().error(R.drawable.icon_head)
                    .transform(new GlideCircleTransform());
            GlideUtils.loadPicture(parentActivity,iv_user_portrait,ConstantCommon.userImage,requestOptions);
        }else{
            iv_user_portrait.setVisibility(View.GONE);
            iv_portdefault.setVisibility(View.VISIBLE);
        }


    }

    private void initListener() {
        // Both listeners are removed in onDestroy. The network receiver may not exist, and then no
        // network callbacks arrive.
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        if (ReceiverUtils.getInstance().netWorkStateReceiver != null) {
            ReceiverUtils.getInstance().netWorkStateReceiver.addListener(this);
        }
    }


    private void initLocalRedView() {
        // Depends on initView having found the recycler view; otherwise no adapter is attached.
        if (mRecyclerView == null) return;
        mHomeLocalRedAdapter = new HomeLocalRedAdapter();
        mHomeLocalRedAdapter.setListener(this);
        mRecyclerView.setAdapter(mHomeLocalRedAdapter);
    }

    private void initView(View rootView) {
        if (rootView == null) return;
        initSmallVideoView();
        initHomeView(rootView);
    }

    private void initSmallVideoView() {
        // The child fragment manager ties the small player to this fragment's lifecycle; it is
        // placed in fl_small_video.
        FragmentManager fragmentManager = getChildFragmentManager();
        mSmallPlayerFragment_1_2 = new SmallPlayerFragment_1_2();
        fragmentManager.beginTransaction().add(R.id.fl_small_video, mSmallPlayerFragment_1_2).commit();
    }

    private void initHomeView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view_local_red);
        mRootScrollView = rootView.findViewById(R.id.root_scrollView);
        mGflHistory = rootView.findViewById(R.id.rfl_history);//历史
        mGflAllFamous = rootView.findViewById(R.id.rfl_all_famous);//经典听书
        mGflAllOpera = rootView.findViewById(R.id.rfl_all_opera);//戏曲
        mRFLHelper = rootView.findViewById(R.id.rfl_helper);
        rfl_vip = rootView.findViewById(R.id.rfl_vip);//VIP
        iv_user_portrait = rootView.findViewById(R.id.iv_user_portrait);
        ll_vip = rootView.findViewById(R.id.ll_vip);
        text_left = rootView.findViewById(R.id.text_left);
        mGflVideo = rootView.findViewById(R.id.gfl_video);

        iv_portdefault = rootView.findViewById(R.id.iv_portdefault);

        // Only the helper and VIP tiles get click listeners here; the fixed and layout tiles get
        // theirs once page data has arrived.
        mRFLHelper.setOnClickListener(this);
        rfl_vip.setOnClickListener(this);

        mFixedLay = new ArrayList<>();
        mFixedLay.add(mGflHistory);
        mFixedLay.add(mGflAllOpera);
        mFixedLay.add(mGflAllFamous);
        mFixedLay.add(mGflVideo);

        mGflRightTop = rootView.findViewById(R.id.gfl_right_top);//动态
        mGflRightBottom = rootView.findViewById(R.id.gfl_right_bottom);//动态
        mCFICenter = rootView.findViewById(R.id.cfi_center);

        mLayrecsView = new ArrayList<>();//动态
        mLayrecsView.add(mCFICenter);
        mLayrecsView.add(mGflRightTop);
        mLayrecsView.add(mGflRightBottom);

        mTextViewLocalRed = rootView.findViewById(R.id.text_view_local_red);

        // The video tile takes initial focus.
        viewId = mGflVideo.getId();
        mGflVideo.requestFocus();
    }

    /* -------------------------------请求数据--------------------------------------- */

    private void reqPageData() {
        // The user's own province and city take precedence over the default province and cid.
        HomePage homePage = new HomePage();

        homePage.setCode("ad_lyh_home");

        if(!TextUtils.isEmpty(ConstantCommon.userProvinceId)){
            homePage.province = ConstantCommon.userProvinceId;
        }else {
            homePage.province = ConstantCommon.provinceId;
        }
        if(!TextUtils.isEmpty(ConstantCommon.userCityId)){
            homePage.area = ConstantCommon.userCityId;

        }else {
            homePage.area = ConstantCommon.cid;
        }


        LogUtils.d("==>",ConstantArg.getInstant().page_get("")+"=="+new Gson().toJson(homePage) );

        // Each raw body is saved to pageFileName. On error, the cached copy is parsed and passed
        // to onSuccess, which returns on null when no cache exists.
        NetEntity.sendPostJson(context, ConstantArg.getInstant().page_get(""),"",homePage, new OkHttpResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onResponse(String s, int i) {
                super.onResponse(s, i);
                saveLocalFile(s, pageFileName);
            }

            @Override
            public void onSuccess(PageResponse response) {

                LogUtils.d("==>","=="+new Gson().toJson(response));

                if (response == null) return;
                // A non-success code keeps any earlier homePageResponse and leaves the tiles
                // untouched.
                if (response.getCode() != ConstantCode.code_success) {
                    return;
                }
                homePageResponse = response;
                setHomeViewData();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                onSuccess(readLocalFile(PageResponse.class, pageFileName));
            }
        }, true);
    }

    private void reqLocalRedData() {
        LocalHotAlbumRequest localHotAlbumRequest = new LocalHotAlbumRequest();
        localHotAlbumRequest.setProject(ConstantCommon.project);
        localHotAlbumRequest.setUserId(ConstantCommon.userId);

        // Chooses ip or province. An app name containing "ott" plus a known cip sends the ip;
        // otherwise user province "100" is sent as province; otherwise a known cip sends the ip;
        // otherwise province "100".
        if (ConstantCommon.app.contains("ott") && !TextUtils.isEmpty(ConstantCommon.cip)) {
            localHotAlbumRequest.setIp(ConstantCommon.cip);
        } else if ("100".equalsIgnoreCase(ConstantCommon.userProvinceId)) {
            localHotAlbumRequest.setProvince(ConstantCommon.userProvinceId);
        } else if (!TextUtils.isEmpty(ConstantCommon.cip)) {
            localHotAlbumRequest.setIp(ConstantCommon.cip);
        } else {
            localHotAlbumRequest.setProvince("100");
        }
        LogUtils.i(TAG, "reqLocalRedData: " + new Gson().toJson(localHotAlbumRequest));
        NetEntity.sendPostJson(ConstantArg.getInstant().recommand_local_album(""), localHotAlbumRequest, new OkHttpResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onResponse(String s, int i) {
                super.onResponse(s, i);
                saveLocalFile(s, dataFile);
            }

            @Override
            public void onSuccess(AlbumListResponse albumListResponse) {
                // A null album list hides the section, and so does an empty one after clearing;
                // otherwise the header and list are shown. The adapter always receives the same
                // mDataList instance.
                if (albumListResponse == null) return;
                List<AlbumVo> list = albumListResponse.getAlbums();
                if (list == null) {
                    hideLocalRedUI();
                    return;
                }
                mDataList.clear();
                mDataList.addAll(list);

                if (mDataList == null || mDataList.size() == 0) {
                    hideLocalRedUI();
                } else {
                    if (mTextViewLocalRed != null) {
                        mTextViewLocalRed.setVisibility(View.VISIBLE);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

                if (mHomeLocalRedAdapter != null) {
                    mHomeLocalRedAdapter.setData(mDataList);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A failed request falls back to the cached reply; with no usable cache the
                // section is hidden.
                AlbumListResponse albumListResponse = readLocalFile(AlbumListResponse.class, dataFile);
                if (albumListResponse != null) {
                    onSuccess(albumListResponse);
                } else {
                    hideLocalRedUI();
                }
            }
        });
    }

    private void saveLocalFile(String content, String filePath) {
        // Empty content is skipped so a blank reply never replaces the cache. The name is appended
        // to the directory path with no separator added, and readLocalFile builds the same path.
        if (TextUtils.isEmpty(content)) return;
        try {
            File dir = UpdateUtil.getDir(getContext());
            if (dir != null && dir.exists()) {
                FileUtil.writeFile(dir.getPath() + filePath, content, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private <T> T readLocalFile(Class<T> classOfT, String filePath) {
        try {
            // Returns null for an empty file, an IOException or a JSON parse error.
            String json = FileUtil.readFile(UpdateUtil.getDir(getContext()).getPath() + filePath);
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, classOfT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    //隐藏UI【最新在线听书】
    private void hideLocalRedUI() {
        // Hides both the header and the list.
        if (mTextViewLocalRed != null) {
            mTextViewLocalRed.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.GONE);
    }

    private void setHomeViewData() {
        // Only the layout recommendations and the fixed tiles are bound from the page; layout data
        // is applied before the fixed tiles get their listeners.
        if (homePageResponse == null || homePageResponse.getPage() == null) return;
        PageVo page = homePageResponse.getPage();
        List<ElementVo> dynrecs = page.getDynrecs();//动态推荐
        initLayrecData(page.getLayrecs());//布局推荐
        initFixedData();//固定数据
    }

    //初始化固定数据
    private void initFixedData() {
        for (int i = 0; i < mFixedLay.size(); i++) {
            RoundedFrameLayout layout = mFixedLay.get(i);
            layout.setOnClickListener(this);
        }
    }

    //初始化动态推荐
    private void initLayrecData(List<ElementVo> layrecs) {
        // Maps elements to the three tiles. Index 0 gets element 0, index 1 gets element 3 when
        // more than three exist and element 1 otherwise, and index 2 gets element 2. With 4
        // elements the tiles show 0, 3, 2; with 2 the third tile is left as it was.
        if (layrecs == null || layrecs.isEmpty() || mLayrecsView.size() == 0) return;
        mLayrecs = layrecs;
        for (int i = 0; i < layrecs.size(); i++) {
            int size = mLayrecsView.size();
            if (i == size) return;
            ElementVo elementVo = i == 1 && layrecs.size() > size ? layrecs.get(size) : layrecs.get(i);
            RoundedFrameLayout layout = mLayrecsView.get(i);
            setLayrecItem(layout, elementVo);
        }
    }

    private void setLayrecItem(RoundedFrameLayout layout, ElementVo elementVo) {
        // Binds each direct child: images load imageVA, and text views are made visible and set
        // only when imgDesA is non-empty, so otherwise they keep their previous state.
        if (layout == null || elementVo == null) return;
        int childCount = layout.getChildCount();
        layout.setOnClickListener(this);
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ImageView) {
                GlideUtils.loadPicture(parentActivity, (ImageView) view, elementVo.getImageVA());
            } else if (view instanceof TextView) {
                String imgDesA = elementVo.getImgDesA();
                if (!TextUtils.isEmpty(imgDesA)) {
                    view.setVisibility(View.VISIBLE);
                    ((TextView) view).setText(imgDesA);
                }
            }
        }
    }

    /* -------------------------------监听点击事件--------------------------------------- */
    //最新在线听书item焦点改变监听
    @Override
    public void onItemFocusChange(View v, boolean hasFocus, int index) {
        // Moves the focused item to the end of its parent's child order so it draws above its
        // neighbours.
        v.bringToFront();
    }

    //最新在线听书item点击事件
    @Override
    public void onItemClick(View v, int position, AlbumVo albumVo) {
        //发送日志
        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
        // The click is logged before the detail screen opens, with the album name as button and
        // its code as value.
        pageOnclickRecordBean.setButtonByName(albumVo.getName());
        pageOnclickRecordBean.setZoneName(HomeRecord.zoneDDHJ.name);
        pageOnclickRecordBean.setZoneByName(HomeRecord.zoneDDHJ.byName);
        pageOnclickRecordBean.setPosition(position);
        pageOnclickRecordBean.setValue(albumVo.getCode());
        pageOnclickRecordBean.setType("album");
        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
        if (albumVo != null) {
            AlbumDetailActivity.start(getContext(), albumVo.getCode());
        } else {
            ToastUtils.showToastShort(getContext(), getResources().getString(R.string.getData_no));
        }
    }

    //上面固定布局item点击事件
    @Override
    public void onClick(View v) {
        // Clicks match either the view's own id or its parent's id, so a child inside a tile
        // routes like the tile; a missing parent counts as id 0.
        int id = v.getId();
        View parent = (View) v.getParent();
        int parentId = parent != null ? parent.getId() : 0;
        if (id == R.id.rfl_history || parentId == R.id.rfl_history) {//历史
            onClickRecord(0);
            parentActivity.baseCommon.openActivity(HistoryActivity2.class);
        } else if (id == R.id.rfl_all_opera || parentId == R.id.rfl_all_opera) {//戏曲
            onClickRecord(1);
            parentActivity.baseCommon.openActivity(OperaListActivity.class);
        } else if (id == R.id.rfl_all_famous || parentId == R.id.rfl_all_famous) {//经典听书
            onClickRecord(2);
            parentActivity.baseCommon.openActivity(FamousActivity.class);
        } else if (id == R.id.cfi_center || parentId == R.id.cfi_center) {//动态推荐
            onClickLayrec(0);
        } else if (id == R.id.gfl_right_top || parentId == R.id.gfl_right_top) {//动态推荐
            onClickLayrec(1);
        } else if (id == R.id.gfl_right_bottom || parentId == R.id.gfl_right_bottom) {//动态推荐
            onClickLayrec(2);
        } else if (id == R.id.gfl_video || parentId == R.id.gfl_video) {//大视频
            onClickGoVideo();
        } else if (id == R.id.rfl_helper) {//我的
            // The helper and VIP tiles match only their own ids. Both log in the right-top zone,
            // at positions 1 and 0.
            PageOnclickRecordBean bean = parentActivity.getPageOnclickRecordBean();
            bean.setButtonByName(HomeRecord.buttonRightTopMy.byName);
            bean.setButtonName(HomeRecord.buttonRightTopMy.name);
            bean.setZoneName(HomeRecord.zoneRightTop.name);
            bean.setZoneByName(HomeRecord.zoneRightTop.byName);
            bean.setPosition(1);
            bean.setValue(MemberActivity.class.getSimpleName());
            bean.setType("page");
            parentActivity.baseRecorder.clickLog(bean);

            parentActivity.baseCommon.openActivity(MemberActivity.class);
        } else if (id == R.id.rfl_vip) {//开通VIP
            PageOnclickRecordBean bean = parentActivity.getPageOnclickRecordBean();
            bean.setButtonByName(HomeRecord.buttonRightTopBuyVIP.byName);
            bean.setButtonName(HomeRecord.buttonRightTopBuyVIP.name);
            bean.setZoneName(HomeRecord.zoneRightTop.name);
            bean.setZoneByName(HomeRecord.zoneRightTop.byName);
            bean.setPosition(0);
            bean.setValue(MemberActivity.class.getSimpleName());
            bean.setType("page");
            parentActivity.baseRecorder.clickLog(bean);
            // VIP opens the buy page with entry code 2, while the helper tile opens
            // MemberActivity.
            MemberDelegate.open2BuyWeb(parentActivity, 2, null);
        }
    }

    /**
     * @param position 0-历史;1-戏曲;2-经典听书
     */
    private void onClickRecord(int position) {
        // Position 0 logs history, 1 logs opera, and any other value logs the famous button.
        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
        if (position == 0) {
            pageOnclickRecordBean.setButtonByName(HomeRecord.buttonFunctionHistory.byName);
            pageOnclickRecordBean.setButtonName(HomeRecord.buttonFunctionHistory.name);
        } else if (position == 1) {
            pageOnclickRecordBean.setButtonByName(HomeRecord.buttonFunctionDaQian.byName);
            pageOnclickRecordBean.setButtonName(HomeRecord.buttonFunctionDaQian.name);
        } else {
            pageOnclickRecordBean.setButtonByName(HomeRecord.buttonFunctionDaWan.byName);
            pageOnclickRecordBean.setButtonName(HomeRecord.buttonFunctionDaWan.name);
        }
        pageOnclickRecordBean.setPosition(position);
        pageOnclickRecordBean.setZoneName(HomeRecord.zoneFunction.name);
        pageOnclickRecordBean.setZoneByName(HomeRecord.zoneFunction.byName);
        pageOnclickRecordBean.setType("page");
        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
    }

    //直接跳播放页面
    public void onClickGoVideo() {
        // Needs the small player's playlist manager and player service, which exist only once that
        // child fragment has set them up; otherwise the click does nothing.
        if (mSmallPlayerFragment_1_2 != null && mSmallPlayerFragment_1_2.playListManager != null && mSmallPlayerFragment_1_2.playerService != null) {
            SmallPlayerSave smallPlayerSave = SmallPlayerSave.getInstance(AppCommon.getInstance());
            smallPlayerSave.isSmallStart = true;
            // isSmallStart is set first. Current play time is cast to int; for example, with the
            // current time 0 and saved progress 45000 for the same type, value and index, 45000 is
            // passed on.
            int playPosition = (int) mSmallPlayerFragment_1_2.playerService.getCurrentPlayTime();

            //当前无播放进度且是同一个节目时，使用保存的进度
            if (playPosition <= 0
                    && smallPlayerSave.getPlayType().equals(mSmallPlayerFragment_1_2.playListManager.getType())
                    && smallPlayerSave.getPlayValue().equals(mSmallPlayerFragment_1_2.playListManager.getValue())
                    && smallPlayerSave.getPosition() == mSmallPlayerFragment_1_2.playListManager.getPosition()) {
                playPosition = (int) smallPlayerSave.getProcess();
            }

            String playType = mSmallPlayerFragment_1_2.playListManager.getType();
            String value = mSmallPlayerFragment_1_2.playListManager.getValue();
            int playIndex = mSmallPlayerFragment_1_2.playListManager.getPosition();

            //发送日志
            PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(HomeRecord.buttonLeftVideoVideo.byName);
            pageOnclickRecordBean.setZoneName(HomeRecord.zoneLeftVideo.name);
            pageOnclickRecordBean.setZoneByName(HomeRecord.zoneLeftVideo.byName);
            pageOnclickRecordBean.setPosition(playIndex);
            pageOnclickRecordBean.setValue(value);
            pageOnclickRecordBean.setType(playType);
            parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);

            // Opens the full player with the small player's type, value and index, and the chosen
            // start position.
            parentActivity.baseCommon.openVideoActivity(playType, value,playIndex, playPosition, 0);
        }
    }


    //position：0-中间；1-右上；2-右下
    private void onClickLayrec(int position) {
        // The position must exist in mLayrecs. The element choice repeats initLayrecData's
        // mapping, where 3 equals the number of layout tiles, so the tile and its click stay
        // matched.
        if (mLayrecs == null || mLayrecs.size() <= position) return;
        ElementVo elementVo = position == 1 && mLayrecs.size() > 3 ? mLayrecs.get(3) : mLayrecs.get(position);
        PageOnclickRecordBean bean = parentActivity.getPageOnclickRecordBean();
        bean.setZoneName(HomeRecord.zoneIndexRight.name);
        bean.setZoneByName(HomeRecord.zoneIndexRight.byName);
        bean.setButtonByName(elementVo.getImgDesA());
        bean.setPosition(position);
        bean.setValue(elementVo.getEleValue());
        bean.setType(elementVo.getEleType());
        parentActivity.baseRecorder.clickLog(bean);

        // Navigation goes through setSkip using the element's type and value.
        parentActivity.baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), 1);
    }


    @Override
    public View makeView() {
        // ViewSwitcher factory that returns a TwoImageView filling its parent.
        TwoImageView innerImageView = new TwoImageView(context);
        innerImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return innerImageView;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus entering gfl_container scrolls down by height_1080 only if focus was last on
        // another view; focus on any other view scrolls back to the top.
        if (newFocus == null) return;

        int id = newFocus.getId();
        if (id == R.id.gfl_container && isNoBottom) {
            isNoBottom = false;
            mRootScrollView.smoothScrollTo(0, (int) getResources().getDimension(R.dimen.height_1080));
        } else if (id != R.id.gfl_container) {
            isNoBottom = true;
            mRootScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // Key events are not consumed here.
        return false;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed and opens the exit dialog; repeat events from a
        // held key return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed() {
        // Shows the dialog only when it is not already open; the dismiss listener clears the flag.
        if (!isShowBackKeyCount) {
            createExitDialog();
            exitDialog.show();
            isShowBackKeyCount = true;
        }
    }

    public void createExitDialog() {
        // Confirm finishes every activity through ActivityListManager; the second button only
        // dismisses.
        if (exitDialog == null) {
            exitDialog = new ExitDialog2(context, new OnDialogClickListener() {
                @Override
                public void onClickFirst() {
                    if (exitDialog instanceof ExitDialog2) {
                        //确定按钮，退出应用程序
                        ActivityListManager.getInstance().finishAllActivity();
                    }
                }

                @Override
                public void onClickSecond() {
                    //隐藏弹窗，继续使用应用程序
                    exitDialog.dismiss();
                }
            }, R.style.UpdateDialog2);

            //关闭后如果必须更新，则再次弹出更新提示
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On any dismiss, a mandatory update brings back the update notice.
                    isShowBackKeyCount = false;
                    if (UpdateHelper.getInstant().isMustUpdate()) {
                        UpdateHelper.getInstant().showNoticeDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initListener and initBroadcast, and stops the member
        // timer on the MemberDelegate instance.
        rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        NetWorkStateReceiver netWorkStateReceiver = ReceiverUtils.getInstance().netWorkStateReceiver;
        if (netWorkStateReceiver != null) {
            netWorkStateReceiver.removeListener(this);
        }

        MemberDelegate.getInstance().cancelTimer();

        localBroadcastManager.unregisterReceiver(broadcastReceiver);

    }

    @Override
    public boolean isCheckToday() {
        // Always returns true.
        return true;
    }

    /**
     * 网络状态改变回调
     */
    @Override
    public void changeNetState(boolean isCheckToday) {
        // A false call marks the network as lost, and the next true call reloads. For false then
        // true, the small player restarts with null type and value at 0 and both requests are sent
        // again; a true call with no false before it does nothing.
        if (!isCheckToday) {
            mIsFromNoToNet = !isCheckToday;
        }
        LogUtils.i(TAG, "changeNetState: " + isCheckToday);
        if (isCheckToday && mIsFromNoToNet) {//网络状态恢复
            mIsFromNoToNet = false;
            mSmallPlayerFragment_1_2.playLittleVideo(null, null, 0);
            reqLocalRedData();
            reqPageData();
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // payAction and loginAction are matched exactly and loginInit ignoring case; every
            // branch refreshes the VIP text and avatar.
            String action = intent.getAction();

            if ("payAction".equals(action)) {
                boolean b = intent.getBooleanExtra("data", false);
                Log.d(TAG + "==>：" + b, "线程： " + java.lang.Thread.currentThread().getName());
                refreshUserInfo();
            } else if("loginAction".equals(action)){
                boolean b = intent.getBooleanExtra("data", false);
                boolean c = intent.getBooleanExtra("forceLogoutData", false);
                Log.d(TAG + "==>：" + b, "线程： " + java.lang.Thread.currentThread().getName());
                refreshUserInfo();
                // A force-logout flag clears member info through the static payHelper when
                // present, then opens the logout dialog.
                if(c){
                    if(HomeActivity.payHelper != null) {
                        HomeActivity.payHelper.cleamMemberInfo(parentActivity);
                    }
                    openForceLogout();
                }
            } else if("loginInit".equalsIgnoreCase(action)){
                refreshUserInfo();
            }
        }
    }

    /**
     * Guards openForceLogout against stacking dialogs; set on show, cleared on dismiss.
     */
    private boolean isHadLogout = false;

}
