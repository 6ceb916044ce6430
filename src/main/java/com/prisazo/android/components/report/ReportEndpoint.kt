package com.prisazo.android.components.report

import com.prisazo.android.components.network.HttpMethod

/**
 * 运行时上报 endpoint 配置模型。
 */
public data class ReportEndpoint(
    public val url: String = "",
    public val method: HttpMethod = HttpMethod.POST,
    public val headers: Map<String, String> = emptyMap(),
)
