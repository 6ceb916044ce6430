/*
 * Public-field request keyed by productCode; every field starts null, and updateNextPage does
 * nothing.
 */
package com.brivetor.lib_common.bean.req;

import tv.prisazo.cn.libfocuslayout.mvp.RequestParams;

public class ProductSalesRequest implements RequestParams {

    public String streamNo;

    public String memberId;

    public String province;

    public String areas;

    public String project;

    public String productCode;


    @Override
    public void updateNextPage(int nextPage) {

    }
}
