/*
 * Declares the app-side callbacks a page uses to open products or topics, request authorization,
 * open elements and open payment; only the first two methods carry the JavascriptInterface
 * annotation.
 */
package com.prisazo.libweb.iml;

public interface AppJavascriptInterface {
    /**
     * 打开，产品/专题，实现模块的跳转
     *
     * @param sid 产品sid
     */
    @android.webkit.JavascriptInterface
    void onClickElement(String sid) ;

    /**
     * 鉴权请求
     *
     * @param sid 产品sid
     */
    @android.webkit.JavascriptInterface
    void reqAuth(String sid);

    void openElementVo(String type, String packageCode, int contentType, int index, String sid,
                         String title, String poster, int productLevel);

    void openPay(String type, String customsTitle, String packageCode, String pkgMarked, int clickType, String product_code);
}
