package com.tencent.kg.hippy.loader.data

import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap

/**
 * A named event forwarded between Evvivo pages; toProjectName lists the projects it is meant for
 * (null = every project).
 */
class ForwardMessageEvent(
    val eventName: String,
    val eventMap: HippyMap?,
    val toProjectName: HippyArray?
)
