/*
 * Serializable pair of a VideoPageInitialVideo list and a hasMore flag, defaulting to an empty
 * list and false. Each getter returns the proxy's value when the Sword proxy supports the call,
 * otherwise the stored field.
 */
package app.cylevel.video

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

data class VideoPageContinuationResult(
    private val videos: ArrayList<VideoPageInitialVideo> = ArrayList(),
    private val hasMore: Boolean = false
) : Serializable {

    fun getHasMore(): Boolean {
        // Hot-patch hook: a patched implementation takes over when supported
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133904195846672L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return hasMore
    }

    @Suppress("UNCHECKED_CAST")
    fun getVideos(): ArrayList<VideoPageInitialVideo> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133899900878871L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ArrayList<VideoPageInitialVideo>
            }
        }
        // Returns the stored ArrayList itself rather than a copy, so a caller that adds or removes
        // items changes this result.
        return videos
    }
}
