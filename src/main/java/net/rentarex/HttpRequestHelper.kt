/*
 * Wraps three POST entry points of RetrofitHttpRequest. Each one first passes the parameter map
 * and the body's JSON text to ParamGenerator.generate. fetchObservable returns an Rx stream
 * subscribed on the IO scheduler, while fetchCall and fetchCallWithSsa return Retrofit Calls that
 * the caller must execute or enqueue. Each method checks SwordProxy first and returns its result
 * when the proxy reports support.
 */
package net.rentarex

import com.google.gson.GsonBuilder
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest
import com.zaltatro.common.network.ParamGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import okhttp3.ResponseBody
import retrofit2.Call
import rx.Observable
import rx.schedulers.Schedulers

object HttpRequestHelper {

    @JvmStatic
    fun fetchObservable(
        urls: Array<String>,
        params: MutableMap<String, Any?>?,
        body: Map<String, Any?>?,
        moduleName: String,
        headers: Map<String, String>?,
    ): Observable<ResponseBody> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy5Arg(urls, params, body, moduleName, headers, null, 161834368588311L)
            if (result.isSupported) {
                return result.result as Observable<ResponseBody>
            }
        }

        // A null params map is replaced by an empty LinkedHashMap, so generate always receives a
        // map and insertion order is kept.
        val requestParams = params ?: linkedMapOf()
        ParamGenerator.generate(
            requestParams,
            if (body == null) "" else GsonBuilder().disableHtmlEscaping().create().toJson(body)
        )
        // A null headers map selects postObservable; otherwise postObservableWithHeaders is used.
        // subscribeOn moves the request work onto the IO scheduler, whichever thread subscribes.
        return if (headers == null) {
            RetrofitHttpRequest.postObservable(urls, requestParams, body, moduleName).subscribeOn(Schedulers.io())
        } else {
            RetrofitHttpRequest.postObservableWithHeaders(urls, headers, requestParams, body, moduleName)
                .subscribeOn(Schedulers.io())
        }
    }

    @JvmStatic
    fun fetchCall(
        urls: Array<String>,
        params: MutableMap<String, Any?>?,
        body: Map<String, Any?>?,
        moduleName: String,
    ): Call<ResponseBody> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy4Arg(urls, params, body, moduleName, null, 161825778653717L)
            if (result.isSupported) {
                return result.result as Call<ResponseBody>
            }
        }

        val requestParams = params ?: linkedMapOf()
        ParamGenerator.generate(
            requestParams,
            if (body == null) "" else GsonBuilder().disableHtmlEscaping().create().toJson(body)
        )
        // The body is passed to postSync2 as given, separately from the JSON text already handed
        // to ParamGenerator.
        return RetrofitHttpRequest.postSync2(urls, requestParams, body, moduleName)
    }

    @JvmStatic
    fun fetchCallWithSsa(
        urls: Array<String>,
        params: MutableMap<String, Any?>?,
        body: Map<String, Any?>?,
        moduleName: String,
        headers: Map<String, String>?,
        enableSSA: Boolean,
    ): Call<ResponseBody> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy6Arg(urls, params, body, moduleName, headers, enableSSA, null, 161830073621014L)
            if (result.isSupported) {
                return result.result as Call<ResponseBody>
            }
        }

        val requestParams = params ?: linkedMapOf()
        ParamGenerator.generate(
            requestParams,
            if (body == null) "" else GsonBuilder().disableHtmlEscaping().create().toJson(body)
        )
        // Unlike fetchObservable, headers may be null here and are forwarded as they are, together
        // with enableSSA.
        return RetrofitHttpRequest.postSyncWithHeaders(urls, headers, requestParams, body, moduleName, enableSSA)
    }
}
