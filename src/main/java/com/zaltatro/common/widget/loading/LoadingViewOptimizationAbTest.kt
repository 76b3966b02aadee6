/*
 * Reads LoadingType and LoadingTime from the loading A/B test once, when the object is first used,
 * with 0 when absent; isEnabled holds for type 1 or in debug mode.
 */
package com.zaltatro.common.widget.loading

import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.utils.DebugLog

object LoadingViewOptimizationAbTest {

    private val loadingType = TmeABTestManager.getTestValue("TMEAB0AllPage0LoadingTest")?.getMapParams()?.optInt("LoadingType")?: 0

    val loadingTime = TmeABTestManager.getTestValue("TMEAB0AllPage0LoadingTest")?.getMapParams()?.optInt("LoadingTime")?: 0

    val isEnabled: Boolean = loadingType == 1 || DebugLog.isDebugMode()
}
