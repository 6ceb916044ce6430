/*
 * View-side receiver that replaces its data, appends more, or shows failure text.
 */
package tv.prisazo.cn.libfocuslayout.mvp;

public interface MvpView<T> {
    void onGetDataSuccess(T response);
    void onAddDataSuccess(T response);
    void onFailed(String msg);
}
