/*
 * Connects a web page's JavaScript to native reward-ad logic through a WebBridge, in both
 * directions. The register methods bind named JS handlers to private companion functions. Each of
 * these logs the call, runs a host-supplied lambda with the page's data, and usually answers
 * through the ResponseCallback2 with a JSON envelope from buildResponse. The send and notify
 * methods push native state to the page with callHandler and only log whatever the page answers.
 * Handlers must be registered before the page calls them, and the lambdas and AdInfo are captured
 * at the moment of registration.
 */
package com.norratra.ad.reward7

import com.norratra.ad.integration.IAdJSBridgeProxy
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.webbridge.WebBridge
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.ceil

/**
 * @Description  js桥接层
 */

internal class WallpaperJsBridge(webBridge: WebBridge) {
    /**
     * Every registration and outgoing call in this class goes through this single interface
     * reference.
     */
    val jsBridge: IAdJSBridgeProxy = webBridge
    var muted = false

    /**
     * 请求sdk信息
     */
    fun registerSdkInfo() {
        jsBridge.registerHandler("sdkInfo") { _, callback ->
            handleSdkInfo(callback)
        }
    }

    /**
     * 获取广告
     */
    fun registerGetAd(info: AdInfo?, getAmsAd: (JSONObject?) -> String) {
        // The page's request data reaches getAmsAd only when it is a JSONObject. The AdInfo
        // captured here is read again on every request.
        jsBridge.registerHandler("wallpaperGetAd") { data, callback ->
            handleGetAd(getAmsAd, info, data, callback)
        }
    }

    /**
     * 关闭点击事件
     */
    fun registerCloseClick(closeClick: () -> Unit) {
        jsBridge.registerHandler("wallpaperCloseClick") { _, callback ->
            handleCloseClick(closeClick, callback)
        }
    }

    /**
     * 下载激励关闭前的弹窗
     */
    fun registerRewardCloseAlert(showDialog: () -> Unit) {
        jsBridge.registerHandler("wallpaperRewardCloseAlert") { _, callback ->
            handleRewardCloseAlert(showDialog, callback)
        }
    }

    /**
     * 静音
     */
    fun registerMuteClick(muteClick: () -> Unit) {
        jsBridge.registerHandler("wallpaperMuteClick") { _, callback ->
            handleMuteClick(muteClick, callback)
        }
    }

    /**
     * 扣除倒计时
     */
    fun registerReduceRewardTime(reduceTimeCallback: (JSONObject) -> Unit) {
        jsBridge.registerHandler("wallpaperReduceRewardTime") { data, callback ->
            handleReduceRewardTime(reduceTimeCallback, data, callback)
        }
    }

    /**
     * 换一换
     */
    fun registerRewardChangeClick(click: () -> Unit) {
        jsBridge.registerHandler("wallpaperRewardChangeClick") { _, callback ->
            handleRewardChangeClick(click, callback)
        }
    }

    /**
     * 展开/视频区域
     */
    fun registerClick(click: (JSONObject) -> Unit) {
        jsBridge.registerHandler("wallpaperClick") { data, callback ->
            handleClick(click, data, callback)
        }
    }

    /**
     * Binds the page's heartbeat start to the heartBeat lambda, and the page always gets code 0
     * back.
     */
    fun registerHeartBeat(heartBeat: () -> Unit) {
        jsBridge.registerHandler("wallpaperStartHeartbeat") { _, callback ->
            handleHeartBeat(heartBeat, callback)
        }
    }

    /**
     * 音质提示
     */
    fun registerSoundQualityClick(click: () -> Unit) {
        jsBridge.registerHandler("wallpaperSoundQualityClick") { _, callback ->
            handleSoundQualityClick(click, callback)
        }
    }

