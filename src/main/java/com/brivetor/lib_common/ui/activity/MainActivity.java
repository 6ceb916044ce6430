/*
 * Runs the home screen: a tab strip and a ViewPager whose tabs come from a static SectVo list,
 * plus start-up popups, coin-task rewards, exit dialogs and analytics reporting. onCreate starts
 * the area lookup, the non-member time limits and the update check, then calls requestPageTitle.
 * requestPageTitle clears the list and fetches the navigation page, which chains to the
 * opera-category fetch and then to initViewPager. When isUpdate reports no update,
 * requestPopUpDialog runs; together with the coin flow in signGetCoin it advances startupStage,
 * which onResume reads before offering the coupon dialog. Tab changes switch the background and
 * send page reports, which are deduplicated through lastReportedNavItem and held back while
 * settingUpTabs is true or the activity is paused.
 */
package com.brivetor.lib_common.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.ThreadManager;
import com.prisazo.platform.report.ElementType;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.prisazo.service.business.dialog.CouponDownDialog;
import com.dr.iptv.event.AopMethodEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.ActCoinTaskBean;
import com.brivetor.lib_common.bean.BackToTopEvent;
import com.brivetor.lib_common.bean.NetworkStates;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.PageSwitch;
import com.brivetor.lib_common.bean.req.ActCoinTaskFinishRequest;
import com.brivetor.lib_common.bean.req.ActCoinTaskGetdetailRequest;
import com.brivetor.lib_common.bean.req.NewPageRequest;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.ProvinceRequest;
import com.brivetor.lib_common.bean.response.ActCoinTaskFinishResponse;
import com.brivetor.lib_common.bean.response.ActCoinTaskGetdetailResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.response.ProvinceResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.EnvenBusMessage;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.delegate.HomePageDelegate;
import com.brivetor.lib_common.enums.ActCoinTaskType;
import com.brivetor.lib_common.exit.HomeDialogManager;
import com.brivetor.lib_common.helper.BesReportHelper;
import com.brivetor.lib_common.helper.WithdrawHelper;
import com.brivetor.lib_common.listener.OnDialogClickListener;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.adapter.HomeAdapter;
import com.brivetor.lib_common.ui.epg.EPGWebviewActivity;
import com.brivetor.lib_common.ui.fragment.HomeRecommendFragment;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.ui.home.ViewPagerCurrent;
import com.brivetor.lib_common.update.UpdateHelper;
import com.brivetor.lib_common.update.UpdateInterface;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.CouponDownManager;
import com.brivetor.lib_common.utils.ObrilorSync;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.SaturationView;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.utils.WebSocketManager;
import com.brivetor.lib_common.view.HomeOperationDialogNew;
import com.brivetor.lib_common.view.PagerSlidingTabStrip;
import com.brivetor.lib_common.view.dialog.ExitDialog2;
import com.brivetor.lib_common.view.dialog.ForceLogoutDialog;
import com.brivetor.lib_common.view.dialog.GotActCoinDialog;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.lib_member.delegate.OttPayDelegate;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.manager.BindInfoManager;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.CacheSizeHelper;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.MetaDataUtil;
import com.brivetor.utils.RecordTypeHelper;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.UumsManager;
import com.brivetor.utils.umeng.AppUMeng;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

import com.bumptech.glide.request.target.SimpleTarget;

public class MainActivity extends BaseTitleActivity implements UpdateInterface, UpdateHelper.UpdateCancelInterfer {
    /**
     * Action string matched in onMessageEvent; an EnvenBusMessage carrying it sets isOtherPage and
     * rebuilds the tab list through requestPageTitle.
     */
    public final static String SET_DRAMA = "set_Drama";
    public static boolean firstFlag;
    /**
     * Defaults in seconds; getNoVipTime replaces them with the first two server markWords values
     * times 60, so a markWords of "5" becomes 300.
     */
    public static int limitNoVipTime = 20;
    public static int limitNoVipShowDialogTime = 10;
    /**
     * Static, so the tab list outlives a single MainActivity instance; requestPageTitle clears it
     * before every rebuild, and its order is the tab order handed to HomeAdapter, so every
     * position used in this class indexes straight into it.
     */
    private static List<SectVo> mSectVoSelectedList = new ArrayList<>();
    HomePageDelegate homePageDelegate;
    public long firstTimeBack = 0;
    /**
     * Started from onTitleClick when the withdraw button in the title bar is pressed.
     */
    private final WithdrawHelper withdrawHelper = new WithdrawHelper(this);
    /**
     * Raised when checkDialog sends the user to the login page; onResume sees it on return,
     * re-runs checkDialog after 500 ms and clears it.
     */
    private boolean jumpFlag;
    /**
     * Records how the start-up popup closed: 0 for no button, 1 for the negative button, 2 for the
     * positive button; cancelDismiss and onResume both branch on it.
     */
    private int isBtnClick;
    /**
     * Once a start-up popup has been shown this stays true, and logRunable then returns without
     * touching homePageDelegate.
     */
    private boolean isPopup;
    private ConstraintLayout showMenuTip;
    public boolean isCanLoadData = false;
    /**
     * Preference key that stores the time the daily menu tip was last shown; read and written by
     * showDailyPromptIfFirstTime.
     */
    String lastShownDateKey = "last_shown_date";
    private String albumCode;


    /**
     * Posted on mLoginTv three seconds after a plain onResume and removed in onPause; it acts only
     * while the activity is still resumed, UpdateHelper's updateStatus is not 1 and no start-up
     * popup has been shown.
     */
    Runnable logRunable = new Runnable() {
        @Override
        public void run() {
            if (isActivityResume && UpdateHelper.getInstant(MainActivity.this).updateStatus != 1) {
                if (isPopup) {
                    return;
                }
                homePageDelegate.isShowing();
            }
        }
    };

    private TextView mSettingTv;
    private TextView mVipTv;
    private TextView mLoginTv;
    private TextView mSearchTv;
    private TextView mFavouriteTv;
    private TextView mHistoryTv;
    private TextView mTvModel;
    private HomeAdapter fragAdapter;
    /**
     * Index of the tab to select when the pager is built; requestPageTitle resets it to 2, the
     * category callback replaces it with the home navigation position, and onPause and
     * onTitleClick save the pager's current item into it.
     */
    private int mCurrentItem = 2;
    /**
     * Position whose background may still be applied; switchBg's image callback compares against
     * it so an image that arrives after the user has moved to another tab is dropped.
     */
    private int mCurrentItemShowBgIma = 0;
    private ViewPager mViewPager;


    public PagerSlidingTabStrip mTabView;
    /**
     * Mirrors the app bar's expanded state so expandAppbarLayout can skip calls that would not
     * change anything.
     */
    private boolean mExpand = true;
    private boolean isOtherPage = false;
    /**
     * True only between onResume and onPause; reportCurrentPage and the click report in
     * onPageSelected send nothing while it is false.
     */
    private boolean reportPageResumed;
    private AppBarLayout mAppBarLayout;
    private Dialog exitDialog;
    private HomeDialogManager homeDialogManager;
    /**
     * Read by logRunable so its delayed work is skipped if the activity was paused before it ran.
     */
    private boolean isActivityResume = true;
    private TextView tx_record;
    private FrameLayout qrContainer;
    private FrameLayout rlTop;
    private TextView fengxing_launch;
    /**
     * Holds the activity through a weak reference, so the delayed message posted in onCreate does
     * not keep a destroyed activity alive.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * True while initViewPager wires the adapter and tab strip; page-change callbacks fired during
     * that setup send no reports, and isCurrentNavigation answers false.
     */
    private boolean settingUpTabs;

    /**
     * Key of the tab last reported as a page view; onResume resets it to null so the visible tab
     * is reported again on every resume.
     */
    private String lastReportedNavItem;
    /**
     * Index of the tab whose navigationId is lyhxb_sy_ty, refreshed in onBackPressed; it keeps its
     * previous value, initially 1, when no such tab exists.
     */
    private int reommendPosition = 1;
    /**
     * startupStage tracks the start-up flow. It is 0 before anything finishes, 1 once the start-up
     * popup step has run, and 2 once the coin step has finished or been skipped. onResume shows
     * the coupon dialog only at 2 or above.
     */
    private int startupStage = 0;
    private boolean mGoToSetting = false;
    /**
     * Guards openForceLogout so only one force-logout dialog is open at a time; the dialog's
     * dismiss listener clears it.
     */
    private boolean isHadLogout = false;

    private TextView tv_withdraw;//金币领现金按钮
    private long interceptFoucusTime;
    /**
     * Page code, name and floor identifiers sent with every tab report; getMoreNavigation
     * overwrites them with the server page id, alias and first floor's ids when those are present.
     */
    private String navPageCode = ConstantCommon.MORE_NAVIGATION;
    private String navPageName = "梨园行新版_导航栏_统一";
    private String navFloorId = "";
    private String navFloorName = "";

