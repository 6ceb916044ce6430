/*
 * Splash screen that reads launch parameters from a deep-link URI or from intent extras, decides
 * whether this launch jumps straight to a target, and then opens either the home screen, an init
 * page fetched by access id, or the screen named by the action parameter. getIntentInfo fills the
 * routing fields (action, type, value, resType, accessId, backmain) and the inherited isJump flag.
 * initUI and getBackgroundRes read isJump to hide the splash content for jumps. openHomeAct then
 * routes using those fields, through isOpenVideo or the asynchronous reqInitPage, which finishes
 * the activity itself. The backmain choice is kept both in IntentData.isBackmain and in the
 * SPHelper "backmain" key.
 */
package com.brivetor.liyuanhang_ott.act;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisazo.core.utils.AppBaseUtils;
import com.prisazo.core.utils.NumberUtils;
import com.dr.iptv.msg.res.page.InitPageResponse;
import com.dr.iptv.msg.res.record.RecordType;
import com.dr.iptv.util.RecordTypeUtil;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.presenter.InitPagePresenter;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.BaseSplashActivity;
import com.brivetor.lib_common.ui.activity.CDKEYActivity;
import com.brivetor.lib_common.ui.activity.MyCouponActivity;
import com.brivetor.lib_common.ui.activity.mystery.IntentData;
import com.brivetor.lib_common.ui.epg.EPGWebviewActivity;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.OttChannel;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.lib_member.utils.MemberUtil;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.app.App;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.GsonUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.RecordTypeHelper;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.UumsManager;

import com.brivetor.lib_common.constant.SectType;

import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONObject;

import com.zhy.http.okhttp.callback.StringCallback;

public class SplashActivity extends BaseSplashActivity {

    /**
     * Set to false at declaration; while true, a right key press skips the ad and openHomeAct
     * postpones navigation.
     */
    private ImageView iv_ad;            // 广告图

    private TextView text_view_count_down;        //倒计时文本

    private boolean hadPrisazoAd = false;  // 是否拉取到广告

    private TextView tv_tip;

