package com.lordaren.jalderel.common.knative.api

import app.bridge.CallStage

/**
 * 上报模块
 */
interface JalderelStatisticService {
    /**
     * 上报页面创建
     */
    fun reportPageCreatedApm(
        createTime: Long,
        pageName: String,
        loadMode: String,
        knativeVersion: String,
        aotVersion: String
    )

    /**
     * 上报页面渲染完成
     */
    fun reportPageRenderedApm(
        renderStartTime: Long, renderEndTime: Long,
        loadMode: String? = null,
        aotVersion: String? = null
    )

    /**
     * 上报页面加载失败
     */
    fun reportPageLoadFailApm(errorReason: CallStage?, loadMode: String? = null)
}
