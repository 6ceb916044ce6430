/*
 * Connects a data source to a view: the constructor registers itself as the source's callback,
 * getData sends the stored request, and each reply is checked before it reaches the view.
 * setRequest and setView must be called before getData, because a successful reply dereferences
 * both. A successful reply updates the paging flag and the request's next page, then either
 * appends to or replaces the view's data.
 */
package tv.prisazo.cn.libfocuslayout.mvp;

public abstract class MvpPresenter<DataSource extends MvpDataSource<MvpCallback<Data>,Data>,View extends  MvpView< Data>,Request extends BaseRequest,Data extends BaseResponse> implements BasePresenter<View,Request>,MvpCallback< Data> {

    private boolean mLoadMore = false;
    protected final DataSource mDataSource;
    protected View mView;
    public Request mRequest;

    @Override
    public void setRequest(Request mRequest) {
        this.mRequest = mRequest;
    }

    public MvpPresenter(DataSource dataSource) {
        mDataSource = dataSource;
        mDataSource.setCallback(this);
    }

    public boolean hasMore() {
        return mLoadMore;
    }

    @Override
    public void onGetDataSuccess(Data response) {
        if (response == null){
            mView.onFailed("返回数据为空!");
            return;
        }
        if (!response.isSuccess()) {
            mView.onFailed("请求失败");
            return;
        }
        // Paging state is stored before the view is notified, so the view can query hasMore inside
        // its callback.
        this.mLoadMore = response.hasMore();
        mRequest.updateNextPage(response.getNextPage());
        if (response.isLoadMore()) {
            mView.onAddDataSuccess(response);
        } else {
            mView.onGetDataSuccess(response);
        }
    }

    @Override
    public void onFailed(String msg) {
        mView.onFailed(msg);
    }

    public void getData() {
            mDataSource.getData(mRequest);
    }

    public void onDestroy() {
        mDataSource.destroyAllRequest();
    }

    @Override
    public void setView(View view) {
        mView = view;
    }

    @Override
    public void cancelAllRequest() {
        if (mDataSource != null) {
            mDataSource.cancelAllRequest();
        }
    }

    @Override
    public void cancelCurrentRequest() {
        if (mDataSource != null) {
            mDataSource.cancelCurrentRequest();
        }
    }
}
