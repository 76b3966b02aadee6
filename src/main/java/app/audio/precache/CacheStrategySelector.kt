/*
 * Picks the caching strategy for a track: an audiobook, as judged by AudiobookPayUtils, gets the
 * shared PreCacheStrategy and anything else gets the shared NetPlayCacheStrategy, unless the
 * SwordProxy hook answers first.
 */
package app.audio.precache

import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.netplay.ICacheStrategy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object CacheStrategySelector {
    /**
     * Both strategies are created once, and every caller receives these same two instances.
     */
    private val paidStrategy = PreCacheStrategy()
    private val freeStrategy = NetPlayCacheStrategy()

    fun chooseCacheStrategy(talleRel: KGTalleRel): ICacheStrategy {
        if (SwordSwitches.switches2 != null) {
            val swordProxyRet = SwordProxy.proxy1Arg(talleRel, this, 166490113206803L)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as ICacheStrategy
            }
        }
        val isAudioBook = AudiobookPayUtils.isAudiobookWrapper(talleRel)
        return if (isAudioBook) paidStrategy else freeStrategy
    }
}
