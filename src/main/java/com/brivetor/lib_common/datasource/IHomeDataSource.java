/*
 * Declares a home page data request that takes a PageResponse, plus a cleanup method.
 */
package com.brivetor.lib_common.datasource;

import com.brivetor.lib_common.bean.response.PageResponse;

public interface IHomeDataSource {
    //获取首页数据
    void getPageData(PageResponse callback);



    //回收
    void cleanDataSource();
}
