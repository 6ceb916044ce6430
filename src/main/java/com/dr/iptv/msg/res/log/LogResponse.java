/*
 * Log reply that adds nothing to the fields of Response.
 */
package com.dr.iptv.msg.res.log;

import com.dr.iptv.msg.res.base.Response;

public class LogResponse extends Response {
}
