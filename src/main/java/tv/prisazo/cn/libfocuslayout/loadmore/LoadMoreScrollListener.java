/*
 * Passes the page trigger from EndlessRecyclerViewScrollListener on to an OnLoadMoreListener, and
 * asks it to load only while hasMore reports more data.
 */
package tv.prisazo.cn.libfocuslayout.loadmore;

import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends EndlessRecyclerViewScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreScrollListener(RecyclerView.LayoutManager layoutManager, OnLoadMoreListener onLoadMoreListener) {
        super(layoutManager);
        this.mOnLoadMoreListener = onLoadMoreListener;
    }


    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // The page and count arguments are ignored. If hasMore is false, the parent still marks
        // itself as loading, so nothing fires again until the item count grows or resetState runs.
        if (mOnLoadMoreListener.hasMore()) {
            mOnLoadMoreListener.loadMore();
        }
    }

}
