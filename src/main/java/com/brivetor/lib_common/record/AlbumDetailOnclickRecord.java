/*
 * Lists click-tracking codes for the album detail page, each constant pairing a code with its
 * Chinese label. The static helpers turn a list position into a code under the lyh03 prefix
 * through PageRecordUtil. Each adds its zone's base number and caps the result at the zone's last
 * code.
 */
package com.brivetor.lib_common.record;

public enum AlbumDetailOnclickRecord {
    buttonSmallVedio("lyh03001", "专辑封面大图"),
    buttonSmsbtnQuanPingBtn("lyh03002", "全屏"),
    buttonSmsbtnShouCangBtn("lyh03004", "收藏"),
    btnBackHome("lyh03006", "戏曲大全"),
    buttonSmsbtnVIPBuyBtn("lyh03003", "VIP会员免费看"),
    buttonQuanBuJinCai("lyh03005", "查看全部精彩"),
    buttonYuju("lyh03032", "豫剧"),
    buttonJingju("lyh03033", "京剧"),
    buttonQuju("lyh03034", "曲剧"),
    buttonGDyueju("lyh03035", "粤剧"),
    buttonYueju("lyh03036", "越剧"),
    buttonHMX("lyh03037", "黄梅戏"),
    buttonZuizi("lyh03038", "坠子"),
    buttonHnqs("lyh03039", "河南琴书"),
    buttonhbbz("lyh03040", "河北梆子"),
    buttonPinju("lyh03041", "评剧"),
    btnAd("lyh03031", "横屏广告位"),
    btnBackToMain("lyh03042", "返回首页"),
    btnTagTitle("lyh03043", "标签专辑"),
    btnDetailTopSearch("lyh03096","顶部搜索"),
    btnDetailTopHis("lyh03097","顶部历史"),
    btnDetailTopCollect("lyh03098","顶部收藏"),
    btnDetailTopLogin("lyh03099","顶部登录"),
    btnDetailTopOpenVip("lyh03100","顶部开通VIP");

    private static final String head = "lyh03";
    /**
     * The tracking code, separate from the enum's built-in name(), which returns the constant's
     * identifier.
     */
    public final String name;
    public final String byName;

    AlbumDetailOnclickRecord(final String name, final String byName) {
        this.name = name;
        this.byName = byName;
    }

    public static String getYouLike(int position) {
        // For example, position 2 gives 75 and "lyh03075"; position 20 gives 93, which is capped
        // to "lyh03082".
        return PageRecordUtil.getID(73 + position, 82, head);
    }

    public static String zoneLocalRedList(int position) {
        // Position 0 maps to "lyh03063"; positions 9 and above all map to "lyh03072".
        return PageRecordUtil.getID(63 + position, 72, head);
    }

    public static String zoneOther(int position) {
        return PageRecordUtil.getID(15 + position, 22, head);
    }

    public static String zoneArtistCafe(int position) {
        return PageRecordUtil.getID(42 + position, 47, head);
    }

    public static String zoneJctjlist(int position) {
        return PageRecordUtil.getID(53 + position, 62, head);
    }

    public static String getTagPlay(int position) {
        return PageRecordUtil.getID(89 + position, 96, head);
    }

    public static String getScheme(int position) {
        // Position 0 gives "lyh03091"; positions 4 and above all give "lyh03095".
        return PageRecordUtil.getID(91 + position, 95, head);
    }
}
