/*
 * Exposed to page scripts as a JavaScript bridge; its one bridged method shows the string a page
 * passes as a short toast in the stored context.
 */
package com.brivetor.lib_common.ui.fragment.pay;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JsInterface {

    private Context mContext;

    public JsInterface(Context context) {
        this.mContext = context;
    }

    //用JavascriptInterface修饰的函数，而且该Android应用的API版本大于等于17。否则，HTML 端点击无反应
    @JavascriptInterface
    public void showInfoFromJs(String name) {
        Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
    }
}
