/*
 * Reply holding a list of image strings; getImages returns the stored list itself.
 */
package com.dr.iptv.msg.res.play;

import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class PlayBgListResponse extends Response {

    private List<String> images;

    public List<String> getImages() {
        return images;
    }
}
