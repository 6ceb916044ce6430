/*
 * Play-process update reply that adds nothing to the fields of Response.
 */
package com.dr.iptv.msg.res.user.play;

import com.dr.iptv.msg.res.base.Response;

public class PlayProcessUpdateResponse extends Response {
}
