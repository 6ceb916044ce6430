/*
 * Response contract reporting success, whether the reply appends data, and paging state.
 */
package tv.prisazo.cn.libfocuslayout.mvp;

public interface BaseResponse {
    boolean isSuccess();
    boolean isLoadMore();
    int getNextPage();
    boolean hasMore();
    boolean isLastPage();
}
