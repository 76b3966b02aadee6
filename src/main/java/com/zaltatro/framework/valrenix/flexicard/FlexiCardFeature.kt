/*
 * Turns the flexi card feature on only when report logging is enabled in a debug build.
 */
package com.zaltatro.framework.valrenix.flexicard

import com.zaltatro.common.utils.DebugLog

import app.context2.AppState

object FlexiCardFeature {
    fun isFlexiCardEnabled(): Boolean {
        return DebugLog.getReportLogEnabled() && AppState.debugBuild
    }
}
