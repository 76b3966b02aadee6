/*
 * Player strategy that serves a dialect audio quality for tracks whose collection has a dialect
 * chosen, and tags them with the dialect name. canApply runs first and pushes a (mixId,
 * dialect-or-null) pair into a small deque. getMagicData later removes the first pair whose mixId
 * matches and turns its dialect into a "#方言-name" tag. makeQuality maps the stored dialect to an
 * AudioQuality and returns it only if the track's quality map holds that quality's bits and the
 * play is not a climax, special-free or partial listen. tipShown is shared across calls, so the
 * toast appears at most once per strategy instance.
 */
package com.zaltatro.android.app.eq.playerstrategy

import android.text.TextUtils
import app.braleren.ObleVelUtils
import kotlin.Pair
import com.zaltatro.android.app.eq.musicmagic.FixedCapacityReplaceDeque
import com.zaltatro.android.common.entity.QualityEntityUtil
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlayerLogger
import com.zaltatro.framework.setting.operator.SpecialDialectPrefs

class DialectMakeFileStrategy : SEBusinessMakeFileStrategy.IMakeFileStrategy {
    /**
     * Pairs of mixId and dialect key, written by canApply and consumed by getMagicData; built with
     * capacity 3.
     */
    private val recentDialects = FixedCapacityReplaceDeque<Pair<Long?, String?>, Long?>(3)
    /**
     * Once true, later blocked tracks return null with no toast for the life of this instance.
     */
    private var tipShown = false
    override fun isApplicable(music: KGTalleRel?): Boolean {
        return DialectUtils.isDialectOpen() && DialectUtils.isDialectSong(music)
    }

    override fun fetchQuality(music: KGTalleRel?): AudioQuality? {
        // fromType 3 marks a silent query: it never shows the toast or sets tipShown.
        return makeQuality(music, 3)
    }

    override fun makeQuality(music: KGTalleRel?, fromType: Int): AudioQuality? {
        if (music == null) return null
        if (music.globalCollectionId == null) return null
        val dialect = SpecialDialectPrefs.getDialect(music.globalCollectionId)
        val quality: AudioQuality? = DialectUtils.entityToAudioQuality(dialect)
        if (quality == null) return null
        return if (QualityEntityUtil.hasAllBits(
                music.qualityMapValue.toLong(),
                AudioQuality.toQualityMask(quality.getType())
            )) {
            // 0 means the dialect quality may be used; 1 is climax, 2 is special-free song, 3 is
            // partial listen. User-selected or exempt-tracker plays, and tracks with a non-empty
            // fileKeyName, stay 0.
            var result = 0
            //用户选择
            if (music.isUserSelQualityFlag || TrackerInfo.isExemptTracker(music.trackerInfo)) {
            } else if (music.isClimax) {
                result = 1
            } else if (!TextUtils.isEmpty(music.fileKeyName)) {
            } else {
                if (ObleVelUtils.isSpecialFreeSong(music)) {
                    result = 2
                } else if (music.isListenPart) {
                    result = 3
                }
            }
            PlayerLogger.logSimple(
                "player_viper_dialect",
                "DialectPlaylist makeSongQuality: music=" + music.trackName + ", result=" + result + ", quality=" + quality
            )
            // Example: a climax track asked with fromType 1 and no earlier tip shows the toast and
            // returns null; the same call again returns null silently.
            if (result == 0) {
                quality
            } else if (!tipShown) {
                if (fromType != 3) {
                    tipShown = true
                    ToastUtil.showToast("会员歌曲试听中，暂不支持播放方言歌曲")
                }
                null
            } else null
        } else {
            PlayerLogger.logSimple(
                "player_viper_dialect",
                "DialectPlaylist makeSongQuality: music=" + music.trackName + ", no resource, qualitymap=" + music.qualityMapValue + ", quality=" + quality
            )
            null
        }
    }

    override fun getMagicData(music: KGTalleRel?): String? {
        if (music == null) return null
        val _mixId = music.mixId
        // The matching pair is removed, so each canApply record yields one tag at most. A null
        // mixId never matches.
        val p = recentDialects.removeFirstMatching(
            { p: Pair<Long?, String?>?, l: Long? ->
                p?.first != null && l != null && p.first == l
            },
            _mixId
        )
        // A pair recorded with a null dialect means canApply declined, so no tag is produced.
        if (p != null && p.second != null) {
            val dialectName = DialectUtils.getDialectName(p.second)
            if (!TextUtils.isEmpty(dialectName)) {
                return "#方言-$dialectName"
            }
        }
        return null
    }


    override fun prepare(music: KGTalleRel?) {}
    override fun canApply(music: KGTalleRel?, forceUnApply: Boolean): Boolean {
        if (music == null) return false
        val mixId = music.mixId
        val isOpen = DialectUtils.isDialectOpen()
        val tag1 = "DialectPlayList apply: music=" + music.trackName + ", mixid=" + mixId +
                ", globalCollectionid=" + music.globalCollectionId + ", isOpen=" + isOpen
        // forceUnApply skips the preference lookup entirely and records a null dialect.
        if (!forceUnApply && isOpen && music.globalCollectionId != null) {
            val dialect = SpecialDialectPrefs.getDialect(music.globalCollectionId)
            PlayerLogger.logSimple("player_viper_dialect", "$tag1, dialect=$dialect")
            // Any stored value other than "dialect_close" counts as on here, even one that
            // entityToAudioQuality maps to null.
            if (dialect != "dialect_close") {
                recentDialects.add(Pair(mixId, dialect))
                return true
            }
        }
        PlayerLogger.logSimple("player_viper_dialect", tag1)
        // The null entry makes a later getMagicData for this mixId return no tag.
        recentDialects.add(Pair(mixId, null))
        return false
    }
}
