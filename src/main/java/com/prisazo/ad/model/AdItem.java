/*
 * Two read-only queries that ad classes answer; nothing here sets either value.
 */
package com.prisazo.ad.model;

/**
 * 一条广告：广告位类型及是否已释放
 */
public interface AdItem {
    String getAdPosType();

    boolean isRelease();
}
