/*
 * Keeps an older set of endpoint URLs as static strings. Each one is built by joining an
 * Okhttps_host base with a relative path when this class is first initialized. That timing fixes
 * the URLs: changing an Okhttps_host field afterwards does not update any of them. If the class
 * loads while a base is still "", every URL on that base is just the relative path. Private
 * prefixes such as page, menu, search, media, user, res and play_get are built first and then
 * extended. Static initializers run in text order, and naming a static field before its
 * declaration is a compile-time forward-reference error, so each prefix must stay above the fields
 * that use it.
 */
package com.brivetor.process.constant;

/**
 * 请求地址
 */
@Deprecated
public class OkhttpsArg {


    public static String CONTENT_USERNAME = "content://stbconfig/authentication/username";

    public static String ERROR_LOG = "";


    public static String apkversionGet = Okhttps_host.Host_rop + "apkversion/get";

    //===========用户平台=================
    public static String userLoginInit = Okhttps_host.Host_ubp + "user/login/init";
    public static String synUserInfo = Okhttps_host.Host_ubp + "user/info/syn";
    public static String getUserInfo = Okhttps_host.Host_ubp + "user/info/get";
    public static String productAuth = Okhttps_host.Host_ubp + "product/auth";
    public static String orderProduct = Okhttps_host.Host_ubp + "product/order";
    public static String cancleProduct = Okhttps_host.Host_ubp + "product/cancle";
    public static String userProductSyn = Okhttps_host.Host_ubp + "product/userpro/syn";
    public static String userProductAuthSyn = Okhttps_host.Host_ubp + "product/userpro/auth/syn";
    public static String userProductOderSyn = Okhttps_host.Host_ubp + "product/userpro/order/syn";
    public static String productSsoOrder = Okhttps_host.Host_ubp + "product/sso/order";
    public static String productAuthVas = Okhttps_host.Host_ubp + "product/auth/vas";
    public static String productAuth_syn = Okhttps_host.Host_ubp + "product/auth_syn";




    //===========活动平台=================
    public static String getWinInfo = Okhttps_host.Host_act + "wininfo/get";
    public static String getLotteryInfo = Okhttps_host.Host_act + "lottinfo/get";
    public static String addTel = Okhttps_host.Host_act + "tel/add";
    public static String updateTimes = Okhttps_host.Host_act + "times/update";
    public static String lottery = Okhttps_host.Host_act + "lottery";





    //===========资源平台=================
    public static String get_tag_list = Okhttps_host.Host_rop + "tag/res/list";

    public static String search_res_list = Okhttps_host.Host_rop + "search/engine/reslist";

    //log
    public static String log_access = Okhttps_host.Host_rop + "log/access";
    public static String log_click = Okhttps_host.Host_rop + "log/click";
    public static String log_error = Okhttps_host.Host_rop + "log/error";

    //page
    private static String page = Okhttps_host.Host_rop + "page/";
    /**
     * Built as page/ott/get from Host_rop, whereas ConstantArg.page_get returns
     * RequestUrl.NEW_GET_PAGE_DATA instead.
     */
    public static String page_get = page + "ott/get";
    public static String element_get = page + "element/get";

    //menu
    private static String menu = Okhttps_host.Host_rop + "list/";
    public static String menu_detail = menu + "detail";

    //search
    private static String search = Okhttps_host.Host_rop + "search/";
    public static String search_reslist = search + "reslist";
    public static String search_artist_list = search + "artist/list";


    //    媒资(添加、获取)
    private static String media = Okhttps_host.Host_rop + "media/";
    public static String add_res = media + "add/res";
    public static String opt_reslist = media + "opt/reslist";
    public static String control_reslist = media + "control/reslist";
    public static String get_reslist = media + "get/reslist";

    //    用户收藏、播放历史
    private static String user = Okhttps_host.Host_rop + "user/";
    //用户收藏
    public static String store_add_res = user + "store/add/res";
    public static String store_del_res = user + "store/del/res";
    public static String store_get_codes = user + "store/get/codes";
    public static String store_get_reslist = user + "store/get/reslist";
    //播放历史
    public static String play_add_res = user + "play/add/res";
    public static String play_del_res = user + "play/del/res";
    /**
     * Play-history list address, the same path ConstantArg.reslist produces on demand.
     */
    public static String reslist = user + "play/get/reslist";
    public static String processUpdate = user + "play/process/update";

    //    资源信息
    private static String res = Okhttps_host.Host_rop + "res/";
    public static String get_info = res + "get/info";

    //歌手
    public static String artist_info = res + "artist/info";
    public static String artist_reslist = res + "artsit/reslist";

    /**
     * Ends with a slash so playres and bglist append plain names.
     */
    private static String play_get = Okhttps_host.Host_rop + "play/get/";
    public static String playres = play_get + "playres";
    public static String bglist = play_get + "bglist";
}
