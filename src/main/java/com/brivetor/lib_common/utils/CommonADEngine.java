/*
 * Asks a remote popup-list source for ad data at a given position and passes the response or error
 * message to a caller-supplied listener. One lazily created instance serves all callers. Each
 * request creates a data source if none is held and clears it once a result arrives, so the next
 * request starts with a new one.
 */
package com.brivetor.lib_common.utils;

import com.brivetor.lib_common.bean.req.PopupListRequest;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.datasource.remote.ROPDataSource;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class CommonADEngine {
    private static CommonADEngine ComADInstance;
    private ROPDataSource ropDataSource;

    private CommonADEngine() {

    }

    /**
     * Double-checked creation: the outer null test skips locking after the first call, and the
     * inner test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static CommonADEngine getInstance() {
        if (ComADInstance == null) {
            synchronized (CommonADEngine.class) {
                if (ComADInstance == null) {
                    ComADInstance = new CommonADEngine();
                }
            }
        }
        return ComADInstance;
    }


    /**
     * The listener must be non-null, since both callback branches call it before releasing the
     * data source.
     */
    public void HaveAdPosition(int position,IAdResultListener iAdResultListener) {
        if (ropDataSource == null) {
            ropDataSource = new ROPDataSource();
        }
        ropDataSource.getPopupList(new PopupListRequest(position), new DataCallback<PopupListResponse>() {
            @Override
            public void onFailed(String msg) {
                iAdResultListener.onFailed(msg);
                ropDataSource = null;
            }

            @Override
            public void onGetDataSuccess(PopupListResponse data) {
                iAdResultListener.onSuccess(data);
                ropDataSource = null;
            }
        });
    }


    public interface IAdResultListener{
        void onSuccess(PopupListResponse popupListResponse);

        void onFailed(String msg);
    }

}
