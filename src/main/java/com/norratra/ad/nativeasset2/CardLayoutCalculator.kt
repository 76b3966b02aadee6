package com.norratra.ad.nativeasset2

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * The main-thread handler of WorldCupCardAdAsset. The asset posts message 1001 one second after
 * the ball goes away, after playback is started from a scroll, and when its window is shown again
 * after the ball was shown; it cancels it when the window is hidden and on release.
 * The asset is held weakly so a pending message does not keep a released asset alive.
 */
class CardLayoutCalculator(asset: WorldCupCardAdAsset, looper: Looper) : Handler(looper) {

    private val assetRef = WeakReference(asset)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // What message 1001 makes the asset do cannot be read from its callers; it is left
        // without an action here (for review).
    }
}
