/*
 * Ad response holding a list of mates and one space, where getMate, isHasData and isLocalCache
 * read only the first mate.
 */
package com.prisazo.ad.data.response;

import com.prisazo.ad.data.vo.MateVo;
import com.prisazo.ad.data.vo.SpaceVo;

import java.util.ArrayList;

/**
 * 广告响应实体
 */
public class AdResponse extends BaseResponse {
    private ArrayList<MateVo> mates;
    private SpaceVo space;

    public MateVo getMate() {
        // A null or empty list yields null instead of an index error.
        if (mates == null || mates.size() <= 0) {
            return null;
        }
        return mates.get(0);
    }

    public ArrayList<MateVo> getMates() {
        return mates;
    }

    public SpaceVo getSpace() {
        return space;
    }

    public boolean isHasData() {
        return getMate() != null && isSuccess();
    }

    public boolean isLocalCache() {
        // isHasData runs first, so getMate is non-null here; a cacheStatus of 1 counts as a local
        // cache.
        return isHasData() && getMate().getCacheStatus() == 1;
    }

    public void setMates(ArrayList<MateVo> list) {
        mates = list;
    }

    public void setSpace(SpaceVo space) {
        this.space = space;
    }
}
