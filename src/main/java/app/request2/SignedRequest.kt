/*
 * Builds a signed request whose parameters go out both as a query map and as a JSON object, then
 * turns the JSON into a request body that is gzip-compressed by default. The first call to
 * getRequestBody, getHeaders or getQueryParams runs buildRequest through ensureBuilt. In that
 * build, fillParams adds the shared fields and the MD5 key, extraParams are merged in, and the
 * results are cached in requestBody, headers and lastBodyText. The peek methods read the maps
 * without building, so before the first build they return empty maps.
 */
package app.request2

import android.text.TextUtils

import com.zaltatro.android.recommend.RecommendRequest
import com.zaltatro.android.recommend.protocol.IReqModel
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.fanxing.util.GzipUtil

import app.context2.AppState
import app.realtime.ConfigManager2
import app.user.CommonEnvManager

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * 带签名参数的请求构建器
 * 负责构建请求头、签名、GZIP 压缩等
 */
open class SignedRequest : IReqModel {

    /**
     * Filled first by fillParams and then by extraParams, so a later put with the same name
     * replaces the earlier value.
     */
    private var jsonParams = JSONObject()
    private var queryParams = HashMap<String, String>()
    private val headers: MutableMap<String, String> = HashMap()
    /**
     * Fill this through getExtraParams before the first build; entries added later reach the body
     * only if buildRequest runs again.
     */
    private var extraParams = HashMap<String, Any>()
    private var requestBody: RequestBody? = null
    /**
     * Only ensureBuilt checks this flag, so calling buildRequest directly builds again regardless.
     */
    private var requested = false

    // ==================== 配置 ====================

    /** body是否为json格式 */
    private var useJsonBody = false

    /** 是否启用GZIP压缩 */
    private var gzipEnabled = true

    /** 是否发送 body 到底层 */
    private var sendRawBody = true

    /** 是否重试 */
    private var retryOnFail = true

    // ==================== 缓存 ====================

    /** 最后构建的 body 字符串 */
    private var lastBodyText: String? = ""

    // ==================== 构建方法 ====================

    /**
     * 确保已构建请求
     */
    fun ensureBuilt() {
        // Only the first getter call builds; later calls return the cached maps and body.
        if (!requested) {
            buildRequest()
        }
    }

    /**
     * 获取请求体，未构建时先构建
     */
    override fun getRequestBody(): RequestBody? {
        ensureBuilt()
        return requestBody
    }

    /**
     * 获取额外参数
     */
    fun getExtraParams(): HashMap<String, Any> {
        return extraParams
    }

    /**
     * 获取请求头，未构建时先构建
     */
    override fun getHeaders(): Map<String, String> {
        ensureBuilt()
        return headers
    }

    /**
     * 获取请求头（不触发构建）
     */
    fun peekHeaders(): Map<String, String> {
        return headers
    }

    /**
     * 获取查询参数，未构建时先构建
     */
    override fun getQueryParams(): Map<String, String> {
        ensureBuilt()
        return queryParams
    }

    /**
     * 获取查询参数（不触发构建）
     */
    fun peekQueryParams(): HashMap<String, String> {
        return queryParams
    }

    /**
     * 构建请求体字符串
     */
    private fun buildBodyString(): String? {
        // With useJsonBody false, its default here, this returns an empty string, and buildRequest
        // then falls back to jsonParams.toString() for the body.
        return if (useJsonBody) {
            jsonParams.toString()
        } else {
            ""
        }
    }

    /**
     * 填充基础参数
     */
    @Throws(JSONException::class)
    fun fillParams() {
        val appid = SystemUtils.getConfiguredTimeout()
        val clientver = SystemUtils.getVersionCode(AppState.getContext())
        // Whole seconds: the millisecond clock divided by 1000.
        val clienttime = System.currentTimeMillis() / 1000
        val mid = SystemUtils.getAppIdentifier(AppState.getContext())
        val uuid = CommonSettingPrefs.getInstance().getUuid(14)
        val dfid = CommonSettingPrefs.getInstance().getDfid()
        var appKey = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppKey)
        // A configured key takes priority; a null or empty one falls back to the default key.
        if (TextUtils.isEmpty(appKey)) {
            appKey = SystemUtils.defaultKey
        }
        val userid = CommonEnvManager.getUserId()

