/*
 * Holds one page of a recommendation layout: background, notice, ids, several element lists, and
 * floors, a list of element lists read through a custom Gson adapter. The dynrecs, layrecs,
 * pagerecs and extrecs getters first run applyFloorsCompat, which, once per object, fills any of
 * those lists that is null or empty with the floor elements of the matching part type. Afterwards
 * getDynrecs and getLayrecs never return null, while getPagerecs and getExtrecs can.
 */
package com.brivetor.lib_common.bean.response;

import com.google.gson.annotations.JsonAdapter;
import com.brivetor.lib_common.bean.adapter.PageFloorsDeserializer;
import com.brivetor.lib_common.bean.vo.ElementVo;

import java.util.ArrayList;
import java.util.List;

public class PageVo {
    private String bgImage;// 背景图
    private List<ElementVo> dynrecs;//动态推荐的内容
    private List<ElementVo> extrecs;//补充的内容
    @JsonAdapter(PageFloorsDeserializer.class)
    private List<List<ElementVo>> floors;// 楼层内容，列表的列表
    /**
     * Transient, so Gson neither reads nor writes it; each new object starts at false and the pass
     * runs on the first recommendation getter call.
     */
    private transient boolean floorsCompatApplied;
    private List<ElementVo> layrecs;//是垂直的呈现
    private String notice;
    private int orderFlag;//是否是排序后的推荐，0没有排序，1有排序
    private String pageId;//内容栏目的id
    private List<ElementVo> pagerecs;//内容栏目的子栏目
    private int type;
    private String video;// 高级栏目是否存在视频标识
    private List<com.dr.iptv.msg.vo.ResVo> videolist;// 高级栏目视频列表 和 焦点图

    // Fills empty recommendation lists from floor elements of the matching part type, once.
    private void applyFloorsCompat() {
        if (floorsCompatApplied) {
            return;
        }
        // Set before the floors check, so the pass runs at most once: floors or lists given
        // through setters after the first getter call are never back-filled.
        floorsCompatApplied = true;
        if (floors == null || floors.isEmpty()) {
            return;
        }
        // Only null or empty lists are filled; a non-empty list is kept. Example: floors [[A
        // dynrec, B layrec], [C dynrec]] with dynrecs empty gives dynrecs [A, C] and layrecs [B].
        if (dynrecs == null || dynrecs.isEmpty()) {
            List<ElementVo> collected = collectByPartType("dynrec");
            // Null means no floor element had this part type, so the field keeps its empty list or
            // null.
            if (collected != null) {
                dynrecs = collected;
            }
        }
        if (layrecs == null || layrecs.isEmpty()) {
            List<ElementVo> collected = collectByPartType("layrec");
            if (collected != null) {
                layrecs = collected;
            }
        }
        if (pagerecs == null || pagerecs.isEmpty()) {
            List<ElementVo> collected = collectByPartType("pagerec");
            if (collected != null) {
                pagerecs = collected;
            }
        }
        if (extrecs == null || extrecs.isEmpty()) {
            List<ElementVo> collected = collectByPartType("extrec");
            if (collected != null) {
                extrecs = collected;
            }
        }
    }

    /**
     * Walks floors in order, skipping null or empty floors and null elements, and returns a new
     * list holding the matching elements themselves, shared with floors, or null if none match;
     * called only after floors is known to be non-null.
     */
    private List<ElementVo> collectByPartType(String partType) {
        List<ElementVo> result = null;
        for (List<ElementVo> floor : floors) {
            if (floor == null || floor.isEmpty()) {
                continue;
            }
            for (ElementVo vo : floor) {
                if (vo == null) {
                    continue;
                }
                // Calling equals on the given type means an element with a null part type does not
                // throw; it simply does not match.
                if (!partType.equals(vo.getPartType())) {
                    continue;
                }
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(vo);
            }
        }
        return result;
    }

    public String getBgImage() {
        return bgImage;
    }

    public List<ElementVo> getDynrecs() {
        applyFloorsCompat();
        // Stores the empty list instead of returning a fresh one, so later calls return the same
        // list and additions by callers stay in this object.
        if (dynrecs == null) {
            dynrecs = new ArrayList<>();
        }
        return dynrecs;
    }

    public List<ElementVo> getExtrecs() {
        applyFloorsCompat();
        return extrecs;
    }

    public List<List<ElementVo>> getFloors() {
        return floors;
    }

    public List<ElementVo> getLayrecs() {
        applyFloorsCompat();
        if (layrecs == null) {
            layrecs = new ArrayList<>();
        }
        return layrecs;
    }

    public String getNotice() {
        return notice;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public String getPageId() {
        return pageId;
    }

    public List<ElementVo> getPagerecs() {
        // No null fallback here, unlike getDynrecs, so callers must check for null.
        applyFloorsCompat();
        return pagerecs;
    }

    public int getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public List<com.dr.iptv.msg.vo.ResVo> getVideolist() {
        return videolist;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setDynrecs(List<ElementVo> dynrecs) {
        this.dynrecs = dynrecs;
    }

    public void setExtrecs(List<ElementVo> extrecs) {
        this.extrecs = extrecs;
    }

    public void setFloors(List<List<ElementVo>> floors) {
        this.floors = floors;
    }

    public void setLayrecs(List<ElementVo> layrecs) {
        this.layrecs = layrecs;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPagerecs(List<ElementVo> pagerecs) {
        this.pagerecs = pagerecs;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideolist(List<com.dr.iptv.msg.vo.ResVo> videolist) {
        this.videolist = videolist;
    }
}
