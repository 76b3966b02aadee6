/*
 * Declares the entry points the video player offers to other modules. These cover building and
 * preloading the home video tab, opening the video page by params or mv ids, reading cached
 * interaction state, and sharing. Recent-video history is served through RxJava Observables, plus
 * one blocking count. Observers and continuation sync listeners are added and removed in pairs.
 */
package com.norratra.cylevel.video.player.api

import android.app.Activity
import android.content.Context
import com.zaltatro.common.base.AbsFrameworkFragment
import com.norratra.cylevel.video.player.api.sync.VideoContinuationSyncListener
import com.lordaren.newbee.annotation.HiveApiFace
import app.cylevel.video.BiPageSource
import app.cylevel.video.VideoByMvIdsRequest
import app.cylevel.video.CylevelVideoInteractionInfo as VideoInteractionInfo
import app.cylevel.video.VideoPageInitialVideo
import app.cylevel.video.VideoParams
import app.cylevel.video.CylevelRecentVideoRecord as RecentVideoRecord
import app.cylevel.video.sync.SyncToken
import rx.Observable

@HiveApiFace
interface ICylevelVideoPlayerFeature {
    fun createHomeVideoTabFragment(): AbsFrameworkFragment

    fun preloadHomeVideoColdStart(context: Context?)

    fun getHomeVideoTabTitle(): String

    fun startVideoPage(params: VideoParams)

    fun startVideoPageByMvIds(request: VideoByMvIdsRequest)

    fun getCachedVideoInteraction(videoId: String): VideoInteractionInfo?

    fun addVideoInteractionObserver(observer: CylevelVideoInteractionObserver?)

    fun removeVideoInteractionObserver(observer: CylevelVideoInteractionObserver?)

    /**
     * Keep the returned token, since removeVideoPageContinuationSyncListener takes only that token
     * and not the key or listener.
     */
    fun addVideoPageContinuationSyncListener(
        syncKey: String,
        listener: VideoContinuationSyncListener,
    ): SyncToken

    fun removeVideoPageContinuationSyncListener(token: SyncToken)

    fun addRecentVideo(record: RecentVideoRecord): Observable<Boolean>

    fun getRecentVideos(limit: Int, offset: Int): Observable<List<RecentVideoRecord>>

    fun getRecentVideoCount(): Observable<Int>

    /**
     * Blocking counterpart of getRecentVideoCount, which returns the value directly instead of an
     * Observable.
     */
    fun getRecentVideoCountSync(): Int

    fun deleteRecentVideo(videoId: String): Observable<Boolean>

    fun clearRecentVideos(): Observable<Int>

    fun unlikeVideo(video: VideoPageInitialVideo): Observable<Boolean>

    fun onHomeVideoTabShareClick(fragment: AbsFrameworkFragment?)

    fun showVideoSharePanel(activity: Activity, video: VideoPageInitialVideo)

    fun showVideoSharePanel(
        activity: Activity,
        video: VideoPageInitialVideo,
        biPageSn: BiPageSource,
    )
}
