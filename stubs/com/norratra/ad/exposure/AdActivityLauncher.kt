// Stand-in for the ad SDK's activity launcher of ad landing pages (not rebuilt: no ad media is delivered here).
package com.norratra.ad.exposure

import android.content.Context
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Opens no landing page. Every launch returns 0, the result the callers read as "nothing was
 * opened" (they report no state change and record no click pause for it).
 */
object AdActivityLauncher {

    @JvmStatic
    fun launch(
        context: Context?,
        adInfo: AdInfo?,
        adType: Int? = null,
        ac: Int? = null,
        enableInterceptRecall: Boolean = false,
        needVideoTop: Boolean = false,
        subAc: Int? = null,
        copyWriteEndcardAc: Int? = null,
        isCopyWriteEndcardClick: Boolean = false,
        needCloseEnterAnimation: Boolean = false,
        sourceReportExtra: String? = null,
        sourceReportInfo: String? = null,
        outTarget: Int? = null,
        ext: Any? = null,
        ext1: String? = null,
        ext2: String? = null,
        customParams: Any? = null,
        isOutExposureParams: Any? = null,
        adLoader: Any? = null,
        linkType: Int? = null,
        material: Int? = null,
        isCardClick: Boolean = false,
        playPos: Int? = null,
        playEnd: Int? = null,
        adEnd: Boolean = false
    ): Int = 0

    @JvmStatic
    fun startLpPageActivity(
        context: Context?,
        adInfo: AdInfo?,
        clickSource: Int? = null,
        supportLandingVideoTop: Boolean = false,
        fromTimeline: Int? = null,
        needReplay: Boolean = false,
        adLoader: Any? = null,
        needAnimation: String? = null,
        sceneId: String? = null,
        nativieTemplate: Any? = null
    ): Int = 0
}
