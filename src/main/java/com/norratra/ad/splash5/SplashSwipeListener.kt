/*
 * Turns gestures on the splash swipe card into ad clicks on the SplashViewManager. A position
 * change that reports success counts as a click. Every position change, successful or not, also
 * sends code 33 to the eventReporter's onError, carrying the swipe angle and distance as JSON
 * text. A pause also counts as a click, while ready and stop do not.
 */
package com.norratra.ad.splash5

import com.norratra.ad.image2.MediaStateListener
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

class SplashSwipeListener(val viewManager: SplashViewManager) : MediaStateListener {

    override fun onReady() {
    }

    override fun onPositionChanged(success: Boolean, angle: Double, distance: Double, x: Float, y: Float) {
        val sb = StringBuilder()
        sb.append("createSwipeCard onGestureResult:")
        sb.append(success)
        sb.append(", angle:")
        sb.append(angle)
        sb.append(", distance:")
        sb.append(distance)
        sb.append(", x:")
        sb.append(x)
        sb.append(", y:")
        sb.append(y)
        CoreLog.logInfo("SplashViewManager", sb.toString())
        if (success) {
            // The click happens before the report below, so the report is sent only after
            // onClickAd returns.
            this.viewManager.onClickAd()
        }
        val eventReporter = this.viewManager.eventReporter
        // For angle 30.5 and distance 120.5 the text is {"swipeAngle":30.5,"swipeDistance":120.5}.
        val string = JSONObject().put("swipeAngle", angle).put("swipeDistance", distance).toString()
        eventReporter.onError(33, string)
    }

    override fun onPause() {
        CoreLog.logInfo("SplashViewManager", "createSwipeCard onClick")
        this.viewManager.onClickAd()
    }

    override fun onStop() {
        CoreLog.logInfo("SplashViewManager", "createSwipeCard onGestureStart")
    }
}
