package tv.prisazo.cn.libfocuslayout.mvp;

/**
 * Presenter over a BasePresenter data source (the twin of MvpPresenter for MvpDataSource): it
 * registers itself as the data source's callback and hands each result to the view. A paging
 * response (BaseResponse) tells the request its next page first and goes to onAddDataSuccess when
 * it is a load-more page.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class SourcePresenter<DS extends BasePresenter<DataCallback<D>, D>, V extends ResultView, Q extends RequestParams, D>
        implements DataCallback {

    private boolean mLoadMore = false;
    protected final DS mDataSource;
    protected V mView;
    public Q mRequest;

    public SourcePresenter(DS dataSource) {
        mDataSource = dataSource;
        mDataSource.setCallback((DataCallback<D>) this);
    }

    public void setView(V view) {
        mView = view;
    }

    public void setRequest(Q request) {
        mRequest = request;
    }

    public boolean hasMore() {
        return mLoadMore;
    }

    public void getData() {
        mDataSource.getData(mRequest);
    }

    @Override
    public void onGetDataSuccess(Object response) {
        if (mView == null) {
            return;
        }
        if (response == null) {
            mView.onFailed("返回数据为空!");
            return;
        }
        if (response instanceof BaseResponse) {
            BaseResponse page = (BaseResponse) response;
            if (!page.isSuccess()) {
                mView.onFailed("请求失败");
                return;
            }
            mLoadMore = page.hasMore();
            if (mRequest != null) {
                mRequest.updateNextPage(page.getNextPage());
            }
            if (page.isLoadMore()) {
                mView.onAddDataSuccess(response);
                return;
            }
        }
        mView.onGetDataSuccess(response);
    }

    @Override
    public void onFailed(String msg) {
        if (mView != null) {
            mView.onFailed(msg);
        }
    }

    public void cancelAllRequest() {
        if (mDataSource != null) {
            mDataSource.cancelAllRequest();
        }
    }
}
