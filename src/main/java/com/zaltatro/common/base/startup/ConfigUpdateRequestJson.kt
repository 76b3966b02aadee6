/*
 * Describes the startup request for app configuration as a JSON object holding the method,
 * headers, body, signed url, scene and module. getKey returns the same name that is used as the
 * module. makeBean parses a response body into ConfigUpdateEntity and only logs it. Every method
 * first returns early when SwordSwitches.switches2 is set and SwordProxy reports the call as
 * supported.
 */
package com.zaltatro.common.base.startup

import android.os.Build

import app.context2.AppState
import app.configupdate.ConfigUpdateEntity
import com.google.gson.Gson
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import device.info.DeviceInfo2
import org.json.JSONException
import org.json.JSONObject
import app.realtime.ConfigKeys
import app.realtime.ConfigManager2

class ConfigUpdateRequestJson : ICreateRequestJson {
    override fun createRequestJson(): JSONObject? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 182493161590289L)
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject?
            }
        }

        val jsonObj = JSONObject()
        try {
            jsonObj.put("method", "GET")
            // Headers are stored as whatever buildParams returns, without first being serialized
            // to a string.
            jsonObj.put("headers", ParamGenerator.create().addUserParams().addClientParams().addAuthParams().buildParams())
            jsonObj.put("body", "")
            val paramsMap: ParamGenerator = ParamGenerator.create().addAppParams()
            paramsMap.put("clientver", SystemUtils.getVersionCode(AppState.getContext()).toString())
            // Seconds since the epoch, so 1,700,000,000,123 ms becomes "1700000000".
            paramsMap.put("clienttime", (System.currentTimeMillis() / 1000).toString())
            paramsMap.addClientParams()
            paramsMap.put("uuid", CommonSettingPrefs.getInstance().getUuid(25))
            // removeParam runs after addDeviceParams, so any channel entry present at this point
            // is dropped from the query.
            paramsMap.addDeviceParams().removeParam("channel")
            paramsMap.put("gitversion", DeviceInfo2.getLocalIdHex())
            paramsMap.put("model", Build.MODEL)
            paramsMap.put("os_ver", Build.VERSION.SDK_INT.toString())
            paramsMap.put("gt", "0")
            paramsMap.put("user", SystemUtils.buildKguidTokenParams())
            // Falls back to 0 when the config has no cursor value.
            paramsMap.putValue("cursor_id", ConfigManager2.getInstance().getInt(ConfigKeys.cursorIdKey, 0))
            paramsMap.put("times", "1")
            paramsMap.put("encrypt", "1")
            // Every parameter must be put before buildSignedParams is called so that it is covered
            // by the signature.
            jsonObj.put("url", "http://config.mobile.musicapp.example/v2/appconfig/index?"
                    + ParamGenerator.toQueryString(paramsMap.buildSignedParams(""), true))
            jsonObj.put("scene", "startup")
            jsonObj.put("module", "appconfig")
        } catch (e: JSONException) {
            // A JSONException is rethrown as an unchecked exception, so a null result can only
            // come from the proxy path.
            throw RuntimeException(e)
        }

        return jsonObj
    }

    override fun getKey(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 182501751524883L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        return "appconfig"
    }

    override fun makeBean(baseStartUpBean: BaseStartUpBean?) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(baseStartUpBean, this, 182497456557586L).isSupported) {
            return
        }

        if (baseStartUpBean != null) {
            // A null bean is skipped, and the parsed entity is only logged, not stored or
            // returned.
            val data = Gson().fromJson<ConfigUpdateEntity>(baseStartUpBean.body, ConfigUpdateEntity::class.java)
            DebugLog.logInfoWithStack("ICreateRequestJson", "data $data")
        }
    }
}
