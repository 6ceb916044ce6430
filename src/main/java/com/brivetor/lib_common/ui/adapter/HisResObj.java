/*
 * Wraps one row of the history list, either a section header or a played item, marked by the type
 * number and grouped by the timeType string. Each constructor fills exactly one of the three
 * payload objects and leaves the other two null. Readers must therefore use the getter that
 * matches how the entry was built; HisRadioAdapter reads only getAlbumResVo. Setters allow every
 * field to be changed after construction.
 */
package com.brivetor.lib_common.ui.adapter;

import com.brivetor.lib_common.bean.HistoryResVo;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.AlbumVo;

public class HisResObj {
    /**
     * A value of 2 makes HisRadioAdapter render the entry as a two-span header; any other value
     * renders an album cell.
     */
    private int type;
    private AlbumResVo albumResVo;
    private AlbumVo albumVo;
    private HistoryResVo resVo;
    private String title;
    private String timeType; //分类时间类型：longer近期,week本周,today今日
    private int playAddress;
    private int position;

    /**
     * Builds an entry from an album resource, the only payload that HisRadioAdapter binds and
     * passes to its callbacks.
     */
    public HisResObj(int playAddress,int type, AlbumResVo albumResVo,String timeType,String title,int position) {
        this.playAddress = playAddress;
        this.type = type;
        this.albumResVo = albumResVo;
        this.timeType = timeType;
        this.title = title;
        this.position = position;
    }

    /**
     * Entries built here or from an AlbumVo have a null AlbumResVo, so HisRadioAdapter shows no
     * album text for them.
     */
    public HisResObj(int playAddress,int type, HistoryResVo resVo,String timeType,String title,int position) {
        this.playAddress = playAddress;
        this.type = type;
        this.resVo = resVo;
        this.timeType = timeType;
        this.title = title;
        this.position = position;
    }

    public HisResObj(int playAddress,int type, AlbumVo albumVo,String timeType,String title,int position) {
        this.playAddress = playAddress;
        this.type = type;
        this.albumVo = albumVo;
        this.timeType = timeType;
        this.title = title;
        this.position = position;
    }

    public int getPlayAddress() {
        return playAddress;
    }

    public void setPlayAddress(int playAddress) {
        this.playAddress = playAddress;
    }

    public AlbumResVo getAlbumResVo() {
        return albumResVo;
    }

    public void setAlbumResVo(AlbumResVo albumResVo) {
        this.albumResVo = albumResVo;
    }

    public AlbumVo getAlbumVo() {
        return albumVo;
    }

    public void setAlbumVo(AlbumVo albumVo) {
        this.albumVo = albumVo;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HistoryResVo getResVo() {
        return resVo;
    }

    public void setResVo(HistoryResVo resVo) {
        this.resVo = resVo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
