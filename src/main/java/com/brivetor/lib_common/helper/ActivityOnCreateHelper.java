/*
 * Builds a three-slot page descriptor for an activity: slot 0 holds the page id, slot 1 the
 * caller's tag and slot 2 the page display name. The home activity maps to PageRecord.MainActivity
 * and any other activity is looked up by its simple class name. If that lookup fails, it falls
 * back to the class name and the window title. Member webview activities get their descriptor from
 * MemberActivityOnCreateHelper instead.
 */
package com.brivetor.lib_common.helper;

import android.app.Activity;

import com.prisazo.core.AppConstants;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.application.IActivityClass;
import com.brivetor.lib_common.record.PageRecord;

public class ActivityOnCreateHelper implements IActivityOnCreateHelper {
    private MemberActivityOnCreateHelper mMemberHelper;

    public ActivityOnCreateHelper() {
        if (mMemberHelper == null) {
            mMemberHelper = new MemberActivityOnCreateHelper();
        }
    }

    private String[] getPageAndFragment(Activity activity, String tag) {
        String[] ret = new String[3];

        try {
            IActivityClass activityClass = AppCommon.getInstance().getActivityClass();
            String activityName = activity.getClass().getName();
            String homeName = activityClass.homeActivityClass().getName();

            boolean isHome = homeName.equals(activityName);
            PageRecord recordPage;
            if (isHome) {
                recordPage = PageRecord.MainActivity;
            } else {
                // Enum valueOf throws IllegalArgumentException when the simple name is not a
                // PageRecord constant, which sends control to the fallback below.
                recordPage = PageRecord.valueOf(activity.getClass().getSimpleName());
            }

            ret[0] = recordPage.page;
            ret[1] = tag;
            ret[2] = recordPage.pageByName;
        } catch (Exception e) {
            // Activity not listed in PageRecord: fall back to its class name and title
            ret[0] = activity.getClass().getSimpleName();
            ret[1] = tag;
            ret[2] = activity.getTitle().toString();

            AppConstants.isDebug();
        }

        return ret;
    }

    @Override
    public String[] getPage(Activity activity, String tag) {
        if (activity == null) {
            return null;
        }
        // The general descriptor is computed first, even when it is then discarded for a member
        // activity.
        String[] result = getPageAndFragment(activity, tag);
        // The member descriptor leaves slot 1 empty, so the caller's tag is dropped for member
        // webview pages.
        if (mMemberHelper.isMemberActivity(activity)) {
            return mMemberHelper.getPageAndFragment(activity);
        } else {
            return result;
        }
    }
}
