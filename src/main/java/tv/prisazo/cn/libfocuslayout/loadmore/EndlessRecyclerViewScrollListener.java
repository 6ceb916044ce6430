package tv.prisazo.cn.libfocuslayout.loadmore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;

/**
 * Calls onLoadMore once when the last visible position comes within visibleThreshold of the end.
 * It then stays blocked until the item count grows or the list shrinks.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 4;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    RecyclerView.LayoutManager mLayoutManager;

    private String TAG = EndlessRecyclerViewScrollListener.class.getSimpleName();

    public EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            // The threshold is counted per row, so it is scaled by the span count. For example, 3
            // spans times 4 gives 12 items.
            visibleThreshold = ((GridLayoutManager) layoutManager).getSpanCount() * visibleThreshold;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            visibleThreshold = ((StaggeredGridLayoutManager) layoutManager).getSpanCount() * visibleThreshold;
        } else if (layoutManager instanceof PrisazoGridLayoutManager) {
            // For this grid manager the row count takes the place of the span count.
            visibleThreshold = ((PrisazoGridLayoutManager) layoutManager).getNumRows() * visibleThreshold;
        }
    }

    /**
     * Returns the largest position across the staggered spans, e.g. {5, 8, 7} gives 8. An empty
     * array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }


    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int totalItemCount = mLayoutManager.getItemCount();

        int lastVisibleItemPosition = 0;
        // With any other layout manager the position stays 0.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof PrisazoGridLayoutManager) {
            lastVisibleItemPosition = ((PrisazoGridLayoutManager) mLayoutManager).getGrid().getLastVisibleIndex();
        }

        // A smaller count means the data was replaced, so paging restarts at startingPageIndex.
        // When the list is empty it stays in the loading state until items arrive.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it's still loading, we check to see if the data set count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            // This blocks further scroll events from requesting the next page before the current
            // one arrives.
            loading = true;
        }
    }

    // Call this method whenever performing new searches
    public void resetState() {
        // previousTotalItemCount is set to 0, so the first non-empty count seen afterwards ends
        // the loading state.
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);


    public void setVisibleThreshold(int visibleThreshold) {
        // This replaces the span-scaled value from the constructor and is not scaled again.
        this.visibleThreshold = visibleThreshold;
    }
}
