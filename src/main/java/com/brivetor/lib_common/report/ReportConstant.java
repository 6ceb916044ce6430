/*
 * Catalogues the reporting points as enum constants, each holding three fixed strings: a key, an
 * element-name label and a position-name label, all read through getters. The element name is an
 * empty string where a point has no element label. The static helpers derive extra names and
 * positions for genre and all-operas entries by adding fixed text to a caller's string. Each
 * helper returns an empty string for null or empty input, so it never produces a bare suffix or
 * prefix.
 */
package com.brivetor.lib_common.report;

public enum ReportConstant {
    /**
     * Arguments are always in the order key, element name, position name; the key repeats the
     * constant name unless noted below.
     */
    CoinTasks_MyCoin("CoinTasks_MyCoin","立即提现","金币任务"),
    CoinTasks_GetCoin("CoinTasks_GetCoin","去完成","我的_金币任务_去完成"),
    MyPage_Btn("MyPage_Btn","按钮名称","我的_入口按"),
    MyVouchers("MyVouchers","我的代金券","我的_代金券"),
    RedeemMembership("RedeemMembership","兑换会员","我的_兑换会员"),
    /**
     * An empty element name marks a point whose element label is not fixed here.
     */
    MyCollectionList("MyCollectionList","","我的收藏列表"),
    UserFeedback("UserFeedback","按钮对应的名称","反馈的原因列表"),
    UserHistory("UserHistory","","我的_观看历史"),

    UserHistory_All("UserHistory_All","","我的观看历史列表"),
    UserFAQ("UserFAQ","按钮对应的名称","常见问题与帮助"),
    Featured_banner("Featured_banner","上传图片时的元素别名","精选(标准模式)_头部轮播图"),
    Home_banner("Home_banner","上传图片时的元素别名","首页_统一轮播分区"),
    Featured_Recommend("Featured_Recommend","内容别名","首页_统一平铺分区"),
    Featured_Trending("Featured_Trending","","精选(标准模式)_热播榜"),
    Featured_New("Featured_New","","精选(标准模式)_最新上线"),
    Featured_Planned("Featured_Planned","","精选(标准模式)_精选策划"),
    Featured_Curated("Featured_Curated","","精选_顶部视频"),
    Featured_Videos("Featured_Videos","视频名","精选(长辈模式)_头部视频"),
    Featured_TOPbanner("Featured_TOPbanner","上传图片时的元素别名","精选(长辈模式)_头部入口"),
    Featured_Opera("Featured_Opera","剧种名","精选(长辈模式)_常看剧种"),
    Featured_Local("Featured_Local","","精选(长辈模式)_地方经典"),
    AllOperas_Rec("AllOperas_Rec","具体的剧种名","戏曲大全推荐"),
    AllOperas_Hot("AllOperas_Hot","具体的剧种名","戏曲大全热门"),
    AllOperas_Theatre("AllOperas_Theatre","","戏曲剧集列表"),
    TheatreDetail_play("TheatreDetail_play","","戏曲详情_播放"),
    TheatreDetail_Actors("TheatreDetail_Actors","","戏曲详情_当地名家"),
    TheatreDetail_Related("TheatreDetail_Related","","戏曲详情_相关作品"),
    TheatreDetail_Recommend("TheatreDetail_Recommend","","戏曲详情_精彩推荐"),
    TheatreDetail_Crafted("TheatreDetail_Crafted","","戏曲详情_匠心集结"),

    VideoPlayer_VIP("VideoPlayer_VIP","开通VIP","视频播放器_开通VIP"),
    VideoPlayer_Buy("VideoPlayer_Buy","","视频播放器_购买会员"),
    VideoPlayer_List("VideoPlayer_List","","视频播放器_选集列表"),
    VideoPlayer_Rec("VideoPlayer_Rec","","视频播放器_推荐列表"),
    VideoPlayer("VideoPlayer","","视频播放器"),
    ArtistList("ArtistList","","名家大腕_艺人列表"),
    ArtistList_Related("ArtistList_Related","","艺人主页_戏曲列表"),
    ArtistList_Detail("ArtistList_Detail","","艺人主页_艺人详情"),
    Shortslist("Shortslist","剧集对应的名","小视频播放器"),
    Meticulouslyplanned_banner("Meticulouslyplanned_banner","上传图片时的元素别名","精心策划_头部banner"),
    Meticulouslyplanned_list("Meticulouslyplanned_list","","精心策划_内容列表"),
    /**
     * A Java identifier cannot start with a digit, so this constant's name differs from its key;
     * callers need getKey() rather than name() to get "4KTheater_banner".
     */
    K4Theater_banner("4KTheater_banner","上传图片时的元素别名","4K影院_头部banner"),
    K4Theater_list("4KTheater_list","","4K影院_内容列表"),
    ListenOpera_list("ListenOpera_list","","听戏_内容列表"),
    ListenOpera_Player("ListenOpera_Player","","听戏_播放列表"),
    CustomGenre_list("CustomGenre_list","剧种名称","剧种_内容列表"),
    CustomGenre_classlist("CustomGenre_classlist","剧种名称","剧种_经典明戏"),
    Search_Artist("Search_Artist","","搜索主页_热门名家"),
    Search_list("Search_list","","搜索主页_大家都在看"),
    SearchResult_Artist("SearchResult_Artist","","搜索结果_热门名家"),
    SearchResult_list("SearchResult_list","","搜索结果_大家都在看"),
    HomePage_chanel("HomePage_chanel","","栏目名，这个栏目具体位置"),

