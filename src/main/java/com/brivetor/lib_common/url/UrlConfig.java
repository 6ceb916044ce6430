package com.brivetor.lib_common.url;

/**
 * Test address typed on the URL test screen (ui.mytest.TestUrlActivity).
 */
public class UrlConfig {
    public static String testUrl;
}
