/*
 * Sales info response that holds the low price as a string and the low sales figure as a float.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;

public class ProductSalesInfoGetResponse extends Response {

    private String lowPrice;
    private float lowSales;

    public String getLowPrice() {
        return lowPrice;
    }

    public float getLowSales() {
        return lowSales;
    }
}