        // The four values are joined with no separator, e.g. appid 7, clientver 200 and clienttime
        // 1000 give "7" + appKey + "2001000", which is then hashed.
        val signStr = "${appid}${appKey}${clientver}${clienttime}"
        val key = Md5Hasher.getMd5(signStr)

        queryParams["appid"] = appid.toString()
        queryParams["clientver"] = clientver.toString()
        queryParams["clienttime"] = clienttime.toString()
        // Null values are left out of the query map rather than sent as text.
        mid?.let { queryParams["mid"] = it }
        queryParams["platform"] = "android"
        uuid?.let { queryParams["uuid"] = it }
        dfid?.let { queryParams["dfid"] = it }
        queryParams["userid"] = userid.toString()
        queryParams["area_code"] = CommonEnvManager.getLanguageCode()

        jsonParams.put("appid", appid)
        jsonParams.put("clientver", clientver)
        jsonParams.put("platform", "android")
        jsonParams.put("clienttime", clienttime)
        // The signature key goes only into the JSON, not into the query map.
        jsonParams.put("key", key)
        jsonParams.put("userid", userid)
        // In org.json, put with a null value removes the name, so a null uuid or mid is absent
        // from the JSON as well.
        jsonParams.put("uuid", uuid)
        jsonParams.put("mid", mid)
        jsonParams.put("area_code", CommonEnvManager.getLanguageCode())
        jsonParams.put("fakem", DataCollector2.getInstance().getQimei())
    }

    /**
     * 构建请求
     */
    open fun buildRequest() {
        // A JSONException from fillParams is not caught here and propagates out of the getters.
        fillParams()

        // 添加额外参数
        for (key in extraParams.keys) {
            jsonParams.put(key, extraParams[key])
        }

        val bodyText = buildBodyString()

        // 构建 RecommendRequest
        if (useJsonBody && !TextUtils.isEmpty(bodyText)) {
            // Both branches pass the same query map and differ only in the body text; when
            // sendRawBody is false, an empty string is passed instead.
            RecommendRequest(if (sendRawBody) bodyText else "", queryParams)
                .setRetry(retryOnFail)
                .build()
        } else {
            RecommendRequest(if (sendRawBody) jsonParams.toString() else "", queryParams)
                .setRetry(retryOnFail)
                .build()
        }

        requested = true

        // 构建最终请求体
        val bodyData: ByteArray =
            if (gzipEnabled) {
                // GZIP 压缩
                headers["Content-Encoding"] = "gzip"
                // If compression throws IOException, the header is removed again and the
                // uncompressed JSON bytes are sent, so the header matches the body.
                try {
                    val source =
                        if (bodyText != null && !TextUtils.isEmpty(bodyText))
                            bodyText
                        else
                            jsonParams.toString()
                    GzipUtil.gzipCompress(source, "UTF-8")
                } catch (e: IOException) {
                    headers.remove("Content-Encoding")
                    DebugLog.reportException(e)
                    jsonParams.toString().toByteArray()
                }
            } else {
                // 不压缩
                if (bodyText != null && !TextUtils.isEmpty(bodyText)) {
                    bodyText.toByteArray()
                } else {
                    jsonParams.toString().toByteArray()
                }
            }

        // Holds an empty string when useJsonBody is false, because buildBodyString never returns
        // null.
        lastBodyText = bodyText
        requestBody = RequestBody.create(
            MediaType.parse("Content-type:application/json;charset=UTF-8"),
            bodyData,
        )

    }

}
