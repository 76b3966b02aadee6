/*
 * Turns a requested page number into a LikedVideosFetcher call for 20 items and converts each
 * returned video with toLikedVideoItem. It packs the converted items, the unconverted count and
 * the reported total into a VmLikedVideoBackendPage.
 */
package app.favorite.list

import app.liked.LikedVideosFetcher
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.tuned.fav.VmLikedVideoPageLoader
import java.io.IOException

// ─────────────────────────────────────────────────────────────────────────────
//  分页加载器：桥接后端 API
// ─────────────────────────────────────────────────────────────────────────────
internal object DefaultLikedVideoPageLoader : VmLikedVideoPageLoader {
    @Throws(IOException::class)
    override fun loadPage(page: Int): VmLikedVideoBackendPage {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(page, this, 128075925138963L)
            if (proxyResult.isSupported) {
                return proxyResult.result as VmLikedVideoBackendPage
            }
        }

        // Pages start at 1, so a request for 0 or -3 is served as page 1.
        val pageIndex = page.coerceAtLeast(1)
        val result = LikedVideosFetcher.fetchLikedVideos(pageIndex, 20)

        // rawCount is taken before mapNotNull drops videos whose conversion yields null. A page of
        // 20 raw videos with 3 failed conversions therefore reports rawCount 20 but only 17
        // videos.
        val rawCount = result.videos.size
        val videos = result.videos.mapNotNull { it.toLikedVideoItem() }

        val total = result.total
        // hasMore follows the raw count, not total: any non-empty raw page means another page may
        // exist.
        val hasMore = rawCount > 0

        return VmLikedVideoBackendPage(
            page = pageIndex,
            videos = videos,
            rawCount = rawCount,
            total = total,
            hasMore = hasMore
        )
    }
}
