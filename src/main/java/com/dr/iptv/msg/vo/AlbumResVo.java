package com.dr.iptv.msg.vo;

import com.brivetor.lib_common.bean.vo.AlbumVo;

/**
 * Album resource (episode): the album fields plus the resource's own image.
 */
public class AlbumResVo extends AlbumVo {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
