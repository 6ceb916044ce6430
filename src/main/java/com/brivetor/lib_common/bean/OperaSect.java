/*
 * Pairs one SectVo with the AlbumVo list that belongs to it; both start null, and the setters
 * store the given references without copying.
 */
package com.brivetor.lib_common.bean;

import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.SectVo;

import java.util.List;

public class OperaSect {
    private SectVo sectVo;

    private List<AlbumVo> albumVoList;

    public List<AlbumVo> getAlbumVoList() {
        return albumVoList;
    }

    public SectVo getSectVo() {
        return sectVo;
    }

    public void setAlbumVoList(List<AlbumVo> albumVoList) {
        this.albumVoList = albumVoList;
    }

    public void setSectVo(SectVo sectVo) {
        this.sectVo = sectVo;
    }
}
