/*
 * Receives component callbacks only to log configuration changes; low-memory and trim-memory
 * events are ignored.
 */
package com.norratra.ad.intercept

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.norratra.ad.log3.CoreLog

class SdkComponentCallbacks : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {
        CoreLog.info("CoreAds", "registerComponentCallbacks, onConfigurationChanged")
    }

    /**
     * Nothing is released on memory pressure.
     */
    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }
}
