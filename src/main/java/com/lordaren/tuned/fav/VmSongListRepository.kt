/*
 * Defines a paged song list through fixed metadata properties and three loaders, each returning an
 * RxJava Observable of SongListPageResult.
 */
package com.lordaren.tuned.fav

import app.favorite.list.SongListPageResult
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import rx.Observable

interface VmSongListRepository {

    val title: String?
    val subtitle: String?
    val typeId: Long
    val isAvailable: Boolean
    val listId: Long

    fun loadMore(page: Int): Observable<SongListPageResult>
    fun refresh(): Observable<SongListPageResult>
    fun reload(): Observable<SongListPageResult>

    /**
     * By default the first page is whatever reload() returns, and a new Observable is built on
     * each read. A supported proxy call replaces this.
     */
    val firstPage: Observable<SongListPageResult>
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(this, null, 126473902313494L)
                if (result.isSupported) {
                    return result.result as Observable<SongListPageResult>
                }
            }
            return reload()
        }
}
