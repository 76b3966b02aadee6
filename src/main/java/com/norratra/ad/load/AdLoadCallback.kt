package com.norratra.ad.load

import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * Result of an online ad load: the response on success, or the error with whatever response came
 * back (null when none did).
 */
interface AdLoadCallback {
    fun onLoadFail(exception: AdError2, body: RspBody?)

    fun onLoadSuccess(response: RspBody)
}
