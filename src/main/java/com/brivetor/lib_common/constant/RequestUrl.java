/*
 * Gathers endpoint URLs as string constants, each formed once at class load by joining a host
 * prefix from Okhttps_host to a path. Host_ubp carries the payment, coupon, member and login
 * paths. Host_rop carries content, playback, history, favourites, settings and config. Host_aop
 * carries the coin task pair and Host_uums the device id lookup. Paths are joined with a plain +,
 * so whatever the prefix ends with sits directly before the path.
 */
package com.brivetor.lib_common.constant;

import com.brivetor.process.constant.Okhttps_host;

public class RequestUrl {

    /**
     * This and HomeRecommend are the only full literal URLs that ignore Okhttps_host, so changing
     * a host prefix does not move them. This one uses https and the next one uses http.
     */
    public static final String ContentRecommend = "https://wechat1.media.example/API_ROP/rec/album/get";

    public static final String HomeRecommend = "http://wechat.media.example/API_ROP/rec/sect/album";

    //收银台-拉取收银台信息
    public static final String PULL_CASHIER = Okhttps_host.Host_ubp + "product/tmall/app/pullCashier";
    public static final String GET_ACCOUNT = Okhttps_host.Host_ubp + "product/tmall/app/getAccount";
    //收银台-获取会员信息
    public static final String GET_MEMBER_INFO = Okhttps_host.Host_ubp + "product/member/info";
    public static final String USE_REPORT = Okhttps_host.Host_ubp + "product/tmall/app/useReport";
    public static final String SETTING_INFO = Okhttps_host.Host_rop + "page/setinf/get";
    public static final String SELECTED_USER = Okhttps_host.Host_rop + "recommand/local/sect";
    //免费精选
    public static final String FREE_ALBUM = Okhttps_host.Host_rop + "recommand/localott/sect";
    /**
     * This path and several others start with a slash while most do not. The slash is kept exactly
     * as written after the host prefix.
     */
    public static final String GET_SECT = Okhttps_host.Host_rop + "/sect/list/get";
    /**
     * RADIO_ALBUM, GET_OPERA_ALBUM and SEARCH_SECT_LIST all target search/album/list on Host_rop.
     * Only this one has the leading slash.
     */
    public static final String RADIO_ALBUM = Okhttps_host.Host_rop + "/search/album/list";

    public static final String RADIO_RES = Okhttps_host.Host_rop + "/album/res/list";

    //音频播放地址
    public static final String MUSIC_URL = Okhttps_host.Host_rop + "/play/get/playurl";
    //根据剧种id获取相关数据
    public static final String GET_OPERA_ALBUM = Okhttps_host.Host_rop + "search/album/list";
    public static final String USER_HIS = Okhttps_host.Host_rop + "/user/play/get/reslist";

    public static final String USER_COOLECT = Okhttps_host.Host_rop + "user/store/get/reslist";

    public static final String DELETE_COLLECT = Okhttps_host.Host_rop + "user/store/del/res";

    public static final String SAVE_INFO = Okhttps_host.Host_rop + "page/setinf/save";

    public static final String GET_SECT_LIST = Okhttps_host.Host_rop + "album/sect/list";

    public static final String SEARCH_SECT_LIST = Okhttps_host.Host_rop + "search/album/list";

    public static final String SEARCH_FREE_ALBUM = Okhttps_host.Host_rop + "search/album/freelList";

    public static final String GET_SECT_CLASSIC_LIST = Okhttps_host.Host_rop + "tag/album/rand/list";
    public static final String GET_LIKE_DATA = Okhttps_host.Host_rop + "recommand/album/other";
    public static final String GET_RECOMMEND_DATA = Okhttps_host.Host_rop + "recommand/album";

    public static final String GET_TAG_DATA = Okhttps_host.Host_rop + "tag/album/list";

    public static final String GET_COPY_WRITING = Okhttps_host.Host_rop + "product/copy/writing";

