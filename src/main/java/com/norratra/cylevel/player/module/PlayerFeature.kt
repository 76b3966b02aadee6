/*
 * Implements IPlayerFeature by forwarding to player fragments, the cover caches, the song DAOs and
 * PlaybackServiceUtil. Playback state around video is kept in companion @Volatile flags, so all
 * instances and the static helpers share it. inVideoScene records whether the video scene is
 * active. pausedByVideo marks playback that should come back later. The enter and pause methods,
 * markResumePlaybackWhenReturnFromVideo and tryResumeFromVideo set pausedByVideo, and
 * resumePlaybackInterruptedByVideo consumes it. Cover caching and preloading both find the song
 * entity by mixId first and by hash second.
 */
package com.norratra.cylevel.player.module

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import app.context2.AppState
import app.nplayer.card.SongCoverDiskCache
import app.realtime.ConfigManager2

import com.zaltatro.android.app.nplayer.AuditionLyricFragment
import com.zaltatro.android.app.nplayer.AuditionSongInfo
import com.zaltatro.android.app.nplayer.FeedsPlayerFragment
import com.zaltatro.android.app.nplayer.LyricPlayerFragment
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.android.app.nplayer.NPlayerFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.norratra.cylevel.player.api.IPlayerBizDelegate
import com.norratra.cylevel.player.api.IPlayerFeature
import com.lordaren.newbee.annotation.HiveImplFace

import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

@HiveImplFace(shoot = IPlayerFeature::class)
class PlayerFeature : IPlayerFeature {

    /**
     * The delegate lives in the companion object, so a delegate injected through any instance is
     * visible to every instance.
     */
    override val bizDelegate: IPlayerBizDelegate?
        get() = Companion.bizDelegate

    override val feedsPlayerFragmentTitle: String
        get() = FeedsPlayerFragment.getTabTitle()

    override fun cacheCoverByMixId(
        mixId: Long,
        hashValue: String?,
        coverUrl: String?,
        bitmap: Bitmap?,
        targetSize: Int
    ): Boolean {
        // A null or recycled bitmap, or a size of zero or less, returns false before any database
        // lookup.
        if (bitmap == null || bitmap.isRecycled || targetSize <= 0) {
            return false
        }
        // A lookup key is required: either a positive mixId or a non-blank hash.
        if (mixId <= 0L && (hashValue == null || hashValue.isBlank())) {
            return false
        }
        return try {
            // mixId is tried first, and the hash is the fallback when mixId is not positive or
            // finds nothing. With mixId 0 and hash "abc", only LocalSongsDao is queried. If both
            // lookups give null, the method returns false.
            val entity = if (mixId > 0L) {
                com.zaltatro.framework.database.KugouSongsDao.findByMixId(mixId)
            } else {
                null
            } ?: hashValue?.takeIf { !it.isBlank() }?.let {
                com.zaltatro.framework.database.LocalSongsDao.findByHashValueFiltered(it, true)
            } ?: return false

            val wrapper = com.zaltatro.framework.service.entity.KGTalleRel(entity, "CylevelPlaybarCoverCache").apply {
                if (!coverUrl.isNullOrEmpty()) {
                    setImgUrl(coverUrl)
                }
            }
            // Success means saveTempCover returned a non-null, non-empty string.
            !SongCoverDiskCache.saveTempCover(
                AppState.getContext(),
                wrapper,
                coverUrl,
                bitmap,
                targetSize
            ).isNullOrEmpty()
        } catch (throwable: Throwable) {
            // Any throwable from the lookup or the save is reported and then turned into a false
            // result.
            com.zaltatro.common.utils.DebugLog.reportException(throwable)
            false
        }
    }

    override fun createFeedsPlayerFragment(): Fragment? {
        return FeedsPlayerFragment()
    }

