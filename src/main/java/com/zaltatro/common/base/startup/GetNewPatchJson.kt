/*
 * Builds the startup request descriptor for fetching a hotfix patch: a JSON object holding the
 * method, auth headers, an empty body, a signed query URL, a scene and a module. Each of the three
 * overrides first offers the call to SwordProxy when SwordSwitches.switches2 is set, and returns
 * early if the proxy reports support. getKey returns the same text as the module field, and
 * makeBean only logs the response body.
 */
package com.zaltatro.common.base.startup

import android.os.Build

import app.context2.AppState
import app.verify.SignatureUtils
import com.google.gson.Gson
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UrlUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import device.info.DeviceInfo2
import app.realtime.ConfigManager2
import org.json.JSONException
import org.json.JSONObject
import patch.AppInfoProvider
import java.util.Hashtable

class GetNewPatchJson : ICreateRequestJson {
    override fun createRequestJson(): JSONObject? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 182506046492180L)
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject?
            }
        }

        val jsonObj = JSONObject()
        try {
            jsonObj.put("method", "GET")
            // The user, client and auth params are serialized by Gson into a JSON string, so
            // "headers" holds text, not a nested object.
            jsonObj.put("headers", Gson().toJson(ParamGenerator.create().addUserParams().addClientParams().addAuthParams().buildParams()))
            jsonObj.put("body", "")
            // Concatenating with "" turns the patch code into text before parsing, with 0 passed
            // as the fallback value.
            val patchCode = StringUtils2.parseInt("" + AppInfoProvider.getPatchCode(), 0)
            // Hashtable rejects null keys and values, so a null from any getter below throws
            // NullPointerException, which the JSONException handler does not catch.
            val paramsMap = Hashtable<String, Any>()
            paramsMap.put("patchappid", "1")
            paramsMap.put("patchid", patchCode)
            paramsMap.put("channel_id", SystemUtils.getDeviceUuid(AppState.getContext()))
            paramsMap.put("api", Build.VERSION.SDK_INT)
            paramsMap.put("apiver", Build.VERSION.SDK_INT)
            paramsMap.put("gitversion", DeviceInfo2.getLocalIdHex())
            paramsMap.put("ori_gitversion", DeviceInfo2.getLocalId())
            paramsMap.put("model", SystemUtils.getDeviceModel())
            // Seconds since the epoch, e.g. 1234567890123 ms becomes "1234567890".
            paramsMap.put("clienttime", (System.currentTimeMillis() / 1000).toString())
            paramsMap.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()))
            paramsMap.put("uuid", CommonSettingPrefs.getInstance().getUuid(17))
            paramsMap.put("dfid", CommonSettingPrefs.getInstance().getDfid())
            paramsMap.put("clientver", SystemUtils.getVersionCode(AppState.getContext()))
            paramsMap.put("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId))
            // signed over the parameters collected so far
            paramsMap.put("signature", SignatureUtils.getSignature(
                    paramsMap, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey)))
            // The query string is built after the signature is added, so the signature travels in
            // the URL; Hashtable iteration gives no fixed parameter order.
            jsonObj.put("url", "http://tools.mobile.musicapp.example/api/v1/hotfix/patch_v2?" + ParamGenerator.toQueryString(paramsMap, true))
            jsonObj.put("scene", "startup")
            jsonObj.put("module", "hotfix_patch_v2")
        } catch (e: JSONException) {
            // Rethrown unchecked, so callers get a failure rather than a partially filled object.
            throw RuntimeException(e)
        }

        return jsonObj
    }

    override fun getKey(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 182514636426774L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        // Matches the "module" value set in createRequestJson.
        return "hotfix_patch_v2"
    }

    override fun makeBean(baseStartUpBean: BaseStartUpBean?) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(baseStartUpBean, this, 182510341459477L).isSupported) {
            return
        }

        // A null bean is ignored; nothing is parsed or stored, only logged.
        if (baseStartUpBean != null) {
            DebugLog.logInfoWithStack("ICreateRequestJson", "base.body ${baseStartUpBean.body}")
        }
    }
}
