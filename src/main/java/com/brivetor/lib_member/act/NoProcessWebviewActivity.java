/*
 * Starts this activity with the same extras as WebviewActivity, using that class's package-level
 * intent builder and launcher.
 */
package com.brivetor.lib_member.act;

import android.content.Context;
import android.content.Intent;

/**
 * Member web page (login, cashier) run in the app's own process; the page itself is MBaseActivity.
 */
public class NoProcessWebviewActivity extends MBaseActivity {

    public static void start(Context context, String url, int pageType, boolean canGoBack, boolean toBuy, int bgRes) {
        // Only the target class differs, so both activities read one set of extras.
        WebviewActivity.startPage(context, WebviewActivity.pageIntent(context, NoProcessWebviewActivity.class, url, pageType, canGoBack, toBuy, bgRes));
    }

    public static void start(Context context, String url, int pageType, boolean canGoBack, boolean toBuy, int bgRes,
                             String resCode, int entryType, String productCode) {
        // Adds the resource code, entry type and product code on top of the base extras.
        Intent intent = WebviewActivity.pageIntent(context, NoProcessWebviewActivity.class, url, pageType, canGoBack, toBuy, bgRes);
        intent.putExtra(KEY_4_resCode, resCode);
        intent.putExtra(KEY_4_entryType, entryType);
        intent.putExtra(KEY_4_productCode, productCode);
        WebviewActivity.startPage(context, intent);
    }
}
