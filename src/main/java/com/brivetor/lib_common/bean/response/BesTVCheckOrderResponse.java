/*
 * Order check response that adds nothing to the base Response type.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;

public class BesTVCheckOrderResponse extends Response {
}
