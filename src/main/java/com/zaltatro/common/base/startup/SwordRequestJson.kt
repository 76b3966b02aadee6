/*
 * Describes the startup request for sword patches as a JSON object holding the method, headers,
 * body, url, scene and module. The query carries the install command from SwordEnv plus device and
 * API details. getKey returns the module name, and makeBean parses the body into
 * SwordPatchProtocol.DataResult only to log it. Every method first returns early when
 * SwordSwitches.switches2 is set and SwordProxy reports the call as supported.
 */
package com.zaltatro.common.base.startup

import android.os.Build

import app.context2.AppState
import com.google.gson.Gson
import com.zaltatro.android.sword.patch.SwordEnv
import com.zaltatro.android.sword.patch.SwordPatchProtocol
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import device.info.DeviceInfo2
import org.json.JSONException
import org.json.JSONObject

class SwordRequestJson : ICreateRequestJson {
    override fun createRequestJson(): JSONObject? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 182544701198357L)
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject?
            }
        }

        val jsonObj = JSONObject()
        try {
            jsonObj.put("method", "GET")
            jsonObj.put("headers", ParamGenerator.create().addUserParams().addClientParams().addAuthParams().buildParams())
            jsonObj.put("body", "")
            val paramsMap = ParamGenerator.create()
            paramsMap.put("patchids", SwordEnv.getInstance().installCmd)
            paramsMap.put("gitversion", DeviceInfo2.getLocalIdHex())
            paramsMap.put("patchappid", "1")
            // putValue takes the SDK level as a number, while the other entries are added through
            // put.
            paramsMap.putValue("apiver", Build.VERSION.SDK_INT)
            paramsMap.put("channel_id", SystemUtils.getDeviceUuid(AppState.getContext()))
            // withSalt(null) is applied after all parameters are in place and before buildParams,
            // which is used here instead of buildSignedParams.
            paramsMap.withSalt(null)
            jsonObj.put("url", "http://tools.mobile.musicapp.example/api/v1/sword/patch?"
                    + ParamGenerator.toQueryString(paramsMap.buildParams(), true))
            jsonObj.put("scene", "startup")
            jsonObj.put("module", "sword_patch")
        } catch (e: JSONException) {
            // A JSONException is rethrown as an unchecked exception, so a null result can only
            // come from the proxy path.
            throw RuntimeException(e)
        }

        return jsonObj
    }

    override fun getKey(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 182553291132951L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        return "sword_patch"
    }

    override fun makeBean(baseStartUpBean: BaseStartUpBean?) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(baseStartUpBean, this, 182548996165654L).isSupported) {
            return
        }

        if (baseStartUpBean != null) {
            // A null bean is skipped, and the parsed result is logged and then discarded.
            val data = Gson().fromJson<SwordPatchProtocol.DataResult>(baseStartUpBean.body, SwordPatchProtocol.DataResult::class.java)
            DebugLog.logInfoWithStack("ICreateRequestJson", "data $data")
        }
    }
}
