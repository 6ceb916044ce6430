/*
 * Builds full endpoint URLs on demand through one shared instance. Each method takes a host. When
 * that host is null or empty it substitutes a base from Okhttps_host chosen by platform group:
 * Host_ubp for user and product calls, Host_uums for uid lookups, Host_act for lottery activity,
 * and Host_rop for resources, logs, search, favorites and play history. It then appends a fixed
 * relative path. Plain concatenation adds no separator, so a base must end in "/": a base "H/" and
 * host "" give "H/user/store/add/res". The base is read on each call, so later changes to
 * Okhttps_host take effect, unlike the strings fixed once in OkhttpsArg.
 */
package com.brivetor.process.constant;

import android.text.TextUtils;

import com.brivetor.lib_common.constant.RequestUrl;

public class ConstantArg {

    /**
     * Created eagerly when the class loads, so getInstant never returns null and all callers share
     * this one object.
     */
    static ConstantArg instance = new ConstantArg();

    /**
     * Returns the shared instance; the object has no fields of its own, so sharing it carries no
     * state between callers.
     */
    public static ConstantArg getInstant(){
        return instance;
    }


    // 版本号获取接口
    public String apkversionGet(String host){
        // The version check is grouped with the resource platform, Host_rop, not the user platform
        // used by the methods that follow.
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "apkversion/get";
    }

    // 登录初始化接口
    public String userLoginInit(String host){
        // A non-empty host argument is used verbatim, so the caller must supply the trailing "/"
        // as well.
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "user/login/init";
    }

    // 同步用户信息
    public String synUserInfo(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "user/info/syn";
    }

    // 获取用户信息
    public String getUserInfo(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "user/info/get";
    }


    // 产品鉴权
    public String productAuth(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/auth";
    }

    // 产品订购
    public String orderProduct(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/order";
    }

    // 产品取消订购
    public String cancleProduct(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/cancle";
    }


    // 同步产品信息
    public String userProductSyn(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/userpro/syn";
    }


    // 同步授权鉴权
    public String userProductAuthSyn(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/userpro/auth/syn";
    }

    // 同步订购
    public String userProductOderSyn(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/userpro/order/syn";
    }


    // sso  授权订购
    public String productSsoOrder(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/sso/order";
    }


    // 唯一id授权
    public String productAuthVas(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/auth/vas";
    }


    // 产品鉴权信息同步
    public String productAuth_syn(String host){
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "product/auth_syn";
    }


    // 获取uid
    public String getUid(String host) {
        // getUid, getDevUid and getUserUnionInfo fall back to Host_uums.
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_uums;
        return host + "user/union/getuid";
    }

    // 获取devUid
    public String getDevUid(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_uums;
        return host + "dev/uid/get";
    }


    // 获取联合用户信息
    public String getUserUnionInfo(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_uums;
        return host + "user/union/info";
    }


    // 同步联合用户信息
    public String getUserUnionInfoSyn(String host) {
        // Although its name matches the union-info methods above, this one falls back to Host_ubp
        // rather than Host_uums.
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_ubp;
        return host + "user/union/syn";
    }


    // 获取中奖信息
    public String getWinInfo(String host) {
        // The five activity methods from here on fall back to Host_act.
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_act;
        return host + "wininfo/get";
    }

    // 获取抽奖信息
    public String getLotteryInfo(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_act;
        return host + "lottinfo/get";
    }

    // 添加手机号
    public String addTel(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_act;
        return host + "tel/add";
    }


    // 更新次数
    public String updateTimes(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_act;
        return host + "times/update";
    }

    // 抽奖
    public String lottery(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_act;
        // The path is the single segment "lottery", so the URL is the base plus that word with no
        // further slash.
        return host + "lottery";
    }



    // 日志接口
    public String log_access(String host) {
        // Access, error and click log addresses all resolve against Host_rop.
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "log/access";
    }

    // 错误日志
    public String log_error(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "log/error";
    }

    // 点击日志
    public String log_click(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "log/click";
    }

    public String get_tag_list(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "tag/res/list";
    }



    public String search_hot_list(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "search/hot/list";
    }


    public String search_engine_artistlist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "search/engine/artist/list";
    }


    /**
     * search_engine_reslist and search_reslist differ only by the "engine/" segment, so they are
     * separate endpoints, not aliases.
     */
    public String search_engine_reslist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "search/engine/reslist";
    }

    public String search_reslist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "search/reslist";
    }




    // 固定返回 RequestUrl 中的页面数据地址，host 不参与拼接
    public String page_get(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return RequestUrl.NEW_GET_PAGE_DATA;
    }


    public String page_init(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        // page_init still appends to the host, unlike page_get above it.
        return host + "page/init";
    }


    public String element_get(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "page/element/get";
    }


    public String search_artist_list(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "search/artist/list";
    }



    public String add_res(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "media/add/res";
    }

    public String similar_res(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "similar/res";
    }


    public String get_info(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "res/get/info";
    }


    public String opt_reslist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "media/opt/reslist";
    }


    public String control_reslist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "media/control/reslist";
    }

    public String get_reslist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "media/get/reslist";
    }


    /**
     * Used by UserStoreProcess.addUserStore with an empty host.
     */
    public String store_add_res(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "user/store/add/res";
    }
    public String recommand_local_album(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "recommand/local/album";
    }

    /**
     * The path is spelled "recommand/res", matching recommand_local_album, even though the method
     * is named recommend_res.
     */
    public String recommend_res(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "recommand/res";
    }



    /**
     * The favorites paths share the user/store/ prefix; only the final action segment differs
     * between add, delete, codes and list.
     */
    public String store_del_res(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "user/store/del/res";
    }


    public String store_get_codes(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "user/store/get/codes";
    }



    public String store_get_reslist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "user/store/get/reslist";
    }


    /**
     * Play-history paths share user/play/; addUserPlayLog, delUserPlayHis, getUserPlayHisResList
     * and updatePlayProcess each use one of the four.
     */
    public String play_add_res(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "user/play/add/res";
    }

    public String play_del_res(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "user/play/del/res";
    }


    /**
     * The method is named only reslist, yet it returns the play-history list path, not a generic
     * resource list.
     */
    public String reslist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "user/play/get/reslist";
    }


    public String processUpdate(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "user/play/process/update";
    }

    public String res_get_lately(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "res/get/lately";
    }




    public String artist_info(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "res/artist/info";
    }
    public String artist_reslist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "res/artist/reslist";
    }

    public String album_res_list(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "album/res/list";
    }



    /**
     * playres and bglist both sit under play/get/ on Host_rop.
     */
    public String playres(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "play/get/playres";
    }

    public String bglist(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "play/get/bglist";
    }

    /**
     * The path is list/detail, with no "menu" segment despite the method name.
     */
    public String menu_detail(String host) {
        if (TextUtils.isEmpty(host))
            host = Okhttps_host.Host_rop;
        return host + "list/detail";
    }



}