    public static final String GET_ARTILS = Okhttps_host.Host_rop + "recommand/artist/list";
    public static final String ALBUM_FILTER = Okhttps_host.Host_rop + "search/album/filter";

    /**
     * Same value as TAG_TYPE_LIST further down.
     */
    public static final String GET_TAG_LIST = Okhttps_host.Host_rop + "tag/type/list";

    public static final String GET_MY_COUPON = Okhttps_host.Host_ubp + "coupon/user";

    public static final String GET_CONVERSION_CDKEY = Okhttps_host.Host_ubp + "coupon/get/rewarded";

    public static final String GET_TAG_RES = Okhttps_host.Host_rop + "tag/res/list";

    public static final String GET_PLAY_PROCESS = Okhttps_host.Host_rop + "user/play/last/process";

    public static final String UNBIND_USER_COUPON = Okhttps_host.Host_ubp + "couponActi/unBindUserCoupon";
    //红包详情
    public static final String GET_ACTI_DETAIL = Okhttps_host.Host_ubp + "couponActi/actiDetail";
    //获取优惠券
    public static final String GET_COUPON = Okhttps_host.Host_ubp + "coupon/receive";
    /**
     * This is one of two order status checks on Host_ubp; the other is GET_PAY_STATUS2. Both paths
     * start with a slash.
     */
    public static final String GET_PAY_STATUS = Okhttps_host.Host_ubp + "/product/check/userOrder";

    public static final String GET_IP = Okhttps_host.Host_ubp + "getIp";
    public static final String GET_CONFIG = Okhttps_host.Host_rop + "config";

    public static final String OBRILOR_SYNC_DATA = Okhttps_host.Host_ubp + "funtv/vip/syn/get";

    public static final String MEMBER_CANCEL = Okhttps_host.Host_ubp + "member/contract/cancel";

    /**
     * Same host and path as GET_MEMBER_INFO, so both constants reach one endpoint.
     */
    public static final String ACCOUNT_INFO = Okhttps_host.Host_ubp + "product/member/info";

    public static final String PHONE_QR_CODE = Okhttps_host.Host_ubp + "phone/bind/qrCode";

    public static final String MP_LOGIN = Okhttps_host.Host_ubp + "mp/login";
    public static final String GET_PAY_STATUS2 = Okhttps_host.Host_ubp + "/product/ott/tp/getorder";


    /**
     * This and ACT_COIN_TASK_FINISH are the only endpoints on Host_aop.
     */
    public static final String ACT_COIN_TASK_GET_DETAIL = Okhttps_host.Host_aop + "act/coin/task/getDetail";

    public static final String ACT_COIN_TASK_FINISH = Okhttps_host.Host_aop + "act/coin/task/finish";

    public static final String USER_STORE_ADD_RES = Okhttps_host.Host_rop + "user/store/add/res";

    public static final String TAG_TYPE_LIST = Okhttps_host.Host_rop + "tag/type/list";

    public static final String NEW_GET_PAGE_DATA = Okhttps_host.Host_rop + "page/ott/get";
    /**
     * Alias of NEW_GET_PAGE_DATA, so both names point at page/ott/get and change together.
     */
    public static final String GET_PAGE_DATA = NEW_GET_PAGE_DATA;

    public static final String UN_SCAN_LOGIN = Okhttps_host.Host_ubp + "user/login/hw";
    //第三方授权
    public static final String THIRD_PART_MEMBER_AUTH = Okhttps_host.Host_ubp + "/thirdpart/member/auth2";
    //获取第三方会员信息
    public static final String GET_MEMBER = Okhttps_host.Host_ubp + "/thirdpart/receive/member/get2";

    public static final String GET_AREA = Okhttps_host.Host_ubp + "area/get";

    public static final String LOGIN_THIRD = Okhttps_host.Host_ubp + "user/login/third";

    /**
     * The only endpoint built on Host_uums.
     */
    public static final String GET_DEV_UID = Okhttps_host.Host_uums + "device/getDevUid";

    public static final String GET_RECORD_TYPE = Okhttps_host.Host_rop + "filing/audiovisual/map";


}
