/*
 * Keeps, per mix id, the last KGTalleRel handed to cacheWrapper, in an insertion-ordered map;
 * nothing in this object removes entries. When a new object arrives for an id already present,
 * user fields it lacks are filled from the cached one before it replaces that entry, so earlier
 * details survive. applyCachedInfo pushes base info from a song-info result into matching cached
 * objects. clearSameUrls blanks three URL and JSON fields on every cached music entry.
 */
package com.zaltatro.android.app.player.utils

import com.zaltatro.common.utils.CollectionUtils
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty
import com.zaltatro.framework.valrenix.entity.TransParamUser
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Collections
import java.util.LinkedHashMap

object TalleRelCache {
    /**
     * The synchronized wrapper makes single get and put calls atomic. Iterating its keys or values
     * still needs a lock on the map, as clearSameUrls takes.
     */
    private val wrapperCache: MutableMap<Long, KGTalleRel> = Collections.synchronizedMap(
            LinkedHashMap<Long, KGTalleRel>()
    )

    /**
     * Fills gaps in target from cached and never overwrites a value target already holds. If
     * target's kugouId is missing or not positive and cached has a positive one, the whole
     * cylevelUser is taken from cached. Otherwise only a zero singerType is filled, and only when
     * target has a user object. For example, target kugouId 0 with cached kugouId 42 takes
     * cached's user.
     */
    private fun mergeUserInfo(target: KGTalleRel, cached: KGTalleRel) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy2Arg(
                target,
                cached,
                this,
                149065430627346L
            )
                .isSupported
        ) {
            return
        }

        val cachedUser = cached.cylevelUser
        val targetUser = target.cylevelUser
        val targetUserId = targetUser?.kugouId ?: 0L
        if (targetUserId <= 0L && (cachedUser?.kugouId ?: 0L) > 0L) {
            target.cylevelUser = cachedUser
        } else {
            val singerType = target.cylevelUser?.singerType ?: 0
            if (singerType == 0 && (cachedUser?.singerType ?: 0) != 0) {
                target.cylevelUser?.singerType = cachedUser?.singerType ?: 0
            }
        }

        // Returns early when cached has no first trans-param user. Otherwise target gets a trans
        // param, a user list and a first user, created as needed, so the fields below have
        // somewhere to go.
        val cachedTransUser = cached.musicTransParam?.users?.firstOrNull() ?: return
        val transParam = target.musicTransParam ?: MusicTransParamEnenty().also {
            target.musicTransParam = it
        }
        if (transParam.users == null) {
            transParam.users = ArrayList()
        }
        val targetTransUser =
            transParam.users.firstOrNull() ?: TransParamUser().also { transParam.users.add(it) }
        // Ids count as missing when zero or negative; strings count as missing when null or empty.
        if (targetTransUser.userId <= 0L && cachedTransUser.userId > 0L) {
            targetTransUser.userId = cachedTransUser.userId
        }
        if (targetTransUser.singerId <= 0L && cachedTransUser.singerId > 0L) {
            targetTransUser.singerId = cachedTransUser.singerId
        }
        if (targetTransUser.picUrl.isNullOrEmpty() && !cachedTransUser.picUrl.isNullOrEmpty()) {
            targetTransUser.picUrl = cachedTransUser.picUrl
        }
        if (targetTransUser.nickname.isNullOrEmpty() && !cachedTransUser.nickname.isNullOrEmpty()) {
            targetTransUser.nickname = cachedTransUser.nickname
        }
    }

    @JvmStatic
    fun cacheWrapper(talleRel: KGTalleRel?) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(
                talleRel,
                null,
                149061135660049L
            )
                .isSupported
        ) {
            return
        }

        if (talleRel != null) {
            // The lookup happens before put, so the merge sees the previous object for this id
            // before the new one replaces it.
            val cachedWrapper = wrapperCache.get(talleRel.getMixId())
            if (cachedWrapper != null) {
                mergeUserInfo(talleRel, cachedWrapper)
            }
            wrapperCache.put(talleRel.getMixId(), talleRel)
        }
    }

    fun clearSameUrls() {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy0Arg(
                this,
                149069725594643L
            )
                .isSupported
        ) {
            return
        }

        synchronized(wrapperCache) {
            for (wrapper in wrapperCache.values) {
                val kgMusic = wrapper.music
                if (kgMusic != null) {
                    kgMusic.setMakeSameUrl(null)
                    kgMusic.setSingSameUrl(null)
                    kgMusic.setSceneEntriesJson(null)
                }
            }
        }
    }

    /**
     * Keys are parsed to longs and matched against cached ids. For each match with a non-null
     * baseInfo, applyBaseInfoToWrapper updates the cached object. The same map instance is always
     * returned. An exception stops the remaining updates but is only printed.
     */
    fun applyCachedInfo(songResult: Map<String, SongPlayInfoLoader.InfoItem>?): Map<String, SongPlayInfoLoader.InfoItem>? {
        if (SwordSwitches.switches2 != null) {
            val switchResult =
                SwordProxy.proxy1Arg(
                    songResult,
                    this,
                    149052545724951L
                )
            if (switchResult.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return switchResult.result as Map<String, SongPlayInfoLoader.InfoItem>?
            }
        }
        try {
            if (songResult != null) {
                val cacheIdList = wrapperCache.keys
                if (!CollectionUtils.isEmpty(cacheIdList)) {
                    for (key in songResult.keys) {
                        val mixId = CmtUtils.parseLong(key)
                        if (cacheIdList.contains(mixId)) {
                            val item = songResult[key]
                            if (item != null) {
                                val baseInfo = item.baseInfo
                                if (baseInfo != null) {
                                    val cachedWrapper = wrapperCache.get(mixId)
                                    if (cachedWrapper != null) {
                                        SongPlayInfoLoader.applyBaseInfoToWrapper(cachedWrapper, baseInfo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return songResult
    }

    @JvmStatic
    fun getCachedWrapper(mixId: Long?): KGTalleRel? {
        if (SwordSwitches.switches2 != null) {
            val switchResult =
                SwordProxy.proxy1Arg(
                    mixId,
                    null,
                    149056840692752L
                )
            if (switchResult.isSupported) {
                return switchResult.result as KGTalleRel?
            }
        }

        // A null id returns null without touching the map.
        return if (mixId != null) wrapperCache.get(mixId) else null
    }
}
