package com.norratra.ad.thirdparty

import com.norratra.ad.log3.CoreLog

/**
 * Third-party ad container of one ad position (BaseAdAdapter creates it on first use): adHolder
 * keeps the third-party ad being loaded, and the adapter's load callback clears it once the
 * result is reported.
 */
class ThirdPartyAdManager(val posId: String) {

    class AdHolder {
        @Volatile
        var ad: Any? = null
    }

    val adHolder = AdHolder()

    @Volatile
    var initialized = false
        private set

    fun initialize() {
        initialized = true
        CoreLog.i("ThirdPartyAdManager", "initialize posId: $posId")
    }
}