    /**
     * 摇一摇
     */
    fun registerSoundRegisterSensor(register: (JSONObject?) -> Int) {
        // The Int returned by the host becomes the response code, and a reply is sent only when
        // the page passes a JSONObject.
        jsBridge.registerHandler("wallpaperSoundRegisterSensor") { data, callback ->
            handleRegisterSensor(register, data, callback)
        }
    }

    /**
     *缩放音质动画
     */
    fun registerAnimationPlay(animPlay: (JSONObject) -> Boolean) {
        jsBridge.registerHandler("wallpaperAnimationPlay") { data, callback ->
            handleAnimationPlay(animPlay, data, callback)
        }
    }

    /**
     * 销毁sensor
     */
    fun registerDestroySensor(unregister: () -> Unit) {
        jsBridge.registerHandler("wallpaperDestroySensor") { data, callback ->
            handleDestroySensor(unregister, data, callback)
        }
    }

    /**
     * 获取下载激励数据
     */
    fun registerSendRewardFeature(success: (JSONObject) -> Unit) {
        jsBridge.registerHandler("sendRewardFeature") { data, callback ->
            handleSendRewardFeature(success, data, callback)
        }
    }

    /**
     * sensor调用
     */
    fun registerSensorApi(func: (JSONObject) -> Pair<Int, String>) {
        // The host returns the response code and message as a Pair, so Pair(2, "busy") answers
        // {"code":2,"msg":"busy"} with no data field.
        jsBridge.registerHandler("wallpaperSensorApi") { data, callback ->
            handleSensorApi(func, data, callback)
        }
    }

    /**
     * 注册场景配置
     */
    fun registerSceneConfig(map: HashMap<String, Any?>) {
        // The map is copied into a JSONObject and wrapped once, here. Every later request gets
        // this same snapshot, so entries added to or changed in the map after registration are not
        // seen.
        val json = JSONObject()
        for ((k, v) in map) {
            json.put(k, v)
        }
        val rsp = buildResponse(
            0, null, json
        )
        jsBridge.registerHandler("wallpaperGetSceneConfig") { _, callback ->
            handleGetSceneConfig(json, rsp, callback)
        }
    }

    /**
     * 回调激励中心sensor变化
     */
    fun notifySensorChange(jsonArray: JSONArray) {
        // The array travels under data with code 0 and an empty msg, and the page's answer is only
        // logged.
        CoreLog.debug(TAG, "callbackSensorChange, $jsonArray")
        val json = buildResponse(
            0, "", jsonArray
        )
        jsBridge.callHandler("wallpaperSensorCallBackOnChange", json) {
            logSensorChangeCallback(it)
        }
    }

    /**
     * 激励中心获取app运行信息
     */
    fun sendDynamicInfo(appPlayTime: Int) {
        CoreLog.logInfo(TAG, "getSdkDynamicInfo ")
        // With no data, buildResponse yields only code 0 and an empty msg, and appPlayTime is
        // added beside them at the top level, for example {"code":0,"msg":"","appPlayTime":42}.
        val json = buildResponse(
            0, null, null
        )
        json.put("appPlayTime", appPlayTime)

        jsBridge.callHandler("getSdkDynamicInfo", json) {
            logDynamicInfoCallback(it)
        }
    }

    fun sendSensorError(type: Int, msg: String) {
        // Built directly rather than through buildResponse, so code is fixed at -1 and there is no
        // data wrapper.
        val map = JSONObject()
        map.put("code", -1)
        map.put("type", type)
        map.put("msg", msg)
        jsBridge.callHandler("wallpaperSensorCallBackOnError", map) {
            logSensorErrorCallback(it)
        }
    }

