/*
 * Groups helpers for personal FM: tagging songs with an FM type and source, reading which queue
 * mode is active, and reading mode values. The two play-state getters call
 * PlaybackServiceUtil.getQueueInfo on every access and treat a null queue info as false.
 * defaultMode is read from RecommendPrefs once and cached, while personalMode is fixed at 2. Each
 * member first consults SwordProxy and returns its result, or returns early, when the proxy
 * reports the call as supported.
 */
package app.draderex

import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.recommend.RecommendPrefs
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object PersonFmMode {
    /**
     * -1 means not yet loaded, so a stored value of -1 would be read from prefs again on every
     * access.
     */
    private var cachedDefaultMode = -1
    /**
     * Overwritten with 2 on each personalMode read and read nowhere else here.
     */
    private var cachedPersonalMode = -1

    /**
     * True as soon as any wrapper counts as an audiobook; null or empty input gives false, and
     * null entries are passed to isAudiobookWrapper unchanged.
     */
    fun containsAudioBook(kgMusicWrappers: Array<KGTalleRel?>?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(kgMusicWrappers, this, 156869386320403L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (kgMusicWrappers != null && kgMusicWrappers.size > 0) {
            for (kgTalleRel in kgMusicWrappers) {
                if (AudiobookPayUtils.isAudiobookWrapper(kgTalleRel)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Null songs are ignored; the source string comes from PersonalFmSource at call time, so it
     * follows the current mode.
     */
    fun markAsPersonFm(song: KGSong?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(song, this, 156852206450711L).isSupported
        ) {
            return
        }
        if (song != null) {
            song.fmType = 1049
            song.fromSource = PersonalFmSource.getFromSourceWithMode()
        }
    }

    /**
     * Uses a fixed source label and a different fmType from markAsPersonFm; insertSongs picks this
     * one while discovery play is active.
     */
    fun markAsSlideRecommend(song: KGSong?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(song, this, 156856501418512L).isSupported
        ) {
            return
        }
        if (song != null) {
            song.fmType = 1054
            song.fromSource = "播放页/侧滑推荐位/私人FM-0"
        }
    }

    val defaultMode: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 156835026581523L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Falls back to 1281 when the key is missing; the first result other than -1 is kept
            // for all later reads.
            if (cachedDefaultMode == -1) {
                cachedDefaultMode = RecommendPrefs.getInstance().getInt("KEY_PERSONFM_DEFAULT_MODE",
                    1281)
            }
            return cachedDefaultMode
        }

    val personalMode: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 156847911483414L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            cachedPersonalMode = 2
            return cachedPersonalMode
        }

    val isPlayingDiscovery: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 156865091353106L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            val queueInfo = PlaybackServiceUtil.getQueueInfo()
            return queueInfo?.isPlayDiscovery ?: false
        }

    val isPlayingNewPersonFm: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 156860796385809L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            val queueInfo = PlaybackServiceUtil.getQueueInfo()
            return queueInfo?.isPlayNewPersonFm ?: false
        }

    /**
     * Stamps firstPlayTime only when the music has no extra info or its time is zero or negative,
     * so repeated calls keep the first stamp; a null wrapper or music is ignored, and a new
     * ExtraInfo holding only the time is applied.
     */
    fun stampExtraInfoTime(talleRel: KGTalleRel?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(talleRel, this, 156877976254997L).isSupported
        ) {
            return
        }
        if (talleRel != null) {
            val music = talleRel.music
            if (music != null) {
                val extraInfo: ExtraInfo? = music.extraInfo
                if (extraInfo == null || extraInfo.firstPlayTime <= 0L) {
                    val extraInfo2 = ExtraInfo()
                    extraInfo2.firstPlayTime = System.currentTimeMillis()
                    music.applyExtraInfo(extraInfo2)
                }
            }
        }
    }
}