    /**
     * Even when nothing is playing, allowResumeWhenReturn still marks pausedByVideo.
     * resumePlaybackInterruptedByVideo later restarts playback only if checkPlaybackActive holds.
     */
    override fun enterVideoPlaybackScene(allowResumeWhenReturn: Boolean) {
        inVideoScene = true
        if (com.zaltatro.framework.service.util.PlaybackServiceUtil.isPlayingNow()) {
            pausedByVideo = true
            PlaybackServiceUtil.pause(161)
        } else if (allowResumeWhenReturn) {
            pausedByVideo = true
        }
    }

    override fun exitVideoPlaybackScene() {
        // Only the scene flag is cleared. pausedByVideo stays set until
        // resumePlaybackInterruptedByVideo consumes it.
        inVideoScene = false
    }

    override fun generateSquareCoverByMixId(mixId: Long, targetSize: Int): String? {
        return SongCoverDiskCache
            .getSquareCoverPathByMixId(AppState.getContext(), mixId, targetSize)
    }

    override fun initPlayerReceiver() {
        com.norratra.cylevel.offlinecache.player.PlayerReceiver.register()
    }

    override fun injectBizDelegate(delegate: IPlayerBizDelegate?) {
        Companion.bizDelegate = delegate
    }

    override fun isPlayerFragment(fragment: Fragment?): Boolean {
        return fragment is NPlayerFragment
    }

    override fun markResumePlaybackWhenReturnFromVideo() {
        // Unlike enterVideoPlaybackScene, this marks resumption only when some playback signal
        // exists.
        if (checkPlaybackActive()) {
            pausedByVideo = true
        }
    }

    /**
     * These page callbacks use safe casts, so a null fragment or any other fragment type is
     * ignored.
     */
    override fun onPlayPageScrolling(fragment: Fragment?) {
        (fragment as? FeedsPlayerFragment)?.markExposureBlocked()
    }

    override fun onPlayPageSearchClick(fragment: Fragment?) {
        (fragment as? FeedsPlayerFragment)?.collapsePageLayer()
    }

    override fun onPlayPageSelected(fragment: Fragment?) {
        (fragment as? FeedsPlayerFragment)?.onExposureReleased()
    }

    override fun onPlayPageShareClick(fragment: Fragment?, anchorView: View?) {
        (fragment as? FeedsPlayerFragment)?.showPageLayerAt(anchorView)
    }

    override fun openAuditionPlayer(
        ugcId: String?,
        songLink: String?,
        songName: String?,
        workType: Int,
        cover: String?,
        mixId: Long,
        topic: String?,
        venusId: String?,
        supportMv: Int
    ) {
        // A null or empty song link opens nothing.
        if (songLink.isNullOrEmpty()) {
            return
        }

        val songInfo = AuditionSongInfo().apply {
            // AuditionSongInfo keeps these under the fields AuditionLyricFragment reads them from.
            artist = ugcId
            album = venusId
            lyricUrl = songLink
            coverUrl = songName
            bitrate = workType
            title = cover
            duration = mixId
            fileName = topic
            type = supportMv
        }

        // The fragment receives the song info as a Parcelable under "KEY_SONG_INFO".
        val args = Bundle().apply {
            putParcelable("KEY_SONG_INFO", songInfo)
        }
        TopFragmentProvider.openFragment(AuditionLyricFragment::class.java, args)
    }

    override fun openLyricPlayer(bundle: Bundle?) {
        TopFragmentProvider.openFragment(LyricPlayerFragment::class.java, bundle)
    }

    override fun pauseCurrentPlaybackForVideo() {
        // pausedByVideo is left untouched here, so this pause alone is not undone by
        // resumePlaybackInterruptedByVideo.
        PlaybackServiceUtil.pause(161)
    }

    /**
     * Returns true only when it actually paused, and in that case it also marks the pause for
     * resumption.
     */
    override fun pauseCurrentPlaybackForVideoIfPlaying(): Boolean {
        if (!com.zaltatro.framework.service.util.PlaybackServiceUtil.isPlayingNow()) {
            return false
        }
        pausedByVideo = true
        PlaybackServiceUtil.pause(161)
        return true
    }

