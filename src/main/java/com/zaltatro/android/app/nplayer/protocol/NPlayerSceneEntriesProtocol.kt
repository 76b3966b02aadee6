/*
 * Fetches a song's scene entries by sending a signed JSON POST, and offers helpers that reshape,
 * store and check the returned Data. A call to getSceneEntries defers to requestScene, which
 * builds the payload, signs it and sends it to a Retrofit Service. normalizeEntries and
 * fromEntries clean jumpUrl values. buildAccountJson wraps Data with an account string, and
 * parseResponseData accepts stored JSON only when that string equals getAccountKey. matchesTarget
 * checks whether Data belongs to a given mixId or uniqId.
 */
package com.zaltatro.android.app.nplayer.protocol

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.common.protocol.GsonConverterFactory
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.context2.AppState
import app.user.CommonEnvManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

object NPlayerSceneEntriesProtocol {

    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor, and Gson keeps
     * these defaults for keys the JSON lacks.
     */
    data class Response(
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("errcode")
        val errcode: Int = -1,
        @SerializedName("data")
        val data: Data? = null
    )

    /**
     * mixId is held as a String even though requests send a Long, so matchesTarget parses it with
     * toLongOrNull.
     */
    data class Data(
        @SerializedName("mixsongid")
        val mixId: String? = null,

        @SerializedName("entries")
        val entries: List<Entry>? = null,

        @SerializedName("is_owner")
        val isOwner: Boolean? = null,

        @SerializedName("uniq_id")
        val uniqId: String? = null
    )

    /**
     * jumpParamsJson is a raw JSON string that is parsed only in matchesTarget.
     */
    data class Entry(
        @SerializedName("entry_key")
        val action: String? = null,

        @SerializedName("show")
        val show: Boolean = false,

        // 文案列表
        @SerializedName("texts")
        val texts: List<String>? = null,

        @SerializedName("jump_url")
        val jumpUrl: String? = null,

        // 跳转参数的原始 JSON 字符串
        @SerializedName("jump_params_json")
        val jumpParamsJson: String? = null
    )

