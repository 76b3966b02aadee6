package com.lordaren.ixvato.skyladder

import com.lordaren.ixvato.skyladder.matcher.ISLWatermarkMatcher
import com.lordaren.ixvato.skyladder.score.ISLScoreProvider

/**
 * Entry point of the device-performance config: SkyLadderPlugin sets the score provider and the
 * watermark matcher when it is enabled; until then every lookup answers null.
 */
object SkyLadder {
    @JvmField
    var mScoreProvider: ISLScoreProvider? = null

    @JvmField
    var mWatermarkMatcher: ISLWatermarkMatcher? = null

    @JvmStatic
    fun getIntValueFromDevicePerformance(moduleName: String?, subName: String?): Int? {
        return mWatermarkMatcher?.getIntValueFromDevicePerformance(moduleName, subName)
    }
}
