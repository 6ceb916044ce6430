package com.prisazo.android.components.network;

/**
 * Component HttpClient Application Resources.
 */
public final class R {
    private R() {
        // 私有构造函数，防止被实例化
    }
}
