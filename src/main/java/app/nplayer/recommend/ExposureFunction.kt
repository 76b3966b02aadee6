/*
 * Wraps the page's traceRecommendCapsuleExposure as a one-argument function from capsule info to
 * Boolean, returning the page's result unchanged unless the proxy supplies one.
 */
package app.nplayer.recommend

import com.zaltatro.android.app.nplayer.protocol.NPlayerRecommendCapsuleProtocol
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private class ExposureFunction(private val page: NPlayerSongCardPage) :

        Function1<NPlayerRecommendCapsuleProtocol.CapsuleInfo, Boolean> {

        override fun invoke(p1: NPlayerRecommendCapsuleProtocol.CapsuleInfo): Boolean {
            if (SwordSwitches.switches1 != null) { val p = SwordProxy.proxy1Arg(p1, this, 1322849946635L); if (p.isSupported) return p.result as Boolean }
            return page.traceRecommendCapsuleExposure(p1)
        }
    }
