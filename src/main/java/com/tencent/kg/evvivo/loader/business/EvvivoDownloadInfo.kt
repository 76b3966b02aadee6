/*
 * Describes one bundle download: its url, project and version, error count, optional promise, and
 * wifi and speed-limit options.
 */
package com.tencent.kg.evvivo.loader.business

import com.tencent.mtt.hippy.modules.Promise

data class EvvivoDownloadInfo(//加载中的hippybundle信息
    val url: String,
    val project: String,
    val version: String,
    var type: String,
    var downloadErrorTimes: Int,
    val promise: Promise?,
    val wifiOnly: Boolean? = false,
    val needSpeedLimit: Boolean? = false//限速
)
