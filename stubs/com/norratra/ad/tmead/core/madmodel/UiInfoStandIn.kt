// Stand-in: the ad-config message's field names are hidden in this tree, so its mapping to UiInfo (MADUiInfoMapping.kt, left out of the build) can't compile; no ad server answers here, so no config reaches it.
package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.proto.AdConfigBuilder

/**
 * 转为UiInfo对象
 */
fun buildUiInfo(uiInfo: AdConfigBuilder, posId: Long): UiInfo {
    return UiInfo()
}
