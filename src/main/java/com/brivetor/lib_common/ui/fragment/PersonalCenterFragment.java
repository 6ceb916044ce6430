/*
 * Drives the personal center page shown in one tab of MainActivity. It covers the account header
 * and VIP status, a strip of up to three recently played albums, an ad slot, shortcut tiles and
 * two player setting buttons. Loading goes through onMinePageShown, which runs once per visible
 * period: it fills the header with setUserInfo, fetches history and picks the ad through getData,
 * which falls back to getPosition7. onResume repeats the history fetch, restarts the coupon
 * countdown and schedules getData again. Login and logout results arrive as LoginPayStatues events
 * that re-run setUserInfo, and skipFlag ties certain clicks to the back-key handling in
 * fragmentDispatchKeyEvent.
 */
package com.brivetor.lib_common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.utils.AppBaseUtils;
import com.prisazo.core.utils.ThreadManager;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.event.LoginEvent;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.Coupon;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.IUBPDataSource;
import com.brivetor.lib_common.datasource.remote.UBPDataSource;
import com.brivetor.lib_common.helper.BesReportHelper;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.record.MemberRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.AccountManageActivity;
import com.brivetor.lib_common.ui.activity.CDKEYActivity;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.MyCouponActivity;
import com.brivetor.lib_common.ui.activity.OperaListActivity;
import com.brivetor.lib_common.ui.dialog.SwitchDialog;
import com.brivetor.lib_common.ui.member.AboutActivity;
import com.brivetor.lib_common.ui.member.CoinMissionActivity;
import com.brivetor.lib_common.ui.member.FeedBackActivity;
import com.brivetor.lib_common.ui.member.OrderHistoryActivity;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.CouponDownManager;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.lib_common.view.SmoothVerticalScrollView;
import com.brivetor.lib_common.widget.dialog.BaseDialogFragment;
import com.brivetor.lib_common.widget.dialog.DialogViewHolder;
import com.brivetor.lib_common.widget.dialog.NiceDialogFragment;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.WebviewActivity;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.CacheSizeHelper;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;
import com.brivetor.utils.umeng.AppUMeng;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * Acts as the single click listener for the tiles registered in initListener, and as a key event
 * handler for keys forwarded by the host. rootView, parentActivity, context and TAG are inherited
 * from BaseAppFragment, and initView casts the host to MainActivity.
 */
public class PersonalCenterFragment extends BaseAppFragment implements View.OnClickListener, IFragmentKeyEventHandler {
    private RoundedFrameLayout mInfoRl;
    private View auxiliary_focus;
    private TextView mTvQuestion;
    private TextView mTvLogout;
    private ImageView mIvHead;
    private ScrollTextView mTvName;
    private ScrollTextView mTvId;
    private TextView myAccountManage;
    private TextView mTvLoginStatus;
    private TextView myOpenVip;
    private TextView myThirdPartyLogin;
    private TextView mTvMyOrder;
    private TextView mTvAboutUs;
    private TextView mTvVersionInfo;
    /**
     * Created in onCreateView and used here only to send the logout request in doLoginInOut.
     */
    private IUBPDataSource mUbpDataSource;

    private TextView mTvSwitchPlayer;
    private TextView mTvSwitchPlayerType;
    private RoundedFrameLayout mRflCdkey;
    private RoundedFrameLayout mRflFeedBack;
    private TextView tv_coupon_left_time;
    /**
     * Starts at 1, not 0, so the debug screen in initView opens on the 19th tap of the version
     * text, when the count reaches 20.
     */
    private int clickInfoCount = 1;
    private RelativeLayout mHaveHistoryRl;
    private RoundedFrameLayout mRflNoHistory;
    private RoundedFrameLayout mRflHistoryFirst;
    private RoundedFrameLayout mRflHistorySecond;
    private RoundedFrameLayout mRflHistoryThird;
    private RoundedFrameLayout mRflHistoryAll;
    /**
     * Holds the albums from the last history response, in tile order: index 0, 1 and 2 feed the
     * first, second and third tile. Error and empty responses clear it, so the focus listeners and
     * click handlers check its size before indexing.
     */
    private List<AlbumVo> mHistoryList = new ArrayList<>();
    private RoundedFrameLayout mRflCollect;
    private RoundedFrameLayout mRflCoinMission;
    private ScrollTextView mMyHistoryFirNameTv;
    private ImageView mMyHistoryFirIv;
    private ScrollTextView mMyHistorySecNameTv;
    private ImageView mMyHistorySecIv;
    private ScrollTextView mMyHistoryThirdNameTv;
    private ImageView mMyHistoryThirdIv;

    /**
     * Updates the countdown and re-posts itself every 1000 ms, even when setCouponLeftTime hides
     * the label and returns false. The chain ends only when onStop removes it; onResume removes it
     * before posting so only one chain runs.
     */
    private Runnable couponLefTimeRunable = new Runnable() {
        @Override
        public void run() {
            setCouponLeftTime();
            ThreadManager.getInstance().runOnMainThread(this, 1000);
        }
    };
    /**
     * Sent as the page id in every report, and compared by isMinePageVisible with MainActivity's
     * current navigation to tell whether this tab is showing.
     */
    private String mPageId = "lyhxb_wd_ty";
    private String mPageName = "我的";
    private ImageView mIvElement;
    /**
     * Content behind the ad tile, filled by getData or getPosition7. It stays null until one of
     * them succeeds or falls back, and the click handler and reportProfileAd do nothing while it
     * is null.
     */
    private PopupVo elementVos;
    /**
     * Set when a history item or a switch dialog is opened, so the next back-key release clears
     * the flag instead of scrolling the page to the top. The dialog callbacks also reset it.
     */
    private boolean skipFlag;
    private RoundedFrameLayout mRflElement;
    private RoundedFrameLayout mRflCoupon;
    private LinearLayout linLogin;
    /**
     * Two-press state of the open/renew VIP button: the first press only starts its marquee, the
     * second performs the action and resets this flag.
     */
    private boolean isVipBtnFocused = false;
    /**
     * Guards onMinePageShown so reports and loads run once per visible period.
     * setUserVisibleHint(false) clears it for the next showing.
     */
    private boolean minePageShownThisVisible;

    /**
     * Blanks the stored channel login and VIP keys after a successful logout. With TMJL_ACCOUNT
     * empty, setUserInfo no longer asks the channel for VIP data.
     */
    private void clearSP() {
        SPHelper.save("xiao_du_phone", "");
        SPHelper.save("login_xiao_du", "");
        SPHelper.save("xiaodu_vip_info", "");
        SPHelper.save(ConstantCommon.TMJL_ACCOUNT, "");
    }

