/*
 * Carries an H5 page's on-device voice synthesis requests to AiUserSongSynthesisBridgeHelper and
 * reports each outcome back to the page. Every report is a JSON envelope of status, errcode,
 * errmsg and an optional data object. The entry points init, preload, preloadSong and
 * startSynthesis check PrireTroConfig or hand work to the helper. The helper's (msg, success)
 * results then go through builders such as buildResponse and buildPreloadJson into
 * invokeJsCallback, which loads a javascript: URL on the given web callback. The object's one
 * piece of mutable state, synthesisState, is reset by startSynthesis and updated by
 * PlayStatusCallback, so the page hears only about playback state changes.
 */
package com.zaltatro.android.app.player.aiusersong

import app.priretro.PrireTroConfig
import android.os.Bundle
import com.zaltatro.aiusersong.entity.AiSynthesisInputEntity
import com.zaltatro.android.app.player.aiusersong.strategy.LocalModelSynthesisStrategy
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.web.IKugouBaseWebCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject

/**
 * AI 声音定制的 JS 桥。
 *
 * 负责端内推理条件检查、声者预热、歌曲预加载、合成播放，
 * 并通过 `KgWebMobileCall.clientSynthesisCallback` 把结果回调给 H5。
 */
object AiUserSongSynthesisBridge {
    /** 最近一次回调给 H5 的播放状态：-1 播放失败，0 未播放，1 播放中。 */
    private var synthesisState = 0

