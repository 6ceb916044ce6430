/*
 * Request for a random list of programs: count, music types, node, optional artist or album code,
 * resource type and stream number. All of these are set through setters and have no defaults.
 */
package com.brivetor.lib_common.bean.req;

public class RandResListRequest {
    //节目数量
    private int count;
    //音乐类型数组
    private String[] musicType;
    //应用节点
    private String nodeCode;
    //歌手/专辑对应ID，可以不传值
    private String resCode;
    //节目类型
    private int resType;
    //服务码流
    private String streamNo;

    public int getCount() {
        return count;
    }

    public String[] getMusicType() {
        return musicType;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public String getResCode() {
        return resCode;
    }

    public int getResType() {
        return resType;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMusicType(String[] musicType) {
        this.musicType = musicType;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }
}
