/*
 * Wraps a tag list reply with a status code, text, a stream number and a server time value, each
 * field read and written through plain accessors.
 */
package com.brivetor.lib_common.bean.vo;

import java.util.List;

public class TagResponse {

    private int code;
    private String text;
    /**
     * tag is Object, unlike tags, so its runtime type depends on what was stored.
     */
    private Object tag;
    private String streamNo;
    /**
     * Declared long rather than int, so values beyond the int range fit without overflow.
     */
    private long timeNow;
    /**
     * getTags returns the stored list itself, so changes made through it show in this object, and
     * it is null until set.
     */
    private List<TagInfo> tags;

    public int getCode() {
        return code;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public Object getTag() {
        return tag;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public long getTimeNow() {
        return timeNow;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeNow(long timeNow) {
        this.timeNow = timeNow;
    }
}
