package tv.prisazo.cn.libfocuslayout.mvp;

/**
 * Request of a BasePresenter data source; like BaseRequest, told the next page after each result.
 */
public interface RequestParams extends BaseRequest {
}
