package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存推荐批次所处阶段：新批次（及读不出阶段的存档）处于下载中。
 */
internal enum class BatchPhase {
    DOWNLOADING,
}
