/*
 * Data class grouping a native ad's type, width, height, action button text, optional logo URL and
 * its AdInfo.
 */
package com.norratra.ad.callback4

import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.tmead.core.madmodel.AdInfo

data class FeedAdInfo(val adType: NativeAdType, val adWidth: Int, val adHeight: Int, val actionButtonText: String, val logoUrl: String?, val adInfo: AdInfo)
