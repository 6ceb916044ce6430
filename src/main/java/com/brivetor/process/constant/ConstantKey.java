/*
 * Holds shared string keys for passing values between screens, plus labels for jump targets. As
 * interface fields, all of them are implicitly public static final. Most are literals. Client_Type
 * is computed once when the interface is initialized: it compares ChannelUtils.getProjectType()
 * with "tv" and yields "TV" on a match and "Pad" otherwise. TextUtils.equals treats a null project
 * type as simply unequal, so null also gives "Pad".
 */
package com.brivetor.process.constant;

import android.text.TextUtils;

import com.brivetor.lib_member.utils.ChannelUtils;

public interface ConstantKey {

    //通用key
    String value = "value";
    String type = "type";
    String mediaType = "mediaType";

    String position = "position";

    //页面跳转 fromPage   用来区分 从哪个页面跳过来
    String fromPage = "fromPage";
    String value_pageId = "pageId";
    String collect = "collect";
    String history = "history";

    //跳转type
    String type_wall = "wall";
    String type_plist = "plist";
    String type_vlist = "vlist";
    String type_page = "page";
    String type_link = "link";
    String type_res = "res";
    String type_tag = "tag";
    String type_album = "album";
    String type_pagerec = "pagerec";
    String type_recommend = "recommend";
    String type_act = "act";
    String type_art = "art";

    //播放进度
    String playProgressPosition = "playProgressPosition";
    //播放是否循环
    String playCirculation = "playCirculation";


    //搜索
    String search_or_point = "search_or_point";

    String search = "search";
    String resType = "resType";
    //用户Id
    String userId = "userId";
    String provinceId = "provinceId";
    String typeIsPoint = "typeIsPoint";
    /**
     * Evaluated only once at initialization, so a later change in the project type does not update
     * this value.
     */
    String Client_Type = TextUtils.equals(ChannelUtils.getProjectType(), "tv") ? "TV": "Pad";
    String tradeNo = "tradeNo";
    //当前时间
    String currentDataTime = "currentDataTime";

}