    /**
     * Builds four 200 ms scale phases, each as an X/Y pair: slots 0-1 grow from 1.0 to 1.1, 2-3
     * shrink back, 4-5 grow again, 6-7 shrink again. The caller plays each pair together and
     * chains the pairs, giving two pulses over 800 ms.
     */
    private ObjectAnimator[] createPulseAnimators(final View view) {
        ObjectAnimator[] animators = new ObjectAnimator[8];
        for (int i = 0; i < 2; i++) {
            animators[i] = createScaleAnimator(view, i == 0 ? "scaleX" : "scaleY", 1.0f, 1.1f, 200);
            animators[i + 2] = createScaleAnimator(view, i == 0 ? "scaleX" : "scaleY", 1.1f, 1.0f, 200);
            animators[i + 4] = createScaleAnimator(view, i == 0 ? "scaleX" : "scaleY", 1.0f, 1.1f, 200);
            animators[i + 6] = createScaleAnimator(view, i == 0 ? "scaleX" : "scaleY", 1.1f, 1.0f, 200);
        }
        return animators;
    }

    /**
     * Animates the named float property of the view from one value to another over the given
     * number of milliseconds; the caller must start it.
     */
    private ObjectAnimator createScaleAnimator(final View view, String pcName, float from, float to, int duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, pcName, from, to);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     * Static nested handler so it holds no implicit reference to the activity; messages that
     * arrive after the activity has been collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> mWeakReference;

