/*
 * Loads artist lists and opera categories for a famous-artist screen through an
 * OperaListDataSource and forwards each result or error message to an IFamousView. After clear the
 * null checks make every later call do nothing, and late responses are dropped.
 */
package com.brivetor.lib_common.presenter;

import android.content.Context;

import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.datasource.remote.OperaListDataSource;
import com.brivetor.lib_common.iview.IFamousView;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class FamousListPresenter {

    private OperaListDataSource dataSource;
    private IFamousView famousView;
    /**
     * Number of artists requested per page in getArtistList.
     */
    private static final int mPageSize = 50;

    public FamousListPresenter(OperaListDataSource dataSource, IFamousView famousView) {
        this.dataSource = dataSource;
        this.famousView = famousView;
    }

    /**
     * Must run at most once: a second call finds dataSource null and throws. Nulling the view
     * means callbacks still in flight are discarded.
     */
    public void clear() {
        dataSource.cancelAllRequest();
        dataSource = null;
        famousView = null;
    }

    public void cancelCurrentRequest() {
        if(null != dataSource){
            dataSource.cancelCurrentRequest();
        }
    }

    public void getArtistList(Context context, String[] types, int pageIndex){
        if(null != dataSource){
            dataSource.getArtistListDate(context, types, pageIndex, mPageSize, new DataCallback<ArtistListResponse>() {
                @Override
                public void onGetDataSuccess(ArtistListResponse data) {
                    // The view is checked at delivery time, not at request time, so a response
                    // arriving after clear is ignored.
                    if(null != famousView){
                        famousView.onArtistListResponse(data);
                    }
                }

                @Override
                public void onFailed(String message) {
                    if(null != famousView){
                        famousView.onFail(message);
                    }
                }
            });
        }
    }

    public void getCategory(Context context, String type) {
        if (dataSource != null) {
            dataSource.getOperaCategoryData(context, type, new DataCallback<OperaCategoryResponse>() {
                @Override
                public void onFailed(String msg) {
                    if (famousView != null) {
                        famousView.onFail(msg);
                    }
                }

                @Override
                public void onGetDataSuccess(OperaCategoryResponse data) {
                    if (famousView != null) {
                        famousView.onOperaCategoryResponse(data);
                    }
                }
            });
        }
    }

}
