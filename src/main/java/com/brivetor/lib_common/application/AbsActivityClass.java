/*
 * Gives IActivityClass defaults that map the home, EPG web, order history and network getters to
 * this library's activity classes. Subclasses must supply the splash and video classes.
 */
package com.brivetor.lib_common.application;

import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.NoNetworkActivity;
import com.brivetor.lib_common.ui.epg.EPGWebviewActivity;
import com.brivetor.lib_common.ui.member.OrderHistoryActivity;

public abstract class AbsActivityClass implements IActivityClass {

    @Override
    public abstract Class splashActivityClass();

    @Override
    public Class homeActivityClass() {
        return MainActivity.class;
    }

    @Override
    public abstract Class videoActivityClass();

    @Override
    public Class epgWebActivity() {
        return EPGWebviewActivity.class;
    }

    @Override
    public Class OrderHistoryActivity() {
        return OrderHistoryActivity.class;
    }

    @Override
    public Class networkActivity() {
        return NoNetworkActivity.class;
    }

}
