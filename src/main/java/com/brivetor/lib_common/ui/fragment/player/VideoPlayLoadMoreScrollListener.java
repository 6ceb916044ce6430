/*
 * Extends the library's load-more scroll listener so the video list also loads earlier pages when
 * scrolled near its top. Forward scrolling is left to the base class, whose onLoadMore call is
 * answered by asking OnVideoLoadMoreListener for a further page; backward scrolling is handled
 * here with its own page count, item count baseline and loading flag. The adapter sets the top
 * position after each page, and while it is 0 no earlier pages are requested. The listener passed
 * in must implement OnVideoLoadMoreListener, since both load paths call it directly.
 */
package com.brivetor.lib_common.ui.fragment.player;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoGridLayoutManager;
import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

class VideoPlayLoadMoreScrollListener extends LoadMoreScrollListener {
    private String TAG = "VideoPlayLoadMoreScrollListener";

    private final RecyclerView.LayoutManager mLayoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * True while an upward load is pending; cleared once the item count grows past
     * previousTotalItemCount.
     */
    private boolean loading = true;
    private OnVideoLoadMoreListener mOnVideoLoadMoreListener;
    private int mTopPosition;

    public VideoPlayLoadMoreScrollListener(RecyclerView.LayoutManager mLayoutManager, OnLoadMoreListener lister) {
        super(mLayoutManager, lister);
        this.mLayoutManager = mLayoutManager;
        // Only a listener implementing OnVideoLoadMoreListener is kept; otherwise the field stays
        // null.
        if (lister instanceof OnVideoLoadMoreListener) {
            this.mOnVideoLoadMoreListener = (OnVideoLoadMoreListener) lister;
        }
    }

    /**
     * Returns the smallest of the per-span first visible positions, and 0 for an empty array.
     */
    private int getFirstVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] < maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    private int getFirstVisibleItemPosition() {
        int firstVisibleItemPosition = 0;
        // GridLayoutManager is tested before LinearLayoutManager because it subclasses it; an
        // unknown layout manager gives -1, which stops onScrolled.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findFirstVisibleItemPositions(null);
            firstVisibleItemPosition = getFirstVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof PrisazoGridLayoutManager){
            firstVisibleItemPosition = ((PrisazoGridLayoutManager) mLayoutManager).getGrid().getFirstVisibleIndex();
        }else {
            return -1;
        }

        return firstVisibleItemPosition;
    }

    private void onLoadUpMore() {
        if (mOnVideoLoadMoreListener.hasUpMore()) {
            mOnVideoLoadMoreListener.loadUpMore();
        }
    }

    @Override
    public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
        if (mOnVideoLoadMoreListener.hasMore()) {
            mOnVideoLoadMoreListener.loadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Rightward or downward movement goes straight to the base class; a zero movement also
        // reaches the base class before the upward checks run.
        if (dx > 0 || dy > 0) {
            super.onScrolled(view, dx, dy);
        } else {
            if (dx == 0 && dy == 0) {
                super.onScrolled(view, dx, dy);
            }
            int firstVisibleItemPosition = getFirstVisibleItemPosition();
            if (firstVisibleItemPosition == -1) {
                return;
            }
            // A top position of 0 leaves nothing above to load, so backward scrolls go to the base
            // class unless the first item is visible.
            if (mTopPosition == 0) {
                if (firstVisibleItemPosition != 0) {
                    super.onScrolled(view, dx, dy);
                }
                return;
            }
            int totalItemCount = mLayoutManager.getItemCount();

            // A shrunken item count resets the page count and baseline; an empty list also re-arms
            // the loading flag.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = 0;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            if (loading && totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }

            // 接近顶部时向上加载
            if (!loading && 10 >= firstVisibleItemPosition) {
                this.currentPage++;
                onLoadUpMore();
                loading = true;
            }
        }
    }

    public void setTopPosition(int topPosition) {
        mTopPosition = topPosition;
    }
}