        private MyHandler(MainActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Posted one second after onCreate; on channels where isXiaodu, isTmallcc or
                // isTuobu is true, a non-member is sent to the login page.
                case 1:
                    if ((ChannelDetector.getInstance().isXiaodu() || ChannelDetector.getInstance().isTmallcc() || ChannelDetector.getInstance().isTuobu())
                            && !UserConfig.isMember()) {
                        MemberDelegate.open2LoginWeb(activity, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inserts a day_play entry at index 2 unless an equal entry is already present, so the list
     * must already hold at least two entries; the entry's page id is the string resource id
     * itself.
     */
    private void addDayXidan() {
        SectVo sectVo = new SectVo();
        sectVo.setName(getString(R.string.day_play));
        sectVo.setPageId(R.string.day_play);
        if (!mSectVoSelectedList.contains(sectVo)) {
            mSectVoSelectedList.add(2, sectVo);
        }
    }

    /**
     * Fills a click record with the HomeRecord's byName and name plus the popup's value and type,
     * then hands it to baseRecorder.
     */
    private void addDialogClickRecord(HomeRecord record, String value, String type) {
        PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonByName(record.byName);
        pageOnclickRecordBean.setButtonName(record.name);
        pageOnclickRecordBean.setValue(value);
        pageOnclickRecordBean.setType(type);
        baseRecorder.clickLog(pageOnclickRecordBean);
    }

    /**
     * With isCheckToday true, a non-member is sent to the login page at most once per calendar
     * day: the last prompt time is stored under check_login_date and compared with now. jumpFlag
     * is raised so onResume re-checks on return. With false the method does nothing.
     */
    private void checkDialog(boolean isCheckToday) {
        if (isCheckToday && !DateUtils.isSameToday(SharedPreferencesUtils.getLong(MainActivity.this, "check_login_date", 0L), System.currentTimeMillis())
                && !UserConfig.isMember()) {
            jumpFlag = true;
            MemberDelegate.open2LoginWeb(MainActivity.this, false);
            SharedPreferencesUtils.saveLong(MainActivity.this, "check_login_date", System.currentTimeMillis());
        }
    }

    /**
     * Only members who did not log in through a third party run the coin flow; everyone else gets
     * the withdraw button hidden and startupStage set to 2 synchronously, in time for the delayed
     * coupon check in onResume.
     */
    private void checkSignGetCoin() {
        if (UserConfig.isMember() && !ConstantCommon.isThirdLogin()) {
            signGetCoin();
        } else {
            tv_withdraw.setVisibility(View.GONE);
            startupStage = 2;
        }
    }

    /**
     * Builds the exit dialog once and reuses it: the first button flushes pending reports and only
     * then finishes every activity, the second logs the click and dismisses. Its dismiss listener
     * brings a mandatory update notice back.
     */
    private void createExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog2(context, new OnDialogClickListener() {
                @Override
                public void onClickFirst() {
                    if (exitDialog instanceof ExitDialog2) {
                        ReportManager.getInstance().exitAndFlush(() -> ActivityListManager.getInstance().finishAllActivity());
                    }
                }

                @Override
                public void onClickSecond() {
                    PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                    HomeRecord home = HomeRecord.buttonHomeExitDialog;
                    pageOnclickRecordBean.setButtonName(home.name);
                    pageOnclickRecordBean.setButtonByName(home.byName);
                    baseRecorder.clickLog(pageOnclickRecordBean);
                    exitDialog.dismiss();
                }
            }, R.style.UpdateDialog2);
            exitDialog.setOnDismissListener(dialog -> exitDialogDismiss());
        }
    }

    /**
     * When the update is mandatory, closing the exit dialog shows the update notice again, so the
     * notice returns whenever the dialog is dismissed.
     */
    private void exitDialogDismiss() {
        if (UpdateHelper.getInstant(MainActivity.this).isMustUpdate()) {
            UpdateHelper.getInstant(MainActivity.this).showNoticeDialog();
        }
    }

    /**
     * Only calls into AppBarLayout when the requested state differs from mExpand, keeping the two
     * in step.
     */
    private void expandAppbarLayout(boolean expand) {
        if (mExpand == expand) {
            return;
        }

        mExpand = expand;
        mAppBarLayout.setExpanded(expand);
    }

    /**
     * 初始化导航栏
     */
    private void getLifeChannel() {
        // Makes sure the list exists, resets the is_has_ad flag, then starts the navigation fetch
        // that ends in initViewPager.
        initPageTitles();
        SPHelper.save("is_has_ad", false);
        getMoreNavigation();
    }

    private String getUniqueId() {
        return DeviceUtils.getUniqueDeviceId();
    }

    /**
     * Matches by name only, not by equals, so a category is treated as present when any tab
     * already carries the same name.
     */
    private boolean hasInSectVoSelectedList(SectVo sectVo) {
        for (SectVo sectVo1 : mSectVoSelectedList) {
            if (sectVo1.getName().equals(sectVo.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the MORE_NAVIGATION page, adding the user's province on the isTuobu and
     * isTuobuputong channels. Both the error path and a successful parse continue to
     * getOperaCategoryData, so the tabs are still built when navigation fails.
     */
    private void getMoreNavigation() {
        NewPageRequest request = new NewPageRequest();
        request.pageCode = ConstantCommon.MORE_NAVIGATION;
        if (ChannelDetector.getInstance().isTuobu() || ChannelDetector.getInstance().isTuobuputong()) {
            request.province = UserConfig.getUserProvinceId();
        }
        NetEntity.sendPostJson(RequestUrl.NEW_GET_PAGE_DATA, request, new BeanResponseCallback<OttNewPageResponse>(OttNewPageResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "getMoreNavigation onError " + e.getMessage());
                getOperaCategoryData();
            }

            @Override
            public void onSuccess(OttNewPageResponse bean) {
                // A null body or page ends the chain here, so neither the category fetch nor
                // initViewPager runs for this rebuild.
                if (bean == null || bean.page == null) {
                    return;
                }
                Log.e(TAG, "getMoreNavigation " + new Gson().toJson(bean));
                // Report identifiers change only when the server supplies non-empty values;
                // otherwise the field defaults stay.
                if (!TextUtils.isEmpty(bean.page.pageId)) navPageCode = bean.page.pageId;
                if (!TextUtils.isEmpty(bean.page.alias)) navPageName = bean.page.alias;
                List<OttNewPageResponse.Data> data = null;
                // Only the first floor is read; its partId and partName become empty strings when
                // null, and its data become the tabs.
                if (bean.page.floors != null && !bean.page.floors.isEmpty()) {
                    OttNewPageResponse.Floor floor = bean.page.floors.get(0);
                    if (floor != null) {
                        navFloorId = floor.partId == null ? "" : floor.partId;
                        navFloorName = floor.partName == null ? "" : floor.partName;
                        data = floor.data;
                    }
                }
                if (data != null && !data.isEmpty()) {
                    Log.e(TAG, "custom navigation data" + new Gson().toJson(data));
                    for (int i = 0; i < data.size(); i++) {
                        //按渠道过滤部分导航项
                        if (ConstantCommon.isAllBoshilian() && TextUtils.equals(data.get(i).eleValue, "lyhxb_xsp_ty")) {
                            continue;
                        }
                        if (ChannelDetector.getInstance().isSs() && TextUtils.equals(data.get(i).eleValue, "MB_lyhapp_tingxi")) {
                            continue;
                        }
                        // A known eleValue yields its preset SectVo; any other value gets a blank
                        // one that carries only the server's background, id and name.
                        SectVo sectVo = ConstantCommon.getSectVo(data.get(i).eleValue);
                        if (sectVo == null) {
                            sectVo = new SectVo();
                        }
                        sectVo.setNavigationBg(data.get(i).imageVA);
                        sectVo.setNavigationId(data.get(i).eleValue);
                        // imgDesA may hold "name&code": "Opera&P01" gives the tab name Opera and
                        // projectCode P01, while text without an ampersand is used whole; an empty
                        // value leaves the preset name in place.
                        String pageName = data.get(i).imgDesA;
                        String projectCode = "";
                        if (!TextUtils.isEmpty(pageName) && pageName.contains("&")) {
                            String[] split = pageName.split("&");
                            pageName = split[0];
                            if (split.length >= 2) {
                                projectCode = split[1];
                            }
                        }
                        if (!TextUtils.isEmpty(pageName)) {
                            sectVo.setName(pageName);
                        }
                        Log.e(TAG, "projectCode" + projectCode);

                        mSectVoSelectedList.add(sectVo);
                    }

                } else {
                    Log.e(TAG, "no more navigation ");
                }
                getOperaCategoryData();
            }
        });
    }

    /**
     * Reads the non-member time limits from the NO_VIP_TIME_PAGE page with the province cleared
     * after construction; each markWords value is taken as whole minutes and stored in seconds.
     */
    private void getNoVipTime() {
        PageRequest request = new PageRequest(ConstantCommon.NO_VIP_TIME_PAGE, ConstantValue.provinceId);
        request.setProvince("");
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, request, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "getMoreNavigation onError " + e.getMessage());
            }

            @Override
            public void onSuccess(PageResponse bean) {
                if (bean == null || bean.getPage() == null) {
                    return;
                }
                List<ElementVo> list = bean.getPage().getLayrecs();
                if (list != null) {
                    if (!list.isEmpty()) {
                        // The first element sets the viewing limit and the second the dialog
                        // limit; a list of one entry changes only the first.
                        limitNoVipTime = Integer.parseInt(list.get(0).getMarkWords()) * 60;
                    }
                    if (list.size() > 1) {
                        limitNoVipShowDialogTime = Integer.parseInt(list.get(1).getMarkWords()) * 60;
                    }
                }
                Log.e(TAG, "ad_lyhott_vip--limitNoVipTime: " + limitNoVipTime
                        + "--limitNoVipShowDialogTime:" + limitNoVipShowDialogTime);
            }
        });
    }

    /**
     * Logs three screen measurements side by side: real display metrics, app-area metrics and the
     * real size from the window manager. Nothing else reads them.
     */
    private void getScreenInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int widthPixel1 = dm.widthPixels;
        int heightPixel1 = dm.heightPixels;

        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        int widthPixels2 = dm2.widthPixels;
        int heightPixels2 = dm2.heightPixels;

        WindowManager wm = getWindow().getWindowManager();
        Point point3 = new Point();
        wm.getDefaultDisplay().getRealSize(point3);
        int widthPixels3 = point3.x;
        int heightPixe3 = point3.y;
        Log.e(TAG, "widthPixel1= " + widthPixel1 + ",heightPixel1 = " + heightPixel1
                + "widthPixels2= " + widthPixels2 + ",heightPixels2 = " + heightPixels2
                + "widthPixels3= " + widthPixels3 + ",heightPixe3 = " + heightPixe3
        );
    }

    /**
     * Fetches the exit-page configuration. An error, a non-success code or an empty element list
     * falls back to showExitDialog. Otherwise ad position 4 is queried and one element is put at
     * the front of the list before showBackPressedDialog receives the bean.
     */
    public void getExitPopupVo() {
        LogUtils.e(TAG, "  getExitPopupVo  ");
        PageRequest request = new PageRequest("ad_lyhott_tcwl5.7.4", ConstantValue.provinceId);
        NetEntity.sendPostJson(ConstantArg.getInstant().page_get(null), request, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showExitDialog();
            }

            @Override
            public void onSuccess(PageResponse bean) {
                if (bean != null && bean.getCode() == ConstantCode.code_success) {
                    if (bean.getPage() != null && bean.getPage().getLayrecs() != null
                            && bean.getPage().getLayrecs().size() > 0) {
                        // Either branch below inserts exactly one element at index 0: the ad
                        // popup's fields when an ad exists, or a placeholder whose eleValue is
                        // "order" and eleType "Android".
                        CommonADEngine.getInstance().HaveAdPosition(4, new CommonADEngine.IAdResultListener() {
                            @Override
                            public void onFailed(String msg) {
                                ElementVo elementVo = new ElementVo();
                                elementVo.setEleValue("order");
                                elementVo.setEleType("Android");
                                bean.getPage().getLayrecs().add(0, elementVo);
                                homeDialogManager.showBackPressedDialog(bean);
                            }

                            @Override
                            public void onSuccess(PopupListResponse response) {
                                if (response.popups != null && response.popups.size() > 0) {
                                    ElementVo elementVo = new ElementVo();
                                    elementVo.setEleId(response.popups.get(0).getEleId());
                                    elementVo.setEleValue(response.popups.get(0).getEleValue());
                                    elementVo.setEleName(response.popups.get(0).getEleName());
                                    elementVo.setImageVA(response.popups.get(0).getImageVA());
                                    elementVo.setEleType(response.popups.get(0).getEleType());
                                    bean.getPage().getLayrecs().add(0, elementVo);
                                    homeDialogManager.showBackPressedDialog(bean);
                                } else {
                                    // An empty popup list reuses the failure branch, so the
                                    // placeholder element is inserted there too.
                                    onFailed("");
                                }
                            }
                        });
                    } else {
                        showExitDialog();
                    }
                } else {
                    showExitDialog();
                }
            }
        });
    }

    /**
     * Non-ott apps with a province other than "100" send the province; everything else sends the
     * client IP. The error path calls onSuccess(null), so the tabs are built even without
     * categories.
     */
    public void getOperaCategoryData() {
        OperaCategoryRequest operaCategoryRequest = new OperaCategoryRequest();
        if (!ConstantCommon.app.contains("ott") && !"100".equalsIgnoreCase(ConstantValue.provinceId)) {
            operaCategoryRequest.setProvince(ConstantValue.provinceId);
        } else {
            operaCategoryRequest.setIp(ConstantValue.cip);
        }
        operaCategoryRequest.setType("opera");
        operaCategoryRequest.setProject(ConstantValue.project);
        operaCategoryRequest.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(Okhttps_host.Host_rop + "recommand/local/sect", operaCategoryRequest, new BeanResponseCallback<OperaCategoryResponse>(OperaCategoryResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                onSuccess(null);
            }

            // Runs after the navigation list is built. It finds the first home navigation
            // (isSyNavigation) and selects it, then inserts up to three opera categories right
            // after it. With no match, the first tab is selected and the categories go at the end.
            // In old-man mode, or when the body carries no data, the tabs are built unchanged.
            @Override
            public void onSuccess(OperaCategoryResponse bean) {
                try {
                    int j = 0;
                    for (SectVo sectVo : mSectVoSelectedList
                    ) {
                        if (ConstantCommon.isSyNavigation(sectVo.getNavigationId())) {
                            break;
                        }
                        j++;
                    }
                    // Example: tabs [A, B, Home, C] with Home matching gives j = 2, so tab 2 is
                    // selected and categories go in from index 3. With no match j equals the size,
                    // the first tab is selected and j is clamped to the last index.
                    mCurrentItem = j < mSectVoSelectedList.size() ? j : 0;
                    j = Math.min(j, mSectVoSelectedList.size() - 1);
                    if (bean != null && bean.getData() != null && !ConstantCommon.isOldMan()) {
                        int i = 0;
                        for (SectVo sectVo : bean.getData()
                        ) {
                            // The first pass takes categories flagged isset == 1, up to three; the
                            // second pass fills any remaining slots with categories whose name is
                            // not yet in the list. With two flagged categories, one unflagged,
                            // unlisted category is added.
                            if (sectVo.getIsset() == 1) {
                                mSectVoSelectedList.add(j + 1, sectVo);
                                j++;
                                i++;
                            }
                            // The limit is checked after each add, so the loop stops right after
                            // the third insertion.
                            if (i >= 3) {
                                break;
                            }
                        }
                        if (i < 3) {
                            for (SectVo sectVo : bean.getData()
                            ) {
                                if (!hasInSectVoSelectedList(sectVo)) {
                                    mSectVoSelectedList.add(j + 1, sectVo);
                                    j++;
                                    i++;
                                    if (i >= 3) {
                                        break;
                                    }
                                }
                            }
                        }
                        for (SectVo sectVo : mSectVoSelectedList
                        ) {
                            Log.e(TAG, "获取剧种 sectVo.getCode() = " + sectVo.getCode());
                            Log.e(TAG, "获取剧种 sectVo.getName() = " + sectVo.getName());
                        }
                        initViewPager();
                    } else {
                        initViewPager();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Bounds-checked lookup: positions outside the list, or a missing list, give null instead of
     * throwing.
     */
    public SectVo getTabSectVo(int position) {
        return mSectVoSelectedList != null && position >= 0 && position < mSectVoSelectedList.size() ? mSectVoSelectedList.get(position) : null;
    }

    public void initHomeDialog() {
        homeDialogManager = new HomeDialogManager(this);
    }

    private List<SectVo> initPageTitles() {
        if (mSectVoSelectedList == null) {
            mSectVoSelectedList = new ArrayList<>();
        }
        return mSectVoSelectedList;
    }

    /**
     * Updates provinceId and cityCode from the area lookup, only with non-empty values, then
     * refreshes the report's common info on both success and error; the flag is only logged.
     */
    private void initReport(boolean isInitActivity) {
        Log.d(TAG, "initReport isInitReport " + isInitActivity);
        ProvinceRequest request = new ProvinceRequest();
        NetEntity.sendPostJson(RequestUrl.GET_AREA, request, new BeanResponseCallback<ProvinceResponse>(ProvinceResponse.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ReportManager.getInstance().refreshCommonInfo();
            }

            @Override
            public void onSuccess(ProvinceResponse response) {
                if (response != null && response.getData() != null) {
                    if (!TextUtils.isEmpty(response.getData().getProvinceCode()))
                        ConstantValue.provinceId = response.getData().getProvinceCode();
                    if (!TextUtils.isEmpty(response.getData().getCityCode()))
                        ConstantCommon.cityCode = response.getData().getCityCode();
                }
                ReportManager.getInstance().refreshCommonInfo();
            }
        });
    }

    private void initView() {
        // Looks up every view this class uses later; the tab strip must be bound before
        // keepSectTabsOnTmall sizes it. The record label shows only in default-touch mode, and the
        // launcher uid label only under isFengXing with a non-empty uid.
        mAppBarLayout = (AppBarLayout) findView(R.id.appbar_layout);
        mViewPager = (ViewPager) findView(R.id.vp_main_act);
        mTabView = (PagerSlidingTabStrip) findView(R.id.tab_layout);
        keepSectTabsOnTmall();
        mSettingTv = findViewById(R.id.tv_settings);
        mVipTv = findViewById(R.id.tv_vip);
        mLoginTv = findViewById(R.id.tv_login);
        mTvModel = findViewById(R.id.tv_model);
        showMenuTip = findViewById(R.id.main_tip_recycle);
        mTvModel.setText(getString(ConstantCommon.isOldMan() ? R.string.select_old_model : R.string.select_normal_model));
        if (ConstantCommon.isAllBoshilian()) {
            findView(R.id.rl_model).setVisibility(View.GONE);
        }
        tx_record = findViewById(R.id.record_txt);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        qrContainer = findViewById(R.id.qr_code_container);
        tx_record.setText(RecordTypeHelper.getRecordType());
        tx_record.setVisibility(AppConstants.isGlobleDefaultTouch() ? View.VISIBLE : View.GONE);
        homePageDelegate = new HomePageDelegate();
        mTabView.setLimitedFastSlide(true);
        fengxing_launch = (TextView) findView(R.id.fengxing_launch_txt);
        fengxing_launch.setText(ObrilorSync.getInstance().getLauncherUid(this));
        fengxing_launch.setVisibility(ConstantCommon.isFengXing() && !TextUtils.isEmpty(fengxing_launch.getText())
                ? View.VISIBLE : View.GONE);
        if (!OttPayDelegate.getInstance().isNeedReport()) {
            ((ImageView) findView(R.id.iv_logo)).setImageResource(R.drawable.icon_logo);
        }
    }

    /**
     * Only the day-of-year field of the timestamp, read in the default time zone, is compared with
     * dayOfYear.
     */
    private boolean isSameDayOfTheYear(int dayOfYear, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return dayOfYear == calendar.get(Calendar.DAY_OF_YEAR);
    }

    private void keepSectTabsOnTmall() {
        // Gives selected and unselected tabs the same text size on the isTmallcc channel, so a tab
        // does not change size as the selection moves.
        if (mTabView != null && ChannelDetector.getInstance().isTmallcc()) {
            int textSize = getResources().getDimensionPixelSize(R.dimen.width_54);
            mTabView.setTextSize(textSize);
            mTabView.setSelectedTextSize(textSize);
        }
    }

    /**
     * Picks the first non-empty of navigationId, code and name: an entry with no navigationId but
     * code "jj" gives "jj", and an entry with none of the three gives "".
     */
    private String navItemKey(SectVo sect) {
        if (!TextUtils.isEmpty(sect.getNavigationId())) {
            return sect.getNavigationId();
        }
        if (!TextUtils.isEmpty(sect.getCode())) {
            return sect.getCode();
        }
        return sect.getName() == null ? "" : sect.getName();
    }

    public void initViewPager() {
        // Rebuilds a new HomeAdapter over the shared list every time; settingUpTabs stays true
        // until selection and focus are set, so the callbacks triggered by setup send no reports.
        settingUpTabs = true;
        fragAdapter = new HomeAdapter(getSupportFragmentManager(), mSectVoSelectedList, this);
        mViewPager.setAdapter(fragAdapter);
        mTabView.setViewPager(mViewPager);

        // Keeps one page on each side of the visible one alive.
        mViewPager.setOffscreenPageLimit(1);
        mTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // A position beyond the list is ignored, guarding against a callback that
                    // outruns a rebuilt list.
                    if (position >= mSectVoSelectedList.size()) return;
                    // Points downward focus from the top buttons at the newly selected tab.
                    setTopFocusDownID(mTabView.getChildId(position));
                    mCurrentItemShowBgIma = position;
                    switchBg(position);

                    if (mSectVoSelectedList != null && !mSectVoSelectedList.isEmpty()) {
                        BesReportHelper.getInstance().selectTab(mSectVoSelectedList.get(position).getName());
                    }
                    mHandler.sendEmptyMessageDelayed(2, 200);

                    // A selection made by the user after setup while resumed counts as a click;
                    // reportCurrentPage then sends the page view, deduplicated.
                    if (!settingUpTabs && reportPageResumed) {
                        SectVo sect = mSectVoSelectedList.get(position);
                        reportHomeChannel(true, position, sect);
                    }
                    reportCurrentPage(position);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An external launch forces tab 1 once and clears the flag so later rebuilds use
        // mCurrentItem again.
        if (BaseActivity.externalPullUp) {
            mCurrentItem = 1;
            BaseActivity.externalPullUp = false;
        }
        setTopFocusDownID(mTabView.getChildId(mCurrentItem));
        // Focus is moved to the selected tab only when neither the model button nor the settings
        // button holds it; the tab at mCurrentItem must exist in the strip.
        if (!mTvModel.hasFocus() && !mSettingTv.hasFocus()) {
            mTabView.getTabsContainer().getChildAt(mCurrentItem).setFocusable(AppConstants.isGlobleDefaultTouch());
            mTabView.getTabsContainer().getChildAt(mCurrentItem).requestFocus();
        }
        Log.e(TAG, "mCurrentItem" + mCurrentItem);
        mViewPager.setCurrentItem(mCurrentItem);

        mTabView.updatePostion(mCurrentItem);

        // Cleared before the final report so reportCurrentPage can send the page view for the tab
        // just selected.
        settingUpTabs = false;

        reportCurrentPage(mViewPager.getCurrentItem());
    }

    @Override
    public void installFail(boolean isMustUpdate) {
        if (isMustUpdate) {
            ActivityListManager.getInstance().finishAllActivity();
        } else {
            isUpdate(false);
        }
    }

    /**
     * True only when setup is finished and the pager's current tab carries exactly this
     * navigationId; any missing piece gives false.
     */
    public boolean isCurrentNavigation(final String navigationId) {
        if (settingUpTabs || mViewPager == null || mSectVoSelectedList == null || TextUtils.isEmpty(navigationId)) {
            return false;
        }

        int position = mViewPager.getCurrentItem();
        if (position < 0 || position >= mSectVoSelectedList.size()) {
            return false;
        }

        return TextUtils.equals(
                navigationId,
                mSectVoSelectedList.get(position).getNavigationId());
    }

    @Override
    public boolean isCheckToday() {
        return true;
    }

    boolean isInTabLayout(View view) {
        // Tab views sit inside the strip's tabs container, so the check looks at the view's
        // grandparent rather than its parent.
        return view != null && view.getParent() != null && view.getParent().getParent() instanceof PagerSlidingTabStrip;
    }

    /**
     * 更新信息
     *
     * @param isNeedUpdate 是否有更新 true 有更新 不需要弹广告，false没有更新需要弹广告
     */
    @Override
    public void isUpdate(boolean isNeedUpdate) {
        Log.e(TAG, "isUpdate " + isNeedUpdate);
        if (!isNeedUpdate) {
            requestPopUpDialog();
        }
    }

    /**
     * Shows one force-logout dialog; its positive button opens the login page and its negative
     * button only dismisses.
     */
    @MainThread
    private void openForceLogout() {
        if (isHadLogout) {
            return;
        }
        isHadLogout = true;

        final Dialog dialog = new ForceLogoutDialog.Builder(context)
                .setNegativeButton((di1, which) -> di1.dismiss())
                .setPositionButton((di1, which) -> {
                    di1.dismiss();
                    MemberDelegate.open2LoginWeb(context, false);
                }).create();

        dialog.show();
        // The listener is set after show and clears the guard, so a later offline event can open
        // the dialog again.
        dialog.setOnDismissListener(dialog1 -> isHadLogout = false);
    }

    /**
     * Sends a page view for the tab at position only when setup is done, the activity is resumed
     * and the tab's key differs from the last one sent; returning to the same tab therefore sends
     * nothing.
     */
    private void reportCurrentPage(int position) {
        if (settingUpTabs || !reportPageResumed) {
            return;
        }
        if (mSectVoSelectedList == null || position < 0 || position >= mSectVoSelectedList.size()) {
            return;
        }

        SectVo sect = mSectVoSelectedList.get(position);
        String key = navItemKey(sect);

        if (TextUtils.isEmpty(key) || TextUtils.equals(lastReportedNavItem, key)) {
            // 对于不一样的栏目才上报
            return;
        }

        lastReportedNavItem = key;
        reportHomeChannel(false, position, sect);
    }

    /**
     * Reports the tab with its key as content id and its position as the second extra attribute,
     * as a click or a page view; the report manager's current page is updated only when the key is
     * non-empty.
     */
    private void reportHomeChannel(boolean isClick, int position, SectVo sect) {
        String navItemId = navItemKey(sect);
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentId(navItemId)
                .setContentTitle(sect.getName())
                .setExtAttr2(String.valueOf(position))
                .build();
        if (isClick) {
            ReportManager.getInstance().reportClick(ReportConstant.HomePage_chanel.getKey(), sect.getName(),
                    ElementType.PAGE.getId(), navPageCode, navPageName, navFloorName, "", navFloorId, businessInfo);
        } else {
            ReportManager.getInstance().reportPv(ReportConstant.HomePage_chanel.getKey(), sect.getName(), ElementType.PAGE.getId(),
                    navPageCode, navPageName, navFloorName, "", navFloorId, businessInfo);
        }
        if (!TextUtils.isEmpty(navItemId)) {
            ReportManager.getInstance().setCurrentPage(navItemId, sect.getName());
        }
    }

    /**
     * Null popups are ignored; a null type or name is sent as an empty string.
     */
    private void reportStartupPopup(PopupVo popupVo, boolean isClick) {
        if (popupVo == null) {
            return;
        }

        String popupEleType = popupVo.getEleType() == null ? "" : popupVo.getEleType();
        String popupEleName = popupVo.getEleName() == null ? "" : popupVo.getEleName();

        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentId("")
                .setContentTitle("")
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        ReportConstant constant = ReportConstant.Startup_popup;
        if (isClick) {
            ReportManager.getInstance().reportClick(constant.getKey(), popupEleName,
                    popupEleType, "", "", "", constant.getPositionName(), "", businessInfo);
        } else {
            ReportManager.getInstance().reportPv(constant.getKey(), popupEleName,
                    popupEleType, "", "", "", constant.getPositionName(), "", businessInfo);
        }
    }

    /**
     * Resets the default tab to 2, empties the shared list and restarts the navigation chain; used
     * on create, after the settings and model screens return, after login and on tab-change
     * events.
     */
    private void requestPageTitle() {
        mCurrentItem = 2;
        if (mSectVoSelectedList == null) {
            mSectVoSelectedList = new ArrayList<>();
        }
        mSectVoSelectedList.clear();
        getLifeChannel();
    }

    /**
     * Asks for ad position 2. On failure the stage becomes 1 and the coupon dialog is offered. On
     * success the popup with the highest layer wins, ties going to the earliest because the
     * comparison is strict: layers [1, 3, 3] pick index 1.
     */
    private void requestPopUpDialog() {
        CommonADEngine.getInstance().HaveAdPosition(2, new CommonADEngine.IAdResultListener() {
            @Override
            public void onFailed(String msg) {
                startupStage = 1;
                showCouponDownDialog();
            }

            @Override
            public void onSuccess(PopupListResponse response) {
                if (response.popups != null && response.popups.size() > 0) {
                    int index = 0, layer = 0;
                    for (int i = 0; i < response.popups.size(); i++) {
                        if (response.popups.get(i).layer > layer) {
                            layer = response.popups.get(i).layer;
                            index = i;
                        }
                    }
                    PopupVo popupVo = response.getPopups().get(index);
                    // Rule 1 popups show once per day per element: the flag is stored under
                    // today's date plus the element id before the dialog opens.
                    if (popupVo.rule == 1) {
                        if (!SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), DateUtils.getToday() + popupVo.getEleId(), false)) {
                            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), DateUtils.getToday() + popupVo.getEleId(), true);
                            showPopUpDialog(popupVo);
                        }
                    } else {
                        showPopUpDialog(popupVo);
                    }
                } else {
                    // With no popups the coupon dialog is offered at once; when a popup is shown,
                    // no coupon dialog is offered from here.
                    showCouponDownDialog();
                }
                startupStage = 1;
            }
        });
    }

    /**
     * All four title buttons move focus down to the same view, the selected tab.
     */
    private void setTopFocusDownID(int id) {
        mSettingTv.setNextFocusDownId(id);
        mTvModel.setNextFocusDownId(id);
        mVipTv.setNextFocusDownId(id);
        mLoginTv.setNextFocusDownId(id);
    }

    /**
     * Decides whether a focus change should move the app bar: on SDK 19 or lower a null view
     * toggles the current state; otherwise null gives false, a view inside the RelativeLayout
     * ll_main_head gives false, and anything else gives true.
     */
    private boolean shouldExpand(final View view) {
        if (Build.VERSION.SDK_INT <= 19 && view == null) {
            LogUtils.d("=====>", "expand because of sdk version");
            return !mExpand;
        }

        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        LogUtils.d("=====>", "expand because of view parent");
        if (parent instanceof RelativeLayout) {
            int id = ((View) parent).getId();
            if (id == R.id.ll_main_head) {
                return false;
            }
        }

        return true;
    }

    /**
     * The coupon dialog opens only when CouponDownManager accepts the environment for the user's
     * VIP state; of its callbacks only clickLjsy acts, opening the login page on the current top
     * activity.
     */
    private void showCouponDownDialog() {
        //判断优惠券弹窗的环境
        if (CouponDownManager.getInstance().checkCouponDownEnv(false, UserConfig.getUserInfo().isVIP())) {
            //弹领优惠券的弹窗
            CouponDownManager.getInstance().showCouponDownDialog(getSupportFragmentManager(), false, new CouponDownDialog.ICouponDownDialogCallback() {
                @Override
                public void clickClose() {

                }

                @Override
                public void clickfqyh() {


                }

                @Override
                public void clickLjsy() {
                    MemberDelegate.open2LoginWeb(ActivityListManager.getInstance().currentActivity(), true);
                }
            }, UserConfig.getUserInfo().isVIP());
        }
    }

    /**
     * The plain exit dialog comes from homePageDelegate, not from createExitDialog.
     */
    private void showExitDialog() {
        homePageDelegate.showExitDialog(this);
    }

    /**
     * Shows the withdraw button and a reward dialog. The coins for today come from the seven-day
     * list: "10, 20, 30" with a finish flag of 9 gives index 9 % 7 = 2, so 30. An index past the
     * list gives 0. Closing the dialog plays the coin animation.
     */
    private void showGotCoinView(ActCoinTaskFinishResponse actCoinTaskFinishResponse) {
        tv_withdraw.setVisibility(View.VISIBLE);
        ActCoinTaskBean taskInfo = actCoinTaskFinishResponse.getTaskInfo();
        if (taskInfo == null) return;
        String[] day7Coins = new String[0];
        if (taskInfo.getDay7CoinsList() != null) {
            // Entries are split on a comma followed by optional spaces and each is parsed as an
            // integer.
            day7Coins = taskInfo.getDay7CoinsList().split(",\\s*");
        }
        List<Integer> day7CoinsList = new ArrayList<>();
        for (String item : day7Coins) {
            day7CoinsList.add(Integer.parseInt(item));
        }
        int day7Index = 0;
        if (taskInfo.getDay7FinishFlag() != null && !taskInfo.getDay7FinishFlag().isEmpty()) {
            day7Index = taskInfo.getDay7FinishFlag().get(0) % 7;
        }
        Integer thisDayCoin = 0;
        //参数配置不正常，也不影响正常展示
        if (day7Index < day7Coins.length) {
            thisDayCoin = day7CoinsList.get(day7Index);
        }
        GotActCoinDialog gotActCoinDialog = new GotActCoinDialog(MainActivity.this,
                actCoinTaskFinishResponse.getTaskInfo().getTaskType(),
                actCoinTaskFinishResponse.getCoins(), thisDayCoin);
        gotActCoinDialog.setOnDismissListener(dialog -> {
            try {
                //动效退场
                ImageView animImageView = findViewById(R.id.iv_got_coin);
                View tv_withdraw = findViewById(R.id.tv_withdraw);
                // The position is read in a one-shot layout listener, so the withdraw button made
                // visible above has been laid out. Example: button at x 1500, width 200, y 40,
                // height 60 in a 1920-wide parent gives rightMargin 370 and topMargin 70.
                tv_withdraw.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tv_withdraw.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int[] location = new int[2];
                        tv_withdraw.getLocationInWindow(location);
                        //这个要设置动画View, 上下左右的边距位置，位置是相对于父布局来确定
                        int targetX = location[0] + tv_withdraw.getWidth() / 4;
                        int targetY = location[1] + tv_withdraw.getHeight() / 2;
                        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) animImageView.getLayoutParams());
                        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                        FrameLayout animParentView = (FrameLayout) animImageView.getParent();
                        layoutParams.topMargin = targetY;
                        layoutParams.rightMargin = (animParentView.getWidth() - targetX);

                        animImageView.setLayoutParams(layoutParams);
                    }
                });

                // The GIF plays once; its end-of-loop listener clears the image and then pulses
                // the withdraw button twice.
                GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.got_coin);
                gifDrawable.setLoopCount(1);
                gifDrawable.addAnimationListener(loopNumber -> {
                    // 播放结束后清除动画，并让提现按钮做放大缩小的动画
                    animImageView.setImageDrawable(null);

                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator[] animators = createPulseAnimators(tv_withdraw);
                    // Each pair scales X and Y together, and every pair starts after the previous
                    // one, so the grow and shrink phases run in order.
                    animatorSet.play(animators[0]).with(animators[1]);
                    animatorSet.play(animators[2]).with(animators[3]).after(animators[0]);
                    animatorSet.play(animators[4]).with(animators[5]).after(animators[2]);
                    animatorSet.play(animators[6]).with(animators[7]).after(animators[4]);
                    animatorSet.start();
                });
                animImageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        });
        gotActCoinDialog.show();

        // The reward dialog closes itself after ten seconds if still open, which also starts the
        // coin animation.
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (gotActCoinDialog.isShowing()) {
                    gotActCoinDialog.dismiss();
                }
            }
        }, 10 * 1000);
    }

    /**
     * On the isTuobu, isPl and isSdm channels, a link popup whose URI carries action=getMember is
     * skipped when the user cannot receive VIP. Otherwise the popup is marked shown, its page view
     * is reported and the dialog is built.
     */
    private void showPopUpDialog(PopupVo popupVo) {
        if (popupVo == null) {
            return;
        }
        //部分渠道在不能领取会员时不弹领取会员的弹窗
        if ((ChannelDetector.getInstance().isTuobu() || ChannelDetector.getInstance().isPl() || ChannelDetector.getInstance().isSdm()) && "link".equals(popupVo.eleType)) {
            Uri uri = Uri.parse(popupVo.eleValue);
            String action, value;
            action = uri.getQueryParameter("action");
            value = uri.getQueryParameter("value");
            if (!TextUtils.isEmpty(action) && action.equals("getMember") && !ConstantCommon.isCanReceiveVIP()) {
                return;
            }
        }
        isPopup = true;
        isBtnClick = 0;
        LogUtils.e(TAG, "showPopUpDialog, popupVo = " + new Gson().toJson(popupVo));
        reportStartupPopup(popupVo, false);
        new HomeOperationDialogNew.Builder(context)
                .setImageDefaultUrl(popupVo.getImage())
                .setImageFocusedUrl(popupVo.getImgFocus())
                .setHomeDialogInterface(new HomeOperationDialogNew.HomeDialogInterface() {
                    @Override
                    public void cancelDismiss() {
                        LogUtils.e(TAG, " showPopUpDialog, isBtnClick = " + isBtnClick);
                        //弹窗没被点击或者点击取消，要检查一次
                        if (isBtnClick == 0 || isBtnClick == 1) {
                            checkDialog(false);
                        }
                    }
                }).setNegativeButton((dialog, which) -> {
                    isBtnClick = 1;
                    addDialogClickRecord(HomeRecord.buttonGuangGaoDialog2, popupVo.eleValue, popupVo.eleType);
                    dialog.dismiss();
                })
                .setPositionButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before dismiss so cancelDismiss sees 2 and leaves the login check to
                        // onResume.
                        isBtnClick = 2;
                        dialog.dismiss();
                        baseCommon.clickPopup(popupVo);
                        addDialogClickRecord(HomeRecord.buttonGuangGaoDialog, popupVo.eleValue, popupVo.eleType);
                        reportStartupPopup(popupVo, true);
                    }
                }).create()
                .show();
    }

    /** 签到获取是否展示兑换提现及提现文字 **/
    private void signGetCoin() {
        //1.调用签到接口，获取已有金额
        ActCoinTaskGetdetailRequest actCoinTaskGetdetailRequest = new ActCoinTaskGetdetailRequest();
        actCoinTaskGetdetailRequest.setActCode("ott_coin");
        actCoinTaskGetdetailRequest.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_GET_DETAIL, actCoinTaskGetdetailRequest, new BeanResponseCallback<ActCoinTaskGetdetailResponse>(ActCoinTaskGetdetailResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "ACT_COIN_TASK_GET_DETAIL onError " + e.getMessage());
                startupStage = 2;
            }

            @Override
            public void onSuccess(ActCoinTaskGetdetailResponse bean) {
                // A positive balance shows the withdraw button and logs its impression; a finish
                // flag of 0 on type 1 or type 2 marks that task as still to finish.
                int countCoin = bean.getCoins();
                boolean isNewGift = false;
                boolean isContinueSign = false;
                if (countCoin > 0) {
                    tv_withdraw.setVisibility(View.VISIBLE);
                    AppUMeng.getInstance().trackEvent("lyhad_gold_top_qtx_impression", null);
                    //埋点Common
                    PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                    pageOnclickRecordBean.setPage("LyhtxPage");
                    pageOnclickRecordBean.setPageName("金币任务_顶部_去提现");
                    baseRecorder.clickLog(pageOnclickRecordBean);
                } else {
                    tv_withdraw.setVisibility(View.GONE);
                }
                ActCoinTaskBean type1 = bean.getTaskMap().getType1();
                if (type1 != null && type1.getFinishFlag() == 0) {
                    isNewGift = true;
                }
                ActCoinTaskBean type2 = bean.getTaskMap().getType2();
                if (type2 != null && type2.getFinishFlag() == 0) {
                    isContinueSign = true;
                }
                //2. 调用领金币接口
                ActCoinTaskFinishRequest request2 = new ActCoinTaskFinishRequest();
                request2.setActCode("ott_coin");
                request2.setUserId(UserIdUtil.getCurrentId());
                if (isNewGift) {
                    //新人7日有礼任务
                    request2.setTaskType(ActCoinTaskType.NewPerson7DaysGift.getCode());
                    NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_FINISH, request2, new BeanResponseCallback<ActCoinTaskFinishResponse>(ActCoinTaskFinishResponse.class) {
                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            Log.e(TAG, "ACT_COIN_TASK_FINISH onError " + e.getMessage());
                            startupStage = 2;
                        }

                        @Override
                        public void onSuccess(ActCoinTaskFinishResponse bean) {
                            showGotCoinView(bean);

                            startupStage = 2;
                        }
                    });
                }
                if (isContinueSign) {
                    //连续登录签到任务
                    request2.setTaskType(ActCoinTaskType.ContinueSign.getCode());
                    // When both tasks are pending, only the new-person result opens the reward
                    // dialog, so the user sees one dialog, not two.
                    boolean newGiftPending = isNewGift;
                    NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_FINISH, request2, new BeanResponseCallback<ActCoinTaskFinishResponse>(ActCoinTaskFinishResponse.class) {
                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            startupStage = 2;
                            Log.e(TAG, "ACT_COIN_TASK_FINISH onError " + e.getMessage());
                        }

                        @Override
                        public void onSuccess(ActCoinTaskFinishResponse bean) {
                            startupStage = 2;
                            if (newGiftPending) return;
                            showGotCoinView(bean);
                        }
                    });
                }
                // Unless both tasks are pending, the coin flow is marked done here at once. When
                // both are pending, the finish callbacks set startupStage instead.
                if (!isNewGift || !isContinueSign) {
                    startupStage = 2;
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Down on the tab strip moves focus into the pager and consumes the key.
        if (mTabView.hasFocus() && event.getAction() == event.ACTION_DOWN && event.getKeyCode() == event.KEYCODE_DPAD_DOWN) {
            mViewPager.requestFocus();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && mTabView.hasFocus()) {
            Log.e("jc", "isLoadFinish" + HomeRecommendFragment.isLoadFinish);
            if (!HomeRecommendFragment.isLoadFinish) {
                return true;//第一页数据没换加载完成不准焦点下移
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED && requestCode == 1001) {//判断是否是强制更新，如果是直接退出app
            if (UpdateHelper.getInstant(MainActivity.this).isMustUpdate()) {
                ActivityListManager.getInstance().finishAllActivity();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 4097) {
            requestPageTitle();
        }
        if (resultCode == RESULT_OK && requestCode == 10011) {

            if (mTvModel != null) {
                mTvModel.setText(getResources().getString(ConstantCommon.isOldMan() ? R.string.select_old_model :
                        R.string.select_normal_model));
            }
            requestPageTitle();

        }

        if (resultCode == RESULT_OK && requestCode == 1000) {
            UpdateHelper.getInstant(this).onActivityResult(requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // If the views or the current tab view are missing, back falls through to the default
        // behaviour.
        if (mTabView == null || mAppBarLayout == null || mViewPager == null || ((ViewGroup) mTabView.getChildAt(0)).getChildAt(mViewPager.getCurrentItem()) == null) {
            super.onBackPressed();
            return;
        }
        for (int i = 0; i < mSectVoSelectedList.size(); i++) {
            //预置推荐页的位置
            if ("lyhxb_sy_ty".equals(mSectVoSelectedList.get(i).getNavigationId())) {
                reommendPosition = i;
                break;
            }
        }

        boolean isFouceonRecommandPage = false;
        if (mTabView != null && mTabView.getChildAt(0) != null) {
            isFouceonRecommandPage = ((ViewGroup) mTabView.getChildAt(0)).getChildAt(reommendPosition) != null && ((ViewGroup) mTabView.getChildAt(0)).getChildAt(reommendPosition).isFocused();
        }

        // Back on the focused recommend tab starts the exit flow, except on Obrilor builds, which
        // leave at once. Outside default-touch mode, back keeps its normal behaviour.
        if (isFouceonRecommandPage) {
            if (ConstantCommon.isFengXing()) {
                super.onBackPressed();
            } else {
                getExitPopupVo();
            }
            // Records when back was pressed on the recommend tab.
            firstTimeBack = System.currentTimeMillis();
        } else if (!AppConstants.isGlobleDefaultTouch()) {
            super.onBackPressed();
        } else {
            // In default-touch mode, back on the recommend page scrolls it to the top; on any
            // other page focus returns to the recommend tab when the strip has focus, otherwise to
            // the current tab.
            if (reommendPosition == mViewPager.getCurrentItem()) {
                try {
                    onBackToTop();
                } catch (Exception e) {
                    super.onBackPressed();
                }
            } else {
                if(mTabView.hasFocus()){
                    ((ViewGroup) mTabView.getChildAt(0)).getChildAt(reommendPosition).requestFocus();
                }else{
                    ((ViewGroup) mTabView.getChildAt(0)).getChildAt(mViewPager.getCurrentItem()).requestFocus();
                }
            }
        }
    }

    @Subscribe
    public void onBackToTop(BackToTopEvent backToTopEvent) {
        try {
            onBackToTop();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before requestPageTitle ends in initViewPager,
        // the update callbacks are registered before reqUpdate so its answer reaches isUpdate, and
        // EventBus is registered before other screens post events.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        initReport(true);
        getNoVipTime();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The stored grayModel preference desaturates the whole content view.
        if (SharedPreferencesUtils.getBoolean(this, "grayModel", false)) {
            View view = findView(android.R.id.content);
            SaturationView.getInstance().saturationView(view, 0);
            Log.e(TAG, "gray_model");
        }
        initView();
        initHomeDialog();
        EventBus.getDefault().register(this);
        UpdateHelper.getInstant(this).setUpdateInterface(this);
        UpdateHelper.getInstant(this).setUpdateCancelInterfer(this);
        UpdateHelper.getInstant(this).reqUpdate(true);
        getScreenInfo();
        requestPageTitle();

        Log.e("MetaDataUtil", "APK_NUMBER " + MetaDataUtil.getAppMetaDataString(this, "APK_NUMBER", ""));
        CacheSizeHelper.clearAllCache(this);
        mHandler.sendEmptyMessageDelayed(1, 1000);
        EventBus.getDefault().post(new AopMethodEvent<>("SYN_USER_INFO"));

        // A restored device uid connects the websocket at once; otherwise a new one is requested.
        // A member without a positive uid gets one fetched, and users with a positive uid have
        // their union info synced.
        if (UumsManager.restoreDevUidIfNeeded()) {
            BindInfoManager.getInstance().initWebsocket();
        } else {
            UumsManager.getDevUid();
        }
        Log.d(TAG, "getuid memberId: " + UserConfig.getMemberId());
        Log.d(TAG, "getuid uid: " + UserConfig.getUid());
        if (!TextUtils.isEmpty(UserConfig.getMemberId()) && UserConfig.getUid() <= 0L) {
            UumsManager.getUid();
        }
        if (UserConfig.getUserInfo().getUid() > 0) {
            UumsManager.getUserUnionInfoSyn(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Tells the web EPG screen to finish, unregisters from EventBus and dismisses an open exit
        // dialog, then saves the small-player state and closes both socket connections.
        sendBroadcast(new Intent(EPGWebviewActivity.EPGWEBVIEW_FINISH));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        CacheSizeHelper.clearAllCache(this);
        SmallPlayerSave.getInstance(AppCommon.getInstance()).setNull();
        SmallPlayerSave.getInstance(AppCommon.getInstance()).saveParams();
        AppUMeng.getInstance().onKillProcess();
        WebSocketManager.getInstance().close();
        BindInfoManager.getInstance().disconnectWebsocket();
        BindInfoManager.getInstance().clearListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        if (action.equals("WATCH_PLAY_TAG")) {
            for (int i = 0; i < mSectVoSelectedList.size(); i++) {
                if (getString(R.string.opera).equals(mSectVoSelectedList.get(i).getName())) {
                    mTabView.getTabsContainer().getChildAt(i).requestFocus();
                    break;
                }
            }
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            return;
        }

        if (newFocus instanceof RecyclerView) {
            this.focusView = null;
        } else {
            this.focusView = newFocus;
        }
        LogUtils.d("=====>", "" + this.focusView + newFocus);

        if (isInTabLayout(newFocus)) {
            LogUtils.d("=====>", "new focus is in tab layout");
            mTabView.setTabSelectedTextColor(R.color.white);
            mTabView.setTabSelectedBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.shape_tab_bg, null));

            if (shouldExpand(oldFocus)) {
                expandAppbarLayout(true);
            }
        } else if (mTabView.getTabSelectedBackground() != null) {
            mTabView.setTabSelectedTextColor(R.color.white);
            mTabView.setTabSelectedBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.shape_tab_bg_unfocus, null));
            if (shouldExpand(newFocus)) {
                expandAppbarLayout(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginPayStatues(LoginPayStatues vo) {
        String logonAction = vo.mAction;
        boolean status = vo.mStatues;
        Log.e(TAG, "onLoginPayStatues: " + logonAction + " ," + status);
        LogUtils.i(TAG, "onLoginPayStatues: " + logonAction + " ,," + status);
        setUserUI(mLoginTv, mVipTv);
        if ("loginInit".equalsIgnoreCase(logonAction) || "logout".equalsIgnoreCase(logonAction)) {
        } else if ("login".equalsIgnoreCase(logonAction)) {
            if (status) {
                if (mSectVoSelectedList != null && mTabView != null && ConstantCommon.isSyNavigation(mSectVoSelectedList.get(mCurrentItem).getNavigationId())) {
                    requestPageTitle();
                }
            }
        } else if ("offLine".equalsIgnoreCase(logonAction)) {
            UserConfig.cleanMemberInfo(this);
            openForceLogout();
        } else if ("pay".equalsIgnoreCase(logonAction)) {
        }
        if (TextUtils.isEmpty(ConstantValue.provinceId) || TextUtils.isEmpty(ConstantCommon.cityCode)) {
            initReport(false);
        } else {
            ReportManager.getInstance().refreshCommonInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnvenBusMessage event) {
        if (event.mAction.equals(SET_DRAMA)) {
            isOtherPage = true;
            requestPageTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkState(NetworkStates networkStates) {
        boolean isConnect = networkStates.isConnect();
        Log.e("jc", "networkStates" + networkStates.toString());
        if (isConnect) {//网络连接
            if (homePageDelegate != null) {
                homePageDelegate.disDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSettingEditEvent(String event) {
        if (!TextUtils.isEmpty(event) && TextUtils.equals("notify_home_page_tabview", event)) {
            requestPageTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSwitch(PageSwitch pageSwitch) {
        StaticUtils.setDefaultFocus(mTabView.getTabsContainer().getChildAt(pageSwitch.getPostion()));
    }

    @Override
    protected void onPause() {
        // Stops the pending logRunable, saves the current tab so a rebuild returns to it, and
        // removes the focus listener added in onResume.
        super.onPause();
        isActivityResume = false;
        reportPageResumed = false;
        if (mLoginTv != null) {
            mLoginTv.removeCallbacks(logRunable);
        }
        mCurrentItem = mViewPager.getCurrentItem();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onResume() {
        // A mode page view is sent on every resume, and the tab's page view is re-sent because the
        // dedupe key is cleared.
        super.onResume();
        isActivityResume = true;
        reportPageResumed = true;
        ReportManager.getInstance().reportPv(ReportConstant.APP_Mode.getKey(),"", ReportConstant.APP_Mode.getPositionName(),"",
                new CustomBusinessInfo.Builder().setExtAttr1(ConstantCommon.isOldMan() ? "老人模式" : "普通模式").build());
        lastReportedNavItem = null;
        if (mViewPager != null) {
            reportCurrentPage(mViewPager.getCurrentItem());
        }
        // Returning from the login page re-checks after 500 ms; returning after a positive popup
        // click re-checks at once; otherwise logRunable is scheduled for three seconds later.
        if (jumpFlag) {
            mLoginTv.postDelayed(() -> checkDialog(false), 500);
            jumpFlag = false;
        } else if (isPopup && isBtnClick == 2) {  // 点击了弹窗的确认按钮，判断是否登录
            isBtnClick = 0;
            checkDialog(false);
        } else {
            if (mLoginTv != null) {
                mLoginTv.postDelayed(logRunable, 3000);
            }
        }
        setUserUI(mLoginTv, mVipTv);
        if (AppConstants.isGlobleDefaultTouch()) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        }
        // The daily tip and the coin check run on every resume; checkSignGetCoin may set
        // startupStage before the delayed coupon check below.
        showDailyPromptIfFirstTime();
        Log.e(TAG, "onResume: gc");
        checkSignGetCoin();
        // The 100 ms delay lets the coin checks started just above set startupStage to 2 synchronously
        // first. Results that arrive later are picked up on the next resume.
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (startupStage >= 2) {
                    showCouponDownDialog();
                }
            }
        }, 100);
    }

    @Override
    public void onTitleClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_settings) {
            mGoToSetting = true;
            mCurrentItem = mViewPager.getCurrentItem();
        } else if (id == R.id.tv_withdraw) {
            withdrawHelper.start();
            AppUMeng.getInstance().trackEvent("lyhad_gold_top_qtx_click", null);

            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonName("lyhtx1001");
            pageOnclickRecordBean.setButtonByName("金币任务_顶部_去提现");
            baseRecorder.clickLog(pageOnclickRecordBean);
        }
        super.onTitleClick(v);
    }

    /**
     * Moves the pager without any bounds check of its own.
     */
    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Toggles the top area's height between WRAP_CONTENT and 0, returning early when it is already
     * in the requested state or rlTop is not set.
     */
    public void setTopViewVisibility(boolean isVisibility) {
        if (rlTop == null) {
            return;
        }
        ViewGroup.LayoutParams params = rlTop.getLayoutParams();
        if ((isVisibility && params.height == ViewGroup.LayoutParams.WRAP_CONTENT)
                || (!isVisibility && params.height == 0)) {
            return;
        }
        if (isVisibility) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = 0;
        }
        rlTop.setLayoutParams(params);
    }

    /**
     * Only in default-touch mode, the menu tip is shown on the first resume of each day for eight
     * seconds, and the current time is stored as the new last-shown time.
     */
    public void showDailyPromptIfFirstTime() {
        // 如果不是触屏模式，不显示提示框
        if (!AppConstants.isGlobleDefaultTouch()) {
            return;
        }
        long lastShownTimestamp = SharedPreferencesUtils.getLong(this, this.lastShownDateKey, 0);
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        if (lastShownTimestamp == 0 || !isSameDayOfTheYear(today, lastShownTimestamp)) {
            // 显示提示框
            showMenuTip.setVisibility(View.VISIBLE);
            // 使用Handler在一段时间后隐藏提示框
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showMenuTip.setVisibility(View.GONE);
                }
            }, 8000); // 8000毫秒等于8秒

            // 更新SharedPreferences为当前时间戳
            SharedPreferencesUtils.saveLong(this, this.lastShownDateKey, System.currentTimeMillis());
        }
    }

    /**
     * Stores the new background URL on the tab, then applies it through the single-argument
     * switchBg.
     */
    public void switchBg(int position, String backgroundUrl) {
        mSectVoSelectedList.get(position).setNavigationBg(backgroundUrl);
        switchBg(position);
    }

    @Override
    protected void switchModel() {
        {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            HomeRecord home = HomeRecord.buttonModel;
            pageOnclickRecordBean.setButtonByName(home.byName);
            pageOnclickRecordBean.setButtonName(home.name);
            pageOnclickRecordBean.setPosition(1);
            pageOnclickRecordBean.setValue(getClass().getSimpleName());
            pageOnclickRecordBean.setType("page");
            baseRecorder.clickLog(pageOnclickRecordBean);
        }
        startActivityForResult(new Intent(this, SelectModelActivity.class), 10011);
    }

    @Override
    public void updateCancel() {
        checkDialog(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void viewPagerCurrent(ViewPagerCurrent event) {
        Loger.e("xiao--1---viewPagerCurrent");
        if (event != null) {
            Loger.e("xiao--2---viewPagerCurrent");
            // A local copy, so the field mCurrentItem is left unchanged by the search.
            int mCurrentItem = this.mCurrentItem;
            for (int i = 0; i < mSectVoSelectedList.size(); i++) {
                if (event.getPageName().equals(mSectVoSelectedList.get(i).getName())) {
                    mCurrentItem = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(mCurrentItem, false);
            if (mTabView != null) {
                Loger.e("xiao-----viewPagerCurrent");
                ((ViewGroup) mTabView.getChildAt(0)).getChildAt(mViewPager.getCurrentItem()).requestFocus();
            }

        }

    }

    /**
     * Asks the adapter for the current page's fragment and scrolls its root view to the top when
     * it is a RecyclerView or ScrollView; other root types are left as they are. Focus then moves
     * to the current tab.
     */
    public void onBackToTop() {
        if (mViewPager != null) {
            HomeAdapter fragmentPagerAdapter = (HomeAdapter) mViewPager.getAdapter();
            if (fragmentPagerAdapter != null) {
                BaseFragment baseFragment = (BaseFragment) fragmentPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                if (baseFragment.getView() instanceof RecyclerView) {
                    ((RecyclerView) baseFragment.getView()).scrollToPosition(0);
                } else if (baseFragment.getView() instanceof ScrollView) {
                    ((ScrollView) baseFragment.getView()).scrollTo(0, 0);
                }
            }
        }
        if (mTabView != null && mViewPager != null)
            ((ViewGroup) mTabView.getChildAt(0)).getChildAt(mViewPager.getCurrentItem()).requestFocus();
    }

    /**
     * An empty URL falls back to prepareBackgroundManager. Otherwise the image loads with the
     * application context and is applied only if position is still the shown tab: moving from tab
     * 1 to tab 3 before tab 1's image arrives discards that image.
     */
    private void switchBg(final int position) {
        if (mSectVoSelectedList == null || position < 0 || position >= mSectVoSelectedList.size()) {
            Log.w(TAG, "switchBg: position out of bounds, position=" + position
                    + ", list size=" + (mSectVoSelectedList != null ? mSectVoSelectedList.size() : 0));
            return;
        }
        String backgroundUrl = mSectVoSelectedList.get(position).getNavigationBg();
        if (TextUtils.isEmpty(backgroundUrl)) {
            prepareBackgroundManager();
        } else {
            final View view = findViewById(android.R.id.content);
            view.post(() -> Glide.with(AppConstants.getApplication()).load(GlideUtils.checkUrl(backgroundUrl))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (position == mCurrentItemShowBgIma) {
                                view.setBackground(resource);
                            }
                        }
                    }));
        }
    }

}
