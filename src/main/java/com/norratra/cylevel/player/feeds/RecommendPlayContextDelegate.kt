/*
 * Host-supplied check for whether a recommendation play context applies.
 */
package com.norratra.cylevel.player.feeds

/**
 * 由宿主实现，告知当前是否处于推荐播放上下文。
 */
fun interface RecommendPlayContextDelegate {
    fun isRecommendContext(): Boolean
}
