package com.brivetor.lib_common.update;

/**
 * The screen that UpdateHelper reports the app-update check to.
 */
public interface UpdateInterface {

    /**
     * The new version could not be installed.
     */
    void installFail(boolean isMustUpdate);

    /**
     * @return true when the update check is done at most once a day
     */
    boolean isCheckToday();

    /**
     * The check is over; isNeedUpdate tells whether an update is offered.
     */
    void isUpdate(boolean isNeedUpdate);
}
