package tv.prisazo.cn.libfocuslayout.mvp;

/**
 * View of a SourcePresenter: the same three methods as MvpView.
 */
public interface ResultView<T> extends MvpView<T> {
}
