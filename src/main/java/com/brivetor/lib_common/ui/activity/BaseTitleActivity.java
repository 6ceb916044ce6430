/*
 * Drives a title bar shared by subclassing activities: it fills the tv_vip marquee, the push image
 * area and the login text view, and routes title button clicks. Each onResume calls setTip, which
 * asks CommonADEngine for ad position 22. The first popup returned is shown as text or as an
 * image. With no popups or on failure, getCopyWritting requests the membership tip texts instead.
 * inboxPopup records which source is currently shown, and inboxExposureKey suppresses repeated
 * exposure reports for unchanged content. setUserUI also ends by calling setTip, so a subclass
 * calling it triggers another ad query.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.CopyWritingResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.req.CopyWritingRequest;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.ui.epg.EPGWebviewActivity;
import com.brivetor.lib_common.ui.home.ViewPagerCurrent;
import com.brivetor.lib_common.ui.member.PersonCenterActivity;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.widget.FocusImageView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.libsearch.act.SearchActivity;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Views are looked up by id with null checks, so a subclass layout may omit tv_vip, fl_push_img or
 * push_image and the tip logic then returns early.
 */
public class BaseTitleActivity extends BaseActivity {

    /**
     * Both tips start with the same text; onCreate may replace them per channel, and a copywriting
     * response may replace them again.
     */
    private String mUserNonVipTip = "限时低价开通会员";
    private String mUserVipTip = "限时低价开通会员";
    /**
     * Snapshot of UserConfig.getUserInfo(), refreshed by setUserUI and again inside its image-load
     * callback.
     */
    private UserInfo userInfo;
    /**
     * Key of the last exposure reported by reportInbox; an equal key on a later exposure skips the
     * report.
     */
    private String inboxExposureKey;
    /**
     * Popup currently shown in the tip area, or null while copywriting text is shown; the tv_vip
     * branch of onTitleClick passes it to reportInbox.
     */
    private PopupVo inboxPopup;

    /**
     * Exposures are deduplicated, clicks are not. For a popup with eleType "a", eleName "b", null
     * eleId and eleValue "v", the key is "a:b::v". A second exposure with that key returns early.
     * A null popup uses the key "copywriting", so switching between popup and copywriting reports
     * each change.
     */
    private void reportInbox(PopupVo popupVo, boolean isClick) {
        String ed = "";
        String ein = "";
        if(popupVo != null) {
            ed = popupVo.getEleType() == null ? "" : popupVo.getEleType();
            ein = popupVo.getEleName() == null ? "" : popupVo.getEleName();
        }
        if(!isClick){
            String key = popupVo == null ? "copywriting" : ed + ":" + ein + ":" + (popupVo.getEleId() == null ? "" : popupVo.getEleId()) + ":" + (popupVo.getEleValue() == null ? "" : popupVo.getEleValue());
            if(key.equals(inboxExposureKey)) return;
            inboxExposureKey = key;
        }
        // Carries no content fields; only the element name and type passed to ReportManager
        // identify what was shown.
        SmartBusinessInfo info = new SmartBusinessInfo.Builder()
                .setContentId("")
                .setContentTitle("")
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        ReportConstant item = ReportConstant.Inbox;
        // Click and page-view reports use the same arguments, with the element name first and the
        // element type second.
        if(isClick){
            ReportManager.getInstance().reportClick(item.getKey(), ein, ed,"","","",item.getPositionName(),"",info);
        }else{
            ReportManager.getInstance().reportPv(item.getKey(), ein, ed,"","","",item.getPositionName(),"",info);
        }
    }

    /**
     * Delegates to getPushMail; both onResume and setUserUI reach it, so each may start an ad
     * query.
     */
    private void setTip() {
        getPushMail();
    }

