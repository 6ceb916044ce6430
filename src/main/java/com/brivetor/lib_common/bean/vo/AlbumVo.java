/*
 * Album record that can pass between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because a Parcel is read back
 * in the order it was written. The nested ImgJson is written behind a presence byte, and the
 * select flag is written as a byte. Most fields are read-only through getters; only code, flag,
 * mediaType, name and select have setters, and artistName and sect are also public.
 */
package com.brivetor.lib_common.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumVo implements Parcelable {

    private String albumCode;
    private int allTime;
    private String artistCode;
    public String artistName;
    private String code;
    private String des;
    private String eleValue;
    private int firstFlag;
    private int flag;
    private int freeFlag;
    private int freeLimit;
    private String id;
    private String img;
    private ImgJson imgs;
    private String imgsec;
    private int mediaType;
    private String name;
    private int newFlag;
    private String playTime;
    private String resCode;
    private String score;
    public String sect;
    private int sort;
    private String subTitle;
    private int totalNum;
    /**
     * Selection state, stored in the parcel as one byte: 1 for true and 0 for false.
     */
    private boolean select;

    public AlbumVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only shifts every later read onto the wrong value.
     */
    protected AlbumVo(Parcel in) {
        albumCode = in.readString();
        allTime = in.readInt();
        artistCode = in.readString();
        artistName = in.readString();
        code = in.readString();
        des = in.readString();
        eleValue = in.readString();
        firstFlag = in.readInt();
        flag = in.readInt();
        freeFlag = in.readInt();
        freeLimit = in.readInt();
        id = in.readString();
        img = in.readString();
        // A nonzero presence byte means five image strings follow in the order hd, sd, wh11,
        // wh169, wh34; a zero byte leaves imgs null and reads nothing for it.
        if (in.readByte() != 0) {
            imgs = new ImgJson();
            imgs.hd = in.readString();
            imgs.sd = in.readString();
            imgs.wh11 = in.readString();
            imgs.wh169 = in.readString();
            imgs.wh34 = in.readString();
        }
        imgsec = in.readString();
        mediaType = in.readInt();
        name = in.readString();
        newFlag = in.readInt();
        playTime = in.readString();
        resCode = in.readString();
        score = in.readString();
        sect = in.readString();
        sort = in.readInt();
        subTitle = in.readString();
        totalNum = in.readInt();
        select = in.readByte() != 0;
    }

    /**
     * Parcelable requires this creator; createFromParcel rebuilds an AlbumVo from a Parcel, and
     * newArray makes arrays of them.
     */
    public static final Creator<AlbumVo> CREATOR = new Creator<AlbumVo>() {
        @Override
        public AlbumVo createFromParcel(Parcel in) {
            return new AlbumVo(in);
        }

        @Override
        public AlbumVo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new AlbumVo[size];
        }
    };

    /**
     * Returns 0 because only strings, ints and bytes are written, and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumCode);
        dest.writeInt(allTime);
        dest.writeString(artistCode);
        dest.writeString(artistName);
        dest.writeString(code);
        dest.writeString(des);
        dest.writeString(eleValue);
        dest.writeInt(firstFlag);
        dest.writeInt(flag);
        dest.writeInt(freeFlag);
        dest.writeInt(freeLimit);
        dest.writeString(id);
        dest.writeString(img);
        // Writes 1 followed by the five image strings when imgs is set, or a single 0 when it is
        // null. For example, a null imgs writes one 0 byte, and the next value written is imgsec.
        dest.writeByte((byte) (imgs != null ? 1 : 0));
        if (imgs != null) {
            dest.writeString(imgs.hd);
            dest.writeString(imgs.sd);
            dest.writeString(imgs.wh11);
            dest.writeString(imgs.wh169);
            dest.writeString(imgs.wh34);
        }
        dest.writeString(imgsec);
        dest.writeInt(mediaType);
        dest.writeString(name);
        dest.writeInt(newFlag);
        dest.writeString(playTime);
        dest.writeString(resCode);
        dest.writeString(score);
        dest.writeString(sect);
        dest.writeInt(sort);
        dest.writeString(subTitle);
        dest.writeInt(totalNum);
        // The boolean is written as a byte because the constructor reads this last value back with
        // readByte.
        dest.writeByte((byte) (select ? 1 : 0));
    }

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

    public String getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public String getEleValue() {
        return eleValue;
    }

    public int getFirstFlag() {
        return firstFlag;
    }

    public int getFlag() {
        return flag;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public int getFreeLimit() {
        return freeLimit;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public ImgJson getImgs() {
        return imgs;
    }

    public String getImgsec() {
        return imgsec;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getResCode() {
        return resCode;
    }

    public String getScore() {
        return score;
    }

    public String getSect() {
        return sect;
    }

    public int getSort() {
        return sort;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only code, flag, mediaType, name and select can be changed after construction; the other
     * private fields are filled only by the Parcel constructor or from outside this class.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changes selection in place, and the new value is written out the next time this object is
     * parcelled.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
