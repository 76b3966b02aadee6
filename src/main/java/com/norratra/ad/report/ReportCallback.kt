/*
 * Receives the outcome of one mid-platform report request, logs it under reportTag, records a
 * metric through MadReportBatcher and answers resultCallback with true or false. A response counts
 * as success only when MadReportBatcher.parseResponse returns HTTP 200 as its first value. On a
 * request failure, expose, reward and reward_receive reports are handed back to
 * MadReportBatcher.addReportBean unless the error code is -3001.
 */
package com.norratra.ad.report

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.load.AdLogAppender2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

class ReportCallback(
    val reportTag: Ref.ObjectRef<String>,
    val reportTime: Long,
    val resultCallback: ValueCallback<Boolean>?,
    val adReportInfo: AdReportInfo,
    val madReportObject: MADReportObj
) : RequestTypeCallback<NetResponse> {
    override fun onFailure(request: Request, error: RequestError) {
        CoreLog.logInfo(
            "MADReportManager",
            "中台[${reportTag.element}]上报失败: $error"
        )

        // The metric carries the request's error code together with reportTime, while a success
        // records code 0 instead.
        MadReportBatcher.reportMetric(error.errorCode, reportTime, null)

        // Reports with any other action key are not handed back after a failure; only these three
        // keys reach addReportBean.
        if (adReportInfo.actionInfo.key == "expose" ||
            adReportInfo.actionInfo.key == "reward" ||
            adReportInfo.actionInfo.key == "reward_receive"
        ) {
            if (error.errorCode != -3001) {
                MadReportBatcher.addReportBean(madReportObject)
            }
        }
        resultCallback?.onReceiveValue(false)
    }

    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, result: NetResponse) {
        val response = result as NetResponse
        val resultPair = MadReportBatcher.parseResponse(response)
        if (resultPair.first == HttpURLConnection.HTTP_OK) {
            AdLogAppender2.append(
                StringBuilder("中台["),
                reportTag.element,
                "]上报成功",
                "MADReportManager"
            )
            MadReportBatcher.reportMetric(0, reportTime, null)
            resultCallback?.onReceiveValue(true)
        } else {
            CoreLog.logInfo(
                "MADReportManager",
                "中台[${reportTag.element}]上报失败: errCode: ${resultPair.first}, errMsg : ${resultPair.second}"
            )
            MadReportBatcher.reportMetric(resultPair.first, reportTime, null)
            resultCallback?.onReceiveValue(false)
        }
        // The response is closed after either branch, so a non-200 reply is released as well.
        response.close()
    }
}
