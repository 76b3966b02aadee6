package app.bridge.modules

import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.Module
import json.JsonObject2 as JSONObject

/**
 * Bridge module that sends each call to native as a JSON string through toNative, with the result
 * passed back through the optional callback.
 */
class KkysModule : Module() {

    companion object {

    }

    override fun moduleName(): String {
        // The native side looks this module up by this exact string, which differs in case from
        // the class name.
        return "KKYSModule"
    }

    /**
     * Open native page
     * @param page Target page route to open
     * @param params Parameters to pass to target page (JSONObject)
     * @param fromPage Source page route
     * @param callbackFn Callback after operation completes
     */
    fun openNativePage(
        page: String,
        params: JSONObject? = null,
        fromPage: String = "",
        callbackFn: ((JSONObject?) -> Unit)? = null
    ) {
        // An empty page route never reaches native. The callback gets code -1 instead, and with no
        // callback the call does nothing.
        if (page.isEmpty()) {
            val errorJson = JSONObject().apply {
                put("code", -1)
                put("ms", "Invalid parameters")
            }
            callbackFn?.invoke(errorJson)
            return
        }

        val json = JSONObject().apply {
            put("page", page)
            put("fromPage", fromPage)
            put("params", params)
        }

        toNative(
            false,
            "method_open_native_page",
            json.toString(),
            callbackFn,
            false
        )
    }

    /**
     * This method is used to let native get ktv data and start playing.
     *
     * @param playing True for play, false for pause
     * @param opusId Current KTV opusId. 0 if no KTV data
     * @param opusHash Current KTV opus hash
     * @param songName Current song name displayed in player
     * @param songId Current KTV song id
     * @param songHash Current KTV song hash
     * @param climaxStart Climax start time. -1 if no climax
     * @param climaxEnd Climax end time. -1 if no climax
     * @param climaxDuration Climax duration. -1 if no climax
     * @param kugouId User ID
     * @param callbackFn Callback function (optional, can be null)
     */
    fun clickPlay(
        playing: Boolean,
        opusId: Long?,
        opusHash: String?,
        songName: String?,
        songId: Long?,
        songHash: String?,
        climaxStart: Long?,
        climaxEnd: Long?,
        climaxDuration: Long?,
        kugouId: String,
        callbackFn: ((JSONObject?) -> Unit)? = null
    ) {
        // Null arguments become fixed values, so native always receives every key: 0 for ids, ""
        // for strings and -1 for the climax fields.
        val json = JSONObject().apply {
            put("ktvPlaying", if (playing) 1 else 0)
            put("ktvOpusId", opusId ?: 0L)
            put("ktvOpusHash", opusHash ?: "")
            put("ktvOpusName", songName ?: "")
            put("lorlaRixId", songId ?: 0L)
            put("lorlaRixHash", songHash ?: "")
            put("climaxStart", climaxStart ?: -1L)
            put("climaxEnd", climaxEnd ?: -1L)
            put("climaxDuration", climaxDuration ?: -1L)
            put("kugouId", kugouId)
        }

        KLog.d("devuser", "play inner $json")

        toNative(
            false,
            "method_click_play",
            json.toString(),
            callbackFn,
            false
        )
    }

    /**
     * 简化版本的 clickPlay，只需要传入播放状态
     * @param playing 播放/暂停
     * @param callbackFn 回调函数（可选）
     */
    fun clickPlaySimple(
        playing: Boolean,
        callbackFn: ((JSONObject?) -> Unit)? = null
    ) {
        // Only the play state is real here. Every KTV field goes out as its default (0, "" or -1),
        // and kugouId is "".
        clickPlay(
            playing = playing,
            opusId = null,
            opusHash = null,
            songName = null,
            songId = null,
            songHash = null,
            climaxStart = null,
            climaxEnd = null,
            climaxDuration = null,
            kugouId = "",
            callbackFn = callbackFn
        )
    }

}
