/*
 * Application class that sets up the app for TV devices. attachBaseContext and onCreate pass
 * through to an optional channel application bridge, and onCreate also sets up the player URL
 * helper and reporting. init detects the channel, then sets channel ids and hosts, requests the
 * client IP (user setup follows either way), and registers payment. It also registers the home key
 * for some channels and decides the stored player-model preference on first run. Other hooks close
 * payment screens when the pay state changes, release Glide caches under memory pressure, and
 * supply the base class with its helpers.
 */
package com.brivetor.liyuanhang_ott.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.AppBaseUtils;
import com.prisazo.core.utils.DeviceUtils;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common._base.IChannelApplication;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common._base.universal.BaseRecorder;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.application.IActivityClass;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.helper.ActivityOnCreateHelper;
import com.brivetor.lib_common.helper.Devices;
import com.brivetor.lib_common.helper.IActivityOnCreateHelper;
import com.brivetor.lib_common.pay.helper.BasePayHelper;
import com.brivetor.lib_common.play.PlayUrlHelperApp;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.NetIpUtil;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.lib_member.delegate.OttPayDelegate;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.lib_member.utils.MemberUtil;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.liyuanhang_ott.cons.ConstantApp;
import com.brivetor.liyuanhang_ott.cons.Host;
import com.brivetor.liyuanhang_ott.helper.ActivityClassApp;
import com.brivetor.liyuanhang_ott.helper.PayHelperApp;
import com.brivetor.liyuanhang_ott.helper.ThirdPayDelegate;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.CustomBridgeManager;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.Md5Utils;
import com.brivetor.utils.SharedPreferencesUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * 应用程序入口
 */
public class App extends AppCommon {
    /**
     * Set in onCreate before super.onCreate, so it marks the time before the base setup runs.
     */
    public static long currentTime;

    /**
     * One random id per process. Every purchase click record built in initPay carries it, so all
     * records from one run share the same page UUID.
     */
    private final String pageUUID = UUID.randomUUID().toString();
    /**
     * Created lazily by the first purchase callback, then reused for every later click log.
     */
    private BaseRecorder baseRecorder;
    private ActivityOnCreateHelper mActivityOnCreateHelper;
    /**
     * Created during field initialisation, which is before attachBaseContext. It may be null, so
     * every use checks for it first.
     */
    private final IChannelApplication mChannelApplication = CustomBridgeManager.onCreateChannelApplication();

