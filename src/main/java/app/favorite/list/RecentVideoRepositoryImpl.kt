/*
 * Pages the recent videos from the video player feature looked up through ServiceLocator. Each
 * page holds ten records, and one extra record is requested to tell whether more remain.
 */
package app.favorite.list

import app.cylevel.video.CylevelRecentVideoRecord as RecentVideoRecord
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.lordaren.tuned.fav.VmRecentVideoRepository
import math.MathUtils2
import service.ServiceLocator
import rx.Observable

/**
 * 最近视频仓库的实现。
 *
 * 把 [ICylevelVideoPlayerFeature.getRecentVideos] 返回的 `RecentVideoRecord`
 * 映射为 `RecentVideoItem`，跳过无法映射的记录。
 */
class RecentVideoRepositoryImpl : VmRecentVideoRepository {

    override fun getVideoList(): Observable<RecentVideoPageResult> = getVideoPage(offset = 0)

    override fun getVideoPage(offset: Int): Observable<RecentVideoPageResult> {
        // The same normalized offset is used for both the request and the returned page, so the
        // two always match.
        val normalizedOffset = MathUtils2.atLeast(offset, 0)
        val feature = ServiceLocator.getService(ICylevelVideoPlayerFeature::class.java)
        if (feature == null) {
            // Without the feature an empty page is returned, with hasMore false and nextOffset
            // equal to the offset, so the caller does not advance.
            return Observable.just(emptyPage(normalizedOffset))
        }
        // 多请求一条，用于判断是否还有更多
        return feature.getRecentVideos(limit = 11, offset = normalizedOffset)
            .map { list -> list.toPage(normalizedOffset) }
    }

    private fun emptyPage(offset: Int): RecentVideoPageResult =
        RecentVideoPageResult(
            requestOffset = offset,
            consumedCount = 0,
            nextOffset = offset,
            videoList = emptyList(),
            hasMore = false,
        )

    private fun List<RecentVideoRecord>.toPage(
        requestOffset: Int,
    ): RecentVideoPageResult {
        val pageRecords = take(10)
        val items = pageRecords.mapNotNull { it.toItem() }
        // consumedCount counts records, not mapped items, so skipped records still advance the
        // offset. Example: 11 records with 2 unmappable among the first 10 give 8 items,
        // consumedCount 10, nextOffset offset + 10 and hasMore true, while 7 records give hasMore
        // false.
        val fetchedCount = pageRecords.size
        return RecentVideoPageResult(
            requestOffset = requestOffset,
            consumedCount = fetchedCount,
            nextOffset = requestOffset + fetchedCount,
            videoList = items,
            hasMore = size > 10,
        )
    }
}
