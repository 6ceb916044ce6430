/*
 * Lists click-tracking codes for the playback page, each constant pairing a code with its Chinese
 * label, plus zoneList for episode-selection codes. Some codes are shared: both guide-frame
 * buttons use lyh11004, and the resolution and bottom selection buttons share lyh11015 and
 * lyh11016.
 */
package com.brivetor.lib_common.record;

public enum VideoOnclickRecord {

    buttonFunctionBtnCollect("lyh11001","收藏"),
    buttonFunctionBtnCollectOfOldModel("lyh_lrms_292","收藏"),
    buttonCancelCollect("lyh11002", "取消收藏"),
    buttonCancelCollectOfOldModel("lyh_lrms_293", "取消收藏"),
    buttonFunctionBtnNext("lyh11003","跳过"),

    zoneGuideFrame("guideframe","弹框区"),
    buttonGuideFrame("lyh11004","立即开通"),
    buttonBuyVipNowOfOldModel("lyh_lrms_295","立即开通"),
    buttonGuideFrameLogin("lyh11004","立即登录"),

    buttonFunctionBtnAliPlayer("lyh11005","切换阿里播放器"),
    buttonFunctionBtnMediaPlayer("lyh11006","切换原生播放器"),

    buttonFenbianlvsk("lyh11015","4K"),
    buttonFenbianlvhd("lyh11016","高清"),
    buttonFenbianlvsd("lyh11017","标清"),
    buttonHome("lyh11021","首页"),
    buttonOpera("lyh11022","戏曲大全"),
    buttonFamus("lyh11023","名家大碗"),
    buttonHistory("lyh11024","历史播放"),
    buttonCollection("lyh11025","收藏跳转"),
    //底部选集推荐按钮
    buttonSelectbtn("lyh11015","选集"),
    buttonRecommendbtn("lyh11016","推荐");

    /**
     * The tracking code, not the identifier returned by name().
     */
    public final   String name;
    public final String byName;

    VideoOnclickRecord(final String name, final String byName){
        this.name=name;
        this.byName=byName;
    }

    public static String zoneList(int position){//剧集选择
        // Position 0 gives "lyh11005"; positions 9 and above all give "lyh11014".
        return PageRecordUtil.getID(5+position,14,"lyh11");
    }
}
