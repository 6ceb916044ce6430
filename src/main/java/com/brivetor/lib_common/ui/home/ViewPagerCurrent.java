package com.brivetor.lib_common.ui.home;

/**
 * EventBus event: asks the home screen to show the tab with this name.
 */
public class ViewPagerCurrent {
    private final String pageName;

    public ViewPagerCurrent(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
