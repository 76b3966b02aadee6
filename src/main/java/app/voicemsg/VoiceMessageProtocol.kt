/*
 * Talks to the voice message backend: fetchVoiceConfig loads the melody options and page settings,
 * submitVoiceMessage starts a generation task and returns its id, and queryTask fetches that
 * task's state and result. Each of these three network methods resolves its URL from a ConfigKey
 * with a built-in default, sends the request through HttpRequestHelper with RequestSigner's common
 * headers, logs request and response in debug builds, and hands the raw body to a public parse
 * method. The parse methods turn a missing body, a failing status or missing required fields into
 * CodedProtocolException; the private helpers fill defaults for absent or non-positive numbers. As
 * in the adapter, each method returns the proxy's result early when SwordSwitches.switches1 is set
 * and SwordProxy reports support.
 */
package app.voicemsg

import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import net.rentarex.HttpRequestHelper
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

object VoiceMessageProtocol {
    /**
     * Default URLs passed to Utils.getUrlsOrDefault with the matching ConfigKey for query, config
     * and submit.
     */
    private const val QUERY_PATH =
        "https://voicemsg-backend.example/cylevel/asset/activity/voice_message/query"
    private const val CONFIG_PATH =
        "https://voicemsg-backend.example/cylevel/asset/activity/public/voice_message/config"
    private const val SUBMIT_PATH =
        "https://voicemsg-backend.example/cylevel/asset/activity/voice_message/submit"

