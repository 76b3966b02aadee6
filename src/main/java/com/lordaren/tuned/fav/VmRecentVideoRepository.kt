/*
 * Declares loading recently played videos as Rx Observable pages, either a default list or by
 * offset.
 */
package com.lordaren.tuned.fav

import app.favorite.list.RecentVideoPageResult
import rx.Observable

interface VmRecentVideoRepository {
    fun getVideoList(): Observable<RecentVideoPageResult>

    /**
     * 按偏移量分页加载视频
     * @param offset 分页偏移量
     */
    fun getVideoPage(offset: Int): Observable<RecentVideoPageResult>
}
