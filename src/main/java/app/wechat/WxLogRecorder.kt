/*
 * Captures WeChat SDK log output during a payment attempt and reports it together with the payment
 * details. setPayInfo stores the request fields in shared companion state, and startRecord
 * installs an ILog on the SDK's Log that forwards every level to Logger2 and scans error lines for
 * known failure texts. startReport removes that logger and sends one trace event with the caller's
 * errorCode, the stored payInfo and the last matched code. The expected order is setPayInfo,
 * startRecord, then startReport; payInfo and matchedErrorCode live in the companion, so they are
 * shared by all instances and nothing here clears them after a report.
 */
package app.wechat

import android.util.Log
import app.download4.DebugLogger
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import kotlin.lazy
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.mm.opensdk.utils.ILog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import org.json.JSONObject

class WxLogRecorder {

    /**
     * Keeps the logger installed by startRecord; resetLogImpl clears the SDK's logger but leaves
     * this field set.
     */
    private var logImpl: ILog? = null

    fun setPayInfo(
        payReqJsonStr: String?,
        payAppType: String?,
        autoPayUrl: String?,
        mApplyPermissionsToken: String?
    ) {
        // When switches2 is non-null and the proxy reports the call as supported, nothing below
        // runs; the same early return opens every method in this file.
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy4Arg(
                    payReqJsonStr,
                    payAppType,
                    autoPayUrl,
                    mApplyPermissionsToken,
                    this,
                    190155383360529L
                ).isSupported
            ) {
                return
            }
        }
        // When disableWXLogReport is on, payInfo keeps its previous value.
        if (wxReportDisabled) {
            return
        }
        // Null arguments are written as the text null, e.g. a null payAppType gives
        // "payAppType:null;".
        payInfo =
            "payReqJsonStr:" + payReqJsonStr + ";payAppType:" + payAppType + ";autoPayUrl:" + autoPayUrl + ";applyPermissionsToken:" + mApplyPermissionsToken + ";"
    }

    /**
     * 1.开始记录
     */
    fun startRecord() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 190146793425431L).isSupported) {
                return
            }
        }
        if (wxReportDisabled) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce(WX_LOG_TAG, "startRecord")
        }
        // Every level forwards the line to Logger2 under the fixed prefix plus the SDK's tag, e.g.
        // tag Pay becomes WXLogRecordLog_Pay.
        logImpl = object : ILog {
            override fun d(s: String, s1: String) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(s, s1, this, 190176858197014L).isSupported) {
                        return
                    }
                }
                Logger2.logForce("WXLogRecordLog_$s", s1)
            }

            override fun i(s: String, s1: String) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(s, s1, this, 190181153164311L).isSupported) {
                        return
                    }
                }
                Logger2.logForce("WXLogRecordLog_$s", s1)
            }

            override fun w(s: String, s1: String) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(s, s1, this, 190185448132112L).isSupported) {
                        return
                    }
                }
                Logger2.logForce("WXLogRecordLog_$s", s1)
            }

            override fun e(s: String, s1: String) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(s, s1, this, 190189743099409L).isSupported) {
                        return
                    }
                }
                // Only error-level lines are matched against the known failure texts, and the
                // match runs before the line is logged.
                matchErrorCode(s1)
                Logger2.logForce("WXLogRecordLog_$s", s1)
            }

            override fun v(s: String, s1: String) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(s, s1, this, 190172563229717L).isSupported) {
                        return
                    }
                }
                Logger2.logForce("WXLogRecordLog_$s", s1)
            }
        }
        // Replaces whatever logger the SDK had; resetLogImpl later sets it to null, not back to
        // any earlier logger.
        com.tencent.mm.opensdk.utils.Log.setLogImpl(logImpl)
    }

    /**
     * 2.结束记录
     */
    fun startReport(errorCode: Int) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(errorCode, this, 190159678327826L).isSupported) {
                return
            }
        }
        if (wxReportDisabled) {
            return
        }
        //关闭监听
        resetLogImpl()
        Logger2.logForce(
            WX_LOG_TAG,
            "startReport errorCode:$errorCode,wxPayErrorMatchCode:$matchedErrorCode"
        )
        // svar1 is always "5", svar2 is the caller's code, svar3 is payInfo and svar4 is the
        // matched code, which stays 0 if nothing has matched since the class was loaded.
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.WX_LOG_RECORD_REPORT).setSvar1("5")
                .setSvar2(errorCode.toString())
                .setAbsSvar3(payInfo).setSvar4(matchedErrorCode.toString())
        )
    }

    /**
     * 重置log impl
     */
    private fun resetLogImpl() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 190163973295123L).isSupported) {
                return
            }
        }
        // wxReportDisabled never changes after it is set, so when startReport gets this far this
        // check also passes and the SDK logger is cleared.
        if (wxReportDisabled) {
            return
        }
        com.tencent.mm.opensdk.utils.Log.setLogImpl(null)
    }

    private fun matchErrorCode(msg: String) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(msg, this, 190151088393232L).isSupported) {
                return
            }
        }
        // When disableWXLogMatchReport is on, matchedErrorCode keeps its earlier value, and
        // startReport still reports it.
        if (wxMatchReportDisabled) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.beginTrace(WX_LOG_TAG)
        }
        // The first entry whose text appears in msg wins and the loop stops. For example, "sendReq
        // checkArgs fail: appId" contains entry 2's text, so the code becomes 2. When nothing
        // matches, the earlier code is kept.
        for (info in loadErrorInfos()) {
            // Entries with a null or empty message are skipped, since every string contains an
            // empty string and such an entry would match every line.
            if (!info.getMessage().isNullOrEmpty() && msg.contains(info.getMessage())) {
                matchedErrorCode = info.getCode()
                break
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.endTrace(WX_LOG_TAG, "matchErrorCode:$matchedErrorCode-")
        }
    }

    companion object ErrorCodes {
        /**
         * 微信返回的错误码
         */
        private var matchedErrorCode = 0

        /**
         * 支付相关信息
         */
        private var payInfo = ""

        /**
         * Read once, when the companion is first set up; a later change to the switch has no
         * effect on this class.
         */
        private val wxReportDisabled =
            FeeFunctionConfigUtils.isVipSwitchOn("disableWXLogReport").also {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(WX_LOG_TAG, "disableWXLogReport:$it")
                }
            }
        private val wxMatchReportDisabled =
            FeeFunctionConfigUtils.isVipSwitchOn("disableWXLogMatchReport").also {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(WX_LOG_TAG, "disableWXLogMatchReport:$it")
                }
            }
        private const val WX_LOG_TAG = "WXLogRecordLog"

        /**
         * Built on first use and then cached, so the remote config string is read only once.
         * Built-in codes 1 to 7 come first, so a config entry with the same text as a built-in one
         * is never reached. The config must be a JSON object with numeric keys and message values;
         * for example {"8":"pay fail, x"} adds ErrorInfo(8, "pay fail, x"). Keys that do not parse
         * to a number above 0 are skipped.
         */
        private val errorCodeList by lazy {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(null, 190168268262420L)
                if (proxyResult.isSupported) {
                    return@lazy proxyResult.result as ArrayList<ErrorCodes.ErrorInfo>
                }
            }
            val list = ArrayList<ErrorCodes.ErrorInfo>()
            list.add(
                ErrorCodes.ErrorInfo(
                    1,
                    "sendReq failed for wechat app signature check failed"
                )
            )
            list.add(ErrorCodes.ErrorInfo(2, "sendReq checkArgs fail"))
            list.add(ErrorCodes.ErrorInfo(3, "sendReq fail, WXMsgImpl has been detached"))
            list.add(ErrorCodes.ErrorInfo(4, "pay fail, wxappPayEntryClassname is null"))
            list.add(ErrorCodes.ErrorInfo(5, "send fail, invalid targetPkgName, targetPkgName = "))
            list.add(ErrorCodes.ErrorInfo(6, "send fail, invalid argument"))
            list.add(
                ErrorCodes.ErrorInfo(
                    7,
                    "send fail, ex = Unable to find explicit activity class"
                )
            )
            val wxpayErrorCodeMatch =
                ConfigManager2.getInstance().getString(KGConfigKeys.wxpayErrorCodeMatch)
            if (!wxpayErrorCodeMatch.isNullOrEmpty()) {
                // Malformed JSON is logged and not rethrown; the list keeps the built-in entries
                // plus any config entries added before the error.
                try {
                    val json = JSONObject(wxpayErrorCodeMatch)
                    val keys = json.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val code = CmtUtils.parseInt(key)
                        if (code > 0) {
                            val msg = json.optString(key)
                            list.add(ErrorCodes.ErrorInfo(code, msg))
                        }
                    }
                } catch (e: Exception) {
                    Logger2.logForce(
                        WX_LOG_TAG,
                        "init errorCodeList e:" + Log.getStackTraceString(e)
                    )
                }
            }
            Logger2.logForce(WX_LOG_TAG, "init errorCodeList $list")
            list
        }

        /**
         * Returns the cached list unless the proxy supplies another list on this call.
         */
        private fun loadErrorInfos(): ArrayList<ErrorInfo> {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 190133908523540L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as ArrayList<ErrorInfo>
                }
            }
            return errorCodeList
        }

        /**
         * Pairs a code with the text searched for in SDK error lines; the getters can be
         * overridden by the proxy, but toString reads the fields directly.
         */
        class ErrorInfo(
            private val code: Int,
            private val msg: String
        ) {
            fun getCode(): Int {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 190138203490837L)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Int
                    }
                }
                return code
            }

            fun getMessage(): String {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 190142498458134L)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return msg
            }

            override fun toString(): String {
                return "WXErrorInfo(code=" + code + ", msg='" + msg + "')"
            }
        }
    }
}