    /**
     * Envelope check shared by the task and submit parsers: a null or blank body, a status other
     * than 1, or a missing data object each throw CodedProtocolException. On a failing status the
     * server's errmsg is used when non-blank, otherwise the generic message, and errcode is
     * attached. Malformed JSON makes the JSONObject constructor throw JSONException.
     */
    @Throws(CodedProtocolException::class, JSONException::class)
    private fun parseResponse(result: String?): JSONObject {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                result,
                this@VoiceMessageProtocol,
                58892592439823L
            )
            if (proxy.isSupported) {
                return proxy.result as JSONObject
            }
        }
        val errorMessage = "当前服务异常，请稍后重试"
        if (result.isNullOrBlank()) {
            throw CodedProtocolException(errorMessage)
        }
        val root = JSONObject(result)
        // optInt yields 0 when the key is absent, so a body without status counts as a failure.
        val status = root.optInt("status")
        val errcode = root.optInt("errcode")
        if (status != 1) {
            throw CodedProtocolException(root.optString("errmsg").ifBlank { errorMessage }, errcode)
        }
        return root.optJSONObject("data") ?: throw CodedProtocolException(errorMessage)
    }

    /**
     * Builds one VoiceMsgMelodyItem per object in option_list. Entries that are not JSON objects
     * are skipped, in both option_list and timbre_list, and a missing array gives an empty list
     * rather than an error. Missing string fields become empty strings through optString, and a
     * missing is_default becomes false.
     */
    private fun parseOptions(data: JSONObject): List<VoiceMsgMelodyItem> {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                data,
                this@VoiceMessageProtocol,
                58896887407624L
            )
            if (proxy.isSupported) {
                return proxy.result as List<app.voicemsg.VoiceMsgMelodyItem>
            }
        }
        val result = kotlin.collections.ArrayList<app.voicemsg.VoiceMsgMelodyItem>()
        val optionArray = data.optJSONArray("option_list") ?: return result
        for (i in 0 until optionArray.length()) {
            val option = optionArray.optJSONObject(i) ?: continue
            val timbreList = java.util.ArrayList<app.voicemsg.TimbreItem>()
            val timbreArray = option.optJSONArray("timbre_list")
            if (timbreArray != null) {
                for (j in 0 until timbreArray.length()) {
                    val timbre = timbreArray.optJSONObject(j) ?: continue
                    timbreList.add(
                        app.voicemsg.TimbreItem(
                            timbreId = timbre.optString("timbre_id"),
                            timbreName = timbre.optString("timbre_name"),
                            timbreSongDemoUrl = timbre.optString("timbre_song_demo_url")
                        )
                    )
                }
            }
            result.add(
                app.voicemsg.VoiceMsgMelodyItem(
                    id = option.optString("id"),
                    templateId = option.optString("template_id"),
                    melodyName = option.optString("melody_name"),
                    melodyCoverUrl = option.optString("melody_cover_url"),
                    melodyDemoUrl = option.optString("melody_demo_url"),
                    isDefault = option.optBoolean("is_default"),
                    timbreList = timbreList
                )
            )
        }
        return result
    }

    /**
     * A missing query_info yields VoiceMsgQueryInfo's own defaults; otherwise each field falls
     * back when absent, zero or negative, e.g. query_interval -1 becomes 3 and query_max_times 0
     * becomes 20.
     */
    private fun parseQueryConfig(json: JSONObject?): app.voicemsg.VoiceMsgQueryInfo {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                json,
                this@VoiceMessageProtocol,
                58909772309515L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.VoiceMsgQueryInfo
            }
        }
        if (json == null) {
            return app.voicemsg.VoiceMsgQueryInfo()
        }
        return app.voicemsg.VoiceMsgQueryInfo(
            queryInterval = json.optInt("query_interval", 3).takeIf { it > 0 } ?: 3,
            queryMaxTimes = json.optInt("query_max_times", 20).takeIf { it > 0 } ?: 20
        )
    }

    /**
     * Returns null only when share_info is absent; a present object with missing keys gives empty
     * strings instead of null.
     */
    private fun parseShareInfo(json: JSONObject?): app.voicemsg.VoiceMsgShareInfo? {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                json,
                this@VoiceMessageProtocol,
                58901182374921L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.VoiceMsgShareInfo?
            }
        }
        if (json == null) {
            return null
        }
        return app.voicemsg.VoiceMsgShareInfo(
            jumpUrl = json.optString("jump_url"),
            title = json.optString("title"),
            desc = json.optString("desc"),
            cover = json.optString("cover")
        )
    }

    /**
     * Same rule as parseShareInfo: an absent tutorial_info gives null, and missing keys inside it
     * give empty strings.
     */
    private fun parseTutorialInfo(json: JSONObject?): app.voicemsg.TutorialInfo? {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                json,
                this@VoiceMessageProtocol,
                58905477342218L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.TutorialInfo?
            }
        }
        if (json == null) {
            return null
        }
        return app.voicemsg.TutorialInfo(
            jumpUrl = json.optString("jump_url"),
            content = json.optString("content"),
            cover = json.optString("cover")
        )
    }

    /**
     * Interprets a task response after parseResponse has checked the envelope. task_status 2
     * throws; task_status 1 throws unless audio_url is non-blank; any other status, including 0
     * when the key is absent, is returned as it is. For example status 1 with audio_url "" throws,
     * while status 0 with no result object returns duration 0 and empty strings.
     */
    @Throws(CodedProtocolException::class, JSONException::class)
    fun parseTaskResult(result: String?): app.voicemsg.VoiceMsgQueryResult {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                result,
                this@VoiceMessageProtocol,
                58888297472526L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.VoiceMsgQueryResult
            }
        }
        val data = parseResponse(result)
        val taskStatus = data.optInt("task_status", 0)
        // result may be absent; every read below goes through ?. so a missing object gives
        // defaults instead of a NullPointerException.
        val resultJson = data.optJSONObject("result")
        val audioUrl = resultJson?.optString("audio_url").orEmpty()
        if (taskStatus == 2) {
            throw CodedProtocolException("当前服务异常，请稍后重试")
        }
        if (taskStatus == 1 && audioUrl.isBlank()) {
            throw CodedProtocolException("当前服务异常，请稍后重试")
        }
        return app.voicemsg.VoiceMsgQueryResult(
            taskStatus = taskStatus,
            audioUrl = audioUrl,
            duration = resultJson?.optInt("duration") ?: 0,
            timbreNameTag = resultJson?.optString("timbre_name_tag").orEmpty(),
            songName = resultJson?.optString("song_name").orEmpty(),
            ugcId = resultJson?.optString("ugc_id").orEmpty()
        )
    }

    /**
     * Checks the envelope itself rather than through parseResponse: status 0 or 1 is accepted, but
     * only with errcode 0, so status 1 with errcode 5 throws. Here errmsg is passed on even when
     * blank. An empty option list is an error, while the share, tutorial and query sections are
     * optional.
     */
    @Throws(CodedProtocolException::class, JSONException::class)
    fun parseVoiceConfig(result: String?): app.voicemsg.VoiceMsgEditConfig {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                result,
                this@VoiceMessageProtocol,
                58871117603338L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.VoiceMsgEditConfig
            }
        }
        if (result.isNullOrBlank()) {
            throw CodedProtocolException("empty response")
        }
        val root = JSONObject(result)
        val status = root.optInt("status")
        val errcode = root.optInt("errcode")
        if ((status != 1 && status != 0) || errcode != 0) {
            throw CodedProtocolException(root.optString("errmsg"), errcode)
        }
        val data = root.optJSONObject("data") ?: throw CodedProtocolException("data is null")
        // Checked before the optional sections are parsed, so a config with no usable options
        // throws before any of them are read.
        val options = parseOptions(data)
        if (options.isEmpty()) {
            throw CodedProtocolException("option_list is empty")
        }
        // maxContentLength falls back to 100 when absent, zero or negative.
        return app.voicemsg.VoiceMsgEditConfig(
            optionList = options,
            shareInfo = parseShareInfo(data.optJSONObject("share_info")),
            tutorialInfo = parseTutorialInfo(data.optJSONObject("tutorial_info")),
            queryInfo = parseQueryConfig(data.optJSONObject("query_info")),
            maxContentLength = data.optInt("max_content_length", 100).takeIf { it > 0 } ?: 100
        )
    }

    /**
     * Needs a non-blank task id. parseResponse runs first, so a failing status throws before any
     * id is read, and the raw body is known to be non-blank when it is parsed again for the
     * top-level fallback.
     */
    @Throws(CodedProtocolException::class, JSONException::class)
    fun parseSubmitResult(result: String?): app.voicemsg.VoiceMsgSubmitResult {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                result,
                this@VoiceMessageProtocol,
                58879707537932L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.VoiceMsgSubmitResult
            }
        }
        val data = parseResponse(result)
        // Falls back to a top-level task_id when the data object carries none
        val taskId = arrayOf(data.optString("task_id").ifBlank { null }).run { getOrNull(0) }
            ?: JSONObject(result.orEmpty()).optString("task_id")
        if (taskId.isBlank()) {
            throw CodedProtocolException("当前服务异常，请稍后重试")
        }
        return app.voicemsg.VoiceMsgSubmitResult(taskId)
    }

    /**
     * Sends task_id, waits for execute() to return the body, then leaves all checking to
     * parseTaskResult; network failures surface as IOException.
     */
    @Throws(CodedProtocolException::class, IOException::class, JSONException::class)
    fun queryTask(taskId: String): app.voicemsg.VoiceMsgQueryResult {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                taskId,
                this@VoiceMessageProtocol,
                58884002505229L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.VoiceMsgQueryResult
            }
        }
        // The ConfigKey lookup comes first, and QUERY_PATH is the default passed with it.
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.url.cylevel.asset_activity_voice_message_query"),
            QUERY_PATH
        )
        val params = mapOf("task_id" to taskId)
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "query voice taskId=$taskId"
            )
        }
        // A null response or body becomes a null string, which parseTaskResult then rejects
        // through parseResponse with CodedProtocolException.
        val response = HttpRequestHelper.fetchCallWithSsa(
            url,
            null,
            params,
            "VmVoiceMsgEditProtocol",
            RequestSigner.getCommonHeaders(),
            false
        ).execute()?.body()?.string()
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "query response=$response"
            )
        }
        return parseTaskResult(response)
    }

    /**
     * Sends user_id and returns the parsed config; exceptions from the request or from
     * parseVoiceConfig reach the caller unchanged.
     */
    fun fetchVoiceConfig(userId: String): app.voicemsg.VoiceMsgEditConfig {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                userId,
                this@VoiceMessageProtocol,
                58866822636041L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.VoiceMsgEditConfig
            }
        }
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.url.cylevel.asset_activity_public_voice_message_config"),
            CONFIG_PATH
        )
        val params = mapOf("user_id" to userId)
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "request config userId=$userId"
            )
        }
        // Same request shape as queryTask, with the config URL and user_id as the only parameter.
        val response = HttpRequestHelper.fetchCallWithSsa(
            url,
            null,
            params,
            "VmVoiceMsgEditProtocol",
            RequestSigner.getCommonHeaders(),
            false
        ).execute()?.body()?.string()
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "config response=$response"
            )
        }
        // An empty body, a failing status or an empty option list in the response all throw here
        // instead of returning a partial config.
        return parseVoiceConfig(response)
    }

    /**
     * Sends the text together with the chosen option and timbre ids and returns the task id to use
     * with queryTask.
     */
    fun submitVoiceMessage(
        userId: String,
        content: String,
        optionId: String,
        timbreId: String
    ): app.voicemsg.VoiceMsgSubmitResult {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val proxy = com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(
                userId,
                content,
                optionId,
                timbreId,
                this@VoiceMessageProtocol,
                58875412570635L
            )
            if (proxy.isSupported) {
                return proxy.result as app.voicemsg.VoiceMsgSubmitResult
            }
        }
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.url.cylevel.asset_activity_voice_message_submit"),
            SUBMIT_PATH
        )
        val params = mapOf(
            "user_id" to userId,
            "content" to content,
            "option_id" to optionId,
            "timbre_id" to timbreId
        )
        // Debug logging records only the content length, not the text itself.
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "submit voice optionId=$optionId, timbreId=$timbreId, contentLength=${content.length}"
            )
        }
        // The final argument is true here, while the query and config requests pass false.
        val response = HttpRequestHelper.fetchCallWithSsa(
            url,
            null,
            params,
            "VmVoiceMsgEditProtocol",
            RequestSigner.getCommonHeaders(),
            true
        ).execute()?.body()?.string()
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "lsl_voice_msg",
                "submit response=$response"
            )
        }
        // parseSubmitResult throws when neither data nor the top level of the body carries a
        // non-blank task_id.
        return parseSubmitResult(response)
    }
}
