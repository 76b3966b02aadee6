package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存推荐批次的触发来源：冷启动请求、切换模式。
 */
internal enum class BatchTrigger {
    COLD_LAUNCH,
    MODE_SWITCH,
}
