/*
 * Reads one query parameter from a URL string through android.net.Uri.
 */
package com.prisazo.ad.util;

import android.net.Uri;

public class UrlParamUtil {

    /**
     * 读取 url 查询参数 key 的值；没有时返回 null
     */
    public static String getParam(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        // Any parse failure, such as a non-hierarchical URI for which getQueryParameter throws,
        // returns null instead of an exception.
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }
}
