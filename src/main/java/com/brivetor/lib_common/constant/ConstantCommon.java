package com.brivetor.lib_common.constant;

import android.text.TextUtils;

import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.utils.SharedPreferencesUtils;

/**
 * Global values of the running app (channel, project, device and user identity, page codes) and
 * the channel checks the screens branch on. liyuanhang_ott's ConstantApp extends it and sets
 * pageHome and app in its static block; App.initChannelItem sets channel, projectItem and PAGE_ID.
 */
public class ConstantCommon {

    // ---- app / channel ----
    /** Channel item code (second field of the CHANNEL_KEY meta-data, e.g. "07"). */
    public static String projectItem = "";
    /** Channel name (first field of the CHANNEL_KEY meta-data, e.g. "dalsaria"). */
    public static String channel = "";
    public static String app = "";
    /** Code of the home page of this app (set by the app's ConstantApp). */
    public static String pageHome = "";
    public static String project = "";
    public static String appVersionName = "";
    public static long appVersionCode = 0;

    // ---- device / user ----
    /** Unified device uid from UUMS (saved under DEV_UID). */
    public static String devUid = "";
    public static final String DEV_UID = "DEV_UID";
    /** Session id of this start, renewed when the app comes back to the foreground. */
    public static String UUID = "";
    public static String androidID = "";
    public static String deviceId = "";
    public static String userId = "";
    public static String userImage = "";
    /** Authorisation state, see the auth_* values of ConstantValue (-10: not initialised). */
    public static int auth = -10;
    public static String cip = "";
    public static String province = "";
    public static String provinceId = "";
    public static String cityCode = "";
    public static String cid = "";
    public static String userProvinceId = "";
    public static String userCityId = "";
    public static long serverTime;
    public static int orderStatus = 0;
    public static String entryId = "";
    public static String accessId = "";
    public static boolean isNeedBesLicense = false;

    // ---- navigation and page codes ----
    public static final String default_value = "default";
    public static final String type_recommend = "recommend";
    /** Page code of the channel's special (VIP) page, chosen in App.initChannelItem. */
    public static String PAGE_ID = "ad_lyhott_tcwl5.7.4";
    public static final String PAGE_AD = "ad_lyhott_watching";
    /** Bundle key of the page name of a custom page. */
    public static final String PAGE_NAME = "page_name";
    public static final String SCHEME_CODE = "lyhott_scheme";
    public static final String FAMOUS_ID = "lyhott_famous";
    public static final String TAG_PAGE = "lyhott_tag_page";
    public static final String ALL_SCHEME = "lyhott_all_scheme";
    public static final String SPLAH_BG = "lyhott_splash_bg";
    public static final String COUPON_BG = "lyhott_coupon_bg";
    public static final String NO_VIP_TIME_PAGE = "ad_lyhott_tcwl5.7.4";
    public static final String PAGE_LIFE_CHANNEL = "lyhott_life_channel";
    public static final String MORE_NAVIGATION = "lyhott_navigation";
    public static final String TAG_ID_SQUARE_DANCING = "lyhott_square_dancing";
    public static final String TAG_ID_RED_SONG = "lyhott_red_song";
    /** Navigation ids of the tabs that open one of the app's own screens. */
    public static final String NAVIGATION_SEARCH = "lyhott_search";
    public static final String NAVIGATION_MINE = "lyhxb_wd_ty";
    public static final String NAVIGATION_WATCHING = "lyhott_watching";
    public static final String NAVIGATION_DAY_OPERA = "lyhott_day_opera";
    public static final String NAVIGATION_AUDIO_THEATER = "lyhott_audio_theater";

    private static final String FRAGMENT_PACKAGE = "com.brivetor.lib_common.ui.fragment.";
    private static final String RECOMMEND_FRAGMENT = FRAGMENT_PACKAGE + "HomeRecommendFragment";

    // ---- preference keys ----
    public static final String TMJL_ACCOUNT = "TMJL_ACCOUNT";
    public static final String THIRD_TOKEN = "THIRD_TOKEN";
    public static final String XIWO_LOGIN_BEAN = "XIWO_LOGIN_BEAN";
    /** Intent action that opens an artist's details. */
    public static final String LYH_OPEN_ARTIST_DETAILS_INTENT = "com.brivetor.liyuanhang.OPEN_ARTIST_DETAILS";

    // ---- web pages ----
    public static String URL_QUESTION_AND_HELP = com.brivetor.process.constant.Okhttps_host.redirect("http://h5.portal.example/h5/questionAndHelp");
    public static final String BIND_WEB_URL = "http://h5.portal.example/h5/bindPhone?";
    public static final String WECHAT_BIND_PHONE_URL = "http://h5.portal.example/h5/wechatBindPhone?";
    public static final String PHONE_WECHAT_AUTH_URL = "https://open.weixin.example/connect/oauth2/authorize?redirect_uri=";
    public static final String PHONE_WECHAT_BIND_URL = "http://h5.portal.example/h5/phoneWechatBind";

    private static boolean isChannel(String name) {
        return !TextUtils.isEmpty(channel) && channel.equalsIgnoreCase(name);
    }