    TheatreDetail_pay("TheatreDetail_pay","","戏曲详情_开通会员"),
    TheatreDetail_collect("TheatreDetail_collect","","戏曲详情_收藏/取消收藏"),
    TheatreDetail_playlist("TheatreDetail_playlist","","戏曲详情_剧集列表"),

    AppExit("AppExit","","应用退出"),
    AppLaunch("AppLaunch","","应用启动"),
    AppBackground("AppBackground","","应用切后台"),
    AppForeground("AppForeground","","应用切前台"),

    APP_Mode("APP_Mode","","APP模式"),


    /**
     * From here on the keys start in lower case while the constant names are capitalised, so
     * name() and getKey() differ for these constants too.
     */
    Startup_popup("startup_popup","开机弹窗","开机弹窗"),
    Profile_ad("profile_ad","个人中心广告位","个人中心"),
    Checkout("checkout","收银台","收银台"),
    Order_retention("order_retention","订购挽留","订购挽留"),
    Detail_ad("detail_ad","详情页广告","视频详情页"),
    Exit_guide("exit_guide","退出引流页","退出引流页"),
    Trial_end("trial_end","试看结束","试看结束弹窗"),
    Home_bannerAD("home_bannerAD","首页轮播广告","首页轮播广告"),
    Inbox("inbox","站内信","站内信"),
    Program_list("program_list","节目单","节目单详情"),
    ;



    // private final 修饰过的成员表示只能通过构造器或初始化块对其完成初始化

    private final String key;
    /**
     * All three fields are final and set only in the constructor, so each constant's strings never
     * change at run time.
     */
    private final String elementName;
    private final String positionName;

     /**
      * Parameter order matches the literal order in every constant above: key, then element name,
      * then position name.
      */
     ReportConstant(String key,String elementName, String positionName){
        this.key=key;
        this.elementName=elementName;
        this.positionName=positionName;
    }

    /**
     * Returns the report key, which is not always equal to name(); for example K4Theater_list
     * gives "4KTheater_list".
     */
    public String getKey() {
        return key;
    }
    public String getPositionName() {
        return positionName;
    }
    public String getElementName() {
        return elementName;
    }

    /**
     * Appends a fixed suffix to a genre name; a null or empty name gives "" instead of the bare
     * suffix.
     */
    public static String genreClassName(String name) {
        return (name == null || name.length() == 0) ? "" : name + "_经典名戏";
    }

    /**
     * Position counterpart of genreClassName: genreClassPosition("Yue") gives "Yue_class", while
     * null or "" gives "".
     */
    public static String genreClassPosition(String position) {
        return (position == null || position.length() == 0) ? "" : position + "_class";
    }
    /**
     * Same pattern as genreClassName with a different fixed suffix, for the genre first-screen
     * element.
     */
    public static String genreShoupingName(String name) {
        return (name == null || name.length() == 0) ? "" : name + "_首屏";
    }

    /**
     * Pairs with genreShoupingName: "Yue" becomes "Yue_shouping"; null or "" stays "".
     */
    public static String genreShoupingPosition(String position) {
        return (position == null || position.length() == 0) ? "" : position + "_shouping";
    }
    /**
     * Prefixes rather than suffixes; an empty name still yields "" and not the prefix alone.
     */
    public static String allOperasNavName(String name) {
        return (name == null || name.length() == 0) ? "" : "戏曲大全_" + name;
    }

    /**
     * Example: allOperasNavPosition("Hot") gives "AllOperas_Hot", matching the key of the
     * AllOperas_Hot constant.
     */
    public static String allOperasNavPosition(String position) {
        return (position == null || position.length() == 0) ? "" : "AllOperas_" + position;
    }

}
