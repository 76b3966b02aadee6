package com.norratra.ad.core

import com.norratra.ad.intercept.AdParams

/**
 * The caller's values for one ad load: login, member level, device and the custom_param map sent
 * with the request, all kept in [params] under the keys the load handlers read.
 */
class LoadAdParams private constructor(val params: AdParams) {

    override fun toString(): String {
        return "LoadAdParams(params=$params)"
    }

    class Builder {
        private val params = AdParams()
        private val customParam = HashMap<String, Any>()

        init {
            // custom_param is a HashMap from the start, so putCustomParam and callers casting it
            // to a mutable map can add to it later.
            params.putMap("custom_param", customParam)
        }

        fun uin(uin: String?) = apply { uin?.let { params.putString("uin", it) } }

        fun levelType(levelType: Int) = apply { params.putInt(levelType, "member_level") }

        fun loginOpenId(openId: String?) = apply { openId?.let { params.putString("login_open_id", it) } }

        fun loginAppId(appId: String?) = apply { appId?.let { params.putString("login_app_id", it) } }

        fun loginType(loginType: String?) = apply { loginType?.let { params.putString("login_type", it) } }

        fun sourceType(sourceType: Int) = apply { params.putInt(sourceType, "source_type") }

        fun deviceUuid(uuid: String?) = apply { uuid?.let { params.putString("device_uuid", it) } }

        /**
         * One entry of the custom_param map sent with the ad request; null values are dropped.
         */
        fun customParam(key: String, value: Any?) = apply { if (value != null) customParam[key] = value }

        /**
         * A top-level load param; null values are dropped.
         */
        fun extra(key: String, value: Any?) = apply { if (value != null) params.putValue(value, key) }

        fun enableWebAd(enable: Boolean) = apply { params.putBoolean("web_ad_switch", enable) }

        fun needCacheToLocal(need: Boolean) = apply { params.putBoolean("need_cache_to_local", need) }

        fun build(): LoadAdParams = LoadAdParams(params)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
