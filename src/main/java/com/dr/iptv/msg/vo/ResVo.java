/*
 * Value object describing one playable resource: codes, names, artist and album references, an
 * image, and several integer counters and flags, each with a getter and setter except score.
 */
package com.dr.iptv.msg.vo;

public class ResVo {
    private String code;
    private String videoType;
    private String name;
    private String artistCode;
    private String artistName;
    private String image;
    private String albumCode;
    /**
     * The int fields from here down default to 0 when never set, so an absent value and an
     * explicit 0 read the same.
     */
    private int allTime;
    private int process;
    private int klok;
    private int choose;
    private int sort;
    /**
     * flag and freeFlag are plain ints; this class attaches no meaning to their values and checks
     * no range.
     */
    private int flag;
    private int freeFlag;


    /**
     * Public and without accessors, unlike every other field; it is a string and is read or
     * written directly.
     */
    public String score;

    public String getAlbumCode() {
        return albumCode;
    }

    public int getAllTime() {
        return allTime;
    }

    public String getArtistCode() {
        return artistCode;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getChoose() {
        return choose;
    }

    /**
     * Getters return the stored values unchanged; no field is derived from another.
     */
    public String getCode() {
        return code;
    }
    public int getFlag() {
        return flag;
    }


    public int getFreeFlag() {
        return freeFlag;
    }

    public String getImage() {
        return image;
    }

    public int getKlok() {
        return klok;
    }

    public String getName() {
        return name;
    }

    public int getProcess() {
        return process;
    }

    public int getSort() {
        return sort;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKlok(int klok) {
        this.klok = klok;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