    /**
     * 获取文案
     */
    protected void getCopyWritting() {
        CopyWritingRequest copyWritingRequest = new CopyWritingRequest();
        copyWritingRequest.setProject(ConstantValue.project);
        // Before the request, set the non-VIP text and route clicks to onTitleClick, so the view
        // has content and a handler while the response is pending.
        TextView textViewVip = findView(R.id.tv_vip);
        if (textViewVip != null) {
            textViewVip.setOnClickListener(this::onTitleClick);
            textViewVip.setText(mUserNonVipTip);
            textViewVip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee without limit.
            textViewVip.setMarqueeRepeatLimit(-1);
        }
        // The callback runs after the request, so the view is looked up again there rather than
        // reusing textViewVip.
        NetEntity.sendPostJson(this, RequestUrl.GET_COPY_WRITING, "", copyWritingRequest, new BeanResponseCallback<CopyWritingResponse>(CopyWritingResponse.class) {
            @Override
            public void onSuccess(CopyWritingResponse data) {
                if (data != null) {
                    Log.e(TAG, "getMemberTips " + new Gson().toJson(data));
                    TextView tvVip = findView(R.id.tv_vip);
                    if (tvVip == null) {
                        return;
                    }
                    List<CopyWritingResponse.ListBean> list = data.getList();
                    if (list != null && !list.isEmpty()) {
                        for (CopyWritingResponse.ListBean bean : list) {
                            // For the isXiaodu() and isTmallcc() channels, response titles are
                            // ignored and the tips set in onCreate are saved instead. They are
                            // saved once per list entry, and nothing is saved when the list is
                            // null or empty.
                            if (ChannelDetector.getInstance().isXiaodu() || ChannelDetector.getInstance().isTmallcc()) {
                                SPHelper.save("vip_tip", mUserVipTip);
                                SPHelper.save("no_vip_tip", mUserNonVipTip);
                            } else {
                                // Entries are matched by title against string resources. A
                                // matching entry overwrites the tip and persists it, and a later
                                // duplicate title wins.
                                if (getString(R.string.user_non_vip_tip).equals(bean.getTitle())) {
                                    mUserNonVipTip = bean.getTipSlogans();
                                    SPHelper.save("no_vip_tip", mUserNonVipTip);
                                } else if (getString(R.string.user_vip_tip).equals(bean.getTitle())) {
                                    mUserVipTip = bean.getTipSlogans();
                                    SPHelper.save("vip_tip", mUserVipTip);
                                }
                            }
                        }
                    }

                    // Hidden for channel-limit-free users; the text is still set either way.
                    tvVip.setVisibility(UserConfig.getUserInfo().isChannelLimitFree() ? View.GONE : View.VISIBLE);
                    if (UserConfig.isVipAndMember()) {
                        tvVip.setText(mUserVipTip);
                    } else {
                        tvVip.setText(mUserNonVipTip);
                    }

                    tvVip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tvVip.setMarqueeRepeatLimit(-1);
                    // The exposure is reported only when visible. inboxPopup is cleared first, so
                    // a later tv_vip click reports empty element fields.
                    if(tvVip.getVisibility() == View.VISIBLE){
                        inboxPopup = null;
                        reportInbox(null, false);
                    }
                }
            }
        }, false);
    }