    /**
     * 用户登录或退出登录
     */
    private void doLoginInOut() {
        // A logged-out user goes straight to the login web page. A member first has to confirm the
        // logout dialog below.
        if (!UserConfig.isMember()) {
            LogUtils.e(TAG, " doLoginIn ");
            MemberDelegate.open2LoginWeb(getActivity(), false);
        } else {
            LogUtils.e(TAG, " doLoginOut ");
                NiceDialogFragment.init().setLayoutId(R.layout.dialog_layout_logout).setConvertListener(new BaseDialogFragment.ViewConvertListener() {
                    @Override
                    public void convertView(final DialogViewHolder holder, final BaseDialogFragment dialog) {
                        // Initial focus goes to the cancel button, so an immediate confirm-key
                        // press dismisses the dialog rather than logging out.
                        holder.getView(R.id.dialog_negative_tv).requestFocus();
                        holder.setOnClickListener(R.id.dialog_positive_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                BesReportHelper.getInstance().logout();
                                // The click record depends on old-man mode. Each cast is guarded
                                // because getActivity returns null once the fragment is detached.
                                if (ConstantCommon.isOldMan()) {
                                    if (((MainActivity) getActivity()) != null) {
                                        ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonMyInfoOutOfOldModel, "MemberPage");
                                    }
                                } else {
                                    if (((MainActivity) getActivity()) != null) {
                                        ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonMyInfoOut);
                                    }
                                }
                                // Stamps the logout start time in the pay log before the request;
                                // the callbacks below fill in the error text or the success time.
                                PayLogManager.getInstance().getPayLogRecord().loginOutStartTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                mUbpDataSource.logout(new DataCallback<Response>() {
                                    @Override
                                    public void onFailed(String loginOutError) {
                                        // On failure the stored member data is kept. The false
                                        // LoginPayStatues also reaches onLoginPayStatues in this
                                        // fragment, which redraws the header with the unchanged
                                        // login state.
                                        PayLogManager.getInstance().getPayLogRecord().loginOutError = loginOutError;
                                        ToastUtils.showToastShort(getActivity(), getString(R.string.logout_failure));
                                        EventBus.getDefault().post(new LoginPayStatues("logout", false));
                                    }

                                    @Override
                                    public void onGetDataSuccess(Response data) {
                                        PayLogManager.getInstance().getPayLogRecord().loginOutSuccessTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                        // Member data is cleared first, so every setUserInfo
                                        // triggered by the events below already sees a logged-out
                                        // user.
                                        UserConfig.cleanMemberInfo(getActivity());
                                        MemberDelegate.getInstance().cancelTimer();

                                        // Broadcasts loginAction with data=false, delivered only
                                        // to receivers holding
                                        // PayConfig.BROADCAST_PERMISSION_DISC. It is skipped if
                                        // the fragment has already left its activity.
                                        Intent intent = new Intent("loginAction");
                                        intent.putExtra("data", false);
                                        if (getActivity() != null) {
                                            getActivity().sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
                                        }
                                        MemberDelegate.notifyThirdLogout();
                                        // This event reaches onLoginPayStatues, which runs
                                        // setUserInfo at once; the posted call 200 ms later
                                        // refreshes the header a second time.
                                        EventBus.getDefault().post(new LoginPayStatues("logout", true));
                                        ThreadManager.getInstance().runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setUserInfo();
                                            }
                                        }, 200);
                                        // Runs after the events above are posted, so the delayed
                                        // setUserInfo reads the blanked keys.
                                        clearSP();
                                        EventBus.getDefault().post(new LoginEvent("logout"));
                                    }
                                });
                            }
                        });
                        holder.setOnClickListener(R.id.dialog_negative_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).show(getActivity().getSupportFragmentManager());

        }
    }

    /**
     * Returns "" for empty input or the literal text null in any letter case. Otherwise it trims
     * the text and keeps everything before the first space, e.g. "abc def" gives "abc" and "abc"
     * stays "abc".
     */
    private String formatVipExpireForDisplay(String raw) {
        if (TextUtils.isEmpty(raw) || "null".equalsIgnoreCase(raw)) {
            return "";
        }
        String s = raw.trim();
        if (s.contains(" ")) {
            return s.split(" ")[0];
        }
        return s;
    }

    /**
     * Uses the page's extra elements only when isCanReceiveVIP or isSpecialPage is true. Every
     * other outcome, including a network error, a non-success code, too few entries or a null
     * entry, falls back to ad position 7 through getPosition7.
     */
    private void getData() {
        if (ConstantCommon.isCanReceiveVIP() || ConstantCommon.isSpecialPage()) {
            PageRequest request = new PageRequest(ConstantCommon.PAGE_ID, null);
            NetEntity.sendPostJson(ConstantArg.getInstant().page_get(null), request, new BeanResponseCallback<PageResponse>(PageResponse.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    getPosition7();
                }

                @Override
                public void onSuccess(PageResponse response) {
                    if (response != null && response.getCode() == ConstantCode.code_success) {
                        // Reads index 3, the fourth entry, so at least four entries are required;
                        // a list of three falls back to getPosition7.
                        if (response.getPage() != null && response.getPage().getExtrecs() != null && response.getPage().getExtrecs().size() > 3) {
                            ElementVo elementVo = response.getPage().getExtrecs().get(3);
                            if (elementVo != null) {
                                GlideUtils.loadPicture(elementVo.getImageVA(), mIvElement, R.drawable.ad_default_552311, true);
                                // Copies the element into a PopupVo so the click handler and
                                // reportProfileAd treat page data and ad data the same way.
                                elementVos = new PopupVo();
                                elementVos.setUrl(elementVo.getImageVA());
                                elementVos.setEleType(elementVo.getEleType());
                                elementVos.setEleValue(elementVo.getEleValue());
                                elementVos.setEleName(elementVo.getEleName());
                                // Records an exposure only if the tab is visible, since the
                                // response can arrive after the user has left the page.
                                reportProfileAd(false);
                            } else {
                                getPosition7();
                            }
                        } else {
                            getPosition7();
                        }
                    } else {
                        getPosition7();
                    }
                }
            });
        } else {
            getPosition7();
        }
    }

    /**
     * Returns absolute URLs unchanged, which covers both http and https. Anything else, including
     * a null or empty image, is prefixed with Okhttps_host.Host_img, so an empty image yields the
     * bare host.
     */
    private String getImageUrl(AlbumVo vo) {
        String img = vo.getImg();
        String imgUrl = TextUtils.isEmpty(img) ? "" : img;
        if (!imgUrl.startsWith("http")) {
            imgUrl = Okhttps_host.Host_img + imgUrl;
        }
        return imgUrl;
    }

    /**
     * Asks the ad engine for ad position 7. The result fills elementVos and the ad tile image.
     */
    private void getPosition7() {
        CommonADEngine.getInstance().HaveAdPosition(7, new CommonADEngine.IAdResultListener() {
            @Override
            public void onFailed(String errorString) {
                // The fallback element carries eleValue order and eleType Android, so a click on
                // the tile still has a jump target. No URL is set on it before the placeholder
                // load.
                elementVos = new PopupVo();
                elementVos.setEleValue("order");
                elementVos.setEleType("Android");
                GlideUtils.loadPicture(elementVos.getImageVA(), mIvElement, false, R.drawable.ad_default_560312);
                reportProfileAd(false);
            }

            @Override
            public void onSuccess(PopupListResponse data) {
                // A null or empty popup list changes nothing, so elementVos and the image keep
                // whatever an earlier call set.
                if (data != null && data.getPopups() != null && data.getPopups().size() > 0) {
                    elementVos = data.popups.get(0);
                    GlideUtils.loadPicture(elementVos.getImageVA(), mIvElement, R.drawable.ad_default_552311, true);
                    reportProfileAd(false);
                }
            }
        });
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it asks for page 1 with at most 3
     * items of resType 5 for the current user id, matching the three history tiles.
     */
    private void getUserPlayHisResList() {
        if (isAdded() && getContext() != null) {
            PlayHisResListRequest request = new PlayHisResListRequest();
            request.setProject(ConstantValue.project);
            request.setNodeCode(ConstantValue.nodeCode);
            request.setPageSize(3);
            request.setCur(1);
            request.setResType(5);
            request.setUserId(UserIdUtil.getCurrentId());
            NetEntity.sendPostJson(getContext(), ConstantArg.getInstant().reslist(""), "", request, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
                @Override
                public void onError(Exception error) {
                    // Both error overloads only clear the list and leave the tiles as they were
                    // last drawn.
                    super.onError(error);
                    if (mHistoryList != null) {
                        mHistoryList.clear();
                    }
                }

                @Override
                public void onSuccess(HistoryListResponse response) {
                    // Needs at least one album; a null response, a null bean or an empty list
                    // takes the no-history branch.
                    if (response != null && response.getAlbumBean() != null && response.getAlbumBean().getDataList() != null && response.getAlbumBean().getDataList().size() > 0) {
                        mHaveHistoryRl.setVisibility(View.VISIBLE);
                        mRflNoHistory.setVisibility(View.INVISIBLE);

                        if (mHistoryList != null) {
                            mHistoryList.clear();
                            mHistoryList.addAll(response.getAlbumBean().getDataList());
                            // Only sizes 1 to 3 set the tiles. Any other size leaves them
                            // untouched, but every item is still reported below.
                            int size = mHistoryList.size();
                            if (size == 3) {
                                mRflHistoryFirst.setVisibility(View.VISIBLE);
                                mRflHistorySecond.setVisibility(View.VISIBLE);
                                mRflHistoryThird.setVisibility(View.VISIBLE);
                                mMyHistoryFirNameTv.setText(mHistoryList.get(0).getName());
                                GlideUtils.loadPicture(getImageUrl(mHistoryList.get(0)), mMyHistoryFirIv);
                                mMyHistorySecNameTv.setText(mHistoryList.get(1).getName());
                                GlideUtils.loadPicture(getImageUrl(mHistoryList.get(1)), mMyHistorySecIv);
                                mMyHistoryThirdNameTv.setText(mHistoryList.get(2).getName());
                                GlideUtils.loadPicture(getImageUrl(mHistoryList.get(2)), mMyHistoryThirdIv);
                            } else if (size == 2) {
                                mRflHistoryFirst.setVisibility(View.VISIBLE);
                                mRflHistorySecond.setVisibility(View.VISIBLE);
                                // INVISIBLE keeps each unused tile's space, so the filled tiles
                                // stay where they are.
                                mRflHistoryThird.setVisibility(View.INVISIBLE);
                                mMyHistoryFirNameTv.setText(mHistoryList.get(0).getName());
                                GlideUtils.loadPicture(getImageUrl(mHistoryList.get(0)), mMyHistoryFirIv);
                                mMyHistorySecNameTv.setText(mHistoryList.get(1).getName());
                                GlideUtils.loadPicture(getImageUrl(mHistoryList.get(1)), mMyHistorySecIv);
                            } else if (size == 1) {
                                mRflHistoryFirst.setVisibility(View.VISIBLE);
                                mRflHistorySecond.setVisibility(View.INVISIBLE);
                                mRflHistoryThird.setVisibility(View.INVISIBLE);
                                mMyHistoryFirNameTv.setText(mHistoryList.get(0).getName());
                                GlideUtils.loadPicture(getImageUrl(mHistoryList.get(0)), mMyHistoryFirIv);
                            }
                            for (int i = 0; i < size; i++) {
                                // Each album is reported once per response; reportUserHistory
                                // drops the report when the tab is not visible.
                                reportUserHistory(mHistoryList.get(i));
                            }
                        }
                    } else {
                        // Shows the placeholder tile and gives it focus, then collapses the list
                        // area with GONE. The cleared list keeps the focus listeners and click
                        // guards from reading stale albums.
                        mRflNoHistory.setVisibility(View.VISIBLE);
                        mRflNoHistory.requestFocus();
                        if (mHistoryList != null) {
                            mHistoryList.clear();
                        }
                        mHaveHistoryRl.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    if (mHistoryList != null) {
                        mHistoryList.clear();
                    }
                }
            }, false);
        }
    }

    /**
     * Must run after initView, since every listener is attached to a view it binds; onCreateView
     * calls them in that order.
     */
    private void initListener() {
        mInfoRl.setOnClickListener(this);
        mTvLoginStatus.setOnClickListener(this);
        myAccountManage.setOnClickListener(this);
        myOpenVip.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mRflElement.setOnClickListener(this);
        mRflCoupon.setOnClickListener(this);
        mRflHistoryFirst.setOnClickListener(this);
        mRflHistorySecond.setOnClickListener(this);
        mRflHistoryThird.setOnClickListener(this);
        mRflHistoryAll.setOnClickListener(this);
        mRflCollect.setOnClickListener(this);
        mRflCdkey.setOnClickListener(this);
        mRflCoinMission.setOnClickListener(this);
        mTvQuestion.setOnClickListener(this);
        mTvAboutUs.setOnClickListener(this);
        mTvMyOrder.setOnClickListener(this);
        mRflFeedBack.setOnClickListener(this);
        mTvSwitchPlayer.setOnClickListener(this);
        mTvSwitchPlayerType.setOnClickListener(this);
        mTvAboutUs.setOnLongClickListener(v -> {
            try {
                // Long-pressing About shows the total cache size in a toast. Any exception from
                // the size calculation is caught and printed, and returning false leaves the long
                // press unconsumed.
                ToastUtils.showToastUp(parentActivity, "缓存大小：" + CacheSizeHelper.getTotalCacheSize(parentActivity), Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        });
        // Any of the three header buttons taking focus shows the auxiliary focus view and scales
        // the info card to 105% over 200 ms. Losing focus hides the view and returns the card to
        // 100%.
        ViewHelper.setOnFocusChangeListener(mTvLoginStatus, (v, hasFocus) -> {
            auxiliary_focus.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            mInfoRl.animate().scaleX(hasFocus ? 1.05f : 1f).scaleY(hasFocus ? 1.05f : 1f).setDuration(200).start();
        });

        ViewHelper.setOnFocusChangeListener(myAccountManage, (v, f) -> {
            auxiliary_focus.setVisibility(f ? View.VISIBLE : View.GONE);
            mInfoRl.animate().scaleX(f ? 1.05f : 1f).scaleY(f ? 1.05f : 1f).setDuration(200).start();
        });

        ViewHelper.setOnFocusChangeListener(myOpenVip, (v, f) -> {
            auxiliary_focus.setVisibility(f ? View.VISIBLE : View.GONE);
            mInfoRl.animate().scaleX(f ? 1.05f : 1f).scaleY(f ? 1.05f : 1f).setDuration(200).start();

        });

        // While focused, a tile shows the album's subtitle when it is non-empty, otherwise its
        // name. The size check keeps a tile from reading an index the current list does not have.
        ViewHelper.setOnFocusChangeListener(mRflHistoryFirst, (v, f) -> {
            mMyHistoryFirNameTv.setTextColor(f);
            try {
                if (mHistoryList != null && mHistoryList.size() > 0)
                    mMyHistoryFirNameTv.setText(f && !TextUtils.isEmpty(mHistoryList.get(0).getSubTitle()) ? mHistoryList.get(0).getSubTitle() : mHistoryList.get(0).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMyHistoryFirNameTv.setMyFocus(f);
        });
        ViewHelper.setOnFocusChangeListener(mRflHistorySecond, (v, f) -> {
            mMyHistorySecNameTv.setTextColor(f);
            try {
                if (mHistoryList != null && mHistoryList.size() > 1)
                    mMyHistorySecNameTv.setText(f && !TextUtils.isEmpty(mHistoryList.get(1).getSubTitle()) ? mHistoryList.get(1).getSubTitle() : mHistoryList.get(1).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMyHistorySecNameTv.setMyFocus(f);
        });
        ViewHelper.setOnFocusChangeListener(mRflHistoryThird, (v, f) -> {
            mMyHistoryThirdNameTv.setTextColor(f);
            try {
                if (mHistoryList != null && mHistoryList.size() > 2)
                    mMyHistoryThirdNameTv.setText(f && !TextUtils.isEmpty(mHistoryList.get(2).getSubTitle()) ? mHistoryList.get(2).getSubTitle() : mHistoryList.get(2).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMyHistoryThirdNameTv.setMyFocus(f);
        });

        // Keeps the focused child of the horizontal button row fully in view, with a width_15
        // margin on each side.
        HorizontalScrollView ss_button_box = rootView.findViewById(R.id.ss_button_box);
        ViewGroup ll_button_box = rootView.findViewById(R.id.ll_button_box);
        final int ll_button_box_child_count = ll_button_box.getChildCount();
        for (int i = 0; i < ll_button_box_child_count; i++) {
            ViewHelper.setOnFocusChangeListener(ll_button_box.getChildAt(i), (v, hasFocus) -> {
                if(hasFocus) {
                    int scrollX = ss_button_box.getScrollX();
                    int viewLeft = v.getLeft();
                    int viewRight = v.getRight();
                    int scrollViewWidth = ss_button_box.getWidth();
                    int padding = (int)getResources().getDimension(R.dimen.width_15);

                    // Example: with scrollX 0, a box 500 px wide and a 15 px margin, a child
                    // spanning 480 to 600 makes 615 > 500, so the row scrolls to 615 - 500 = 115.
                    // A child whose left edge minus the margin lies before scrollX scrolls the row
                    // back to that point.
                    if ((viewLeft - padding) < scrollX) {
                        ss_button_box.smoothScrollTo((viewLeft) - padding, 0);
                    } else if ((viewRight + padding) > scrollX + scrollViewWidth) {
                        ss_button_box.smoothScrollTo((viewRight + padding) - scrollViewWidth, 0);
                    }
                }
            });
        }

        // Hides the coin mission and coupon tiles in third-login mode. The listeners set above
        // stay attached to them.
        if (ConstantCommon.isThirdLogin()) {
            mRflCoinMission.setVisibility(View.GONE);
            mRflCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and sets visibility that depends on the channel or user type. The casts and
     * getArguments need a MainActivity host and the navigation_postion argument from newInstance.
     */
    private void initView(View rootView) {
        mIvHead = rootView.findViewById(R.id.iv_head);
        mTvName = rootView.findViewById(R.id.tv_name);
        mTvId = rootView.findViewById(R.id.tv_id);
        mTvLogout = rootView.findViewById(R.id.tv_logout);
        mTvLoginStatus = rootView.findViewById(R.id.tv_login_status);
        myAccountManage = rootView.findViewById(R.id.my_account_manage);
        myOpenVip = rootView.findViewById(R.id.my_open_vip);
        myThirdPartyLogin = rootView.findViewById(R.id.my_third_party_login);
        linLogin = rootView.findViewById(R.id.linLogin);
        // Channel-limit-free users never get the VIP button or the CDKEY tile.
        myOpenVip.setVisibility(UserConfig.getUserInfo().isChannelLimitFree() ? View.GONE : View.VISIBLE);
        myThirdPartyLogin.setVisibility(View.GONE);
        mInfoRl = rootView.findViewById(R.id.info_rl);
        auxiliary_focus = rootView.findViewById(R.id.auxiliary_focus);
        mRflElement = rootView.findViewById(R.id.rfl_element);
        mIvElement = rootView.findViewById(R.id.iv_element);
        mRflCoupon = rootView.findViewById(R.id.rfl_coupon);
        mRflCollect = rootView.findViewById(R.id.rfl_collect);
        mRflCdkey = rootView.findViewById(R.id.rfl_cdkey);
        mRflCdkey.setVisibility(!UserConfig.getUserInfo().isChannelLimitFree() ? View.VISIBLE : View.GONE);
        mRflCoinMission = rootView.findViewById(R.id.rfl_coin_mission);
        mRflHistoryFirst = rootView.findViewById(R.id.rfl_history_first);
        mRflHistorySecond = rootView.findViewById(R.id.rfl_history_second);
        mRflHistoryThird = rootView.findViewById(R.id.rfl_history_third);
        mRflHistoryAll = rootView.findViewById(R.id.rfl_history_all);
        mRflNoHistory = rootView.findViewById(R.id.rfl_no_history);
        mHaveHistoryRl = rootView.findViewById(R.id.have_history_rl);
        mTvVersionInfo = rootView.findViewById(R.id.tv_version_info);
        mTvMyOrder = rootView.findViewById(R.id.tv_my_order);
        mTvAboutUs = rootView.findViewById(R.id.tv_about_us);
        mRflFeedBack = rootView.findViewById(R.id.rfl_feedback);
        mTvQuestion = rootView.findViewById(R.id.tv_question);
        mTvSwitchPlayer = rootView.findViewById(R.id.tv_switch_player);
        mTvSwitchPlayerType = rootView.findViewById(R.id.tv_switch_player_type);
        tv_coupon_left_time = rootView.findViewById(R.id.tv_coupon_left_time);
        mMyHistoryFirNameTv = rootView.findViewById(R.id.my_history_fir_name_tv);
        mMyHistoryFirIv = rootView.findViewById(R.id.my_history_fir_iv);
        mMyHistorySecNameTv = rootView.findViewById(R.id.my_history_sec_name_tv);
        mMyHistorySecIv = rootView.findViewById(R.id.my_history_sec_iv);
        mMyHistoryThirdNameTv = rootView.findViewById(R.id.my_history_third_name_tv);
        mMyHistoryThirdIv = rootView.findViewById(R.id.my_history_third_iv);
        // The FAQ entry keeps its space but is invisible unless AppBaseUtils reports a TV device.
        mTvQuestion.setVisibility(AppBaseUtils.isTV() ? View.VISIBLE : View.INVISIBLE);
        TextView tv_coupon = rootView.findViewById(R.id.tv_coupon);
        // When isXiaodu is true, the coupon tile shows the opera icon and text, and onClick opens
        // OperaListActivity from it.
        tv_coupon.setCompoundDrawablesWithIntrinsicBounds(0, (ChannelDetector.getInstance().isXiaodu() ? R.drawable.icon_personal_opera : R.drawable.icon_personal_coupon), 0, 0);//适配小度渠道
        tv_coupon.setText(ChannelDetector.getInstance().isXiaodu() ? R.string.opera : R.string.coupon);
        // Takes the id of this fragment's tab from the host's tab view and sets it as
        // next-focus-up on the top-row views, so pressing up from them returns to the navigation
        // tab.
        int ResId = ((MainActivity) getActivity()).mTabView.getChildId(getArguments().getInt("navigation_postion"));
        mInfoRl.setNextFocusUpId(ResId);
        mTvLoginStatus.setNextFocusUpId(ResId);
        myAccountManage.setNextFocusUpId(ResId);
        myOpenVip.setNextFocusUpId(ResId);
        mRflElement.setNextFocusUpId(ResId);
        mRflCoupon.setNextFocusUpId(ResId);
        // Formats version name, project item and a third field. The third field is empty when
        // PayConfig.Host_rop contains the given host string, otherwise it is "debug".
        mTvVersionInfo.setText(String.format(getString(R.string.format_version), ConstantCommon.appVersionName, ConstantCommon.projectItem, PayConfig.Host_rop.contains("api.vendor.example") ? "" : "debug"));
        mTvVersionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap counts. From the tap that brings the count to 20 onward, each further
                // tap calls openTest while the host is a BaseActivity.
                clickInfoCount++;
                if (clickInfoCount >= 20 && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).baseCommon.openTest();
                }
            }
        });
        // Shows the login row, plus the third-party login button when isSs is true.
        setSSThirdLogin();
    }

    /**
     * Visible means attached, user-visible, with a root view, and, inside MainActivity, having
     * mPageId as the current navigation. Outside MainActivity the first three checks decide.
     */
    private boolean isMinePageVisible() {
        if (!isAdded() || !getUserVisibleHint() || rootView == null) {
            return false;
        }
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).isCurrentNavigation(mPageId);
        }
        return true;
    }

    /**
     * Stores the tab position under navigation_postion; initView reads it to find the tab id for
     * upward focus.
     */
    public static PersonalCenterFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("navigation_postion", type);
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the page-shown work at most once between a visible hint and the next hidden one;
     * lazyFetchData and setUserVisibleHint can both reach it for the same showing.
     */
    private void onMinePageShown() {
        if (!isMinePageVisible()) {
            return;
        }
        if (minePageShownThisVisible) {
            return;
        }
        minePageShownThisVisible = true;
        reportMyPageButtons();
        setUserInfo();
        getUserPlayHisResList();
        getData();
    }

    /**
     * Fills the page id and page name into click reports; other fields go empty.
     */
    private void reportClick(String elementID, String elName, SmartBusinessInfo smartBusinessInfo) {
        ReportManager.getInstance().reportClick(elementID, elName, "", mPageId, mPageName, "", "", smartBusinessInfo);
    }

    /**
     * 上报个人中心主要按钮
     */
    private void reportMyPageButtons() {
        // Sends one exposure for each of five tile names under the same key, once per visible
        // period through onMinePageShown.
        ReportConstant constant = ReportConstant.MyPage_Btn;
        reportPv(constant.getKey(), "代金券", null);
        reportPv(constant.getKey(), "金币任务", null);
        reportPv(constant.getKey(), "兑换会员", null);
        reportPv(constant.getKey(), "我的收藏", null);
        reportPv(constant.getKey(), "用户反馈", null);
    }

    /**
     * 上报个人中心广告位
     */
    private void reportProfileAd(boolean isClick) {
        // Exposures are dropped when the tab is not visible. Clicks are always reported, since a
        // click implies the tile is showing.
        if (elementVos == null) {
            return;
        }
        if (!isClick && !isMinePageVisible()) {
            return;
        }
        // Null element type or name is reported as "", keeping the report fields non-null.
        String targetObjectValue = elementVos.getEleType() == null ? "" : elementVos.getEleType();
        String elementID = elementVos.getEleName() == null ? "" : elementVos.getEleName();
        SmartBusinessInfo smartBusinessInfo = new SmartBusinessInfo.Builder().setContentId("").setContentTitle("").setExtAttr1("").setExtAttr2("").build();
        ReportConstant constant = ReportConstant.Profile_ad;
        if (isClick) {
            ReportManager.getInstance().reportClick(constant.getKey(), elementID, targetObjectValue, "", "", "", constant.getPositionName(), "", smartBusinessInfo);
        } else {
            ReportManager.getInstance().reportPv(constant.getKey(), elementID, targetObjectValue, "", "", "", constant.getPositionName(), "", smartBusinessInfo);
        }
    }

    private void reportPv(String elId, String elName, SmartBusinessInfo smartBusinessInfo) {
        ReportManager.getInstance().reportPv(elId, elName, "", mPageId, mPageName, "", "", smartBusinessInfo);
    }

    /**
     * The content id falls back from code to albumCode to resCode, then to "". The title falls
     * back from name to that id; e.g. an empty code, albumCode A1 and an empty name report A1 as
     * both id and title.
     */
    private void reportUserHistory(AlbumVo albumVo) {
        if (!isMinePageVisible() || albumVo == null) {
            return;
        }
        String contentId = albumVo.getCode();
        if (TextUtils.isEmpty(contentId)) {
            contentId = albumVo.getAlbumCode();
        }
        if (TextUtils.isEmpty(contentId)) {
            contentId = albumVo.getResCode();
        }
        if (contentId == null) {
            contentId = "";
        }
        String contentTitle = TextUtils.isEmpty(albumVo.getName()) ? contentId : albumVo.getName();
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(contentId)
                .setContentTitle(contentTitle)
                .setAlbumId(contentId)
                .setAlbumName(contentTitle)
                .build();
        ReportConstant constant = ReportConstant.UserHistory;
        ReportManager.getInstance().reportPv(constant.getKey(), contentTitle, "album", "", "", "", constant.getPositionName(), "", businessInfo);
    }

    /**
     * Shows the label only when the top coupon expires within the next 24 hours, and returns
     * whether it did. Without a coupon, with an expired one, or with more than 24 hours left, the
     * label is hidden.
     */
    private boolean setCouponLeftTime() {
        Coupon coupon = CouponDownManager.getInstance().getHighestPriorityCoupon();
        if (coupon == null) {
            tv_coupon_left_time.setVisibility(View.GONE);
            return false;
        }
        if (coupon.getExpireDate() <= System.currentTimeMillis()) {
            tv_coupon_left_time.setVisibility(View.GONE);
            return false;
        }
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, inside int range.
        if (coupon.getExpireDate() - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
            tv_coupon_left_time.setVisibility(View.GONE);
            return false;
        }
        long now = System.currentTimeMillis();
        // Example: 3,725,000 ms left gives times 3725, H 1, M 2 and S 5, shown as 01:02:05
        // followed by the expiry suffix.
        long times = (coupon.getExpireDate() - now) / 1000;
        long H = times / 3600;
        long M = times % 3600 / 60;
        long S = times % 60;
        String timeString = String.format("%02d:%02d:%02d" + "后失效", H, M, S);
        tv_coupon_left_time.setVisibility(View.VISIBLE);
        tv_coupon_left_time.setText(timeString);
        return true;
    }

    /**
     * Sets the status text, then marks the view selected and focused so the scrolling text runs.
     * The same is applied again in a post on the view's queue, after the current pass; both steps
     * do nothing once mTvId is null.
     */
    private void setMemberStatusText(CharSequence text) {
        if (mTvId == null) {
            return;
        }
        mTvId.setText((CharSequence) text);
        mTvId.setSelected(true);
        mTvId.setMyFocus(true);
        mTvId.post(new Runnable() {
            @Override
            public void run() {
                if (mTvId == null) {
                    return;
                }
                mTvId.setSelected(true);
                mTvId.setMyFocus(true);
            }
        });
    }

    /**
     * Only labels longer than 5 characters are switched to an endless marquee, and selection is
     * what makes a TextView marquee run without focus.
     */
    private void setOpenVipClicked() {
        if (myOpenVip.getText().toString().length() > 5) {
            myOpenVip.setSelected(true);
            myOpenVip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            myOpenVip.setMarqueeRepeatLimit(-1);
        }
    }


    /**
     * For labels longer than 5 characters it sets a focus listener that uses an endless marquee
     * while focused and an end ellipsis otherwise. setUserInfo calls it after setting the label,
     * because the length check reads the current text.
     */
    private void setOpenVipSelect() {
        if (myOpenVip.getText().toString().length() > 5) {
            myOpenVip.setOnFocusChangeListener((v, f) -> {
                myOpenVip.setEllipsize(f ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                myOpenVip.setMarqueeRepeatLimit(f ? -1 : 0);
            });
        }
    }

    /**
     * Called from initView and from the logged-out branch of setUserInfo. When isSs is true, each
     * call shows the third-party button and sets its click listener again; the button opens
     * openLoginWeb rather than open2LoginWeb.
     */
    private void setSSThirdLogin() {
        linLogin.setVisibility(View.VISIBLE);
        if (ChannelDetector.getInstance().isSs()) {
            myThirdPartyLogin.setVisibility(View.VISIBLE);
            myThirdPartyLogin.setOnClickListener(v -> {
                if (ConstantCommon.isOldMan()) {
                    ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonMyInfoHtnOfOldModel, "MemberPage");
                } else {
                    ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonMyInfoHtn);
                }
                MemberDelegate.openLoginWeb(getActivity(), false);
            });
        }
    }

    /**
     * Redraws the header from UserConfig and does nothing when the fragment is detached. The first
     * half sets avatar, name and button visibility by login state; the second half sets the status
     * line and the VIP button label.
     */
    private void setUserInfo() {
        if (!isAdded()) {
            return;
        }
        if (UserConfig.isMember()) {
            if (!TextUtils.isEmpty(UserConfig.getUserInfo().userImage)) {
                // Circle-cropped avatar; with an empty image URL the current avatar stays.
                RequestOptions options = GlideUtils.getRequestOptions(true).transform(new GlideCircleTransform());
                GlideUtils.loadPicture(UserConfig.getUserInfo().userImage, mIvHead, options);
                Log.e(TAG, "userImage" + UserConfig.getUserInfo().userImage);
            }
            String nickName = UserConfig.getUserInfo().getNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = getString(R.string.lyh_user);
            }
            // Names of 9 or more characters keep their first 8 characters plus "...", e.g. a
            // 10-character name shows as 8 characters and an ellipsis.
            if (nickName.length() >= 9) {
                mTvName.setText(new StringBuilder().append(nickName).replace(8, nickName.length(), "..."));
            } else {
                mTvName.setText(nickName);
            }
            // Channel-limit-free VIP members get no status line; onResume applies the same rule.
            mTvId.setVisibility(UserConfig.getUserInfo().isChannelLimitFree() && UserConfig.isVipAndMember() ? View.INVISIBLE : View.VISIBLE);
            myAccountManage.setVisibility(View.VISIBLE);
            myOpenVip.setVisibility(UserConfig.getUserInfo().isChannelLimitFree() ? View.GONE : View.VISIBLE);
            // When the login button has focus, focus moves to account manage before the login row
            // is hidden 10 ms later, so the hidden row is not left holding focus.
            if (mTvLoginStatus.hasFocus()){
                myAccountManage.requestFocus();
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        linLogin.setVisibility(View.GONE);
                    }
                }, 10);
            }else {
                linLogin.setVisibility(View.GONE);
            }
            Log.e(TAG, "UserConfig.isMember()");
        } else {
            mIvHead.setImageResource(R.mipmap.img_head_nologin);
            mTvName.setText("登录观看更多戏曲");
            mTvId.setVisibility(View.INVISIBLE);
            mTvLoginStatus.setVisibility(View.VISIBLE);
            linLogin.setVisibility(View.VISIBLE);
            setSSThirdLogin();

            // The reverse case for logged-out users: focus moves to the login button before the
            // member buttons are hidden 10 ms later.
            if (myAccountManage.hasFocus()){
                linLogin.requestFocus();
                mTvLoginStatus.requestFocus();
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        myAccountManage.setVisibility(View.GONE);
                        myOpenVip.setVisibility(View.GONE);
                    }
                }, 10);
            }else {
                myAccountManage.setVisibility(View.GONE);
                myOpenVip.setVisibility(View.GONE);
            }
            mTvLoginStatus.setText("登录");
            Log.e(TAG, "!UserConfig.isMember()");
        }

        // Server-provided button labels stored in SPHelper, with renew and open labels as
        // defaults.
        String vip_text = SPHelper.getString("vip_tip", "续费会员");
        String open_text = SPHelper.getString("no_vip_tip", "开通会员");

        if (UserConfig.isVipAndMember()) {
            // Members with a lapsed VIP (vipDays <= 0 but a stored valid date) get the lapsed
            // text, other non-VIP members the never-VIP text. Logged-out users skip this block.
            setMemberStatusText(String.format(getString(R.string.vip_date), UserConfig.getUserInfo().vipValidDate));
            myOpenVip.setText("续费会员");
        } else if (UserConfig.isMember()) {
            if (UserConfig.getUserInfo().vipDays <= 0 && UserConfig.getUserInfo().vipValidDate != null) {
                setMemberStatusText(getString(R.string.even_yet_a_vip));
                myOpenVip.setText("续费会员");
            } else {
                setMemberStatusText(getString(R.string.not_yet_a_vip));
                myOpenVip.setText("开通会员");
            }
        }
        // Picks the channel label when isXiaodu is true, otherwise the stored tip, for VIP and
        // non-VIP users alike.
        String vipText = UserConfig.isVipAndMember() ? (ChannelDetector.getInstance().isXiaodu()? getString(R.string.continue_xiaodu_vip) :vip_text) : (ChannelDetector.getInstance().isXiaodu()? getString(R.string.open_xiaodu_vip) :open_text);
        // Runs after the block above, so its label and status text replace those set there for VIP
        // and non-VIP users alike.
        if (UserConfig.isVipAndMember()) {
            myOpenVip.setText(vipText);
            setMemberStatusText(String.format(getString(R.string.vip_date), UserConfig.getUserInfo().vipValidDate));
            if (ChannelDetector.getInstance().isXiaodu()){
                // Only reads and logs the stored value; the header is not changed here.
                String xiaoduVipInfoStr = SPHelper.getString("xiaodu_vip_info", "");
                LogUtils.d("BasePayHelper", "xiaoduVipInfoStr"+xiaoduVipInfoStr);
            } else if (ChannelDetector.getInstance().isTmallcc()){
                String tmjlAccountStr = SPHelper.getString(ConstantCommon.TMJL_ACCOUNT, "");
                Log.i(TAG, "tmjlAccountStr "+tmjlAccountStr);
                // Asks for channel VIP data only while a channel account is stored; clearSP blanks
                // it on logout.
                if (!TextUtils.isEmpty(tmjlAccountStr)){
                    // The answer comes back later through the callback, so isAdded is checked
                    // there before touching the views.
                    EventBus.getDefault().post(new AopMethodEvent<Boolean>("GET_CHANNEL_VIP", new AopMethodEvent.AopMethodCallback<Boolean>() {
                        @Override
                        public Boolean callback(String result) {
                            if (!TextUtils.isEmpty(result) && isAdded()) {
                                // 解析Eventbus的返回数据
                                JsonObject jsonObject = new Gson().fromJson(result, JsonObject.class);
                                // A missing isVip counts as not VIP, and then the status line
                                // keeps the text set above.
                                boolean hasValue = jsonObject.has("isVip") && jsonObject.get("isVip").getAsBoolean();
                                if (hasValue) {
                                    // A missing or JSON-null strVipExpire becomes "", and the
                                    // stored vipValidDate is shown instead, cut to its part before
                                    // the first space.
                                    String expireDateStr = (jsonObject.has("strVipExpire") && !jsonObject.get("strVipExpire").isJsonNull()) ? jsonObject.get("strVipExpire").getAsString() : "";
                                    String showDate = TextUtils.isEmpty(expireDateStr) ? UserConfig.getUserInfo().vipValidDate : expireDateStr;
                                    setMemberStatusText(String.format(getString(R.string.vip_date_tmjl), formatVipExpireForDisplay(showDate)));
                                }
                            }
                            return false;
                        }
                    }));
                }
            }
        } else {
            myOpenVip.setText(open_text);
            setMemberStatusText(getString(R.string.un_open_vip));
        }
        setOpenVipSelect();
    }

    /**
     * Overload without a page id; -1 tells the full toWhere to open clazz itself.
     */
    private void toWhere(Class<?> clazz, MemberRecord record, boolean isNeedLogin) {
        toWhere(clazz, record, isNeedLogin, -1);
    }

    /**
     * Acts on the release (action 1, ACTION_UP) of the back key (code 4). Without skipFlag it
     * scrolls the page to the top; with it, it only clears the flag. It always returns false, so
     * the host still handles the key.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        if (1 == event.getAction() && 4 == event.getKeyCode()) {
            if (rootView != null) {
                if (!skipFlag) {
                    ((SmoothVerticalScrollView) rootView).scrollTo(0, 0);
                    skipFlag = false;
                } else {
                    skipFlag = false;
                }
            }
        }
        return false;
    }

    /**
     * Delegates to onMinePageShown, whose flag avoids a second run if setUserVisibleHint already
     * showed the page.
     */
    @Override
    protected void lazyFetchData() {
        onMinePageShown();
    }

    @Override
    public void onClick(View v) {
        // The first press only starts the marquee on the label and returns. The second press
        // clears selection and either opens login (logged out) or opens purchase with type 2
        // (member).
        if (v == myOpenVip) {
            if (!isVipBtnFocused) {
                isVipBtnFocused = true;
                setOpenVipClicked();
                return;
            }
            isVipBtnFocused = false;
            myOpenVip.setSelected(false);
            if (!UserConfig.isMember()) {
                if (ConstantCommon.isOldMan()) {
                    ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonMyInfoHtnOfOldModel, "MemberPage");
                } else {
                    ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonMyInfoHtn);
                }
                MemberDelegate.open2LoginWeb(getActivity(), false);
            } else {
                if (ConstantCommon.isOldMan()) {
                    ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonVIPBtnOfOldModel, "MemberPage");
                } else {
                    ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonVIPBtn);
                }
                ((BaseActivity) getActivity()).baseCommon.openBuy(2, null, false);
            }
        } else if (v == myAccountManage || v == mTvLoginStatus) {
            // The login button and account manage share this path: login for logged-out users,
            // otherwise the account page.
            if (!UserConfig.isMember()) {
                if (ConstantCommon.isOldMan()) {
                    ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonMyInfoHtnOfOldModel, "MemberPage");
                } else {
                    ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonMyInfoHtn);
                }
                MemberDelegate.open2LoginWeb(getActivity(), false);
            } else {
                parentActivity.baseCommon.openActivity(AccountManageActivity.class);
            }
        } else if (v == mTvLogout) {
            doLoginInOut();
        } else if (v == mRflElement) {
            // Ignored until an ad element is loaded; otherwise it jumps by element type and value,
            // then records and reports the click.
            if (elementVos == null) {
                return;
            }
            ((MainActivity) getActivity()).baseCommon.setSkip(elementVos.getEleType(), elementVos.getEleValue(), 1);
            if (ConstantCommon.isOldMan()) {
                ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonAdBtnOfOldModel, "MemberPage");
            } else {
                ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonAdBtn);
            }
            reportProfileAd(true);
        } else if (v == mRflCoupon) {
            // Old-man mode always opens coupons behind login. Otherwise, when isXiaodu is true it
            // opens the opera list without a login check.
            if (ConstantCommon.isOldMan()) {
                toWhere(MyCouponActivity.class, MemberRecord.buttonMycouponBtnOfOldModel, true);
            } else {
                toWhere(ChannelDetector.getInstance().isXiaodu() ? OperaListActivity.class:MyCouponActivity.class, MemberRecord.buttonMycouponBtn, !ChannelDetector.getInstance().isXiaodu());
            }
            reportClick(ReportConstant.MyPage_Btn.getKey(), "代金券", null);
        } else if (v == mRflHistoryFirst) {
            // Returns when the list has fewer albums than the tile's position; skipFlag is set
            // before opening the player so the back-key handling skips scrolling once.
            if (mHistoryList != null && mHistoryList.size() < 1) {
                return;
            }
            skipFlag = true;
            AlbumVo albumVo = mHistoryList.get(0);
            ((MainActivity) getActivity()).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, albumVo.getCode(), albumVo.getSort(), 0, 0, albumVo.getSect());
        } else if (v == mRflHistorySecond) {
            if (mHistoryList != null && mHistoryList.size() < 2) {
                return;
            }
            skipFlag = true;
            AlbumVo albumVo = mHistoryList.get(1);
            ((MainActivity) getActivity()).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, albumVo.getCode(), albumVo.getSort(), 0, 0, albumVo.getSect());
        } else if (v == mRflHistoryThird) {
            if (mHistoryList != null && mHistoryList.size() < 3) {
                return;
            }
            skipFlag = true;
            AlbumVo albumVo = mHistoryList.get(2);
            ((MainActivity) getActivity()).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, albumVo.getCode(), albumVo.getSort(), 0, 0, albumVo.getSect());
        } else if (v == mRflHistoryAll) {
            // Both history and favorites open HistoryAndCollectWithVpActivity, on page 0 and page
            // 1 respectively; toWhere requires login for them.
            toWhere(HistoryAndCollectWithVpActivity.class, MemberRecord.buttonHistoryBtn, true, 0);
            reportClick(ReportConstant.MyPage_Btn.getKey(), "全部历史", null);
        } else if (v == mRflCollect) {
            if (ConstantCommon.isOldMan()) {
                toWhere(HistoryAndCollectWithVpActivity.class, MemberRecord.buttonFavoriteBtnOfOldModel, true, 1);
            } else {
                toWhere(HistoryAndCollectWithVpActivity.class, MemberRecord.buttonFavoriteBtn, true, 1);
            }
            reportClick(ReportConstant.MyPage_Btn.getKey(), "我的收藏", null);
        } else if (v == mRflCdkey) {
            toWhere(CDKEYActivity.class, MemberRecord.buttonCDKEYBtn, true);
            reportClick(ReportConstant.MyPage_Btn.getKey(), "兑换会员", null);
        } else if (v == mTvQuestion) {
            // Reports the FAQ click, opens the help URL in the web view, then records the click by
            // mode.
            ReportManager.getInstance().reportElementNameClick(ReportConstant.UserFAQ.getKey(), "常见问题与帮助");// 帮助
            WebviewActivity.start(getActivity(), ConstantCommon.URL_QUESTION_AND_HELP, false);
            if (ConstantCommon.isOldMan()) {
                ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonQuestionBtnOfOldModel, "MemberPage");
            } else {
                ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonQuestionBtn);
            }
        } else if (v == mRflFeedBack) {
            if (ConstantCommon.isOldMan()) {
                toWhere(FeedBackActivity.class, MemberRecord.buttonUserFeedbackBtnOfOldModel, false);
            } else {
                toWhere(FeedBackActivity.class, MemberRecord.buttonUserFeedbackBtn, false);
            }
            reportClick(ReportConstant.MyPage_Btn.getKey(), "用户反馈", null);
        } else if (v == mTvAboutUs) {
            if (ConstantCommon.isOldMan()) {
                toWhere(AboutActivity.class, MemberRecord.buttonAboutUsBtnOfOldModel, false);
            } else {
                toWhere(AboutActivity.class, MemberRecord.buttonAboutUsBtn, false);
            }
        } else if (v == mTvMyOrder) {
            if (ConstantCommon.isOldMan()) {
                toWhere(OrderHistoryActivity.class, MemberRecord.buttonBuyListBtnOfOldModel, true);
            } else {
                toWhere(OrderHistoryActivity.class, MemberRecord.buttonBuyListBtn, true);
            }
        } else if (v == mTvSwitchPlayer) {
            // skipFlag stays set while the player dialog is open; both the confirm and the cancel
            // callbacks clear it.
            skipFlag = true;
            if (ConstantCommon.isOldMan()) {
                ((MainActivity) getActivity()).clickRecord(MemberRecord.buttonSwitchVideoBtnOfOldModel, "MemberPage");
            }
            SwitchDialog.getInstance().showPlayerWindow(parentActivity, mTvSwitchPlayer, new SwitchDialog.ResultTip() {
                @Override
                public void onOk(int rsId) {
                    skipFlag = false;
                    // Stores the player choice as "1", "2" or any other id as "3". onResume maps
                    // the same strings back to the label, with "1" as the default.
                    if (1 == rsId) {
                        SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "1");
                        mTvSwitchPlayer.setText(R.string.swatch_1_player);
                    } else if (2 == rsId) {
                        SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "2");
                        mTvSwitchPlayer.setText(R.string.swatch_2_player);
                    } else {
                        SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "3");
                        mTvSwitchPlayer.setText(R.string.swatch_3_player);
                    }
                }
            }, true, () -> {
                // Cancel callback: only clears skipFlag, and the stored choice stays as it was.
                skipFlag = false;
            });
        } else if (v == mTvSwitchPlayerType) {
            skipFlag = true;
            // Choice 1 stores hardware decoding as true and choice 2 stores false. Choice 3 flips
            // the stored cache_model_type boolean and shows a toast; any other id changes nothing.
            SwitchDialog.getInstance().showPlayerWindow(parentActivity, mTvSwitchPlayerType, new SwitchDialog.ResultTip() {
                @Override
                public void onOk(int rsId) {
                    skipFlag = false;
                    if (1 == rsId) {
                        SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", true);
                        mTvSwitchPlayerType.setText(R.string.swatch_4_hard);
                    } else if (2 == rsId) {
                        SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", false);
                        mTvSwitchPlayerType.setText(R.string.swatch_4_soft);
                    } else if (3 == rsId) {
                        if (SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "cache_model_type", false)) {
                            ToastUtils.showToastShort(getActivity(), "已开启缓存");
                            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "cache_model_type", false);
                        } else {
                            ToastUtils.showToastShort(getActivity(), "已关闭缓存");
                            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "cache_model_type", true);
                        }
                    }
                }
            }, false, () -> {
                skipFlag = false;
            });
        } else if (v == mRflCoinMission) {
            if (ConstantCommon.isOldMan()) {
                toWhere(CoinMissionActivity.class, MemberRecord.buttonCoinMissionOfOldModel, true);
            } else {
                toWhere(CoinMissionActivity.class, MemberRecord.buttonCoinMission, true);
            }
            // Sends an analytics event for the coin mission entry alongside the click report.
            AppUMeng.getInstance().trackEvent("lyhad_gold_MemP_entr", null);
            reportClick(ReportConstant.MyPage_Btn.getKey(), "金币任务", null);
        }
    }

    /**
     * Creates the data source before anything can trigger logout, registers for events, then binds
     * views before attaching listeners, since initListener uses the bound views.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUbpDataSource = new UBPDataSource();
        rootView = inflater.inflate(R.layout.fragment_personal_new, container, false);
        // Paired with the unregister in onDestroy, so LoginPayStatues events are received for the
        // whole time between the two.
        EventBus.getDefault().register(this);
        initView(rootView);
        initListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Key down and key up are never consumed here; all back handling is in
     * fragmentDispatchKeyEvent.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Action and status are only logged. Every event, success or failure, re-runs setUserInfo on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginPayStatues(LoginPayStatues event) {
        final String mAction = event.mAction;
        boolean mStatues = event.mStatues;
        LogUtils.i(TAG, "onLoginPayStatues: " + mAction + " ,," + mStatues);
        setUserInfo();
    }

    /**
     * Nothing is restored, matching onSavedInstance, which saves nothing.
     */
    @Override
    public void onRestoreState(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player labels are refreshed on every resume, even when the tab is hidden, so they
        // show settings changed elsewhere.
        if ("1".equals(SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "1"))) {
            mTvSwitchPlayer.setText(R.string.swatch_1_player);
        } else if ("2".equals(SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "1"))) {
            mTvSwitchPlayer.setText(R.string.swatch_2_player);
        } else {
            mTvSwitchPlayer.setText(R.string.swatch_3_player);
        }

        mTvSwitchPlayerType.setText(SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "player_model_type", false) ? R.string.swatch_4_hard : R.string.swatch_4_soft);
        // The work below runs only while this tab is showing.
        if (!isMinePageVisible()) {
            return;
        }
        // Syncs user info, reloads history and coupons, and restarts the countdown; removing the
        // runnable first keeps a second chain from starting.
        AppCommon.getInstance().SyncUserInfo();
        getUserPlayHisResList();
        CouponDownManager.getInstance().refreshData();
        ThreadManager.getInstance().removeCallbacks(couponLefTimeRunable);
        ThreadManager.getInstance().runOnMainThread(this.couponLefTimeRunable);
        // getData runs 3000 ms later instead of now; onMinePageShown may already have called it
        // for the same showing.
        ThreadManager.getInstance().runOnMainThread(() -> {
            getData();
        }, 3000);
        if (UserConfig.getUserInfo().isChannelLimitFree() && UserConfig.isVipAndMember()) {
            mTvId.setVisibility(View.INVISIBLE);
        }
        // When isSs is true, the player type button is hidden.
        if (ChannelDetector.getInstance().isSs()) {
            mTvSwitchPlayerType.setVisibility(View.GONE);
        }
    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    /**
     * Stops the coupon countdown; onResume starts it again only when the tab is visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        ThreadManager.getInstance().removeCallbacks(this.couponLefTimeRunable);
    }

    /**
     * Clears the once-per-visible flag before super when the page is hidden. It calls
     * onMinePageShown after super, because isMinePageVisible reads getUserVisibleHint, which only
     * reports true once super has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            AppCommon.getInstance().initAuthForPersonalCenter();
        } else {
            minePageShownThisVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onMinePageShown();
        }
    }

    /**
     * Records the click, then opens the target. When login is required and the user is not a
     * member, the login page opens instead.
     */
    private void toWhere(Class<?> clazz, MemberRecord record, boolean isNeedLogin, int page_id) {
        // Records whose name is in this list, including both coin mission records, use the
        // one-argument clickRecord; all others add the MemberPage source.
        if (TextUtils.equals(record.name, "lyh08004") || TextUtils.equals(record.name, "lyh08005") || TextUtils.equals(record.name, "lyh08006") || TextUtils.equals(record.name, "lyh08009") || TextUtils.equals(record.name, "lyh08012") || TextUtils.equals(record.name, MemberRecord.buttonCoinMission.name) || TextUtils.equals(record.name, MemberRecord.buttonCoinMissionOfOldModel.name)) {
            ((MainActivity) getActivity()).clickRecord(record);
        } else {
            ((MainActivity) getActivity()).clickRecord(record, "MemberPage");
        }
        if (!isNeedLogin) {
            ((MainActivity) getActivity()).baseCommon.openActivity(clazz);
        } else {
            if (!UserConfig.isMember()) {
                MemberDelegate.open2LoginWeb(getActivity(), false);
            } else {
                // With a page id, clazz is ignored: HistoryAndCollectWithVpActivity opens with
                // FLAG_ACTIVITY_CLEAR_TOP and the page id extra, 0 for history and 1 for
                // favorites.
                if (page_id != -1) {
                    Intent intent = new Intent(context, HistoryAndCollectWithVpActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("page_id", page_id);
                    ((MainActivity) getActivity()).baseCommon.openActivity(intent);
                } else {
                    ((MainActivity) getActivity()).baseCommon.openActivity(clazz);
                }
            }
        }
    }
}
