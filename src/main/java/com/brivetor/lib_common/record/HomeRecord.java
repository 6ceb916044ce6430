/*
 * Lists click-tracking codes for the home page, each constant pairing a code with its Chinese
 * label, plus static helpers that derive a code from a position in a zone. Helpers that go through
 * PageRecordUtil add a base number, cap at the zone's last code and zero-pad to three digits.
 * Helpers that concatenate onto a literal prefix do none of this, so their codes change length as
 * the position grows.
 */
package com.brivetor.lib_common.record;

public enum HomeRecord {
    buttonRightTopBuyVIP("lyh01001", "开通VIP"),
    buttonRightTopMy("lyh01002", "个人中心"),
    buttonRightTopSearch("lyh01003", "搜索"),
    buttonRightTopHongBao("hongbao", "红包说明"),
    buttonLeftVideoVideo("lyh01004", "小视频"),
    buttonFunctionHistory("lyh01018", "播放历史"),
    buttonFunctionCollect("lyh01101", "我的收藏"),
    buttonUserLogin("lyh01019", "用户登录"),
    buttonFunctionDaQian("lyh01009", "戏曲大全"),
    buttonFunctionDaWan("lyh01010", "名家大腕"),
    zoneDialog("dialog", "弹窗"),
    fragmentDialogBuy("memberDialog","会员1折弹窗"),
    buttonDialogBuy("buy","会员1折弹窗"),
    fragmentDialogCustom("customDialog","游客免费试看一天弹窗"),
    buttonDialogLogin("login","游客免费试看一天弹窗"),
    fragmentDialogNewYearBuy("newYearBuyDialog","春节8折包年活动弹窗"),
    buttonDialogNewYearBuyIllustrate("newYearBuyIllustrate","春节8折包年活动弹窗说明"),
    buttonDialogNewYearBuy("newYearBuy","春节8折包年活动弹窗"),
    buttonDialogHomeDialog("homeOperationDialog","首页弹框活动"),
    buttonGuangGaoDialog("lyh01037", "弹窗广告"),
    buttonGuangGaoDialog2("lyh01038", "关闭弹窗"),
    buttonHomeExitDialog2("lyh01041", "退出"),
    buttonHomeExitDialog("lyh01042", "再看一会"),
    buttonHomeCancelDialog("lyh01040", "以后再说"),
    buttonHomeUpdateDialog("lyh01039", "立即更新"),
    buttonEPG2VIP("lyh14001", "立即开通"),
    buttonHomeVIP("lyh01007", "VIP送大礼"),
    buttonSChemeMore("lyh01072", "精选策划专区更多"),
    buttonModelOld("lyh_lrmos", "老人模式"),
    buttonModelNormal("lyh_ptms", "普通模式"),
    buttonModel("lyh_msall", "老人模式首页切换按钮"),
    buttonKnow("lyh10006", "订购页_全部_订购退出挽留弹窗_了解详情"),
    buttonExit("lyh10007", "订购页_全部_订购退出挽留弹窗_退出"),
    buttonHomeRight("lyh01011", "精选页轮播图旁边右边的大图");

    /**
     * Prefix passed to PageRecordUtil by the capped helpers.
     */
    private static final String head = "lyh01";
    private static final String newhead = "lyh011";

    /**
     * The tracking code, not the constant identifier returned by name().
     */
    public final String name;
    public final String byName;

    HomeRecord(final String name, final String byName) {
        this.name = name;
        this.byName = byName;
    }

    public static String getTagRecommend(int position) {
        // Position 3 gives 47 and "lyh01047"; any position from 36 up is capped to "lyh01080".
        return PageRecordUtil.getID(44 + position, 80, head);
    }

    public static String getRecommandSect(int position) {
        return PageRecordUtil.getID(68 + position, 71, head);
    }

    public static String getRecommandName(int position) {
        return PageRecordUtil.getID(4 + position, 5, head);
    }

    public static String getScheme(int position) {
        return PageRecordUtil.getID(6 + position, 9, head);
    }

    public static String getBigImage(int position) {
        // Only positions 0 and 1 differ, giving "lyh01008" and "lyh01009"; every later position
        // also gives "lyh01009".
        return PageRecordUtil.getID(8 + position, 9, head);
    }

    public static String getOperation(int position) {
        return PageRecordUtil.getID(12 + position, 14, head);
    }

    public static String getNewRecommandButtonName(int position) {
        return PageRecordUtil.getID(81 + position, 90, head);
    }

    public static String getZoneDDHJButtonName(int position) {
        return PageRecordUtil.getID(11 + position, 16, head);
    }

    public static String getZoneYYTButtonName(int position) {
        // Position 1 gives "lyh01012"; positions 3 and above all give "lyh01014".
        return PageRecordUtil.getID(11 + position, 14, head);
    }

    public static String getZoneYYDButtonName(int position) {
        return PageRecordUtil.getID(15 + position, 17, head);
    }

    public static String getZoneJXFJButtonName(int position) {
        // Plain concatenation with no cap or padding: position 0 gives "lyh0109", and position 1
        // gives "lyh01010".
        return "lyh010" + (9 + position);
    }

    public static String getZoneLocalRedButtonName(int position) {
        // Position 0 gives "lyh01113"; the next method starts one lower, at "lyh01112".
        return "lyh011" + (13 + position);
    }

    public static String getZoneLocalRedButtonName2(int position) {
        return "lyh011" + (12 + position);
    }

    public static String getZoneCNXHButtonName(int position) {
        return PageRecordUtil.getID(17 + position, 22, head);
    }

    public static String getZoneCNXHButton(int position) {
        // Position 0 gives "lyh01091"; positions 9 and above all give "lyh01100", where padding is
        // no longer needed.
        return PageRecordUtil.getID(91 + position, 100, head);
    }

    public static String zoneArtistCafe(int position) {
        // Position 0 gives "lyh0107"; position 3 gives "lyh01010".
        return "lyh010" + (7 + position);
    }

    public static String zoneTag(int position) {
        // Position 0 gives "lyh019" and position 1 gives "lyh0110", because the sum is appended
        // unpadded.
        return "lyh01" + (9 + position);
    }
}
