/*
 * Maps screens to page-tracking identifiers, each constant pairing an identifier with its Chinese
 * label. The constant name and the identifier often differ, and some identifiers are shared. Look
 * a page up by its constant rather than by its identifier.
 */
package com.brivetor.lib_common.record;

public enum PageRecord {
    SplashActivity("StartupPage", "启动页"),
    /**
     * Shares "StartupPage" with the constant above, so both screens report as the same page.
     */
    ThirdAppOpenActivity("StartupPage", "启动页"),
    // 默认弹框页
    dialog("dialog","弹框"),
    MainActivity("LYHHomePage", "首页"),
    PageSettingActivity("SetupPage", "设置页"),
    HongBaoActivity("HongBaoActivity", "新年红包活动红包详情"),
    ArtistIntroActivity("ArtistIntroActivity","艺人详情更多"),
    HelperActivity("HelperActivity", "我要帮助"),
    AboutActivity("AboutActivity", "关于我们"),
    VideoActivity("VideoActivity", "播控页"),
    WebviewActivity("WebviewActivity", "网页"),
    DalsaRiaPayActivity("DalsaRiaPayActivity", "当贝支付页"),
    OperaListActivity("DramasPage", "戏曲大全"),
    SearchActivity("SearchPage", "搜索页"),
    HistoryActivity2("HistoricalPage", "播放历史"),
    ArtistDetailActivity2("CeleinfoPage", "艺人详情页"),
    AlbumDetailsActivity("Detailspage", "专辑详情页"),
    PersonCenterActivity("MemberPage", "个人中心"),
    OrderHistoryActivity("OrderlistPage", "订单历史"),
    FamousActivity("CelebritiesPage", "名家大腕"),
    FeedBackActivity("Userfeedback", "用户反馈"),
    CollectActivity("FavoritesPage", "我的收藏"),
    LoginPage("LoginPage", "登陆页"),
    BuyVIPPage("BuyVIPPage", "订购页"),
    /**
     * Reports "WebviewActivity" like the WebviewActivity constant, but with a different label.
     */
    NewWebViewActivity("WebviewActivity", "常见问题与帮助"),
    RadioPlayActivity("RadioPlayActivity", "听戏台播放页面");
    /**
     * Page identifier; pageByName holds its Chinese label.
     */
    public final String page;
    public final String pageByName;

    PageRecord(final String page, final String pageByName) {
        this.page = page;
        this.pageByName = pageByName;
    }


}
