/*
 * Store-add reply that adds nothing to the fields of Response.
 */
package com.dr.iptv.msg.res.user.store;

import com.dr.iptv.msg.res.base.Response;

public class StoreAddResponse extends Response {
}
