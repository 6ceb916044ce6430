package com.brivetor.lib_common.bean;

import com.brivetor.lib_common._base.universal.BaseActivity;

/**
 * A click record whose page fields are set from the activity it happens on.
 */
public class OnClickRecordBean extends PageOnclickRecordBean {

    public OnClickRecordBean(BaseActivity activity, String pageName) {
        setPage(activity.getClass().getSimpleName());
        setPageName(pageName);
        setRecordVersionCode("1.2");
        setTime(System.currentTimeMillis());
    }
}
