package app.belrivik

import app.user.CommonEnvManager
import com.zaltatro.common.exceptionreport.ERM
import com.zaltatro.framework.scan.FilterUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

/**
 * Playback entry gate helper.
 * Only controls whether a target wrapper can enter normal playback.
 */
object PlaybackGate {
    /**
     * Calculate playability for target songs (with [canPlayWrapper] marking).
     * @return (playable, source).
     */
    @JvmStatic
    fun checkPlayable(
        songs: Array<KGTalleRel?>?,
        position: Int,
        isPlayAll: Boolean,
        type: Int,
    ): Pair<Boolean, Int>? {
        if (SwordSwitches.switches2 != null) {
            val proxyAllArgs =
                SwordProxy.proxy4Arg(
                    songs,
                    position,
                    isPlayAll,
                    type,
                    null,
                    173563924448786L,
                )
            if (proxyAllArgs.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyAllArgs.result as Pair<Boolean, Int>?
            }
        }
        // The first song's source stands for the whole list. A null or empty list, or a null first
        // element, gives source 0.
        val song = if (!songs.isNullOrEmpty()) songs[0] else null
        val source = song?.songSource ?: 0

        // A null list, a source outside the allowed set, or unicom vip level rejects playback
        // before any per-song check.
        if (songs != null) {
            if (!isSongSourceAllowed(source) || CommonEnvManager.isUnicomVipLevel()) {
                return Pair(false, source)
            }
        } else {
            return Pair(false, source)
        }

        // Only the song at position is checked here. When isPlayAll is set or type is 1, every
        // song must pass instead.
        if (!isPlayAll && type != 1) {
            // An out-of-range position rejects playback instead of throwing.
            if (position < 0 || position >= songs.size) return Pair(false, source)
            // A null element is reported and the method returns null rather than a (playable,
            // source) pair, so callers must handle null.
            val w = songs[position] ?: run {
                ERM.getInstance().report(11723107)
                return null
            }
            val canPlay = canPlayWrapper(w)
            // Marking happens only after the chosen song passes, and it may rewrite the source of
            // every song in the list.
            if (canPlay) markSongSource(songs[position], songs)
            return Pair(canPlay, source)
        }

        // One null element aborts with null, and the first unplayable song rejects the whole list.
        for (w in songs) {
            if (w == null) {
                ERM.getInstance().report(11723107)
                return null
            }
            if (!canPlayWrapper(w)) return Pair(false, source)
        }
        return Pair(true, source)
    }

    /**
     * Check if the song source is allowed for playback.
     * @param songSource The song source to check.
     * @return True if the song source is allowed, otherwise false.
     */
    private fun isSongSourceAllowed(songSource: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(songSource, this, 173585399285271L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return when (songSource) {
            14, 15, 1001, 1002, 1003, 1004 -> true
            else -> false
        }
    }

    /**
     * Check if the song wrapper can play.
     * @param wrapper The song wrapper to check.
     * @return True if the song wrapper can play, otherwise false.
     */
    @JvmStatic
    fun canPlayWrapper(wrapper: KGTalleRel?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(wrapper, null, 173572514383380L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Order matters: isImportant wins over every later check, including unicom vip level.
        if (wrapper == null) return false
        if (wrapper.isImportant) return true
        if (!wrapper.isKgFileMode) return false
        if (CommonEnvManager.isUnicomVipLevel()) return false
        // Video files pass only while fee check is on. Otherwise a file passes only as an archive
        // or with cryptType 4.
        if (shouldCheckFee() && FilterUtil.isVideoFile(wrapper.getKgFileOrNull(false)?.filePath)) {
            return true
        }
        return FilterUtil.isArchiveFile(wrapper.getKgFileOrNull(false)?.filePath) ||
            wrapper.getKgFileOrNull(false)?.cryptType == 4
    }

    /**
     * Whether fee check is enabled for current playback entry.
     * @return true if fee check is enabled, otherwise false.
     */
    private fun shouldCheckFee(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyZero = SwordProxy.proxy0Arg(this, 173589694253072L)
            if (proxyZero.isSupported) {
                return proxyZero.result as Boolean
            }
        }
        return LocalBelriVikUtils.isFeeModeEnabled() &&
            !CommonEnvManager.isUnicomUser()
    }

    /**
     * Set source 1001 on every song in the list when the chosen song comes from source 14 or 15.
     * @param song The chosen song.
     * @param songs The song list to mark.
     */
    private fun markSongSource(
        song: KGTalleRel?,
        songs: Array<KGTalleRel?>?,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyAllArgs = SwordProxy.proxy2Arg(song, songs, this, 173568219416083L)
            if (proxyAllArgs.isSupported) {
                return
            }
        }
        if (song == null || songs == null) return
        val source = song.songSource
        // Only a chosen song from source 14 or 15 triggers the rewrite. Each non-null song then
        // gets 1001 on its file or music entity, and songs in neither mode are left as they are.
        if (source != 14 && source != 15) return
        songs.forEach {
            if (it == null) return@forEach
            if (it.isKgFileMode) {
                it.kgFile.songSource = 1001
            } else if (it.isMusicMode) {
                it.music.songSource = 1001
            }
        }
    }
}
