/*
 * Lists click-tracking codes for the personal-center page, each constant pairing a code with its
 * Chinese label. Most buttons appear twice: as a plain constant with an lyh08 code and as an
 * OfOldModel constant with an lyh_lrms_ code.
 */
package com.brivetor.lib_common.record;

public enum MemberRecord {
    buttonMyInfoHtn("lyh08001","账号登录"),
    buttonMyInfoHtnOfOldModel("lyh_lrms_137","账号登录"),
    buttonMyInfoOut("lyh08002","账号登出"),
    buttonMyInfoOutOfOldModel("lyh_lrms_138","账号登出"),
    buttonVIPBtn("lyh08003","开通VIP"),
    buttonVIPBtnOfOldModel("lyh_lrms_139","开通VIP入口"),
    buttonBuyListBtn("lyh08004","订购记录"),
    buttonBuyListBtnOfOldModel("lyh_lrms_140","我的订单"),
    buttonFavoriteBtn("lyh08005","我的收藏"),
    buttonFavoriteBtnOfOldModel("lyh_lrms_141","我的收藏"),
    buttonUserFeedbackBtn("lyh08006","用户反馈"),
    buttonUserFeedbackBtnOfOldModel("lyh_lrms_142","用户反馈"),
    buttonAdBtn("lyh08007","个人中心广告位"),
    buttonAdBtnOfOldModel("lyh_lrms_143","优惠活动广告位"),
    buttonQuestionBtn("lyh08008","常见问题"),
    buttonQuestionBtnOfOldModel("lyh_lrms_144","常见问题"),
    /**
     * Has no plain counterpart; it exists only in the OfOldModel set.
     */
    buttonSwitchVideoBtnOfOldModel("lyh_lrms_147","切换播放器"),
    buttonAboutUsBtn("lyh08009","关于我们"),
    buttonAboutUsBtnOfOldModel("lyh_lrms_145","关于我们"),
    buttonCDKEYBtn("lyh08010","兑换会员"),
    buttonHistoryBtn("lyh08011","最近播放"),
    buttonMycouponBtn("lyh08012","代金券"),
    buttonMycouponBtnOfOldModel("lyh_lrms_146","代金券"),
    buttonCoupon2BuyBtn("lyh08013","代金券页面进入订购页"),
    buttonCoinMission("lyh08017","我的_金币任务_入口"),
    /**
     * Unlike the other OfOldModel constants, this one reuses the plain lyh08017 code, so the code
     * alone cannot tell the two apart.
     */
    buttonCoinMissionOfOldModel("lyh08017","我的_金币任务_入口");

    public final   String name;
    public final String byName;
    MemberRecord(final String name, final String byName){
        this.name=name;
        this.byName=byName;
    }
}
