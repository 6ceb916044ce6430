/*
 * Artist record of sixteen string fields, each with a getter. Only code and name also have
 * setters, so an ArtistVo built in code carries just those two and leaves the other fourteen null.
 */
package com.dr.iptv.msg.vo;

public class ArtistVo {

    private String alias;
    private String area;
    /**
     * birthday is kept as a plain string, so nothing here parses it or checks it as a date.
     */
    private String birthday;
    private String cnName;
    private String code;
    private String country;
    private String des;
    private String fnName;
    private String ibec;
    private String image;
    private String name;
    private String nation;
    private String occup;
    private String represent;
    /**
     * starSgin is used as spelled, and its getter matches: getStarSgin.
     */
    private String starSgin;
    private String univers;

    public String getAlias() {
        return alias;
    }

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getDes() {
        return des;
    }

    public String getFnName() {
        return fnName;
    }

    public String getIbec() {
        return ibec;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getOccup() {
        return occup;
    }

    public String getRepresent() {
        return represent;
    }

    public String getStarSgin() {
        return starSgin;
    }

    public String getUnivers() {
        return univers;
    }

    /**
     * The two setters can fill the code and name of an otherwise empty record.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
