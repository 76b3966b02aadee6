/*
 * Fetches the current user's settings from the user_config endpoint and caches the configs object
 * as a JSON string in MMKV under user_setting_congfig, which getCachedUserConfig reads back.
 * loadUserSettings signs the request parameters, then emits them through an RxJava Observable
 * observed on the io scheduler. As a result, runFetch and the blocking HTTP call in
 * fetchUserConfig run off the calling thread. Errors that reach the subscriber are printed by
 * printError.
 */
package app.evvivo.launcher

import app.bridge2.MmkvPlugin
import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import json.JsonObject2
import okhttp3.ResponseBody
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

object UserSettingsLoader {

    /** 获取本地缓存的用户配置 JSON，未缓存时返回 null */
    @JvmStatic
    fun getCachedUserConfig(): String? {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 61070140891658L)
            if (proxy.isSupported) {
                return proxy.result as String?
            }
        }
        // Returns null when the store is unavailable or nothing has been saved yet.
        val store = MmkvPlugin().getStore()
        return store?.getString("user_setting_congfig", null)
    }

    private fun fetchUserConfig(requestParams: Map<String, Any?>, emittedParams: Map<String, Any?>?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(requestParams, emittedParams, null, 61074435858955L).isSupported) {
            return
        }
        // execute() performs the request synchronously, which is why loadUserSettings moves the
        // work to an io thread.
        val response = MusicZoneRequest.getRequest(
            arrayOf<String>("https://" + PrivateEnvConfig.getCylevelHost() + "/v1/user_config/get"),
            null,
            requestParams,
            "SettingHelper#refreshLocalConf"
        ).execute().body() as ResponseBody?
        if (response != null) {
            // The body is read once. A missing body, data object or configs object stops the
            // method without touching the cache, so the previous value stays.
            val json = response.string()
            if (json != null) {
                val configData = JsonObject2(json).getJsonObject("data")
                if (configData != null) {
                    val configs = configData.getJsonObject("configs")
                    if (configs != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("SettingHelper", configs.toString())
                        }
                        val store = MmkvPlugin().getStore()
                        // Only the configs object is saved, in its toString form, replacing any
                        // earlier value.
                        store?.putString("user_setting_congfig", configs.toString())
                    }
                }
            }
        }
    }

    private fun runFetch(fetchAction: (Map<String, Any?>) -> Unit, params: Map<String, Any?>) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fetchAction, params, null, 61078730826252L).isSupported) {
            return
        }
        fetchAction(params)
    }

    private fun printError(throwable: Throwable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(throwable, null, 61083025793549L).isSupported) {
            return
        }
        throwable.printStackTrace()
    }

    /** 拉取并缓存用户配置 */
    fun loadUserSettings() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 61065845924361L).isSupported) {
            return
        }
        val requestParams = mutableMapOf<String, Any?>()
        // The request carries the current user id and identity_type 1, and it is signed before
        // sending.
        requestParams["kugou_id"] = CommonEnvManager.getUserId()
        requestParams["identity_type"] = 1
        val signedParams = RequestSigner.signWithBase(requestParams, "")
        val fetchAction: (Map<String, Any?>) -> Unit = { params -> fetchUserConfig(signedParams, params) }
        // observeOn(Schedulers.io()) moves delivery of the single item, and so the whole fetch,
        // onto an IO thread. Exceptions thrown there are passed to the error action.
        Observable.just(signedParams)
            .observeOn(Schedulers.io())
            .subscribe(Action1 { params -> runFetch(fetchAction, params) }, Action1<Throwable> { throwable -> printError(throwable) })
    }
}
