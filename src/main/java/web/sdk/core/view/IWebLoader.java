package web.sdk.core.view;

/**
 * 网页容器的加载器（页面请求的媒体等由它承担）
 */
public interface IWebLoader {
}
