/*
 * Wraps two HTTP endpoints for the new-user free-release feature: one asks for the current status
 * and one consumes a release for a given track. Both build signed parameters with ParamGenerator,
 * send them through RetrofitHttpRequest and flat-map the raw ResponseBody into a
 * CommonResponse<Int>. The response's data field carries data.act_status. Callers choose their own
 * schedulers; nothing here subscribes.
 */
package app.garrinia

import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest
import com.zaltatro.common.entity.CommonResponse
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import okhttp3.ResponseBody
import org.json.JSONObject
import rx.Observable

class NewUserSearchApi {

    /**
     * 获取 新用户免费放行状态
     */
    fun queryNewUser(): Observable<CommonResponse<Int>> {
        // If switches2 is set and SwordProxy handles this call, its Observable is returned and no
        // request is built; the other methods here use the same guard.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 179933361043477L)
            if (result.isSupported) {
                return result.result as Observable<CommonResponse<Int>>
            }
        }
        //queryurl
        val url = Utils.getUrlsOrDefault(
            KGConfigKeys.new_user_free_mode_query_url,
            "http://service.example/vipenergy/v1/free_song/new_user_query"
        )
        // The parameter chain ends with appendSignature before toMapParams, so the map that is
        // sent is the one produced after signing.
        val params = ParamGenerator.create().appendUserId(PARAM_USERID).appendCommonParams().appendSignature("").toMapParams()
        // The params are copied into a HashMap<String, Any> to match getObservable's argument
        // type, and the same FREELIST_SEARCH tag goes with both requests.
        return RetrofitHttpRequest.getObservable(url, HashMap<String, Any>(params), FREELIST_SEARCH).flatMap<CommonResponse<Int>> {
            it.parseQueryResponse()
        }
    }

    /**
     * Parsing happens inside flatMap, so a bad body becomes an error on the returned Observable
     * instead of a throw in the caller.
     */
    private fun ResponseBody.parseQueryResponse(): Observable<CommonResponse<Int>> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 179941950978071L)
            if (result.isSupported) {
                return result.result as Observable<CommonResponse<Int>>
            }
        }
        return try {
            Observable.just(CommonResponse<Int>().also {
                // string() reads the OkHttp body, which can be consumed only once, so the body is
                // parsed a single time here.
                val json = JSONObject(string())
                it.setStatus(json.optInt("status"))
                it.errcode = json.optInt("errcode")
                it.setError(json.optString("errmsg"))
                // data stays null when the JSON has no "data" object; if "data" exists but has no
                // act_status, optInt yields 0.
                it.data = json.optJSONObject("data")?.optInt("act_status")
            })
        } catch (e: Throwable) {
            // Any failure, such as a body that is not valid JSON, is emitted as onError and not
            // thrown.
            Observable.error(e)
        }
    }

    /**
     * 核销 新用户免费放行次数
     */
    fun reduceNewUser(mixId: Long): Observable<CommonResponse<Int>> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(mixId, this, 179937656010774L)
            if (result.isSupported) {
                return result.result as Observable<CommonResponse<Int>>
            }
        }
        val url = Utils.getUrlsOrDefault(
            KGConfigKeys.new_user_free_mode_reduce_url,
            OBLEVEL_URL_NEW_USER_REDUCE
        )
        // Same parameter chain as queryNewUser, plus album_audio_id carrying mixId, which is added
        // before appendSignature.
        val params = ParamGenerator.create().appendUserId(PARAM_USERID).appendCommonParams().put("album_audio_id", mixId).appendSignature("").toMapParams()
        return RetrofitHttpRequest.getObservable(url, HashMap<String, Any>(params), FREELIST_SEARCH).flatMap<CommonResponse<Int>> {
            it.parseReduceResponse()
        }
    }

    /**
     * Same parsing as parseQueryResponse: status, errcode, errmsg and data.act_status are copied
     * into the response.
     */
    private fun ResponseBody.parseReduceResponse(): Observable<CommonResponse<Int>> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 179950540913169L)
            if (result.isSupported) {
                return result.result as Observable<CommonResponse<Int>>
            }
        }
        return try {
            Observable.just(CommonResponse<Int>().also {
                val json = JSONObject(string())
                it.setStatus(json.optInt("status"))
                it.errcode = json.optInt("errcode")
                it.setError(json.optString("errmsg"))
                it.data = json.optJSONObject("data")?.optInt("act_status")
            })
        } catch (e: Throwable) {
            Observable.error(e)
        }
    }

    companion object {
        /**
         * Used only as the fallback when the new_user_free_mode_reduce_url config key gives no
         * URL.
         */
        private const val OBLEVEL_URL_NEW_USER_REDUCE =
            "https://service.example/vipenergy/v1/free_song/new_user_reduce"
        private const val FREELIST_SEARCH = "ObleVelNewUserSearch"
        /**
         * Parameter key passed to appendUserId in both requests.
         */
        private const val PARAM_USERID = "userid"
    }

}
