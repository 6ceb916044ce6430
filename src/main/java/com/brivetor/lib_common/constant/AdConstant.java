/*
 * Fixed string ids for ad placements and for the app, shared as compile-time constants.
 */
package com.brivetor.lib_common.constant;

public class AdConstant {

    public static final String SPLASH_ID ="AS00013";// 开机广告
    public static final String PAUSE_AD ="AS00014";// 暂停广告
    public static final String Exit_AD ="AS00015"; // 退出广告

    public static final String BANNER_POS_ID ="AS0002";  // 首页广告
    public static final String BEFORE_AD ="AS0003";  // 插片广告

    public static final String CORNER_AD = "AS0004";  // 边角广告

    /**
     * Compile-time constants are copied into calling classes, so changing a value means
     * recompiling those callers.
     */
    public static final String APP_ID = "A0005";
}