    /**
     * 构建统一结果格式。
     *
     * @param state 当前状态值。
     * @param errcode 错误码。
     * @param errmsg 错误信息或数据说明。
     * @param data 具体业务数据，可为空。
     */
    private fun buildResponse(
        state: Int,
        errcode: Int,
        errmsg: String,
        data: JSONObject?,
    ): JSONObject {
        // Most methods here open with this pattern: when SwordSwitches.switches1 is non-null and
        // SwordProxy reports the call as supported, the proxy's result is returned (cast where a
        // value is needed) and the body below never runs.
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy4Arg(
                state,
                errcode,
                errmsg,
                data,
                this,
                47717087369229L,
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject
            }
        }
        // The envelope key is "status" even though the parameter is named state. The data key is
        // added only when data is non-null, so buildResponse(1, 0, "ok", null) yields
        // {"status":1,"errcode":0,"errmsg":"ok"}.
        val response = JSONObject().apply {
            put("status", state)
            put("errcode", errcode)
            put("errmsg", errmsg)
            if (data != null) {
                put("data", data)
            }
        }
        return response
    }

    // 日志记录
    fun logResponse(cmd: String, jsonObject: JSONObject) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy2Arg(cmd, jsonObject, this, 47661252793864L).isSupported
        ) {
            return
        }
        // Logging happens only when getReportLogEnabled() returns true; otherwise this method has
        // no effect.
        if (DebugLog.getReportLogEnabled() == true) {
            DebugLog.logDebugPair(
                "AiUserSongSynthesisBridge",
                "$cmd testLogResponse: $jsonObject"
            )
        }
    }

    /**
     * 检查端内推理条件，并把结果同时回调给 H5。
     *
     * @param webCallback H5 回调接口。
     * @return 返回初始化结果 JSON。
     */
    fun init(webCallback: IKugouBaseWebCallback?): JSONObject {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(
                webCallback,
                this,
                47665547761161L,
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject
            }
        }
        // Checks run in a fixed order: feature switch first (10000), then device capability
        // (10001), then battery (10002). The first failing check decides the answer. Failures
        // still carry status 1 but data state 0; only the passing path gives errcode 0 and state
        // 1. Each branch builds two separate but equal envelopes, one pushed to the page and one
        // returned to the caller.
        if (!PrireTroConfig.isPrireTroEnabled()) {
            invokeJsCallback(
                webCallback,
                buildResponse(1, 10000, "不支持端内推理", buildTypeState("init", 0))
            )
            return buildResponse(1, 10000, "不支持端内推理", buildTypeState("init", 0))
        }
        // The device check passes when the first value of the returned pair is true.
        if (!PrireTroConfig.checkRtfEnabled().first) {
            invokeJsCallback(
                webCallback,
                buildResponse(1, 10001, "设备不支持端内推理", buildTypeState("init", 0))
            )
            return buildResponse(1, 10001, "设备不支持端内推理", buildTypeState("init", 0))
        }
        // Here a true first value makes the check fail, the opposite polarity to checkRtfEnabled
        // above.
        if (PrireTroConfig.checkBatteryState().first) {
            invokeJsCallback(
                webCallback,
                buildResponse(1, 10002, "电量过低，无法进行端内推理", buildTypeState("init", 0))
            )
            return buildResponse(1, 10002, "电量过低，无法进行端内推理", buildTypeState("init", 0))
        }

        invokeJsCallback(
            webCallback,
            buildResponse(1, 0, "满足端内推理条件", buildTypeState("init", 1))
        )
        return buildResponse(1, 0, "满足端内推理条件", buildTypeState("init", 1))
    }

    /**
     * 声者预热。
     *
     * @param voiceId 声者 ID。
     * @param gender 性别。
     * @param voiceHash 声者 hash。
     * @param webCallback H5 回调接口。
     */
    fun preload(
        voiceId: String,
        gender: Int,
        voiceHash: String,
        webCallback: IKugouBaseWebCallback?
    ) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy4Arg(voiceId, gender, voiceHash, webCallback, this, 47678432663052L).isSupported
        ) {
            return
        }
        // With the feature switch off, a 10000 response with preload state 0 is logged and sent to
        // the page.
        if (!PrireTroConfig.isPrireTroEnabled()) {
            val checkTypeState = buildResponse(
                1, 10000,
                "不支持端内推理",
                buildPreloadJson("preload", 0, voiceId, voiceHash, gender)
            )
            logResponse("preload", checkTypeState)
            invokeJsCallback(webCallback, checkTypeState)
        }

        // preInit reports back through (msg, success); preloadVoiceResult turns those into the
        // page response, carrying along the voice identifiers captured here.
        AiUserSongSynthesisBridgeHelper.preInit(voiceId, voiceHash) { msg, success ->
            preloadVoiceResult(voiceId, voiceHash, gender, webCallback, msg, success)
        }
    }

    /**
     * Builds the data object for preload responses, echoing the request's identifiers so the page
     * can match a result to its request. For example, ("preload", 1, "v1", "h1", 0) gives
     * {"type":"preload","state":1,"voiceId":"v1","voiceHash":"h1","gender":0}.
     */
    private fun buildPreloadJson(
        type: String,
        state: Int,
        voiceId: String,
        voiceHash: String,
        gender: Int
    ): JSONObject {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy5Arg(
                type,
                state,
                voiceId,
                voiceHash,
                gender,
                this,
                47674137695755L,
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject
            }
        }
        return JSONObject().apply {
            put("type", type)
            put("state", state)
            put("voiceId", voiceId)
            put("voiceHash", voiceHash)
            put("gender", gender)
        }
    }

    private fun preloadVoiceResult(
        voiceId: String,
        voiceHash: String,
        gender: Int,
        webCallback: IKugouBaseWebCallback?,
        msg: String,
        success: Boolean
    ) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy6Arg(
                voiceId,
                voiceHash,
                gender,
                webCallback,
                msg,
                success,
                null,
                47721382336526L,
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // On success this sends status 1, errcode 0 and data state 1; on failure it sends status
        // 0, errcode 10005 and state 0. The helper's msg becomes errmsg either way, and the
        // envelope is both logged and sent to the page.
        val preloadCallback = buildResponse(
            if (success) 1 else 0,
            if (success) 0 else 10005,
            msg,
            buildPreloadJson("preload", if (success) 1 else 0, voiceId, voiceHash, gender)
        )

        logResponse("preload", preloadCallback)
        invokeJsCallback(webCallback, preloadCallback)
    }

    /**
     * Builds the minimal data object that init uses; ("init", 1) gives {"type":"init","state":1}.
     */
    private fun buildTypeState(type: String, state: Int): JSONObject {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy2Arg(
                type,
                state,
                this,
                47669842728458L,
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject
            }
        }
        return JSONObject().apply {
            put("type", type)
            put("state", state)
        }
    }

    /**
     * 预加载歌曲。
     *
     * @param songId 歌曲 ID。
     * @param evleLioId 混合歌曲 ID。
     */
    fun preloadSong(songId: Int, evleLioId: Int) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy2Arg(songId, evleLioId, this, 47682727630349L).isSupported
        ) {
            return
        }
        // loadAuditionSong reports back through (msg, success), which buildPreloadSongResult
        // converts into an envelope.
        AiUserSongSynthesisBridgeHelper.loadAuditionSong(songId, evleLioId) { msg, success ->
            buildPreloadSongResult(songId, evleLioId, msg, success)
        }
    }

    private fun buildPreloadSongResult(songId: Int, evleLioId: Int, msg: String, success: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy4Arg(
                songId,
                evleLioId,
                msg,
                success,
                null,
                47725677303823L,
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // Uses the same success mapping as preload, with errcode 10006 on failure. preloadSong
        // receives no web callback, so this envelope is only passed to logResponse.
        val preloadSongCallback = buildResponse(
            if (success) 1 else 0,
            if (success) 0 else 10006,
            msg,
            JSONObject().apply {
                put("type", "preloadSong")
                put("state", if (success) 1 else 0)
                put("songId", songId)
                put("evleLioId", evleLioId)
            }
        )
        logResponse("preloadSong", preloadSongCallback)
    }

    /**
     * Hands a synthesis result to H5 (doSynthesis), for the Java synthesis-result callback
     * SynthesisRequestFunction.
     */
    @JvmStatic
    fun synthesize(
        webCallback: IKugouBaseWebCallback?,
        songId: Long,
        evleLioId: Int,
        voiceId: String,
        voiceHash: String,
        gender: Int,
        msg: String,
        success: Boolean
    ) {
        // Because of @JvmStatic, Java code can call this as a static method on the object. It
        // forwards every argument unchanged to doSynthesis.
        doSynthesis(webCallback, songId, evleLioId, voiceId, voiceHash, gender, msg, success)
    }

    /**
     * 把合成结果回调给 H5。
     */
    private fun doSynthesis(
        webCallback: IKugouBaseWebCallback?,
        songId: Long,
        evleLioId: Int,
        voiceId: String,
        voiceHash: String,
        gender: Int,
        msg: String,
        success: Boolean
    ) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxyALotArgs(
                arrayOf<Any?>(
                    webCallback,
                    songId,
                    evleLioId,
                    voiceId,
                    voiceHash,
                    gender,
                    msg,
                    success,
                ),
                null,
                47729972271624L,
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // On success this sends status 1, errcode 0 and state 1; on failure it sends status 0,
        // errcode 10007 and state 0. The data repeats every identifier of the request, with songId
        // kept as a Long.
        val synthesisCallback = buildResponse(
            if (success) 1 else 0,
            if (success) 0 else 10007,
            msg,
            JSONObject().apply {
                put("type", "synthesis")
                put("state", if (success) 1 else 0)
                put("songId", songId)
                put("evleLioId", evleLioId)
                put("voiceId", voiceId)
                put("voiceHash", voiceHash)
                put("gender", gender)
            }
        )
        invokeJsCallback(webCallback, synthesisCallback)
    }

    /**
     * 开始合成并播放。
     *
     * @param voiceId 声者 ID。
     * @param gender 性别。
     * @param voiceHash 声者 hash。
     * @param songId 已选择的歌曲 ID。
     * @param evleLioId 混合歌曲 ID。
     * @param webCallback H5 回调接口。
     */
    fun startSynthesis(
        voiceId: String,
        gender: Int,
        voiceHash: String,
        songId: Long,
        evleLioId: Int,
        webCallback: IKugouBaseWebCallback?
    ) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy6Arg(
                voiceId,
                gender,
                voiceHash,
                songId,
                evleLioId,
                webCallback,
                this,
                47687022597646L,
            ).isSupported
        ) {
            return
        }
        // With the feature switch off, the page gets errcode 10000 with data type synthesis and
        // state 0. The method then returns before synthesisState is reset or the helper is called.
        if (!PrireTroConfig.isPrireTroEnabled()) {
            invokeJsCallback(
                webCallback,
                buildResponse(
                    1, 10000,
                    "不支持端内推理",
                    JSONObject().apply {
                        put("type", "synthesis")
                        put("state", 0)
                        put("songId", songId)
                        put("evleLioId", evleLioId)
                    }
                )
            )
            return
        }
        // 重置播放状态
        synthesisState = 0
        // The entity takes evleLioId before songId. Both are passed as decimal strings, so songId
        // 123L becomes "123".
        AiUserSongSynthesisBridgeHelper.startSynthesis(
            AiSynthesisInputEntity(
                voiceId,
                evleLioId.toString(),
                songId.toString(),
                gender,
                voiceHash
            ),
            PlayStatusCallback(
                webCallback,
                songId,
                evleLioId,
                voiceId,
                voiceHash
            )
        ) { msg, success ->
            doSynthesis(webCallback, songId, evleLioId, voiceId, voiceHash, gender, msg, success)
        }
    }

    /**
     * 停止当前合成。
     */
    fun stop() {
        // stop, pause and release only forward to the helper. They send nothing to the page
        // themselves and leave synthesisState unchanged.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47708497434635L).isSupported) {
            return
        }
        AiUserSongSynthesisBridgeHelper.reset()
    }

    /**
     * 暂停当前播放。
     */
    fun pause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47704202467338L).isSupported) {
            return
        }
        AiUserSongSynthesisBridgeHelper.pause()
    }

    /**
     * 释放当前的声音定制实例。
     */
    fun release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47691317564943L).isSupported) {
            return
        }
        AiUserSongSynthesisBridgeHelper.releaseStrategyState()
    }

    /**
     * 获取当前播放进度。
     *
     * @return `{"status":1,"errcode":0,"errmsg":"","data":{"type":"progress","progress":...,"duration":...}}`
     */
    fun getProgressJson(): JSONObject {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(
                this,
                47699907500041L,
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject
            }
        }
        // 获取当前进度和总时长
        val leadResp = AiUserSongSynthesisBridgeHelper.getLeadTimeMillis()
        // Progress comes from getLeadTimeMillis and duration from getTimeoutMillis, both put
        // exactly as returned. The envelope is always status 1, errcode 0 with an empty errmsg,
        // whatever the playback state.
        val totalResp = AiUserSongSynthesisBridgeHelper.getTimeoutMillis()
        val progressCallback = buildResponse(
            1, 0,
            "",
            JSONObject().apply {
                put("type", "progress")
                put("progress", leadResp)
                put("duration", totalResp)
            }
        )
        return progressCallback
    }

    /**
     * 播放状态回调，状态变化时通知 H5。
     */
    private class PlayStatusCallback(
        private val callback: IKugouBaseWebCallback?,
        private val songId: Long,
        private val evleLioId: Int,
        private val voiceId: String,
        private val voiceHash: String,
    ) : `AiUserSongSynthesisHelper$ISynthesisCallBack` {
        /**
         * onStart, onSuccess, onFailure, onCancel and onFinish contain nothing beyond the proxy
         * check, so onPlayerStatusEvent is the only method of this callback that reaches the page.
         */
        override fun onStart() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47652662858766L).isSupported) {
                return
            }
        }

        override fun onSuccess() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47635482989578L).isSupported) {
                return
            }
        }

        override fun onFailure() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47631188022281L).isSupported) {
                return
            }
        }

        override fun onCancel() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47656957826063L).isSupported) {
                return
            }
        }

        override fun onFinish() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 47644072924172L).isSupported) {
                return
            }
        }

        /**
         * 播放器状态事件：断开或出错时回调播放失败，否则按是否在播放回调播放中 / 未播放。
         * 只有状态变化时才通知 H5。
         */
        override fun onPlayerStatusEvent(playerEventType: Int, eventType: Int, info: Bundle) {
            if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy3Arg(playerEventType, eventType, info, this, 47648367891469L).isSupported
            ) {
                return
            }
            // The raw event codes are only logged; the branch below is chosen solely by the status
            // name in info and by the helper's strategy availability.
            if (DebugLog.getReportLogEnabled() == true) {
                DebugLog.logDebug("testLogResponse: playerEventType: $playerEventType; eventType: $eventType")
            }
            // The class loader must be set before the first read, because reading a Bundle
            // unparcels its contents, and any custom Parcelable values need a loader that can find
            // their classes.
            info.classLoader = LocalModelSynthesisStrategy::class.java.classLoader
            val statusName = info.getString("KEY_NAME_STATUS_NAME")
            // Trace starting from synthesisState 0: an onError event sends state -1 (status 0,
            // errcode 10008) and stores -1. A second onError sends nothing. A later event with
            // another name while isStrategyAvailable() is true sends state 1 and stores 1.
            if ("onDisconnected" == statusName ||
                "onError" == statusName
            ) {
                // A run of consecutive failure events produces only one failure notice.
                if (synthesisState != -1) {
                    invokeJsCallback(
                        callback,
                        buildResponse(
                            0, 10008,
                            "播放失败",
                            JSONObject().apply {
                                put("type", "playStatus")
                                put("state", -1)
                                put("songId", songId)
                                put("evleLioId", evleLioId)
                                put("voiceId", voiceId)
                                put("voiceHash", voiceHash)
                                // The failure notice includes the helper's current
                                // getTimeoutMillis value as duration, as does the playing notice
                                // below.
                                put("duration", AiUserSongSynthesisBridgeHelper.getTimeoutMillis())
                            }
                        )
                    )
                    synthesisState = -1
                }
            } else if (AiUserSongSynthesisBridgeHelper.isStrategyAvailable()) {
                // 播放中
                if (synthesisState != 1) {
                    // Sent only on the transition into playing, then recorded so later events that
                    // are also "playing" stay silent.
                    invokeJsCallback(
                        callback,
                        buildResponse(
                            1, 0,
                            "播放中",
                            JSONObject().apply {
                                put("type", "playStatus")
                                put("state", 1)
                                put("songId", songId)
                                put("evleLioId", evleLioId)
                                put("voiceId", voiceId)
                                put("voiceHash", voiceHash)
                                put("duration", AiUserSongSynthesisBridgeHelper.getTimeoutMillis())
                            }
                        )
                    )
                    synthesisState = 1
                }
            } else {
                // 未播放
                if (synthesisState != 0) {
                    // In this branch the state is stored before notifying, and the response
                    // carries no duration key, unlike the other two playStatus responses.
                    synthesisState = 0
                    invokeJsCallback(
                        callback,
                        buildResponse(
                            1, 0,
                            "未播放",
                            JSONObject().apply {
                                put("type", "playStatus")
                                put("state", if (AiUserSongSynthesisBridgeHelper.isStrategyAvailable()) 1 else 0)
                                put("songId", songId)
                                put("evleLioId", evleLioId)
                                put("voiceId", voiceId)
                                put("voiceHash", voiceHash)
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * JS 回调：通过 `KgWebMobileCall.clientSynthesisCallback(jsonStr)` 传递。
     */
    private fun invokeJsCallback(webCallback: IKugouBaseWebCallback?, data: JSONObject?) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy2Arg(webCallback, data, this, 47712792401932L).isSupported
        ) {
            return
        }
        // The JSON text is spliced directly into the URL as the call argument, and a null data
        // becomes {}. For example, {"status":1,"errcode":0,"errmsg":"ok"} becomes
        // javascript:KgWebMobileCall.clientSynthesisCallback({"status":1,"errcode":0,"errmsg":"ok"}).
        val js = "javascript:KgWebMobileCall.clientSynthesisCallback(${data?.toString() ?: "{}"})"
        // With a null webCallback nothing is loaded, but the log line below is still written when
        // report logging is on.
        webCallback?.loadUrl(js)
        if (DebugLog.getReportLogEnabled() == true) {
            DebugLog.logDebugPair(
                "AiUserSongSynthesisBridge",
                "jsCallback: ${data?.toString() ?: "{}"}"
            )
        }
    }
}