    override fun resumePlaybackInterruptedByVideo() {
        if (!pausedByVideo) {
            return
        }
        // The flag is cleared before the checks, so each mark allows at most one resume attempt.
        // Playback is skipped if something is already playing or no playback is active.
        pausedByVideo = false
        if (!com.zaltatro.framework.service.util.PlaybackServiceUtil.isPlayingNow() && checkPlaybackActive()) {
            PlaybackServiceUtil.jumpToIndex(56)
        }
    }

    override fun triggerPreloadCoverToLocal(mixId: Long, hashValue: String?) {
        // Uses the same mixId-then-hash lookup as cacheCoverByMixId. Here a missing entity or an
        // exception just ends the call without a result.
        if (mixId <= 0L && (hashValue == null || hashValue.isBlank())) {
            return
        }
        try {
            val entity = if (mixId > 0L) {
                com.zaltatro.framework.database.KugouSongsDao.findByMixId(mixId)
            } else {
                null
            } ?: hashValue?.takeIf { !it.isBlank() }?.let {
                com.zaltatro.framework.database.LocalSongsDao.findByHashValueFiltered(it, true)
            } ?: return

            NPlayPageBgManager.preloadCover(
                com.zaltatro.framework.service.entity.KGTalleRel(
                    entity,
                    "CylevelCoverCacheTrigger"
                )
            )
        } catch (throwable: Throwable) {
            com.zaltatro.common.utils.DebugLog.reportException(throwable)
        }
    }

    override fun clearAllCoverBackgroundCache() {
        NPlayPageBgManager.clearCacheOnUpgradeIfNeeded(AppState.getContext())
    }

    override fun clearPlayPageBackgroundCache(mixId: Long) {
        NPlayPageBgManager.evictMixCache(mixId)
    }

    companion object {
        @Volatile private var bizDelegate: IPlayerBizDelegate? = null

        @Volatile private var pausedByVideo = false

        @Volatile private var inVideoScene = false

        /**
         * Returns 0 when the context or the stored key is missing.
         */
        private fun getLastHomeTab(): Int {
            return AppState.getContext()
                ?.getSharedPreferences("cylevel_home_tab_prefs", Context.MODE_PRIVATE)
                ?.getInt("key_last_home_tab", 0) ?: 0
        }

        /**
         * Any one signal counts. An empty queue alone does not.
         */
        private fun checkPlaybackActive(): Boolean {
            return com.zaltatro.framework.service.util.PlaybackServiceUtil.isRemoteReady() ||
                com.zaltatro.framework.service.util.PlaybackServiceUtil.getCurrentWrapper(true) != null ||
                com.zaltatro.framework.service.util.PlaybackServiceUtil.getQueueIndex2() > 0
        }

        /**
         * Both the remote switch and a last home tab of 1 are required.
         */
        private fun isVideoResumeTab(): Boolean {
            // 远程开关打开且上次停留的首页 Tab 索引为 1 时才允许恢复
            if (!isVideoResumeEnabled()) return false
            return getLastHomeTab() == 1
        }

        /**
         * Only a stored value of exactly 1 turns the switch on. The default of 0 means a missing
         * key reads as off.
         */
        private fun isVideoResumeEnabled(): Boolean {
            return try {
                ConfigManager2.getInstance().getInt(
                    ConfigKey("listen.switchparam.cylevel_home_video_resume_tab"),
                    0
                ) == 1
            } catch (e: Exception) {
                // 读取开关异常时视为打开
                true
            }
        }

        @JvmStatic
        fun isInVideoScene(): Boolean = inVideoScene

        @JvmStatic
        fun tryResumeFromVideo(): Boolean {
            if (!inVideoScene && isVideoResumeTab()) {
                inVideoScene = true
                pausedByVideo = true
                return true
            }
            return false
        }
    }
}