    /**
     * Created only for the dalsaria channel in addViewDalsaRia, together with handler; both are
     * released in onDestroy.
     */
    private AdCallback adCallback;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and initUI so that isJump and the routing fields are
        // already filled when the base class sets up and when initUI chooses between jump and
        // splash layouts.
        getIntentInfo();
        super.onCreate(savedInstanceState);
        initUI();
        getRecordType();
        Log.e("jc", "lanchTime" + (System.currentTimeMillis() - App.currentTime));
        // A device uid is requested only when none is stored under DEV_UID yet.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getString(AppCommon.getInstance(), ConstantCommon.DEV_UID, ""))) {
            UumsManager.getDevUid();
        }
    }

    private boolean isActivityResume = true;

    /**
     * Starts as "0" but is overwritten by the query parameter or extra, which is null when that
     * key is absent; isOpenVideo handles both null and empty values.
     */
    private String resType = "0";
    private boolean backmain = false;
    private Uri data;
    private String action;
    private String type;
    private String value;
    private String accessId;
    private TextView tx_record;

    private void getIntentInfo() {
        // Resets these flags on every creation so values from an earlier launch do not carry over;
        // "backmain" is written again below once it is resolved.
        SPHelper.save("backmain", false);
        SPHelper.save("epgRun", false);
        SPHelper.save("albumArtist", false);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            data = intent.getData();
            String intentUrl = getIntent().getStringExtra("url");
            Log.e(TAG, "intentUrl " + intentUrl);
            // The "url" extra replaces the intent data only when it contains one of the two marker
            // substrings; otherwise the intent's own data URI is used.
            if (!TextUtils.isEmpty(intentUrl) && (intentUrl.contains("liyuanhang") || intentUrl.contains("cmcc"))) {
                data = Uri.parse(intentUrl);
            }

            String strBackmain = "";
            if (data != null) {
                Log.e(TAG, "data != null ");
                //路由方式拉起的APP
                action = data.getQueryParameter("action");
                type = data.getQueryParameter("type");
                value = data.getQueryParameter("value");
                // For these two channels, value comes from the "mediaId" parameter, and a
                // "mediaId" or "videoId" key in the JSON "params" extra overrides it. If both keys
                // are present, whichever the key iterator returns last wins. A missing extras
                // bundle or a non-string value throws here and is caught, which leaves value as
                // already assigned.
                if (ChannelDetector.getInstance().isHangyan() || ChannelDetector.getInstance().isHanyangm()) {
                    value = data.getQueryParameter("mediaId");
                    try {
                        String paramsJson = intent.getExtras().getString("params");
                        if (!TextUtils.isEmpty(paramsJson)) {
                            JSONObject jsonObject = new JSONObject(paramsJson);
                            Iterator iterator = jsonObject.keys();
                            while (iterator.hasNext()){
                                String key = (String) iterator.next();
                                Object jsonStr = jsonObject.get(key);
                                if ("mediaId".equals(key)) {
                                    value = (String) jsonStr;
                                    LogUtils.e(TAG, "mediaId: " + value);
                                }
                                if ("videoId".equals(key)) {
                                    value = (String) jsonStr;
                                    LogUtils.e(TAG, "videoId: " + value);
                                }
                            }
                            LogUtils.e(TAG, "data != null----》value="+value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                resType = data.getQueryParameter("resType");
                strBackmain = data.getQueryParameter("backmain");
                if (!TextUtils.isEmpty(strBackmain)) {
                    try {
                        // Boolean.parseBoolean yields true only for "true" in any letter case; any
                        // other text gives false.
                        backmain = Boolean.parseBoolean(strBackmain);
                    } catch (Exception e) {
                        LogUtils.e("getStringExtra backmain==>", e.toString());
                    }
                }
                accessId = data.getQueryParameter("accessId");
            } else if (intent.getExtras() != null) {
                Log.e(TAG, "intent.getExtras() != null");
                //另一种方式，第三方应用跳转
                action = intent.getStringExtra("action");
                type = intent.getStringExtra("type");
                value = intent.getStringExtra("value");
                if (ChannelDetector.getInstance().isHangyan() || ChannelDetector.getInstance().isHanyangm()) {
                    value = intent.getStringExtra("mediaId");
                    try {
                        String paramsJson = intent.getExtras().getString("params");
                        LogUtils.e(TAG, "intent.getExtras() != null----》paramsJson="+paramsJson);
                        if (!TextUtils.isEmpty(paramsJson)) {
                            JSONObject jsonObject = new JSONObject(paramsJson);
                            Iterator iterator = jsonObject.keys();
                            while (iterator.hasNext()){
                                String key = (String) iterator.next();
                                Object jsonStr = jsonObject.get(key);
                                if ("mediaId".equals(key)) {
                                    value = (String) jsonStr;
                                    LogUtils.e(TAG, "mediaId: " + value);
                                }
                                if ("videoId".equals(key)) {
                                    value = (String) jsonStr;
                                    LogUtils.e(TAG, "videoId: " + value);
                                }
                            }
                            LogUtils.e(TAG, "intent.getExtras() != null----》value="+value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                resType = intent.getStringExtra("resType");
                strBackmain = intent.getStringExtra("backmain");
                if (!TextUtils.isEmpty(strBackmain)) {
                    try {
                        backmain = Boolean.parseBoolean(strBackmain);
                    } catch (Exception e) {
                        LogUtils.e("getStringExtra backmain==>", "Exception = " + e);
                    }
                }
                accessId = intent.getStringExtra("accessId");
            }

            // Resolution rule: with an accessId and no backmain parameter the default is true;
            // otherwise the parsed value is used, which stays false when absent. Example:
            // accessId=abc and no backmain gives true, while no accessId and no backmain gives
            // false.
            if (!TextUtils.isEmpty(accessId)) {
                // 空主页逻辑
                if (!TextUtils.isEmpty(strBackmain)) { // 有backmain，使用外部参数
                    IntentData.isBackmain = backmain;
                } else {
                    IntentData.isBackmain = true; // 无backmain，默认true
                }
            } else {
                IntentData.isBackmain = backmain;
            }
            // Keeps the field equal to the resolved shared value, which reqInitPage later writes
            // back.
            backmain = IntentData.isBackmain;
            SPHelper.save("backmain", IntentData.isBackmain);

            // Local flag, separate from the inherited isJump field; the page/android type check
            // only decides whether the "order" handling below applies.
            boolean isJump = false;
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "page":
                    case "Android":
                    case "android":
                        isJump = true;
                        break;
                }
            }
            // The inherited isJump, which drives the layout, the background and openHomeAct,
            // becomes true only when an action or accessId was supplied.
            if (action != null || !TextUtils.isEmpty(accessId)) {
                this.isJump = true;
            }

            if (isJump) {
                // For an "order" jump that should return home, stores a return-home flag and the
                // home activity class name under the DR_AD keys.
                if (this.value != null && this.value.equalsIgnoreCase("order")) {
                    if (IntentData.isBackmain) {
                        SPHelper.save("DR_AD_backHome", true);
                        SPHelper.save("DR_AD_HOME_NAME", "com.brivetor.lib_common.ui.activity.MainActivity");
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (data != null)
            LogUtils.e(TAG, " getIntentInfo, data = " + data.toString() + ",  " + new Gson().toJson(data));
        LogUtils.e(TAG, " ConstantCommon.accessId = " + ConstantValue.accessId
                + " accessId = " + accessId + ", action = " + action + ", type = " + type + ", value = " + value
                + ", backmain = " + IntentData.isBackmain);
    }

    private void initUI() {
        iv_ad = findViewById(R.id.iv_ad);
        text_view_count_down = findViewById(R.id.text_view_count_down);
        tv_tip = findViewById(R.id.tv_tip);
        tx_record = findViewById(R.id.record_txt);
        // The record-type label is shown only on TV devices.
        tx_record.setText(RecordTypeHelper.getRecordType());
        tx_record.setVisibility(AppBaseUtils.isTV() ? View.VISIBLE : View.GONE);
        // A jump launch hides the version, loading and protocol views and uses a transparent
        // background, so no splash content is shown before routing.
        if (isJump) {
            mTextViewVersion.setVisibility(View.GONE);
            mLlShowLoad.setVisibility(View.GONE);
            mLlProtocol.setVisibility(View.GONE);
            mainLayout.setBackgroundResource(R.drawable.transparency);
        } else {
            addViewDalsaRia();
        }

        // The pay type comes from the channel pay configuration converted with NumberUtils, with 0
        // passed as the second argument.
        PayConfig.setPayType(NumberUtils.convert(ChannelUtils.getChannelPay(), 0));
        PayConfig.setOpenProcess(false);
    }

    //给指定渠道的启动页添加角标
    private void addViewDalsaRia() {
        // Only for the dalsaria channel: shortens the inherited mDelayMillisCount to 1500 and
        // creates the ad handler before adding a logo badge anchored top-right.
        if (MemberUtil.getChanel() == OttChannel.dalsaria) {
            mDelayMillisCount = 1500;
            adCallback = new AdCallback();
            handler = new Handler(adCallback);

            RelativeLayout splashLayout = findViewById(R.id.rl_activity_splash);
            // The handler above is already created even when this layout is missing and no badge
            // is added.
            if (splashLayout == null) {
                return;
            }
            ImageView imgView = new ImageView(context);
            imgView.setImageResource(R.mipmap.logo_dalsaria);

            Resources resources = getResources();
            float width_240 = resources.getDimension(R.dimen.width_240);
            float height_81 = resources.getDimension(R.dimen.height_81);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width_240, (int) height_81);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            float width_40 = resources.getDimension(R.dimen.width_40);
            float width_140 = resources.getDimension(R.dimen.width_140);
            // The top and right margins both use width_40, and the bottom margin uses width_140.
            params.setMargins(0, (int) width_40, (int) width_40, (int) width_140);
            imgView.setLayoutParams(params);
            splashLayout.addView(imgView);
        }
    }

    @Override
    public boolean myDispatchKeyEvent(KeyEvent event) {
        // Called for every key event, including key-up, before any other handling.
        goTestActivity(event);
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        // Pressing right while the ad is showing hides the three ad views and posts the load
        // message again after 500 ms. Removing the pending message first keeps only one queued.
        if (hadPrisazoAd && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {   // 当有广告时，可以点击右键跳过
            hadPrisazoAd = false;
            iv_ad.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            text_view_count_down.setVisibility(View.GONE);
            splashHandler.removeMessages(msg_load_main);
            splashHandler.sendEmptyMessageDelayed(msg_load_main, 500);
            return false;
        }
        return super.myDispatchKeyEvent(event);
    }

    @Override
    protected int getBackgroundRes() {
        // Jump launches use a transparent background, matching initUI.
        if (isJump) {
            return R.drawable.transparency;
        }
        return super.getBackgroundRes();
    }

    /**
     * Fetches the init page asynchronously. The activity finishes only after an element is opened,
     * or on failure when an accessId is set; otherwise it stays open.
     */
    private void reqInitPage() {
        InitPagePresenter mPresenter = new InitPagePresenter();
        mPresenter.getInitPage(new InitPagePresenter.InitPageListener() {

            @Override
            public void onFail(String msg) {
                if (!TextUtils.isEmpty(accessId)) {
                    baseCommon.openHomeActivity();
                    finish();
                }
            }

            @Override
            public void onPageData(InitPageResponse mPage) {
                if (mPage != null) {
                    LogUtils.e(TAG, " getInitPage, pageResponse= " + new Gson().toJson(mPage));
                }
                // A null response or one without an element falls back to home, and only when an
                // accessId exists.
                if (mPage == null || mPage.getElement() == null) {
                    if (!TextUtils.isEmpty(accessId)) {
                        baseCommon.openHomeActivity();
                        finish();
                    }
                    return;
                }
                // Writes the resolved backmain again before opening the element, so the opened
                // screen reads the value from this launch.
                IntentData.isBackmain = backmain;
                SPHelper.save("backmain", IntentData.isBackmain);
                baseCommon.openElementVo(mPage.getElement());
                // Clears every pending splash message so that the splash timer does not also
                // navigate after the element was opened.
                if (splashHandler != null) {
                    splashHandler.removeCallbacksAndMessages(null);
                }
                if (SplashActivity.this instanceof SplashActivity) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages from the ad handler; it is null for channels other than
        // dalsaria.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            adCallback = null;
            handler = null;
        }
    }

    @Override
    public void openHomeAct() {
        // Normal launch: while an ad is showing, navigation is postponed by re-posting
        // msg_load_main after 500 ms.
        if (!isJump) {
            if(hadPrisazoAd){
                splashHandler.removeMessages(msg_load_main);
                splashHandler.sendEmptyMessageDelayed(msg_load_main, 500);
                return;
            }

            // BaseCommon is created here on demand only on the normal path; the jump branch uses
            // baseCommon as it is.
            if (baseCommon == null) {
                baseCommon = new BaseCommon(SplashActivity.this);
            }
            // A globally set accessId sends the launch to the init page. The early return skips
            // the finish below, because reqInitPage finishes the activity itself.
            if (!TextUtils.isEmpty(ConstantValue.accessId)) {
                accessId = ConstantValue.accessId;
                reqInitPage();
                return;
            } else {
                baseCommon.openHomeActivity();
            }
        } else {
            // Jump launch: isOpenVideo handles known actions. Otherwise a missing action with no
            // accessId opens home, and an accessId goes to the init page.
            try {
                //1.按action跳转对应页面
                if (!isOpenVideo()) {
                    //2.跳转首页的常规情况
                    if (action == null && TextUtils.isEmpty(accessId)) {
                        baseCommon.openHomeActivity(null);

                    } else if (action == null || !TextUtils.isEmpty(accessId)) {
                        if (!TextUtils.isEmpty(accessId)) {
                            ConstantValue.accessId = accessId;
                        }
                        reqInitPage();
                        return;

                    } else {
                        //倒计时结束来进行首页面的跳转
                        mDelayMillisCount = 100;
                    }
                }

            } catch (Exception e) {
                // Any exception during routing, including a non-numeric resType for the "Activity"
                // action, falls back to the home screen.
                LogUtils.e("openThird", e);
                baseCommon.openHomeActivity(null);
            }

        }
        // Reached on every path except the postponed-ad and init-page paths, which return earlier.
        finish();
    }

    /**
     * 根据外部传入的action打开对应页面
     *
     * @return 是否已处理该action
     */
    private boolean isOpenVideo() {
        LogUtils.e(TAG, "openAct: data = " + data + ", action = " + action + ", type = " + type + ", value = " + value +
                ", resType =" + resType + ", backmain = " + backmain);
        // Each recognized action opens its screen and returns true. A null or unknown action
        // returns false so that openHomeAct chooses the fallback.
        if (action != null && action.equals("VideoActivity")) {//播放
            // An empty type, or the literal text "null", defaults to the album type.
            if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
                type = SectType.type_album;
            }
            // Local int that shadows the resType field; an unparsable value keeps 0, so "abc"
            // gives 0.
            int resType = 0;
            try {
                if (!TextUtils.isEmpty(this.resType)) {
                    resType = Integer.parseInt(this.resType == null ? "0" : this.resType);
                }
            } catch (Exception e) {
                LogUtils.e("==>", e);
            }
            baseCommon.openVideoActivity(type, value, resType, 0, 0);
            return true;
        } else if (action != null && action.equals("AlbumDetailActivity")) {//专辑详情
            AlbumDetailsActivity.start(context, this.value);
            return true;
        } else if (action != null && action.equals("SearchActivity")) {//搜索
            baseCommon.openSearchActivity();
            return true;
        } else if (action != null && action.equals("OperaListActivity")) {//剧种
            // The static externalPullUp flag is set before the opera list opens, only for this
            // action.
            BaseActivity.externalPullUp = true;
            baseCommon.openOperaListActivity(value);
            return true;
        } else if (action != null && action.equals(IntentData.TAG_LIST_ACTIVITY)) {//标签榜单
            baseCommon.openTagListActivity(value);
            return true;
        } else if (action != null && action.equals(IntentData.CDKEY_ACTIVITY)) {//激活码
            baseCommon.openActivity(CDKEYActivity.class);
            return true;
        } else if (action != null && action.equals(IntentData.TAG_LIST_PLAY_ACTIVITY)) {//标签榜单播放界面
            baseCommon.openTagListPlayActivity(value);
            return true;
        } else if (action != null && action.equals(IntentData.MY_COUPON_ACTIVITY)) {//我的优惠券
            baseCommon.openActivity(MyCouponActivity.class);
            return true;
        } else if (action != null && action.equals(IntentData.ALL_SCHEME_ACTIVITY)) {//所有的影片
            baseCommon.openAllSchemeActivity(value);
            return true;
        } else if (action != null && action.equals(IntentData.GET_COUPON_ACTIVITY)) {//领券界面
            baseCommon.openGetCouponActivity(value);
            return true;
        } else if (action != null && action.equals("FamousActivity")) {//名家界面
            baseCommon.openFamousActivity();
            return true;
        } else if (action != null && action.equals("ArtistActivity")) {//艺术家界面
            baseCommon.setSkip("art", value, 0);
            return true;
        } else if (action != null && action.equals("BuyActivity")) {//购买会员界面
            baseCommon.openBuy(2, null);
            return true;
        } else if (action != null && action.equals("LoginActivity")) {//登录界面
            baseCommon.setSkip("link", "login", 0);
            return true;
        } else if (action != null && action.equals("OrderHistoryActivity")) {//订单历史
            baseCommon.openOrderHistoryActivity();
            return true;
        } else if (action != null && action.equals("theme")) {//活动、公告
            EPGWebviewActivity.start(this, value, true);
            LogUtils.e("jc", "theme_activity_name");
            return true;
        } else if (action != null && action.equals("Activity")) {//普通页面（根据goto语义表跳转）
            // Defaults resType to "1" for this action. The parseInt below is not guarded here, so
            // a value such as "x" throws and openHomeAct's catch opens home instead.
            if (TextUtils.isEmpty(this.resType)) {
                this.resType = "1";
            }
            baseCommon.setSkip(type, value, Integer.parseInt(this.resType));
            return true;
        }
        return false;
    }

    /**
     * Translates ad-load messages into the inherited mIsNeedWaitAd flag: only what == 1 sets it to
     * true, and -1, 2 and any other code clear it.
     */
    class AdCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:  //广告拉取 未配置广告位置
                    mIsNeedWaitAd = false;
                    break;
                case 1: //广告拉取 成功
                    mIsNeedWaitAd = true;
                    break;
                case 2: //广告拉取 失败
                    mIsNeedWaitAd = false;
                    break;
                default:
                    mIsNeedWaitAd = false;
                    break;
            }
            return true;
        }
    }

    /**
     * Fetches the record type for the current product with an authenticated GET. An error, an
     * empty body or unparsable JSON leaves the stored map unchanged; otherwise the app map is
     * saved to RecordTypeUtil.
     */
    private void getRecordType() {
        String url = RequestUrl.GET_RECORD_TYPE + "?product=" + ConstantValue.project;
        Log.d(TAG, "getRecordType: " + url);
        NetEntity.getWithAuth(this, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String result, int id) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                RecordType type;
                try {
                    type = GsonUtils.fromJson(result, RecordType.class);
                } catch (Exception e) {
                    return;
                }
                RecordTypeUtil.getInstance().saveDataMap(type.getAppMap());
            }
        });
    }
}
