/*
 * Builds a click-record bean for an activity and passes it to that activity's recorder, filling in
 * defaults for a missing value or type.
 */
package com.brivetor.lib_common.utils;

import android.text.TextUtils;

import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.OnClickRecordBean;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;

public class RecorderLogUtils {
    public static void addBtnLog(BaseActivity baseActivity, String viewName, String buttonName, String currentBtnName, String value, String type) {
        PageOnclickRecordBean  bean = new OnClickRecordBean(baseActivity, viewName);
        bean.setButtonByName(currentBtnName);
        bean.setButtonName(buttonName);
        // An empty or null value falls back to the activity's simple class name, and an empty or
        // null type falls back to "tag".
        if(TextUtils.isEmpty(value)){
            bean.setValue(baseActivity.getClass().getSimpleName());
        }else{
            bean.setValue(value);
        }
        if(TextUtils.isEmpty(type)){
            bean.setType("tag");
        }else{
            bean.setType(type);
        }
        baseActivity.baseRecorder.clickLog(bean);
    }
}
