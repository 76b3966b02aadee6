package com.norratra.ad.integration.nativead

import com.norratra.ad.annotation.Keep2

/**
 * Callbacks of a native ad's interactive part (for example a shake): shown, done by the user, and
 * its animation finished.
 */
@Keep2
interface NativeAdInteractiveListener {
    fun onInteractiveExpose()

    fun onInteractiveSuccess()

    fun onInteractiveAnimatorComplete()
}
