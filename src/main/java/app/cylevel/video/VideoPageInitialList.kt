/*
 * Serializable bundle of a VideoPageInitialVideo list, a starting index, a sync key string and an
 * optional VideoContinuationProvider. The defaults are an empty list, 0, an empty string and null.
 * Nothing checks that initialIndex falls inside the list, so index 0 with an empty list is
 * accepted. Each getter consults the Sword proxy before returning its field.
 */
package app.cylevel.video

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.video.player.api.VideoContinuationProvider
import java.io.Serializable

data class VideoPageInitialList(
    private val videos: ArrayList<VideoPageInitialVideo> = ArrayList(),
    private val initialIndex: Int = 0,
    private val syncKey: String = "",
    private val continuationProvider: VideoContinuationProvider? = null
) : Serializable {

    fun getContinuationProvider(): VideoContinuationProvider? {
        // Hot-patch hook: a patched implementation takes over when supported
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133667972641809L)
            if (proxyResult.isSupported) {
                // The cast is to a nullable type, so a null result from the proxy is accepted and
                // returned as is.
                return proxyResult.result as VideoContinuationProvider?
            }
        }
        return continuationProvider
    }

    fun getInitialIndex(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133659382706711L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return initialIndex
    }

    fun getSyncKey(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133663677674512L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return syncKey
    }

    @Suppress("UNCHECKED_CAST")
    fun getVideos(): ArrayList<VideoPageInitialVideo> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133655087739414L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ArrayList<VideoPageInitialVideo>
            }
        }
        // Hands back the same ArrayList instance that the object holds, so changes a caller makes
        // to it show up in this object too.
        return videos
    }
}
