/*
 * Lists the three playback modes, each with an integer value and a display description. It lets a
 * caller step through the modes in a cycle with next, and turns a stored integer back into a mode
 * with fromValue.
 */
package com.brivetor.lib_common.enums;

/**
 * 播放模式枚举
 */
public enum PlayMode {
    SEQUENTIAL(0, "顺序播放"), // 顺序播放
    RANDOM(1, "随机播放"),     // 随机播放
    SINGLE_LOOP(2, "单曲循环");      // 单曲循环

    private final int value;
    private final String description;

    PlayMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 获取值
     */
    public int getValue() {
        return value;
    }

    /**
     * 获取描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 是否为顺序播放
     */
    public boolean isSequential() {
        return this == SEQUENTIAL;
    }

    /**
     * 是否为随机播放
     */
    public boolean isRandom() {
        return this == RANDOM;
    }

    /**
     * 是否为单曲循环
     */
    public boolean isSingleLoop() {
        return this == SINGLE_LOOP;
    }

    /**
     * 切换到下一个播放模式
     */
    public PlayMode next() {
        PlayMode[] modes = PlayMode.values();
        // Wraps around by declaration order: SEQUENTIAL gives RANDOM, RANDOM gives SINGLE_LOOP,
        // and SINGLE_LOOP gives (2 + 1) % 3 = 0, which is SEQUENTIAL.
        return modes[(this.ordinal() + 1) % modes.length];
    }

    /**
     * 根据值获取枚举
     */
    public static PlayMode fromValue(int value) {
        for (PlayMode mode : PlayMode.values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        // An unknown value such as 7 or -1 falls back to SEQUENTIAL rather than returning null.
        return SEQUENTIAL; // 默认返回顺序播放
    }
}
