/*
 * Receives the result of a single report request, logging it under the current reportNameRef value
 * and passing true or false to the optional callback. When an expose, reward or reward_receive
 * action fails, the report object goes to MadReportBatcher for batch retry, unless the error code
 * is -3001.
 */
package com.norratra.ad.report

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.network.RequestError
import com.norratra.ad.log3.CoreLog
import kotlin.jvm.internal.Ref

internal class MadReportCallback(
    private val reportNameRef: Ref.ObjectRef<String>,
    private val callback: ValueCallback<Boolean>?,
    private val reportParams: AdReportInfo,
    private val reportBean: MADReportObj

) : RequestTypeCallback<String> {

        /**
         * Any response that reaches here counts as success; its content is only logged.
         */
        override fun onResponse(request: Request, response: String) {
            CoreLog.logInfo(
                "MADReportManager",
                "中台[${reportNameRef.element}]上报成功: $response"
            )
            callback?.onReceiveValue(true)
        }

        override fun onFailure(request: Request, error: RequestError) {
            CoreLog.logInfo(
                "MADReportManager",
                "中台[${reportNameRef.element}]上报失败: $error"
            )
            callback?.onReceiveValue(false)
            //缓存上报上报批量
            if (reportParams.actionInfo.key == "expose"
                ||
                reportParams.actionInfo.key == "reward"
                ||
                reportParams.actionInfo.key == "reward_receive"
            ) {
                error.let {
                    //错误码 -3001 不加入批量重试
                    if (it.errorCode != -3001) {
                        MadReportBatcher.addReportBean(reportBean)
                    }
                }
            }
        }

        override fun onRequestStart() {

        }

}
