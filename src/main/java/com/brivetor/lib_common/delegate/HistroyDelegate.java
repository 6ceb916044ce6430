/*
 * Runs the account history operations through one process-wide HistoryDataSource. Clearing on
 * login only deletes the member's history. Clearing on logout deletes it and also sends a server
 * logout through a new UBPDataSource, ignoring that result. Merging moves device history into the
 * member's and clears the device user info once it succeeds.
 */
package com.brivetor.lib_common.delegate;

import android.content.Context;

import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.remote.HistoryDataSource;
import com.brivetor.lib_common.datasource.remote.UBPDataSource;
import com.brivetor.utils.LogUtils;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class HistroyDelegate {

    private static HistroyDelegate delegate;
    private final HistoryDataSource dataSource = new HistoryDataSource();

    private HistroyDelegate() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance and one data
     * source.
     */
    public static synchronized HistroyDelegate getInstance() {
        if (delegate == null) {
            delegate = new HistroyDelegate();
        }
        return delegate;
    }

    public void cleanAllDataLogin(Context context, String memberId, DataCallback<Response> callback) {
        dataSource.deleteAllHistoryData(context, memberId, callback);
    }

    public void cleanAllDataLogout(Context context, String memberId, DataCallback<Response> callback) {
        dataSource.deleteAllHistoryData(context, memberId, callback);
        // The deletion and the logout run independently; callback reports only on the deletion.
        // This UBPDataSource is not kept, so its request cannot be cancelled from here.
        new UBPDataSource().logout(new DataCallback<Response>() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onGetDataSuccess(Response data) {

            }
        });
    }

    /**
     * On failure the message is only logged and the device user info is kept, so a later merge can
     * retry.
     */
    public void mergeData(Context context) {
        dataSource.merge(context, new DataCallback<Response>() {
            @Override
            public void onFailed(String msg) {
                LogUtils.d("==>", "merge==>" + msg);
            }

            @Override
            public void onGetDataSuccess(Response data) {
                if (data != null) {
                    LogUtils.d("==>", "mergeData==>" + new Gson().toJson(data));
                }
                // the device's history is cleaned once it is merged into the member's
                UserConfig.cleanDeviceUserInfo(context);
            }
        });
    }
}
