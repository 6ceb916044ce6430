/*
 * Static switches for test and playback behaviour, read and set at runtime. Only IsSkipIntro
 * starts as true.
 */
package com.brivetor.lib_common.constant;

public class TestCommon {
    //是否显示播放Url
    public static boolean IsOpenPlayTitle = false;
    public static boolean IsShowTestPlayInfo = false;
    /**
     * 是否开启跳过免费体验
     */
    public static boolean IsFree = false;
    /**
     * 是否跳过片头
     */
    public static boolean IsSkipIntro = true;
}
