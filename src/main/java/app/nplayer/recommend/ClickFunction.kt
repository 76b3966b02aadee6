/*
 * Adapts a two-argument function value, taking capsule info and a key, into a call to the page's
 * traceRecommendCapsuleClick, so recommend capsule clicks can be traced wherever a plain function
 * is expected.
 */
package app.nplayer.recommend

import com.zaltatro.android.app.nplayer.protocol.NPlayerRecommendCapsuleProtocol
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private class ClickFunction(private val page: NPlayerSongCardPage) : Function2<NPlayerRecommendCapsuleProtocol.CapsuleInfo, String, Unit> {

        /**
         * Passes straight to trackClick, where the proxy check is made.
         */
        override fun invoke(capsuleInfo: NPlayerRecommendCapsuleProtocol.CapsuleInfo, key: String) {
            this.trackClick(capsuleInfo, key)
        }

        fun trackClick(capsuleInfo: NPlayerRecommendCapsuleProtocol.CapsuleInfo, key: String) {
            if (SwordSwitches.switches1 != null) if (SwordProxy.proxy2Arg(capsuleInfo, key, this, 10874857355275L).isSupported) return
            page.traceRecommendCapsuleClick(capsuleInfo, key)
        }
    }