    /**
     * Packs playback state into the data of a code 0 envelope, and the Boolean inputs are sent as
     * 1 or 0.
     */
    fun sendVideoStat(
        isMute: Boolean,
        totalDuration: Int,
        position: Int,
        rewardTimeMs: Int,
        tip: String,
        isManualClose: Int = 0,
        adCount: Int = 1,
        adCurrentIndex: Int = 0,
        adDuration: Int = 0,
        adCurrentPosition: Int = 0,
        midCardBtnText: String? = null,
        needHighQualityShow: Boolean = false,
        reachReward: Boolean
    ) {
        // 当前进度不超过总时长
        val currentPosition = if (position >= totalDuration) totalDuration else position

        val map = JSONObject()
        map.put("isMute", if (isMute) 1 else 0)
        map.put("totalDuration", totalDuration)
        // For example, position 16000 with totalDuration 15000 sends 15000, while position 9000 is
        // sent unchanged.
        map.put("currentPosition", currentPosition)
        // Milliseconds are rounded up to whole seconds and sent as a Double, so 2500 ms becomes
        // 3.0 and 3000 ms stays 3.0.
        map.put("rewardTime", ceil(rewardTimeMs.toDouble() / 1000))
        map.put("tip", tip)
        map.put("isManualClose", isManualClose)
        map.put("adCount", adCount)
        map.put("adCurrentIndex", adCurrentIndex)
        map.put("adDuration", adDuration)
        map.put("adCurrentPosition", adCurrentPosition)
        // With org.json, putting a null value leaves the key absent, so a null midCardBtnText
        // sends no midCardBtnText field.
        map.put("midCardBtnText", midCardBtnText)
        map.put("needHighQualityShow", if (needHighQualityShow) 1 else 0)
        map.put("reachReward", if (reachReward) 1 else 0)
        val json = buildResponse(
            0, "", map
        )
        jsBridge.callHandler("wallPaperVideoStat", json) {
            logVideoStatCallback(it)
        }
    }

    fun sendClickNotice(msg: Int) {

        CoreLog.logInfo(TAG, "wallPaperClickNotice $msg ")
        val json = buildResponse(
            0, null, null
        )
        // code is rewritten to the same 0. msg, which buildResponse set to empty text, is replaced
        // by the integer, so msg 2 gives {"code":0,"msg":2}.
        json.put("code", 0)
        json.put("msg", msg)
        jsBridge.callHandler("wallPaperClickNotice", json) {
            logClickNoticeCallback(it)
        }
    }

    /**
     * 上报sensor通知
     */
    fun sendSensorNotice(code: Int, msg: String?) {
        val map = JSONObject()
        map.put("code", code)
        // type is always 1 here, and a null msg leaves the msg key out of the object.
        map.put("type", 1)
        map.put("msg", msg)
        jsBridge.callHandler("wallPaperSensorNotice", map) {
            logSensorNoticeCallback(it)
        }
    }

    /**
     *  下载进度回调
     */
    fun sendDownloadStat(status: Int, progress: Int) {
        CoreLog.logInfo(TAG, "wallpaperDownloadStat $status $progress")
        val json = buildResponse(
            0, null, null
        )
        // status and progress sit at the top level next to code and msg, not under data.
        json.put("status", status)
        json.put("progress", progress)
        jsBridge.callHandler("wallpaperDownloadStat", json) {
            logDownloadStatCallback(it)
        }
    }

    fun registerVideoPlayerControl(controlEvent: (JSONObject) -> Unit) {
        jsBridge.registerHandler("wallpaperVideoPlayerControl") { data, callback ->
            handleVideoPlayerControl(controlEvent, data, callback)
        }
    }

    companion object {
        private const val TAG = "RewardBridge"

        /**
         * Builds the reply envelope: code, then msg with null turned into empty text, then the
         * data field only when data is non-null. adId and tmeParams are put as null, which with
         * org.json leaves those keys absent. Only handleGetAd, which builds its own object, sends
         * them with values.
         */
        private fun buildResponse(code: Int, msg: String?, data: Any?): JSONObject {
            val json = JSONObject()
            json.put("code", code)
            json.put("msg", msg ?: "")
            if (data != null) {
                json.put("data", data)
                json.put("adId", null)
                json.put("tmeParams", null)
            }
            return json
        }

        private fun handleGetSceneConfig(json: JSONObject, rsp: JSONObject, callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "wallpaperGetSceneConfig, json = $json")
            // rsp was built at registration time, and json is passed only for the log line.
            callback?.respond(rsp)
        }

