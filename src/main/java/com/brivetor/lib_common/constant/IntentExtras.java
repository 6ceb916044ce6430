package com.brivetor.lib_common.constant;

/**
 * Keys of the Intent / Bundle extras that screens pass each other (BaseCommon puts them, the
 * opened screen reads them).
 */
public class IntentExtras {
    public static final String value = "value";
    public static final String type = "type";
    public static final String position = "position";
    public static final String progress = "progress";
    public static final String circulation = "circulation";
    public static final String res_type = "res_type";
    public static final String resCode = "resCode";
    public static final String free_flag_code = "free_flag_code";
    public static final String LIVE_STREAMING_NAME = "live_streaming_name";
    public static final String SECT = "sect";
    public static final String album = "album";
    public static final String album_position = "album_position";
    public static final String FROM = "from";
}
