package com.brivetor.lib_common.ui.collect.view;

import android.app.Dialog;
import android.content.Context;

import com.brivetor.http.dialog.OkHttpsLoadDialog;

/**
 * Dialogs of the favourite screens.
 */
public class DialogUtil {

    /**
     * The "loading" dialog shown while the favourite list is fetched.
     */
    public static Dialog createLoadingDialog(Context context) {
        return new OkHttpsLoadDialog(context);
    }
}
