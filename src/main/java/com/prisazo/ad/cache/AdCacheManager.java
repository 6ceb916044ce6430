/*
 * Process-wide singleton that maps an ad code to its last AdResponse. getCache and saveCache both
 * lock the instance, so a response saved on one thread is visible to reads on another.
 */
package com.prisazo.ad.cache;

import com.prisazo.ad.data.response.AdResponse;
import com.prisazo.ad.data.vo.MateVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告缓存：按广告编码保存上一次的广告响应
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final Map<String, AdResponse> cache = new HashMap<>();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized AdResponse getCache(String adCode) {
        return cache.get(adCode);
    }

    /**
     * 保存响应；local 为 true 时其素材标记为本地缓存（cacheStatus 1），下次可直接展示
     */
    public synchronized void saveCache(AdResponse response, String adCode, boolean local) {
        // A null response, or one that reports no data, is dropped, so an empty reply never
        // replaces an earlier cached one.
        if (response == null || !response.isHasData()) {
            return;
        }
        // Marking changes the MateVo objects inside the given response, so the caller's response
        // changes as well.
        if (local) {
            for (MateVo mate : response.getMates()) {
                mate.setCacheStatus(1);
            }
        }
        // A later save for the same adCode replaces the earlier one.
        cache.put(adCode, response);
    }
}
