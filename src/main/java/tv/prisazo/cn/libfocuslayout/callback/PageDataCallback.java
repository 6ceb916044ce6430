package tv.prisazo.cn.libfocuslayout.callback;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

/**
 * Callback of a paged request: the first page arrives through onGetDataSuccess, each later page
 * through onLoadMoreSuccess.
 */
public interface PageDataCallback extends DataCallback {

    void onLoadMoreSuccess(Object data);
}
