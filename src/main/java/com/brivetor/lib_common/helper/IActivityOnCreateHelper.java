package com.brivetor.lib_common.helper;

import android.app.Activity;

/**
 * Resolves the page record of an activity (and of a fragment tag in it): {page, tag, page name}.
 */
public interface IActivityOnCreateHelper {

    String[] getPage(Activity activity, String tag);
}
