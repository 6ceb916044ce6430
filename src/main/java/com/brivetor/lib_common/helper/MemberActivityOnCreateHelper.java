/*
 * Recognises the two member webview activities and maps the KEY_4_PAGE_TYPE intent extra to the
 * login or buy-VIP PageRecord. It fills slots 0 and 2 of a three-slot array and always leaves slot
 * 1 null.
 */
package com.brivetor.lib_common.helper;

import android.app.Activity;

import com.brivetor.lib_common.record.PageRecord;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.act.WebviewActivity;

class MemberActivityOnCreateHelper {
    public MemberActivityOnCreateHelper() {
    }

    private boolean isMemberWebviewActivity(Activity mActivity) {
        if (mActivity != null) {
            mActivity.getComponentName().getClassName();
            return mActivity instanceof WebviewActivity || mActivity instanceof NoProcessWebviewActivity;
        }
        return false;
    }

    /**
     * The array is shaped like ActivityOnCreateHelper's descriptor so that getPage can return it
     * in place of the general one.
     */
    public String[] getPageAndFragment(Activity mActivity) {
        if (isMemberWebviewActivity(mActivity)) {
            // 1 = login page, 2 = buy VIP page
            int pageTypeMatch = mActivity.getIntent().getIntExtra("KEY_4_PAGE_TYPE", 0);
            String[] page = new String[3];

            if (pageTypeMatch == 1) {
                page[0] = PageRecord.LoginPage.page;
                page[2] = PageRecord.LoginPage.pageByName;
            } else if (pageTypeMatch == 2) {
                page[0] = PageRecord.BuyVIPPage.page;
                page[2] = PageRecord.BuyVIPPage.pageByName;
            }
            return page;
        }
        // A non-member activity also gets three nulls rather than null.
        return new String[3];
    }

    public boolean isMemberActivity(Activity mActivity) {
        return isMemberWebviewActivity(mActivity);
    }
}