    /**
     * 请求场景入口信息
     * @param mixId 歌曲 ID（大于 0 时按 mixsongid 请求，否则按 uniqId）
     * @param scene 场景值，默认 cylevel_play_page
     */
    fun getSceneEntries(mixId: Long, uniqId: String? = null, scene: String = "cylevel_play_page"): rx.Observable<Response> {
        /**
         * When SwordSwitches.switches2 is non-null and the proxy reports isSupported, the proxy's
         * result is returned and the body is skipped; every method here starts with this check.
         */
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy3Arg(mixId, uniqId, scene, this, 151380418034197L)
            if (proxy.isSupported) return proxy.result as rx.Observable<Response>
        }
        /**
         * defer runs requestScene on each subscription, so login state and the payload are read at
         * subscribe time and a resubscribe sends a fresh signed request.
         */
        return rx.Observable.defer {
            requestScene(scene, mixId, uniqId)
        }
    }

    /** 当前账号标识，用于绑定持久化数据 */
    fun getAccountKey(): String {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 151384713001494L)
            if (proxy.isSupported) return proxy.result as String
        }
        // Produces a key like "true:123:456"; a change in login, user id or cached VIP time gives
        // a new key, and parseResponseData then rejects data saved under the old one.
        return "${CommonEnvManager.isLoggedIn()}:" +
                "${CommonEnvManager.getUserId()}:" +
                CommonEnvManager.getCachedVipTime()
    }

    private fun requestScene(scene: String, mixId: Long, uniqId: String?): rx.Observable<Response> {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy3Arg(scene, mixId, uniqId, null, 151410482805780L)
            if (proxy.isSupported) return proxy.result as rx.Observable<Response>
        }
        // 固定带 source=player
        val params = JSONObject().put("source", "player")
        val payload = JSONObject().apply {
            put("scene", scene)
            // mixId 有效时带 mixsongid，否则带 uniq_id
            if (mixId > 0) put("mixsongid", mixId) else put("uniq_id", uniqId)
            put("appid", SystemUtils.getConfiguredTimeout())
            put("clientver", SystemUtils.getVersionCode(AppState.getContext()))
            put("params", params)
            // User id, cylevel_id and token are sent only for a logged-in account.
            if (CommonEnvManager.isLoggedIn()) {
                put("userid", CommonEnvManager.getUserId())
                put("cylevel_id", CommonEnvManager.getCachedVipTime())
                put("token", CommonEnvManager.getUnicomAccountTokenOrName())
            }
        }.toString()

        // The service is rebuilt on every request; base URLs come from config, with a built-in
        // default as fallback.
        val service = retrofit2.MultiUrlRetrofitBuilder()
            .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.sceneEntriesUrl, "https://gateway.example/bradavex/v1/proxy/songs/scene_entries"))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults()
            .build()
            .create(Service::class.java)

        val headers = RequestSigner.getCommonHeaders()
        // The signer receives the same payload string that becomes the body; any null values it
        // returns are sent as empty strings.
        val query = RequestSigner.signString(RequestSigner.getDefaultParams(), payload)
            .mapValues { it.value?.toString().orEmpty() }
        val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), payload)

        // @POST has no path, so the request goes to the base URL itself.
        return service.request(headers, query, body)
    }

    fun normalizeEntries(data: Data): Data {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(data, this, 151401892871186L)
            if (proxy.isSupported) return proxy.result as Data
        }
        // A null entries list stays null. " null " trims to "null" and becomes "", a null jumpUrl
        // becomes "", and " a/b " becomes "a/b".
        val normalizedEntries = data.entries?.map {
            // 去除首尾空白，"null" 视为空串
            val normalizedUrl = it.jumpUrl?.trim().takeIf { url -> !url.equals("null", ignoreCase = true) }.orEmpty()
            it.copy(
                jumpUrl = normalizedUrl
            )
        }
        return data.copy(entries = normalizedEntries)
    }

    /** 解析持久化 JSON：{"account":"...","data":{...}}，仅当属于当前登录账号且 entries 非空时返回 */
    fun parseResponseData(json: String?): Data? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(json, this, 151397597903889L)
            if (proxy.isSupported) return proxy.result as Data?
        }
        if (json.isNullOrBlank()) return null
        return try {
            val root = JSONObject(json)
            // An account mismatch returns null. A missing "data" object or malformed JSON throws,
            // and the catch also turns that into null.
            if (root.optString("account") != getAccountKey()) return null
            val dataJson = root.getJSONObject("data")
            // Data whose entries are null or empty is treated as absent.
            Gson().fromJson(dataJson.toString(), Data::class.java)
                ?.takeIf { !it.entries.isNullOrEmpty() }
        } catch (e: Exception) {
            null
        }
    }

    /** 构造持久化 JSON，写入时绑定当前账号 */
    fun buildAccountJson(data: Data, account: String): String {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(data, account, this, 151389007968791L)
            if (proxy.isSupported) return proxy.result as String
        }
        // For parseResponseData to accept the result later, account must equal getAccountKey().
        // Gson leaves out null fields, so they come back as defaults.
        return JSONObject().apply {
            put("account", account)
            put("data", JSONObject(Gson().toJson(data)))
        }.toString()
    }

    /** 由 entries JSON 数组组装数据，并规范化 jumpUrl */
    fun fromEntries(entries: JSONArray, owner: Boolean?): Data {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(entries, owner, this, 151393302936592L)
            if (proxy.isSupported) return proxy.result as Data
        }
        // When owner is null, is_owner is left out and isOwner stays null. mixId and uniqId are
        // always null here, so matchesTarget skips their top-level check.
        val json = JSONObject()
            .put("entries", entries)
            .also { if (owner != null) it.put("is_owner", owner) }
        return normalizeEntries(Gson().fromJson(json.toString(), Data::class.java))
    }

    /**
     * 数据是否与目标歌曲匹配。
     * mixId>0 时校验 data.mixsongid 及各入口 jump_params_json 中的 mixsongid；否则校验 uniq_id。
     */
    fun matchesTarget(data: Data, mixId: Long, uniqId: String? = null): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy3Arg(data, mixId, uniqId, this, 151406187838483L)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        // If mixId is 123, data.mixId "123" or null passes, but "abc" fails. Without a mixId, a
        // blank uniqId always fails, and a null data.uniqId passes.
        val byMixId = mixId > 0
        if (byMixId) {
            val dataMixId = data.mixId
            if (dataMixId != null && dataMixId.toLongOrNull() != mixId) return false
        } else if (uniqId.isNullOrBlank() || (data.uniqId != null && data.uniqId != uniqId)) {
            return false
        }
        // All entries must agree, so null or empty entries give true. Entries with blank params
        // are skipped, and params that fail to parse reject the whole match.
        return (data.entries ?: emptyList()).all { entry ->
            val paramsJson = entry.jumpParamsJson
            if (paramsJson.isNullOrBlank()) return@all true
            try {
                val jumpParams = JSONObject(paramsJson)
                if (byMixId) {
                    // optString turns a numeric 123 into "123", so both string and number ids
                    // match.
                    !jumpParams.has("mixsongid") || jumpParams.optString("mixsongid").toLongOrNull() == mixId
                } else {
                    !jumpParams.has("uniq_id") || jumpParams.optString("uniq_id") == uniqId
                }
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Retrofit interface; headers, query and body all come from requestScene.
     */
    interface Service {
        @POST
        fun request(
            @HeaderMap headers: Map<String, String>,
            @QueryMap(encoded = true) query: Map<String, String>,
            @Body body: RequestBody
        ): rx.Observable<Response>
    }
}
