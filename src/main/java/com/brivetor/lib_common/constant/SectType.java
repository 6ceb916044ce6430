package com.brivetor.lib_common.constant;

/**
 * Play-list / section types: where a play list comes from. Passed as the type of
 * BaseCommon.openVideoActivity(...) and compared by the play-list managers and play logs.
 */
public class SectType {
    public static final String type_album = "album";
    public static final String type_art = "art";
    public static final String type_collect = "collect";
    public static final String type_history = "history";
    public static final String type_media = "media";
    public static final String type_recommend = "recommend";
    public static final String type_res = "res";
    public static final String type_res_menu = "res_menu";
    public static final String type_search = "search";
    public static final String type_tag = "tag";
    /**
     * Old-man (elderly) mode lists: a sect (opera kind), the history and the collection.
     */
    public static final String TYPE_OLD_SECT = "old_sect";
    public static final String TYPE_OLD_HIS = "old_history";
    public static final String TYPE_OLD_COLLECT = "old_collect";
    /**
     * A live-streaming ad played in the video screen.
     */
    public static final String TYPE_LIVE_STREAGMING_AD = "live_streaming_ad";
}
