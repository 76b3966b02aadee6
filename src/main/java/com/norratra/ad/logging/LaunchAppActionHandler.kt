/*
 * Logs the launch-app dialog result read from the params (0 when absent), tags the same JSON
 * object with a "from" marker, and hands it to the adapter's native ad listener, if one is set.
 */
package com.norratra.ad.logging

import com.norratra.ad.landingpage.RewardToastTask
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

class LaunchAppActionHandler(private val adHolder: NativeAdAssetAdapter) : RewardToastTask() {
    override fun handleParams(params: JSONObject) {
        CoreLog.logInfo(
            "MarsNativeAdAssetAdapter",
            "callAdJumpAction, launch app dialog result = ${params.optInt("launchAppDialogResult", 0)}"
        )
        params.put("from", "ad_launch_app_click")
        adHolder.listenerHolder.nativeAdListener?.onAdCustomAction(params)
    }
}