        private fun handleSdkInfo(callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "getSdkInfo")
            val data = JSONObject()
            // Answers with a fixed name and version placed under data.
            data.put("name", "UniSDK")
            data.put("version", "2.41.2")
            val json = buildResponse(0, "", data)
            callback?.respond(json)
        }

        private fun handleGetAd(
            getAmsAd: (JSONObject?) -> String,
            info: AdInfo?,
            data: Any?,
            callback: WebBridge.ResponseCallback2?
        ) {
            CoreLog.logInfo(TAG, "wallpaperGetAd")
            // A payload that is not a JSONObject, including null, is passed on as null.
            val ad = getAmsAd.invoke(if (data is JSONObject) data else null)


            // An empty ad string gives code 1 and any other string gives 0. The string is sent as
            // data even when it is empty.
            val cd = ad.isNotEmpty()
            val code = if (cd) 0 else 1

            // Both values come from the optional AdInfo. When info or its base is null they are
            // null, and with org.json their keys are left out.
            val cl = info?.base?.cl
            val tmeParams = info?.customParam
            // Built by hand instead of through buildResponse, so adId and tmeParams can carry
            // values.
            val json = JSONObject()
            json.put("code", code)
            json.put("msg", "")
            json.put("data", ad)
            json.put("adId", cl)
            json.put("tmeParams", tmeParams)
            callback?.respond(json)
        }

        private fun handleCloseClick(closeClick: () -> Unit, callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "wallpaperCloseClick")
            // The host action runs before the reply, so the page receives code 0 only after
            // closeClick returns.
            closeClick()
            val json = buildResponse(0, "", null)
            callback?.respond(json)
        }

        private fun handleRewardCloseAlert(showDialog: () -> Unit, callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "wallpaperCloseClick")
            showDialog()
            val json = buildResponse(0, "", null)
            callback?.respond(json)
        }

        private fun handleMuteClick(muteClick: () -> Unit, callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "wallpaperMuteClick")
            muteClick()
            val json = buildResponse(0, "", null)
            callback?.respond(json)
        }

        private fun handleReduceRewardTime(
            reduceTimeCallback: (JSONObject) -> Unit,
            data: Any?,
            callback: WebBridge.ResponseCallback2?
        ) {
            CoreLog.debug(TAG, "wallpaperReduceRewardTime")
            // Data that is not a JSONObject skips the host lambda but still gets code 0.
            if (data is JSONObject) {
                reduceTimeCallback.invoke(data)
            }
            val json = buildResponse(0, "", null)
            callback?.respond(json)
        }

        private fun handleRewardChangeClick(click: () -> Unit, callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "wallpaperRewardChangeClick")
            click.invoke()
            val json = buildResponse(0, "", null)
            callback?.respond(json)
        }

        private fun handleClick(click: (JSONObject) -> Unit, data: Any?, callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "wallpaperClick")
            // Data that is not a JSONObject gets code 1, and the host lambda is not run.
            val json = if (data is JSONObject) {
                click.invoke(data)
                buildResponse(0, "", null)
            } else {
                buildResponse(1, "", null)
            }
            callback?.respond(json)
        }

        private fun handleHeartBeat(heartBeat: () -> Unit, callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "wallpaperStartHeartbeat")
            // 开始心跳
            heartBeat.invoke()
            val json = buildResponse(0, "", null)
            callback?.respond(json)
        }

        private fun handleAnimationPlay(
            animPlay: (JSONObject) -> Boolean,
            data: Any?,
            callback: WebBridge.ResponseCallback2?
        ) {
            CoreLog.logInfo(TAG, "wallpaperAnimationPlay $data")
            // The && stops before animPlay when the data is not a JSONObject. Either that case or
            // a false result from animPlay gives code 1.
            val json = if (data is JSONObject && animPlay.invoke(data)) {
                buildResponse(0, "", null)
            } else {
                buildResponse(1, "", null)
            }
            callback?.respond(json)
        }

        private fun handleSoundQualityClick(
            click: () -> Unit,
            callback: WebBridge.ResponseCallback2?
        ) {
            CoreLog.logInfo(TAG, "wallpaperSoundQualityClick")

            click()

            val json = buildResponse(0, "", null)
            callback?.respond(json)
        }

        private fun handleRegisterSensor(
            register: (JSONObject?) -> Int,
            data: Any?,
            callback: WebBridge.ResponseCallback2?
        ) {
            CoreLog.logInfo(TAG, "registerShakeSensor")
            // Only the params object inside the data goes to the host, and data that is not a
            // JSONObject gets no reply.
            if (data is JSONObject) {
                val ret = register.invoke(data.optJSONObject("params")!!)
                val json = buildResponse(ret, "", null)
                callback!!.respond(json)
            }
        }

        private fun handleDestroySensor(unregister: () -> Unit, data: Any?, callback: WebBridge.ResponseCallback2?) {
            CoreLog.logInfo(TAG, "unregister")

            unregister.invoke()
        }

        private fun handleSendRewardFeature(
            success: (JSONObject) -> Unit,
            data: Any?,
            callback: WebBridge.ResponseCallback2?
        ) {
            CoreLog.logInfo(TAG, "SEND_REWARD_FEATURE: $data")
            if (data is JSONObject) {
                // A missing or non-object downloadReward is passed on as an empty object, so the
                // host lambda always receives a JSONObject.
                val dt = data.optJSONObject("downloadReward") ?: JSONObject()

                success.invoke(dt)
            }
        }

        private fun handleSensorApi(
            func: (JSONObject) -> Pair<Int, String>,
            data: Any?,
            callback: WebBridge.ResponseCallback2?
        ) {
            CoreLog.logInfo(TAG, "registerSensorAPI: $data")
            if (data is JSONObject) {
                // Nothing is sent back when the data is not a JSONObject.
                val pair = func.invoke(data)
                val json = buildResponse(pair.first, pair.second, null)
                callback!!.respond(json)
            }
        }

        private fun handleVideoPlayerControl(
            controlEvent: (JSONObject) -> Unit,
            data: Any?,
            callback: WebBridge.ResponseCallback2?
        ) {
            CoreLog.logInfo(TAG, "wallpaperVideoPlayerControl:$data")
            // Follows the same rule as handleClick: code 0 after running the host lambda for
            // object data, otherwise code 1 without running it.
            val json = if (data is JSONObject) {
                controlEvent.invoke(data)
                buildResponse(0, "", null)
            } else {
                buildResponse(1, "", null)
            }
            callback?.respond(json)
        }

        /**
         * These loggers only record what the page returned for each outgoing call, and they send
         * nothing back.
         */
        private fun logSensorChangeCallback(it: Any?) {
            CoreLog.logInfo(TAG, "callbackSensorChange, callback $it")
        }

        private fun logSensorErrorCallback(it: Any?) {
            CoreLog.logInfo(TAG, "callbackSensorError $it ")
        }

        private fun logDynamicInfoCallback(it: Any?) {
            CoreLog.logInfo(TAG, "callback $it ")
        }

        private fun logSensorNoticeCallback(it: Any?) {
            CoreLog.logInfo(TAG, "callback $it ")
        }

        private fun logVideoStatCallback(it: Any?) {
            CoreLog.logInfo(TAG, "callback $it ")
        }

        private fun logClickNoticeCallback(it: Any?) {
            CoreLog.logInfo(TAG, "callback $it ")
        }

        private fun logDownloadStatCallback(it: Any?) {
            CoreLog.logInfo(TAG, "callback $it ")
        }
    }
}
