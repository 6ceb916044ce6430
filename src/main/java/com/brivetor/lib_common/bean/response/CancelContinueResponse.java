/*
 * Cancel-continue response with public order number, original order number, product, buyer and
 * callback URL fields.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;

public class CancelContinueResponse extends Response {

    public String buyer;
    public String callbackUrl;
    public String orderNo;
    public String originalOrderNo;
    public String productId;
    public String productName;
}
