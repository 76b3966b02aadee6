/*
 * Reports the outcome of updating the user's config to the updatePopupConfigCallback held in
 * params. On failure it logs the error and forwards its code and message. On success the body is
 * read only to be logged and is never parsed, so any response counts as success. Both outcomes are
 * posted through TaskExecutor2.runOnUiOrPost.
 */
package com.norratra.ad.vipearnmode

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.thread.TaskExecutor2

internal class UpdateUserConfigCallback constructor(
    private val params: CommonVipEarningModeParams
) : RequestTypeCallback<NetResponse> {

    override fun onFailure(request: Request, error: RequestError) {
        CoreLog.logException("VipEarningModeManager", "onFailure", error)
        TaskExecutor2.runOnUiOrPost {
            notifyFailed(params, error)
        }
    }

    override fun onResponse(request: Request, response: NetResponse) {
        val text = response.body?.readText().orEmpty()
        // Nothing in the text is checked, so an error reply in the body still leads to onSucceed.
        CoreLog.debug("VipEarningModeManager", "updateUserVipEarningModeConfig, resp = $text")
        TaskExecutor2.runOnUiOrPost {
            notifySucceed(params)
        }
        // The response can be closed right away, because the success notice carries no data from
        // it.
        response.close()
    }

    override fun onRequestStart() {
    }


    private fun notifySucceed(params: CommonVipEarningModeParams) {
        params.updatePopupConfigCallback?.onSucceed()
    }

    private fun notifyFailed(params: CommonVipEarningModeParams, error: RequestError) {
        params.updatePopupConfigCallback?.onFailed(error.errorCode, error.errMessage)
    }

}
