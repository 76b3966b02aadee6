/*
 * Reports throwables to ERM and logs the results of several carrier subscription queries for
 * diagnosis. reportError sends a report only on gray channels, using a stack signature built from
 * the throwable. testCode runs five queries on TaskExecutor and logs each result together with a
 * stack trace.
 */
package com.zaltatro.framework.jaltavo.protocol

import app.chinamobile.ChinaMobileProtocol
import app.network.chianet.ChinaNetMonthlyQuery
import com.zaltatro.common.exceptionreport.ERM
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import app.crash.ThrowableStackAdapter
import app.jalmerex.JalmeRexSubQuery
import app.unicom.flow.UnicomSubedQuery

object JaltaVoProtocolUtils {

    @JvmStatic
    fun reportError(type: Int, e: Throwable) {
        // Outside the gray channel the error is dropped without logging.
        if (SystemUtils.isGrayChannel()) {
            ERM.getInstance().report(11386745, type, ThrowableStackAdapter.buildSignature(e))
        }
    }

    @JvmStatic
    fun testCode() {
        // The queries run off the caller's thread, so testCode returns before any result is
        // logged.
        TaskExecutor.execute { logTestInfo() }
    }

    private fun logTestInfo() {
        // Each result is concatenated into the message, so a null result is logged as the text
        // null.
        DebugLog.logInfoWithStack("JaltaVoProtocolUtilsLog", "testCode getQrySubEntity:" + JalmeRexSubQuery.querySubscription("", ""))
        DebugLog.logInfoWithStack("JaltaVoProtocolUtilsLog", "testCode getChinaMobilePcid:" + ChinaMobileProtocol.fetchPcid())
        DebugLog.logInfoWithStack("JaltaVoProtocolUtilsLog", "testCode getQryMobPoroxyStatus:" + ChinaMobileProtocol.queryProxyStatus(""))
        DebugLog.logInfoWithStack("JaltaVoProtocolUtilsLog", "testCode getQryUserResult:" + UnicomSubedQuery.queryUserProduct("", ""))
        // ChinaNetMonthlyQuery is constructed on each call, unlike the other queries, which are
        // called on their type directly.
        DebugLog.logInfoWithStack("JaltaVoProtocolUtilsLog", "testCode queryChianNetMonthlyStatus:" + ChinaNetMonthlyQuery().queryMonthlyStatus(""))
    }
}
