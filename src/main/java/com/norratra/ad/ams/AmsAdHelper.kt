package com.norratra.ad.ams

import com.qq.e.comm.constants.LoadAdParams
import com.norratra.ad.intercept.AdParams

/**
 * Turns the SDK's own load params into the AMS (Tangram) SDK's LoadAdParams, and keeps the AMS app
 * id in step with the positions that load through AMS.
 */
object AmsAdHelper {

    /** The AMS app id of an AMS position's entry: taken when none is set yet (see AmsDeviceUtil). */
    @JvmStatic
    fun initAppId(appId: String?) {
        AmsDeviceUtil.ensureAmsInit(appId)
    }

    /**
     * The AMS load params of one request: the login (app id, open id, uin) from [params], and as
     * pass-through info the request's custom_param entries plus [extra] (extra wins on a clash),
     * each value as its string.
     */
    @JvmStatic
    fun buildLoadAdParams(params: AdParams, extra: Map<String, Any?>?): LoadAdParams {
        val loadAdParams = LoadAdParams()
        loadAdParams.setLoginAppId(params.getString("login_app_id"))
        loadAdParams.setLoginOpenid(params.getString("login_open_id"))
        loadAdParams.setUin(params.getString("uin"))
        val passThrough = HashMap<String, String>()
        (params.paramsMap["custom_param"] as? Map<*, *>)?.forEach { (k, v) ->
            if (k != null && v != null) passThrough[k.toString()] = v.toString()
        }
        extra?.forEach { (k, v) -> if (v != null) passThrough[k] = v.toString() }
        loadAdParams.setPassThroughInfo(passThrough)
        return loadAdParams
    }

    /** The params the AMS point service starts with: the same login and pass-through as a load. */
    @JvmStatic
    fun getPointParams(params: AdParams, extra: Map<String, Any?>?): LoadAdParams =
        buildLoadAdParams(params, extra)
}
