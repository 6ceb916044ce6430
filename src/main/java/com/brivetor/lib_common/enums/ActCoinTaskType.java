/*
 * Enumerates the kinds of coin tasks, each carrying a fixed integer code from 1 to 7 that getCode
 * returns.
 */
package com.brivetor.lib_common.enums;

/**
 * 金币任务分类
 */
public enum ActCoinTaskType {
    NewPerson7DaysGift(1),
    ContinueSign(2),

    WatchPlay(3),

    ListenPlay(4),

    //观看短剧任务
    WatchShortVideoTask(5),

    WatchAd(6),

    //好友助力
    FriendAssist(7);

    private final int code;

    ActCoinTaskType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
