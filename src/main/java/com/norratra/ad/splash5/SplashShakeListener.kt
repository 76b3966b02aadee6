/*
 * Records how the user tilted or scrolled the splash's shake view, as state kept on the
 * SplashViewManager. The times of the first degree reading and of the first scrolling state are
 * stored only while still 0, so each marks the earliest event. Direction flags are only ever set
 * to true here, never cleared. A reset sets scrollSuccess. Degree deltas widen the largest right
 * and left relative angles seen so far.
 */
package com.norratra.ad.splash5

import com.norratra.ad.log3.CoreLog
import com.norratra.ad.widget.ShakeScrollView
import com.norratra.ad.x5.ScrollState

class SplashShakeListener(val viewManager: SplashViewManager) : ShakeScrollView.ScrollListener {

    override fun onDegree(initDegree: Double) {
        CoreLog.debug("SplashViewManager", "initDegree = $initDegree")
        if (viewManager.scrollInitTime == 0L) {
            viewManager.scrollInitTime = System.currentTimeMillis()
        }
    }

    override fun onStateChanged(scrollState: ScrollState) {
        CoreLog.debug("SplashViewManager", "onScrollStateChanged: $scrollState")
        if (scrollState.isScrolling() && viewManager.scrollStartTime == 0L) {
            viewManager.scrollStartTime = System.currentTimeMillis()
        }
        when (scrollState) {
            // Shake states set the twist flags and plain moves set the scroll flags; any other
            // state changes nothing.
            ScrollState.MOVE_LEFT_RIGHT_SHAKE -> viewManager.hadTwistedToRight = true
            ScrollState.MOVE_RIGHT_LEFT_SHAKE -> viewManager.hadTwistedToLeft = true
            ScrollState.MOVE_LEFT -> viewManager.hadScrolledToLeft = true
            ScrollState.MOVE_RIGHT -> viewManager.hadScrolledToRight = true
            else -> {
            }
        }
    }

    override fun onReset() {
        CoreLog.debug("SplashViewManager", "onScrollComplete")
        viewManager.scrollSuccess = true
    }

    override fun onDegreeDelta(degree: Double, relativeDegree: Double) {
        CoreLog.debug(
            "SplashViewManager", "onDegreeChanged degree = $degree；relativeDegree = $relativeDegree"
        )
        // Int.MAX_VALUE / Int.MIN_VALUE mark a degree that has not been recorded yet
        if (viewManager.maxDegreeRight == Int.MAX_VALUE.toDouble() || relativeDegree >= 0 && relativeDegree > viewManager.maxDegreeRight
        ) {
            // The first delta replaces the marker whatever its sign; after that the value only
            // rises with non-negative deltas, e.g. 5.0 then 3.0 keeps 5.0.
            viewManager.maxDegreeRight = relativeDegree
        }
        if (viewManager.maxDegreeLeft == Int.MIN_VALUE.toDouble() || relativeDegree < 0 && relativeDegree < viewManager.maxDegreeLeft
        ) {
            // Mirror of the right side: the first delta replaces the Int.MIN_VALUE marker, then
            // only more negative values win, e.g. -2.0 then -7.0 stores -7.0.
            viewManager.maxDegreeLeft = relativeDegree
        }
    }

    override fun onProgress(distance: Int, allDistance: Int) {
        CoreLog.debug("SplashViewManager", "onScrollDistance-distance:$distance, allDistance:$allDistance")
    }

}
