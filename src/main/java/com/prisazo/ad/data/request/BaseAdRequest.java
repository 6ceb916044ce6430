package com.prisazo.ad.data.request;

/**
 * 广告请求基类
 */
public class BaseAdRequest {

}
