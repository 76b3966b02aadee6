/*
 * Provides liked-video page results as RxJava Observables for the initial list and for updates,
 * plus direct calls that return a continuation context or the page results from a given page.
 */
package com.lordaren.tuned.fav

import app.favorite.list.VmLikedVideoContinuationContext
import app.favorite.list.VmLikedVideoPageResult

import rx.Observable

interface VmLikedVideoRepository {
    fun observeVideos(): Observable<VmLikedVideoPageResult>
    fun observeUpdates(): Observable<VmLikedVideoPageResult>
    fun fetchContinuation(continuationStartPage: Int, initialSeenVideoIds: Collection<String>): VmLikedVideoContinuationContext?
    fun fetchPage(sessionId: String, generation: Long, fromPage: Int): List<VmLikedVideoPageResult>
}
