/*
 * Request contract that only lets a caller record the next page number.
 */
package tv.prisazo.cn.libfocuslayout.mvp;

public interface BaseRequest {
    void updateNextPage(int nextPage);
}