    /** Old-man mode is the mode stored by SelectModelActivity under "main_model". */
    public static boolean isOldMan() {
        return "model_old_man".equals(SharedPreferencesUtils.getString(SPHelper.app(), "main_model", ""));
    }

    public static boolean isFengXing() {
        return isChannel("fengxing") || isChannel("fengxingsdk");
    }

    public static boolean isLeiNiao() {
        return isChannel("leiniao") || isChannel("leiniao_lm") || isChannel("leiniaoar");
    }

    public static boolean isXiaomi() {
        return isChannel("xiaomi");
    }

    public static boolean isHaiXin() {
        return isChannel("haixin");
    }

    public static boolean isShiJiu() {
        return isChannel("shijiu") || isChannel("shijiuchild");
    }

    public static boolean isKukai() {
        return isChannel("kukai");
    }

    public static boolean isBoShiLian() {
        return isChannel("boshilian");
    }

    /** Every boshilian build, the plain one and its variants ("boshilian_..."). */
    public static boolean isAllBoshilian() {
        return !TextUtils.isEmpty(channel) && channel.toLowerCase().startsWith("boshilian");
    }

    public static boolean isBesTv() {
        return isChannel("bestv");
    }

    public static boolean isPl() {
        return isChannel("pl");
    }

    public static boolean isLenovo() {
        return isChannel("lenovo");
    }

    public static boolean isJingDongFang() {
        return isChannel("jingdongfang");
    }

    public static boolean isBydCz() {
        return isChannel("bydcz");
    }

    public static boolean isHuangPay() {
        return isChannel("huangpay") || isChannel("huanjd");
    }

    public static boolean isDalsaRiaSx() {
        return isChannel("dangbeisx");
    }

    public static boolean isDalsaRiaOs() {
        return isChannel("dangbeios");
    }

    public static boolean isDalsaRiaDz() {
        return isChannel("dangbeidz");
    }

    /** Whether the member may take the free VIP gift, as the last member-auth answer said ("receive_VIP"). */
    public static boolean isCanReceiveVIP() {
        return SharedPreferencesUtils.getBoolean(SPHelper.app(), "receive_VIP", false);
    }

    /** The privacy protocol is shown on every channel but the BesTV licence builds. */
    public static boolean isNeedProtocol() {
        return !isBesTv();
    }

    /** Builds whose account comes from the device vendor's login (no coin mission, coupons, logout). */
    public static boolean isThirdLogin() {
        return isChannel("tmallcc") || isChannel("xwott") || isChannel("ss");
    }

    /** The channel has its own special page (App.initChannelItem chose a PAGE_ID other than the default). */
    public static boolean isSpecialPage() {
        return !TextUtils.isEmpty(PAGE_ID) && !"ad_lyhott_tcwl5.7.4".equals(PAGE_ID) && !"MBCZ_lyh_default".equals(PAGE_ID);
    }

    /** The navigation id is the home ("shouye") page of the app. */
    public static boolean isSyNavigation(String navigationId) {
        return !TextUtils.isEmpty(navigationId) && TextUtils.equals(navigationId, pageHome);
    }

    /**
     * The preset tab of a navigation id that opens one of the app's own screens (its name and
     * fragment, created by its static newInstance(int) or newInstance(int, navigationId)); null for ids the page server defines.
     */
    public static SectVo getSectVo(String navigationId) {
        if (TextUtils.isEmpty(navigationId)) {
            return null;
        }
        String name;
        String fragment;
        if (navigationId.equals(pageHome)) {
            name = "首页";
            fragment = RECOMMEND_FRAGMENT;
        } else if (NAVIGATION_SEARCH.equals(navigationId)) {
            name = "搜索";
            fragment = FRAGMENT_PACKAGE + "SearchFragment";
        } else if (NAVIGATION_MINE.equals(navigationId)) {
            name = "我的";
            fragment = FRAGMENT_PACKAGE + "PersonalCenterFragment";
        } else if (NAVIGATION_WATCHING.equals(navigationId)) {
            name = "看戏";
            fragment = FRAGMENT_PACKAGE + "WatchingFragment";
        } else if (NAVIGATION_DAY_OPERA.equals(navigationId)) {
            name = "每日一戏";
            fragment = FRAGMENT_PACKAGE + "DayOperaFragment";
        } else if (FAMOUS_ID.equals(navigationId)) {
            name = "名家";
            fragment = FRAGMENT_PACKAGE + "FamousHomeFragment";
        } else if (NAVIGATION_AUDIO_THEATER.equals(navigationId)) {
            name = "听戏";
            fragment = FRAGMENT_PACKAGE + "AudioTheaterFragment";
        } else {
            return null;
        }
        SectVo sectVo = new SectVo();
        sectVo.setName(name);
        sectVo.setNavigationId(navigationId);
        sectVo.setNavigationClass(fragment);
        return sectVo;
    }

    /** The fragment of the home ("sy") tab. */
    public static Class<?> getRecommendFragment() {
        try {
            return Class.forName(RECOMMEND_FRAGMENT);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
