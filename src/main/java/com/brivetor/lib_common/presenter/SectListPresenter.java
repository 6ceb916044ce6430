/*
 * Fetches the opera section list once per call and forwards the response, or a message-less
 * failure, to an OperaHomeView.
 */
package com.brivetor.lib_common.presenter;

import android.content.Context;

import com.brivetor.lib_common.bean.GetSectListResponse;
import com.brivetor.lib_common.datasource.remote.OperaListDataSource;
import com.brivetor.lib_common.iview.OperaHomeView;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class SectListPresenter {
    private OperaListDataSource dataSource;
    private OperaHomeView operaHomeView;
    public SectListPresenter(OperaListDataSource dataSource, OperaHomeView operaHomeView) {
        this.dataSource = dataSource;
        this.operaHomeView = operaHomeView;
    }

    public void getSectList(Context context){
        dataSource.getSectList(context, new DataCallback<GetSectListResponse>() {
            @Override
            public void onFailed(String msg) {
                // Neither callback checks the view for null, and the failure message is not passed
                // on.
                operaHomeView.onFail();
            }

            @Override
            public void onGetDataSuccess(GetSectListResponse data) {
                operaHomeView.onOperaHomeResponse(data);
            }
        });
    }
}
