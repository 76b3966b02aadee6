/*
 * Builds GET and POST Retrofit calls for the music zone through the inherited RetrofitHttpRequest
 * methods. Before each request, a copy of the caller's headers gets a Cookie header made of user
 * id, token and app id, plus an x-auth-app-id header. Each method first asks SwordProxy; when its
 * result is marked supported, that result is returned and the method's own logic is skipped.
 */
package com.zaltatro.android.musiczone.util

import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import okhttp3.ResponseBody
import retrofit2.Call

object MusicZoneRequest : RetrofitHttpRequest() {

    @JvmStatic
    fun getRequest(
        urls: Array<String>?,
        headers: Map<String, String>?,
        param: Map<String, Any?>?,
        moduleName: String?
    ): Call<ResponseBody> {
        // When the switches are set and the proxy reports supported, its result is cast to the
        // call type and returned, so no common headers are added.
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult =
                SwordProxy.proxy4Arg(urls, headers, param, moduleName, null, 161404871852563L)
            if (result.isSupported) {
                return result.result as Call<ResponseBody>
            }
        }

        // Copies the caller's headers, or starts an empty map when they are null, so the caller's
        // map is never modified.
        val headerMap = headers?.toMutableMap() ?: mutableMapOf()
        addCommonHeaders(headerMap)
        return getSyncWithHeaders(urls, param, headerMap, moduleName)
    }

    @JvmStatic
    fun postRequest(
        urls: Array<String>?,
        headers: Map<String, String>?,
        params: Map<String, Any?>?,
        body: Any?,
        moduleName: String?,
        enableSSA: Boolean
    ): Call<ResponseBody> {

        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy6Arg(
                urls,
                headers,
                params,
                body,
                moduleName,
                enableSSA,
                null,
                161400576885266L
            )
            if (result.isSupported) {
                return result.result as Call<ResponseBody>
            }
        }

        val headerMap = headers?.toMutableMap() ?: mutableMapOf()
        addCommonHeaders(headerMap)
        return postSyncWithHeaders(urls, headerMap, params, body, moduleName, enableSSA)
    }

    @JvmStatic
    fun addCommonHeaders(headers: MutableMap<String, String>) {
        // A supported proxy result returns early and leaves the map unchanged.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(headers, null, 161409166819860L).isSupported) {
            return
        }

        // A linked map keeps insertion order, so the pairs are iterated as kugouID, token, appid.
        val cookie = linkedMapOf<String, String>()
        cookie["kugouID"] = CommonEnvManager.getUserId().toString()
        cookie["token"] = CommonEnvManager.getToken()
        cookie["appid"] = SystemUtils.getConfiguredTimeout().toString()

        headers.apply {
            // Overwrites any Cookie or x-auth-app-id header the caller passed.
            this["Cookie"] = RequestSigner.toCookieString(cookie)
            this["x-auth-app-id"] = PrivateEnvConfig.getAppId()
        }

    }
}
