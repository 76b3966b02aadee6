/*
 * Declares the player feature contract: fragment creation and checks, play-page event forwarding,
 * cover cache work keyed by mixId or hash, and video-scene pause and resume. Video handling is
 * stateful; callers are expected to enter the scene, later exit it, then ask to resume.
 */
package com.norratra.cylevel.player.api

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface IPlayerFeature {
    val bizDelegate: IPlayerBizDelegate?
    val feedsPlayerFragmentTitle: String
    /**
     * In PlayerFeature the injected delegate is held statically, so bizDelegate on any instance
     * returns the last one injected, or null.
     */
    fun injectBizDelegate(delegate: IPlayerBizDelegate?)
    fun initPlayerReceiver()
    fun createFeedsPlayerFragment(): Fragment?
    fun isPlayerFragment(fragment: Fragment?): Boolean
    /**
     * allowResumeWhenReturn lets a later resume start playback even when nothing was playing on
     * entry.
     */
    fun enterVideoPlaybackScene(allowResumeWhenReturn: Boolean)
    fun markResumePlaybackWhenReturnFromVideo()
    fun exitVideoPlaybackScene()
    fun pauseCurrentPlaybackForVideo()
    /**
     * Returns true only when playback was running and has now been paused.
     */
    fun pauseCurrentPlaybackForVideoIfPlaying(): Boolean
    fun resumePlaybackInterruptedByVideo()
    fun triggerPreloadCoverToLocal(mixId: Long, hashValue: String?)
    fun generateSquareCoverByMixId(mixId: Long, targetSize: Int): String?
    fun clearAllCoverBackgroundCache()
    fun clearPlayPageBackgroundCache(mixId: Long)
    fun onPlayPageScrolling(fragment: Fragment?)
    fun onPlayPageSearchClick(fragment: Fragment?)
    fun onPlayPageSelected(fragment: Fragment?)
    fun onPlayPageShareClick(fragment: Fragment?, anchorView: View?)
    fun cacheCoverByMixId(
        mixId: Long,
        hashValue: String?,
        coverUrl: String?,
        bitmap: Bitmap?,
        targetSize: Int
    ): Boolean

    /**
     * 跳转到歌词播放器 Fragment
     * @param bundle 传递给 Fragment 的参数
     */
    fun openLyricPlayer(bundle: Bundle?)

    /**
     * 跳转到试听播放器 Fragment，songLink 为空时不跳转
     */
    fun openAuditionPlayer(
        ugcId: String?,
        songLink: String?, songName: String?,
        workType: Int, cover: String?,
        mixId: Long,
        topic: String?,
        venusId: String?,
        supportMv: Int,
    )
}