    /**
     * A popup result takes over the tip area and its click handling. Every other outcome falls
     * back to getCopyWritting, so the tip area always gets some text source.
     */
    public void getPushMail() {
        LogUtils.e(TAG, "  getPushMail  ");
        CommonADEngine instance = CommonADEngine.getInstance();
        instance.HaveAdPosition(22, new CommonADEngine.IAdResultListener() {
            @Override
            public void onSuccess(PopupListResponse data) {
                TextView tvVip = findView(R.id.tv_vip);
                View fl_push_img = findView(R.id.fl_push_img);
                // Both views are required; a layout missing either ignores the result, including
                // the copywriting fallback.
                if (tvVip == null || fl_push_img == null) {
                    return;
                }
                if (data != null) {
                    List<PopupVo> pops = data.popups;
                    if (pops != null && !pops.isEmpty()) {
                        FocusImageView pushImage = findView(R.id.push_image);
                        // Only the first popup is used; any further ones are ignored.
                        PopupVo e = data.popups.get(0);
                        int type = e.msgType;
                        // msgType 1 or 2 shows msgText in the marquee and hides the image; any
                        // other value, for example 3, hides the text and loads e.getImage() into
                        // push_image.
                        if (type == 1 || type == 2) {
                            fl_push_img.setVisibility(View.GONE);
                            pushImage.setVisibility(View.GONE);
                            tvVip.setVisibility(View.VISIBLE);
                            tvVip.setText(e.msgText);
                            tvVip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            tvVip.setMarqueeRepeatLimit(-1);
                        } else {
                            fl_push_img.setVisibility(View.VISIBLE);
                            pushImage.setVisibility(View.VISIBLE);
                            tvVip.setVisibility(View.GONE);
                            GlideUtils.loadPicture(e.getImage(), pushImage, true);
                        }
                        // One listener serves both views; it records msgText when the text view
                        // was clicked and the image otherwise.
                        View.OnClickListener onClickListener = v -> {
                            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                            pageOnclickRecordBean.setButtonName("首页站内信");
                            if (v == tvVip) {
                                pageOnclickRecordBean.setValue(e.msgText);
                            } else {
                                pageOnclickRecordBean.setValue(e.image);
                            }
                            pageOnclickRecordBean.setType(String.valueOf(e.msgType));
                            baseRecorder.clickLog(pageOnclickRecordBean);

                            reportInbox(e, true);

                            // clickPopup handles whatever the popup opens, after both click logs
                            // are sent.
                            baseCommon.clickPopup(e);
                        };
                        // This replaces the onTitleClick listener set by getCopyWritting, so while
                        // a popup is shown, tv_vip clicks skip the buy branch of onTitleClick.
                        tvVip.setOnClickListener(onClickListener);
                        fl_push_img.setOnClickListener(onClickListener);

                        // Set before the exposure report so that state and report agree on the
                        // shown popup.
                        inboxPopup = e;
                        reportInbox(e, false);
                        return;
                    }
                }
                // Reached when the data or the popup list is null or empty.
                inboxPopup = null;
                getCopyWritting();
            }

            @Override
            public void onFailed(String msg) {
                // The fallback request runs first. If the user is channel-limit-free, both tip
                // views are then hidden straight away, matching what the copywriting callback sets
                // later.
                inboxPopup = null;
                getCopyWritting();
                if (!UserConfig.getUserInfo().isChannelLimitFree()) {
                    return;
                }
                findView(R.id.fl_push_img).setVisibility(View.GONE);
                findView(R.id.tv_vip).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Return the current tips, which may already hold texts from the copywriting response.
     */
    public String getUserNonVipTip() {
        return mUserNonVipTip;
    }

    public String getUserVipTip() {
        return mUserVipTip;
    }

    @Override
    public void onBackClick(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackHomeClick(View view) {
        // Closes every activity ActivityListManager tracks, not only this one.
        ActivityListManager.getInstance().finishAllActivity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For isXiaodu(), the VIP tip is chosen by membership at creation time, and non-members
        // get the non-VIP text for both tips.
        if (ChannelDetector.getInstance().isXiaodu()) {
            mUserNonVipTip = getString(R.string.open_xiaodu_vip);
            if (UserConfig.isVipAndMember())
                mUserVipTip = getString(R.string.continue_xiaodu_vip);
            else
                mUserVipTip = mUserNonVipTip;
        } else if (ChannelDetector.getInstance().isTmallcc()) {
            mUserNonVipTip = getString(R.string.tmjl_no_vip_tips);
            mUserVipTip = getString(R.string.tmjl_vip_tips);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the tip area on every return to the activity, so popup changes appear without
        // recreation.
        setTip();
    }

    /**
     * Each branch fills a click record with a position index and target, then navigates. The
     * positions are favourite 0, history 1, search 2, login 4, VIP 5 and settings 6.
     */
    public void onTitleClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_settings) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(getString(R.string.setting_name));
            pageOnclickRecordBean.setButtonName(getString(R.string.setting_lyh01006));
            pageOnclickRecordBean.setPosition(6);
            pageOnclickRecordBean.setValue(PageSettingActivity.class.getSimpleName());
            pageOnclickRecordBean.setType("page");
            baseRecorder.clickLog(pageOnclickRecordBean);

            // 0x1001 (4097) is the request code passed to PageSettingActivity.start.
            PageSettingActivity.start(this, 0x1001);
        } else if (id == R.id.tv_search) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(HomeRecord.buttonRightTopSearch.byName);
            pageOnclickRecordBean.setButtonName(HomeRecord.buttonRightTopSearch.name);
            pageOnclickRecordBean.setPosition(2);
            pageOnclickRecordBean.setValue(SearchActivity.class.getSimpleName());
            pageOnclickRecordBean.setType("page");
            baseRecorder.clickLog(pageOnclickRecordBean);

            baseCommon.openActivity(SearchActivity.class);
        } else if (id == R.id.tv_vip) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(HomeRecord.buttonRightTopBuyVIP.byName);
            pageOnclickRecordBean.setButtonName(HomeRecord.buttonRightTopBuyVIP.name);
            pageOnclickRecordBean.setPosition(5);
            pageOnclickRecordBean.setValue(PersonCenterActivity.class.getSimpleName());
            pageOnclickRecordBean.setType("page");
            baseRecorder.clickLog(pageOnclickRecordBean);

            // inboxPopup is null here whenever copywriting text is shown, so the click carries
            // empty element fields.
            reportInbox(inboxPopup, true);

            baseCommon.openBuy(2, null, false);
        } else if (id == R.id.tv_history) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(HomeRecord.buttonFunctionHistory.byName);
            pageOnclickRecordBean.setButtonName(HomeRecord.buttonFunctionHistory.name);
            pageOnclickRecordBean.setPosition(1);
            pageOnclickRecordBean.setValue(HistoryActivity2.class.getSimpleName());
            pageOnclickRecordBean.setType("page");
            baseRecorder.clickLog(pageOnclickRecordBean);

            baseCommon.openActivity(HistoryActivity2.class);
        } else if (id == R.id.tv_favourite) {
            // Non-members are sent to the login page before any click record is logged.
            if (!UserConfig.isMember()) {
                MemberDelegate.open2LoginWeb(context, false);
                return;
            }
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(getString(R.string.favorites_name));
            pageOnclickRecordBean.setButtonName(getString(R.string.favorites_lyh01005));
            pageOnclickRecordBean.setPosition(0);
            pageOnclickRecordBean.setValue(CollectActivity.class.getSimpleName());
            pageOnclickRecordBean.setType("page");
            baseRecorder.clickLog(pageOnclickRecordBean);

            Intent intent = new Intent(this, CollectActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_login) {
            // A non-empty memberId counts as logged in.
            if (!TextUtils.isEmpty(UserConfig.getMemberId())) {
                PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                pageOnclickRecordBean.setButtonByName(HomeRecord.buttonRightTopMy.byName);
                pageOnclickRecordBean.setButtonName(HomeRecord.buttonRightTopMy.name);
                pageOnclickRecordBean.setPosition(4);
                pageOnclickRecordBean.setValue(PersonCenterActivity.class.getSimpleName());
                pageOnclickRecordBean.setType("page");
                baseRecorder.clickLog(pageOnclickRecordBean);

                // From OperaListActivity, if externalPullUp is set, the home activity is opened
                // first. After 3000 ms, the "my" tab is selected directly when MainActivity is
                // current, otherwise through an EventBus event.
                if (this instanceof OperaListActivity) {
                    if (externalPullUp) {
                        // 外部拉起
                        baseCommon.openHomeActivity(null);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Object current = ActivityListManager.getInstance().currentActivity();
                                if (current instanceof MainActivity) {
                                    ((MainActivity) current).viewPagerCurrent(new ViewPagerCurrent(getString(R.string.my)));
                                } else {
                                    EventBus.getDefault().post(new ViewPagerCurrent(getString(R.string.my)));
                                }
                            }
                        }, 3000);
                    } else {
                        // Otherwise this activity finishes and the event tells the existing home
                        // activity to switch tabs; EPGWebviewActivity is closed by its simple
                        // name.
                        finish();
                        EventBus.getDefault().post(new ViewPagerCurrent(getString(R.string.my)));
                        ActivityListManager.getInstance().finishActivity(EPGWebviewActivity.class.getSimpleName());
                    }
                } else {
                    // Other subclasses only post the tab-switch event and stay open.
                    EventBus.getDefault().post(new ViewPagerCurrent(getString(R.string.my)));
                }
            } else {
                // Logged-out users get a login click record, then the login web page.
                PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                pageOnclickRecordBean.setButtonByName(HomeRecord.buttonUserLogin.byName);
                pageOnclickRecordBean.setButtonName(HomeRecord.buttonUserLogin.name);
                pageOnclickRecordBean.setPosition(4);
                pageOnclickRecordBean.setValue(PersonCenterActivity.class.getSimpleName());
                pageOnclickRecordBean.setType("page");
                baseRecorder.clickLog(pageOnclickRecordBean);
                MemberDelegate.open2LoginWeb(this, false);
            }
        } else if (id == R.id.tv_model) {
            // A hook that does nothing here; subclasses with a tv_model button override
            // switchModel.
            switchModel();
        }
    }

    protected void switchModel() {

    }

    /**
     * 设置显示用户信息
     */
    protected void setUserUI(final TextView mLoginTv, final TextView tvVip) {
        // Both views are required; if either is null nothing is updated and setTip is not called.
        if (null == mLoginTv || null == tvVip) return;
        mLoginTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mLoginTv.setMarqueeRepeatLimit(-1);
        userInfo = UserConfig.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.memberId)) { //有账号登录
            if (!TextUtils.isEmpty(userInfo.userImage)) {
                //设置头像
                RequestOptions options = GlideUtils.getRequestOptions(true)
                        .override(getResources().getDimensionPixelSize(R.dimen.width_48), getResources().getDimensionPixelSize(R.dimen.width_48))
                        .error(R.drawable.icon_head)
                        .transform(new GlideCircleTransform());
                // Loads the avatar as a circle sized width_48 square, with icon_head on error, and
                // sets it as the left drawable of the login view.
                Glide.with(BaseTitleActivity.this).asDrawable().load(GlideUtils.checkUrl(userInfo.userImage)).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // User info is read again because login state may change while the image
                        // loads. After 200 ms, a logged-in user gets the avatar, otherwise the
                        // logged-out icon, hint and padding are restored.
                        userInfo = UserConfig.getUserInfo();
                        mLoginTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(userInfo.memberId)) {
                                    mLoginTv.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                                } else {
                                    mLoginTv.setCompoundDrawablesWithIntrinsicBounds(
                                            BaseTitleActivity.this.getResources().getDrawable(R.drawable.selector_home_user), null, null, null);
                                    mLoginTv.setText(R.string.login_hint);
                                    mLoginTv.setPadding(BaseTitleActivity.this.getResources().getDimensionPixelOffset(R.dimen.width_18), mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom());
                                }
                            }
                        }, 200);
                    }
                });
                // Padding of 2 px sits the text close to the avatar; it is set right away, before
                // the image arrives.
                mLoginTv.setPadding(2, mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom());
            }
            // The nickname replaces the text only when present; otherwise the view keeps its
            // earlier text.
            if (!TextUtils.isEmpty(userInfo.userName)) {//设置用户昵称
                mLoginTv.setText(userInfo.userName);
            }
        } else {//无登录
            // The default icon is applied after 200 ms, while text and padding change immediately.
            new Handler().postDelayed(() -> mLoginTv.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.selector_home_user), null, null, null), 200);
            mLoginTv.setText(R.string.login_hint);
            mLoginTv.setPadding(getResources().getDimensionPixelOffset(R.dimen.width_18), mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom());
        }
        // Ends with an ad query, so calling setUserUI also refreshes the tip area.
        setTip();
    }

}
