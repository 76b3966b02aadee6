package com.zaltatro.android.app.player.utils

import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * Fallback lookup of a song's creator user id for PlayerUtils2.getCylevelUserId: the cached wrapper
 * of the same mix id (TalleRelCache). Null when nothing is cached or it has no creator.
 */
object ProbabilityCalculator {
    @JvmStatic
    fun getUserId(music: KGTalleRel?): Long? {
        return TalleRelCache.getCachedWrapper(music?.mixId)?.getCylevelUser()?.kugouId
    }
}
