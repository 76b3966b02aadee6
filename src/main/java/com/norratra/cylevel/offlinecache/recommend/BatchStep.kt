package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存推荐批次推进时报告的一步：REQUEST 表示需要请求新一批推荐；批次结束时报告 null。
 */
internal enum class BatchStep {
    REQUEST,
}
