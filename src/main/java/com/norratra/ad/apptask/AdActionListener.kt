package com.norratra.ad.apptask

import org.json.JSONObject

/**
 * Receives the app-task ads' events for the page (handler names such as "TMEAdJumpAction" or
 * "TMEAdApkDownloadEvent", with a JSON payload). Implementations dispatch them; onAction is the
 * name the ad code sends them under.
 */
interface AdActionListener {

    fun dispatch(handlerName: String, data: JSONObject)

    fun onAction(action: String, data: JSONObject) = dispatch(action, data)
}
