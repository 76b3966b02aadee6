/*
 * Declares what an ad network adapter exposes: its network entry, advertiser name, error
 * reporting, an ad listener and a load callback.
 */
package com.norratra.ad.core.adapter

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdListener
import com.norratra.ad.listener.ResultCallback

public interface AdAdapter {

    fun getAdnEntry(): AdNetworkEntry

    fun getAdvertiserName(): String

    fun pickAdError(errorCode: Int, errorMsg: String)

    fun setAdListener(adListener: AdListener?)

    fun setAdapterLoadCallback(callback: ResultCallback)
}
