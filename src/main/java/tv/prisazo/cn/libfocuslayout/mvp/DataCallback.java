package tv.prisazo.cn.libfocuslayout.mvp;

/**
 * Callback of a BasePresenter data source: the same two methods as MvpCallback.
 */
public interface DataCallback<T> extends MvpCallback<T> {
}
