/*
 * Interface through which a list can ask whether more items exist and request them.
 */
package tv.prisazo.cn.libfocuslayout.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
    boolean hasMore();
}
