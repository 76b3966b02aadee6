/*
 * Relays the outcome of the user config request to the getVEMConfigCallback held in params. On
 * failure it logs the error and forwards its code and message. On a response it reads the body as
 * text, parses it into GetUserConfigRsp and hands on only its config. Both outcomes reach the
 * listener through TaskExecutor2.runOnUiOrPost.
 */
package com.norratra.ad.vipearnmode

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.thread.TaskExecutor2

internal class GetUserConfigCallback constructor(
    private val params: CommonVipEarningModeParams
) : RequestTypeCallback<NetResponse> {

    override fun onFailure(request: Request, error: RequestError) {
        CoreLog.logException("VipEarningModeManager", "onFailure", error)
        TaskExecutor2.runOnUiOrPost {
            notifyFailed(params, error)
        }
    }

    override fun onResponse(request: Request, response: NetResponse) {
        // A missing body is read as an empty string.
        val text = response.body?.readText().orEmpty()
        CoreLog.debug("VipEarningModeManager", "onResponse, resp = $text")
        val rsp = JsonUtils2.fromJson(text, GetUserConfigRsp::class.java)
        TaskExecutor2.runOnUiOrPost {
            notifySucceed(params, rsp)
        }
        response.close()
    }

    override fun onRequestStart() {
    }


    private fun notifySucceed(params: CommonVipEarningModeParams, rsp: GetUserConfigRsp?) {
        // The listener gets null both when rsp is null and when the reply has no config.
        params.getVEMConfigCallback?.onSucceed(rsp?.config)
    }

    private fun notifyFailed(params: CommonVipEarningModeParams, error: RequestError) {
        params.getVEMConfigCallback?.onFailed(error.errorCode, error.errMessage)
    }

}
