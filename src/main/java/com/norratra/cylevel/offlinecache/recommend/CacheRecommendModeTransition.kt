package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存推荐模式激活/清理事务。
 */
internal data class CacheRecommendModeTransition(
    val transitionId: String,
    val activationGeneration: Long,
    val targetMode: CacheRecommendPersistedMode,
    val cleanupModes: List<CacheRecommendPersistedMode>,
    val phase: TransitionPhase,
)