    @Override
    protected void onPayState() {
        try {
            // The three activities are looked up by name, and each one found and not already
            // finishing is closed. A single try covers all three, so an exception on one lookup
            // skips the ones after it.
            Activity activity = ActivityListManager.getInstance().getActivity("QRPayActivity");
            LogUtils.d("1===>","" + activity);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }

            Activity activity1 = ActivityListManager.getInstance().getActivity("WebviewActivity");
            LogUtils.d("1===>","" + activity1);
            if (activity1 != null && !activity1.isFinishing()) {
                activity1.finish();
            }

            Activity activity2 = ActivityListManager.getInstance().getActivity("NoProcessWebviewActivity");
            LogUtils.d("1===>","" + activity2);
            if (activity2 != null && !activity2.isFinishing()) {
                activity2.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasePayHelper createPayHelper() {
        return new PayHelperApp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super comes first so the base context exists before the channel bridge receives it.
        super.attachBaseContext(base);
        attachBaseChannelApplication(base);
    }

    private void attachBaseChannelApplication(Context base) {
        if(mChannelApplication != null) {
            mChannelApplication.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        //设定设备类型为TV
        AppConstants.setDeviceType(DeviceUtils.DeviceType.TV);
        // The device type is set before super.onCreate, so the base setup already runs with the TV
        // type in place.
        Md5Utils.getRandom(0,1000);
        currentTime = System.currentTimeMillis();
        super.onCreate();

        Loger.setIsDebug(Boolean.TRUE);
        // A static setting, shared by every player fragment created afterwards.
        BasePlayFragment.setPlayUrlHelper(new PlayUrlHelperApp());

        // The report manager is set up with the channel item before its common info is refreshed.
        ReportManager.getInstance().initReport(getInstance().getApplicationContext(), ChannelUtils.getChannelItem());
        ReportManager.getInstance().refreshCommonInfo();

        // The channel bridge's onCreate runs last, after the base, player and report setup.
        if(mChannelApplication != null) {
            mChannelApplication.onCreate(this);
        }
    }

    @Override
    public void exit() {
        // Cleans up only when a third-party pay implementation has been registered.
        IThirdPay pay = OttPayDelegate.getInstance().getPay();

        if (pay != null) {
            pay.clean(this);
        }
    }

    @Override
    protected void init() {
        AppConstants.setGlobleDefaultTouch(false);
        // The channel detector has to be set up first, because initChannelItem, the home-key check
        // and the player-model logic below all query it.
        ChannelDetector.getInstance().init(ChannelUtils.getChannelName());
        new Host();
        new ConstantApp();
        initChannelItem();
        // Hosts are rewritten before the IP request is sent and before the base init runs.
        initHost();
        initNetIp();
        super.init();
        // Runs after super.init. The license flag two statements below reads the pay delegate, so
        // it depends on this registration having happened first.
        initPay();
        if (ChannelDetector.getInstance().isKukai()
                || ChannelDetector.getInstance().isLeiniao()
                || ChannelDetector.getInstance().isLeiniao_lm()
                || ChannelDetector.getInstance().isXiaomi()) {
            setRegisterHomeKey();
        }
        ConstantCommon.isNeedBesLicense = OttPayDelegate.getInstance().isNeedReport();

        //播放模式设置
        //对所有的设备进行判断
        {
            String model = Build.MODEL;
            Log.d("App", "Build.MODEL:" + model);
            String brand = Build.BRAND;
            // Brand and model are matched as lowercase substrings. For example, a model "ABC-T982"
            // lowercases to "abc-t982", which contains "t982", so IS_T982 becomes true.
            String brandLower = brand.toLowerCase(Locale.getDefault());
            String modelLower = model.toLowerCase(Locale.getDefault());
            boolean IS_PHILIPS = false;
            if(brandLower.contains("philips") || modelLower.contains("philips")){
                IS_PHILIPS = true;
            }
            boolean IS_T982 = false;
            if(model.toLowerCase(Locale.getDefault()).contains("t982") || model.toLowerCase(Locale.getDefault()).contains("x32a0") || model.toLowerCase(Locale.getDefault()).contains("r34a0")){
                IS_T982 = true;
            }


            //print the device information
            try {
                // 获取设备的基本信息
                String brandInfo = "Brand: " + brand;
                String modelInfo = "Model: " + model;
                String manufacturer = "Manufacturer: " + Build.MANUFACTURER;
                String device = "Device: " + Build.DEVICE;
                String version = "Version: " + Build.VERSION.RELEASE;
                String sdkVersion = "SDK Version: " + Build.VERSION.SDK_INT;

                // 将设备信息组合成字符串
                String deviceInfo = brandInfo + ", " + modelInfo
                        + ", " + manufacturer
                        + ", " + device
                        + ", " + version
                        + ", " + sdkVersion;

                // 使用 Log 输出设备信息
                Log.e("App", "DeviceInfo---》" + deviceInfo);
            }catch (Exception e){
                e.printStackTrace();
            }
            // One-time migration for the ss channel. Say the stored model is "2" and the flag is
            // unset: the model becomes "1", the type becomes true, and the flag is saved. On later
            // launches the flag is set, so a "2" chosen afterwards is kept.
            boolean isSs = ChannelDetector.getInstance().isSs();
            String playerModel = SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "");
            boolean ssChange = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), PLAYER_MODEL_SS_MIGRATED, false);
            if (isSs && !ssChange) {
                // 如果当前是 ss 且 playerModel 是 "2"，并且尚未进行过迁移，则执行迁移逻辑
                if ("2".equals(playerModel)) {
                    SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "1");
                    SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", true);
                    playerModel = "1"; // 更新当前playerModel的值以反映更改
                }
                // 无论更改与否，都标记这段逻辑已经执行过了
                SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), PLAYER_MODEL_SS_MIGRATED, true);
            }
            // A default is written only when nothing is stored yet. The migration above only
            // rewrites "2", so an empty value is still empty here. Excluded brands, models and
            // channels get "1" with type true; all others get "2", with the type set by two
            // channel checks.
            if (TextUtils.isEmpty(playerModel)) {
                if (!ConstantCommon.isXiaomi()
                        && !ConstantCommon.isDalsaRiaSx()
                        && !Devices.IS_NEED_MODEL_MEDIA
                        && !IS_PHILIPS
                        && !IS_T982
                        && !isSs) {
                    SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "2");
                    if (ConstantCommon.isBoShiLian() || ConstantCommon.isPl()) {
                        SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", true);
                    } else {
                        SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", false);
                    }
                } else {
                    SharedPreferencesUtils.saveString(AppCommon.getInstance(), "player_model", "1");
                    SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "player_model_type", true);
                }
            }
        }
    }

    private void initNetIp() {
        // initUser runs on both success and error, so user setup never waits on a working IP
        // lookup. ConstantValue.cip is set only on success. Both callbacks run after init has
        // returned.
        NetEntity.sendPostJson(RequestUrl.GET_IP, null, new BeanResponseCallback<String>(String.class) {

            @Override
            public void onError(Exception e) {
                super.onError(e);
                initUser();
            }

            @Override
            public void onSuccess(String result) {
                ConstantValue.cip = result;
                LogUtils.d("AppCommon", "ConstantCommon.cip" + ConstantValue.cip);
                initUser();
            }
        });
    }

    private void initHost() {
        // Rewriting happens only for one channel, and only while Host_rop does not already contain
        // the given address.
        if (!ConstantCommon.isHaiXin() || Host.Host_rop.contains("203.0.113.8")) {
            return;
        }

        // Each host is passed through NetIpUtil.replaceHttps and then copied into Okhttps_host, so
        // both classes hold the same values. Host_aop is copied without being rewritten.
        Host.Host_ubp = NetIpUtil.replaceHttps(Host.Host_ubp);
        Host.Host_rop = NetIpUtil.replaceHttps(Host.Host_rop);
        Host.Host_img = NetIpUtil.replaceHttps(Host.Host_img);
        Okhttps_host.Host_rop = Host.Host_rop;
        Okhttps_host.Host_img = Host.Host_img;
        Okhttps_host.Host_ubp = Host.Host_ubp;
        Okhttps_host.Host_file = Okhttps_host.redirect("http://ottphoto.example/");
        Okhttps_host.Host_aop = Host.Host_aop;
        ConstantCommon.URL_QUESTION_AND_HELP = NetIpUtil.replaceHttps(ConstantCommon.URL_QUESTION_AND_HELP);
        // The pay URLs are built from the rewritten Host_ubp, so they must be set after it.
        PayConfig.Login_url = Host.Host_ubp + "product/member/login";
        PayConfig.Pay_url = Host.Host_ubp + "product/sso/order";
    }

    /**
     * Preferences store the literal string, not the constant's name. Changing the string would
     * make the ss migration run again on devices that already ran it.
     */
    private static final String PLAYER_MODEL_SS_MIGRATED = "player_model_ss_change";

    private void initPay() {
        PayConfig.Pay_debug = false;
        // A local copy of the field, captured by the callback below.
        String pageUUID = this.pageUUID;
        // The pay way is registered before the third-party pay setup runs.
        OttPayDelegate.getInstance().registerPayWay(ThirdPayDelegate.getPayWay(this));
        OttPayDelegate.getInstance().loadThirdPayInit(this);
        OttPayDelegate.getInstance().setPayInterface(s -> {
            // Empty titles produce no record. The page and page name depend on isOldMan.
            if (!TextUtils.isEmpty(s)) {
                PageOnclickRecordBean pageOnclickRecordBean = new PageOnclickRecordBean();
                pageOnclickRecordBean.setFragment("");
                if (ConstantCommon.isOldMan()) {
                    pageOnclickRecordBean.setPage("ZBMSBuyVIPPage");
                    pageOnclickRecordBean.setPageName("老人模式订购页");
                } else {
                    pageOnclickRecordBean.setPage("BuyVIPPage");
                    pageOnclickRecordBean.setPageName("订购页");
                }
                pageOnclickRecordBean.setPageUUID(pageUUID);
                pageOnclickRecordBean.setRecordVersionCode("1.2");
                pageOnclickRecordBean.setTime(System.currentTimeMillis());
                String title = s;
                String eventTitle = "发起订购";
                // Keywords are tested in order, so the first match wins. A match sets the event
                // title to that keyword and the button name to one of two codes, chosen by
                // isOldMan. Without a match, both names get the generic text.
                if (title.contains("单月包")) {
                    eventTitle = "单月包";
                    if (ConstantCommon.isOldMan()) {
                        title = "lyh_lrms_299";
                    } else {
                        title = "lyh10004";
                    }
                } else if (title.contains("季度包")) {
                    eventTitle = "季度包";
                    if (ConstantCommon.isOldMan()) {
                        title = "lyh_lrms_298";
                    } else {
                        title = "lyh10003";
                    }
                } else if (title.contains("半年包")) {
                    eventTitle = "半年包";
                    if (ConstantCommon.isOldMan()) {
                        title = "lyh_lrms_297";
                    } else {
                        title = "lyh10002";
                    }
                } else if (title.contains("全年包")) {
                    eventTitle = "全年包";
                    if (ConstantCommon.isOldMan()) {
                        title = "lyh_lrms_296";
                    } else {
                        title = "lyh10001";
                    }
                } else {
                    title = "发起订购";
                }
                pageOnclickRecordBean.setButtonName(title);
                pageOnclickRecordBean.setButtonByName(eventTitle);
                if (baseRecorder == null) {
                    baseRecorder = new BaseRecorder(getApplicationContext());
                }
                baseRecorder.clickLog(pageOnclickRecordBean);
            }
        });
        SPHelper.save("IsLyh", Boolean.TRUE);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //TRIM_MEMORY_UI_HIDDEN 20 与应用程序用户界面隐藏相关
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //直接清理内存缓存的资源
            Glide.get(this).clearMemory();
        }
        //TRIM_MEMORY_RUNNING_CRITICAL 15: 进程运行所需的内存低于正常值了
        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            //直接清理内存缓存的资源
            Glide.get(this).clearMemory();
            //清理磁盘缓存资源
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Glide.get(App.this).clearDiskCache();
                        }
                    }
            ).start();
        }
    }

    @Override
    public BaseCommon getBaseCommon(Activity activity) {
        return new BaseCommon(activity);
    }

    @Override
    public IActivityOnCreateHelper getActivityOnCreateHelper() {
        // Created on first request; the same instance is returned after that.
        if(mActivityOnCreateHelper == null) {
            mActivityOnCreateHelper = new ActivityOnCreateHelper();
        }
        return mActivityOnCreateHelper;
    }

    @Override
    public IActivityClass getActivityClass() {
        // A new instance is returned on every call.
        return new ActivityClassApp();
    }

    /**
     * 配置渠道信息
     */
    @Override
    protected void initChannelItem() {
        ConstantCommon.channel = MemberUtil.getChannelName();
        ConstantCommon.projectItem = ChannelUtils.getChannelItem();
        // accessId is assigned for only five channels. On any other channel it keeps whatever
        // value it already had.
        if (ChannelDetector.getInstance().isDalsaria()) {
            ConstantValue.accessId = "07yxA_1000000_qd_db_01";
        } else if (ChannelDetector.getInstance().isXiaomi()) {
            ConstantValue.accessId = "25yxA_1000000_qd_xm_02";
        } else if (ConstantCommon.isFengXing()) {
            ConstantValue.accessId = "30yxA_1000000_qd_fx_05";
        } else if (ChannelDetector.getInstance().isJimi()) {
            ConstantValue.accessId = "37yxA_1000000_qd_jm_04";
        } else if (ChannelDetector.getInstance().isKukai()) {
            ConstantValue.accessId = "31yxA_1000000_qd_kk_03";
        }
        //pageid初始化
        if (ChannelDetector.getInstance().isXiaodu()) {
            ConstantCommon.PAGE_ID = "xdzj_lyhott";
        } else if (ChannelDetector.getInstance().isTmallcc()) {
            ConstantCommon.PAGE_ID = "tmjl_lyhott";
        } else if (ChannelDetector.getInstance().isHuaweicz()) {
            ConstantCommon.PAGE_ID = "hwcz_lyhott";
        } else if (ConstantCommon.isBoShiLian()) {
            ConstantCommon.PAGE_ID = "bsl_lyhott";
        } else if (ChannelDetector.getInstance().isTuobu()) {
            if (ConstantCommon.isCanReceiveVIP()) {
                ConstantCommon.PAGE_ID = "otttb_lyh_3m";
            } else {
                ConstantCommon.PAGE_ID = "otttb_lyh";
            }
        } else if (ChannelDetector.getInstance().isSdm()) {
            if (ConstantCommon.isCanReceiveVIP()) {
                ConstantCommon.PAGE_ID = "ottsd_lyh_6m";
            } else {
                ConstantCommon.PAGE_ID = "otttb_lyh";
            }
        } else if (ChannelDetector.getInstance().isPl()) {
            if (ConstantCommon.isCanReceiveVIP()) {
                ConstantCommon.PAGE_ID = "PadPL_lyh_1m";
            } else {
                ConstantCommon.PAGE_ID = "otttb_lyh";
            }
        } else if (ChannelDetector.getInstance().isTuobuputong()) {
            ConstantCommon.PAGE_ID = "otttb_lyh";
        } else if (ChannelDetector.getInstance().isLianliwei()) {
            ConstantCommon.PAGE_ID = "llw_lyhott";
        } else if (ConstantCommon.isJingDongFang()) {
            ConstantCommon.PAGE_ID = "jdf_lyhott";
        } else if (ChannelDetector.getInstance().isXiaoai()) {
            ConstantCommon.PAGE_ID = "xmxa_lyhott";
        } else if (ChannelDetector.getInstance().isSofacz()) {
            ConstantCommon.PAGE_ID = "sfcz_lyhott";
        } else {
            ConstantCommon.PAGE_ID = AppBaseUtils.isTV() ? "ad_lyhott_tcwl5.7.4" : "MBCZ_lyh_default";
        }
        LogUtils.e("App", " init, ConstantCommon.channel ="+ConstantCommon.channel+", ConstantValue.accessId = "+ConstantValue.accessId);
        // Read from preferences with an empty-string default when no id has been saved.
        ConstantCommon.devUid = SharedPreferencesUtils.getString(this, ConstantCommon.DEV_UID, "");
    }
}
