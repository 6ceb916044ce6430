/*
 * Launch helpers that build the page intent from the URL and page options and start it from any
 * context.
 */
package com.brivetor.lib_member.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Member web page (login, cashier, FAQ) run in its own process; the page itself is MBaseActivity.
 */
public class WebviewActivity extends MBaseActivity {

    public static void start(Context context, String url) {
        start(context, url, false);
    }

    /**
     * Sets only the URL and back flag; the page type, buy flag and background extras are left out.
     */
    public static void start(Context context, String url, boolean canGoBack) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_4_URL, url);
        intent.putExtra(KEY_4_CANGOBACK, canGoBack);
        startPage(context, intent);
    }

    public static void start(Context context, String url, int pageType, boolean canGoBack, boolean toBuy, int bgRes) {
        startPage(context, pageIntent(context, WebviewActivity.class, url, pageType, canGoBack, toBuy, bgRes));
    }

    public static void start(Context context, String url, int pageType, boolean canGoBack, boolean toBuy, int bgRes,
                             String resCode, int entryType, String productCode) {
        Intent intent = pageIntent(context, WebviewActivity.class, url, pageType, canGoBack, toBuy, bgRes);
        intent.putExtra(KEY_4_resCode, resCode);
        intent.putExtra(KEY_4_entryType, entryType);
        intent.putExtra(KEY_4_productCode, productCode);
        startPage(context, intent);
    }

    /**
     * Package-private, so NoProcessWebviewActivity can target its own class with the same extras.
     */
    static Intent pageIntent(Context context, Class<?> page, String url, int pageType, boolean canGoBack, boolean toBuy, int bgRes) {
        Intent intent = new Intent(context, page);
        intent.putExtra(KEY_4_URL, url);
        intent.putExtra(KEY_4_PAGE_TYPE, pageType);
        intent.putExtra(KEY_4_CANGOBACK, canGoBack);
        intent.putExtra(KEY_4_2BUY, toBuy);
        intent.putExtra(KEY_4_BACKGROUND_RES, bgRes);
        return intent;
    }

    static void startPage(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; an activity context keeps the page in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
