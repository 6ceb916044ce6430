/*
 * Receives either a result or a failure message from a data source.
 */
package tv.prisazo.cn.libfocuslayout.mvp;

public interface MvpCallback<T> {
    void onGetDataSuccess(T response);
    void onFailed(String msg);
}
