/*
 * Fetches the opera home section list once per call and hands the response or a failure signal to
 * an OperaHomeView.
 */
package com.brivetor.lib_common.presenter;

import android.content.Context;

import com.brivetor.lib_common.bean.GetSectListResponse;
import com.brivetor.lib_common.datasource.remote.OperaListDataSource;
import com.brivetor.lib_common.iview.OperaHomeView;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class OperaHomePresenter {
    private final OperaListDataSource dataSource;
    private final OperaHomeView operaHomeView;

    public OperaHomePresenter(OperaListDataSource dataSource, OperaHomeView operaHomeView) {
        this.dataSource = dataSource;
        this.operaHomeView = operaHomeView;
    }

    public void getSectList(Context context) {
        dataSource.getSectList(context, new DataCallback<GetSectListResponse>() {
            @Override
            public void onFailed(String msg) {
                // The error text is dropped, because the view's onFail takes no message. Neither
                // callback checks the view for null.
                operaHomeView.onFail();
            }

            @Override
            public void onGetDataSuccess( GetSectListResponse data) {
                operaHomeView.onOperaHomeResponse(data);
            }
        });
    }
}
