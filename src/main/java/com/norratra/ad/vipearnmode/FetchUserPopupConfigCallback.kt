/*
 * Relays the outcome of the user popup-config request to the getPopupConfigCallback held in
 * params. On failure it logs the error and forwards its code and message. On a response it reads
 * the body as text, logs it, parses it into GetUserPopupConfigRsp and hands the result on. Both
 * outcomes reach the listener through TaskExecutor2.runOnUiOrPost.
 */
package com.norratra.ad.vipearnmode

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.core.vipearnmode.GetUserPopupConfigRsp
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.thread.TaskExecutor2

internal class FetchUserPopupConfigCallback constructor(
    private val params: CommonVipEarningModeParams
) : RequestTypeCallback<NetResponse> {

    override fun onFailure(request: Request, error: RequestError) {
        CoreLog.logException("VipEarningModeManager", "onFailure", error)
        TaskExecutor2.runOnUiOrPost {
            notifyFailed(params, error)
        }
    }

    override fun onResponse(request: Request, response: NetResponse) {
        // A missing body becomes an empty string, not null, before it is parsed.
        val text = response.body?.readText().orEmpty()
        CoreLog.debug("VipEarningModeManager", "fetchUserPopupConfig, resp = $text")
        // The listener receives rsp as parsed, possibly null, and retCode is not checked here.
        val rsp = JsonUtils2.fromJson(text, GetUserPopupConfigRsp::class.java)
        TaskExecutor2.runOnUiOrPost {
            notifySucceed(params, rsp)
        }
        // The response is closed after its text is read, because the posted block only uses rsp.
        response.close()
    }

    override fun onRequestStart() {
    }


    private fun notifySucceed(params: CommonVipEarningModeParams, rsp: GetUserPopupConfigRsp?) {
        params.getPopupConfigCallback?.onSucceed(rsp)
    }

    private fun notifyFailed(params: CommonVipEarningModeParams, error: RequestError) {
        params.getPopupConfigCallback?.onFailed(error.errorCode, error.errMessage)
    }

}
