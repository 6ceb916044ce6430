/*
 * Adds a public display-type integer to the library artist info request.
 */
package com.brivetor.lib_common.bean.req;

import com.dr.iptv.msg.req.res.ArtistInfoRequest;

public class ArtistInfoRequestWithDisplayType extends ArtistInfoRequest {

    public int displayType;
}
