/*
 * Launches a WeChat mini program entirely through reflection on the OpenSDK classes, so no
 * compile-time dependency on that SDK is needed. launchMiniProgram checks the launch JSON, gets a
 * Context and compares two SDK version numbers against a threshold. It then creates the API
 * object, registers the app id, may open the client, and fills and sends a launch request. The
 * private helpers turn each reflection failure into null or false. The launcher maps each of these
 * to its own result code, and once registration has run it packs the codes into separate bytes of
 * the returned Int.
 */
package com.norratra.ad.miniprogram

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object MiniProgramLauncher {

    @JvmStatic
    fun launchMiniProgram(launchInfo: JSONObject): Int {
        CoreLog.debug("", "launchInfo = $launchInfo")

        if (launchInfo.length() == 0) {
            CoreLog.debug("", "launchInfo is empty!")
            return 1
        }
        // optString returns an empty string for a missing key, so the TextUtils.isEmpty checks
        // cover both an absent key and an empty value. The app id is checked before the username.
        val wxAppId = launchInfo.optString("wx_appid")
        if (TextUtils.isEmpty(wxAppId)) {
            CoreLog.debug("", "wxAppId is empty!")
            return 2
        }
        val userName = launchInfo.optString("username")
        if (TextUtils.isEmpty(userName)) {
            CoreLog.debug("", "userName is empty!")
            return 4
        }

        // getContext throws instead of returning null when every source fails, so that exception
        // reaches the caller of launchMiniProgram.
        val context = getContext()

        if (context == null) {
            CoreLog.debug("", "context is null!")
            return 3
        }

        val path = launchInfo.optString("path")
        // preload is fixed at false and is only written to the log lines.
        val preload = false

        // If launchInfo has an open_mini_program object, extData stays the string of an empty JSON
        // object. Otherwise it holds pathType 2 and an invokeData object with the token and
        // ad_trace_data strings.
        val extData = JSONObject().run {
            if (launchInfo.optJSONObject("open_mini_program") == null) {
                val token = launchInfo.optString("token")
                val traceData = launchInfo.optString("ad_trace_data")
                try {
                    put("pathType", 2)
                    put("invokeData", JSONObject().apply {
                        put("ad_trace_data", traceData)
                        put("token", token)
                    })
                } catch (e: JSONException) {
                    CoreLog.debug("", e.message.orEmpty())
                }
            }
            toString()
        }

        // 读取App内OpenSDK的版本号
        val supportModel = reflectClass("com.tencent.mm.opensdk.constants.Build")
        val wxExtendSupportApi = if (supportModel != null) {
            try {
                // SDK_INT is static, so getInt ignores the receiver passed to it. A missing class
                // or field yields 0, which is below the threshold and returns 16.
                supportModel.getField("SDK_INT").getInt(supportModel)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
                0
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                0
            }
        } else {
            0
        }

        if (wxExtendSupportApi < 620953856) {
            CoreLog.debug("", "opensdk not support, ver = $wxExtendSupportApi")
            return 16
        }

        // 读取微信客户端支持的OpenSDK版本号
        val wxSupportApi = getWXAppSupportAPI()
        if (wxSupportApi < 620953856) {
            CoreLog.debug("", "wx not support, ver = $wxSupportApi")
            return 17
        }

        CoreLog.logInfo(
            "",
            String.format("%s start launch %s, path = %s, preload = %b", wxAppId, userName, path, preload)
        )

        val wxapiFactoryClass = reflectClass("com.tencent.mm.opensdk.openapi.WXAPIFactory")

        if (wxapiFactoryClass == null) {
            CoreLog.debug("", "can't get class WXAPIFactory")
            return 5
        }
        // getMethod matches parameter types exactly, so this array must mirror the createWXAPI
        // signature.
        val createWXApip = arrayOf<Class<*>?>(Context::class.java, String::class.java)

        val createWXApiMethod = reflectMethod(wxapiFactoryClass, "createWXAPI", *createWXApip)
        if (createWXApiMethod == null) {
            CoreLog.debug("", "get method createWXAPI() failed")
            return 6
        }
        val createWXApipv = arrayOf<Any?>(context, wxAppId)
        // createWXAPI is called as a static method, so the Class passed as the receiver is ignored
        // by invoke.
        val wxApiObj = invokeMethod(wxapiFactoryClass, createWXApiMethod, *createWXApipv)

        if (wxApiObj == null) {
            CoreLog.debug("", "invoke method createWXAPI() failed")
            return 7
        }
        // 1 成功, 2 找不到方法, 3 返回false, 4 返回值非Boolean
        val regWxResultCode: Int
        CoreLog.logInfo("", String.format("%s start reg", wxAppId))
        val wxApiCls = wxApiObj.javaClass
        val regParam = arrayOf<Class<*>?>(String::class.java)
        val regAppMethod = reflectMethod(wxApiCls, "registerApp", *regParam)
        if (regAppMethod == null) {
            CoreLog.debug("", "reg failed, can't get registerApp method")
            regWxResultCode = 2
        } else {
            val regAppValue = arrayOf<Any?>(wxAppId)
            val regWxResultTmp = invokeMethod(wxApiObj, regAppMethod, *regAppValue)
            CoreLog.logInfo("", String.format("%s end reg, result = %b", wxAppId, regWxResultTmp))
            // 1 for true, 3 for false, and 4 for any non-Boolean result, which includes the null
            // returned by a failed invoke.
            regWxResultCode =
                    if (regWxResultTmp is Boolean) (if (regWxResultTmp) 1 else 3) else 4
        }
        // A failed registration is only logged. The launch still goes ahead, and the code reaches
        // the caller in the top byte of the result.
        if (regWxResultCode != 1) {
            CoreLog.debug("", "register to wx failed")
        }

        // 是否要打开微信
        var openWxResultCode = 2
        // openWxResultCode starts at 2, which is the value reported when the openWXApp method
        // cannot be found.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P && wxExtendSupportApi >= 621019904) {
            // 此时不主动打开微信，直接视为成功
            openWxResultCode = 1
        } else {
            CoreLog.logInfo("", String.format("start openWXApp"))
            val wxapiCls = wxApiObj.javaClass
            val openWxAppName = "openWXApp"
            val openWxAppMethod = reflectMethod(wxapiCls, openWxAppName)
            if (openWxAppMethod == null) {
                CoreLog.debug("", "openWXApp failed, can't get openWXApp method")
            } else {
                val openRusult = invokeMethod(wxApiObj, openWxAppMethod)
                CoreLog.logInfo("", String.format("end openWXApp, result = %b", openRusult))
                openWxResultCode =
                        if (openRusult is Boolean) (if (openRusult) 1 else 3) else 4
            }
            if (openWxResultCode != 1) {
                CoreLog.debug("", "open wx app failed")
            }
        }
        // Packs reg and open into two bytes; for example, reg 1 and open 3 give 1 shl 8 or 3 =
        // 259. Every later return shifts this left one more byte.
        val baseResult = openWxResultCode or (regWxResultCode shl 8)

        // 直接反射获取调起小程序
        val reqClsName = "com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram\$Req"
        val reqCls = reflectClass(reqClsName)
        if (reqCls == null) {
            CoreLog.debug("", "can't get class $reqClsName")
            // With reg 1 and open 1, this returns (257 shl 8) or 8 = 65800.
            return (baseResult shl 8) or 8
        } else {
            val reqObj: Any? = try {
                reqCls.newInstance()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                null
            } catch (e: InstantiationException) {
                e.printStackTrace()
                null
            }
            if (reqObj == null) {
                CoreLog.debug("", "can't new $reqClsName")
                return (baseResult shl 8) or 9
            }
            val userNameField = getField(reqCls, "userName")
            if (userNameField == null || !setField(userNameField, reqObj, userName)) {
                CoreLog.debug("", "set field userName failed")
                return (baseResult shl 8) or 10
            }

            // An empty path leaves the request's own default in place instead of writing an empty
            // string.
            if (!TextUtils.isEmpty(path)) {
                val pathField = getField(reqCls, "path")
                if (pathField == null || !setField(pathField, reqObj, path)) {
                    CoreLog.debug("", "set field path failed")
                    return (baseResult shl 8) or 11
                }
            }
            val extDataField = getField(reqCls, "extData")
            if (extDataField == null || !setField(extDataField, reqObj, extData)) {
                CoreLog.debug("", "set field extData failed")
                return (baseResult shl 8) or 12
            }

            // sendReq is looked up with the request's superclass as its parameter type, and
            // getMethod requires that exact declared type.
            val sendReqPm = arrayOf<Class<*>?>(reqCls.superclass)
            val sendReqMethod = reflectMethod(wxApiObj.javaClass, "sendReq", *sendReqPm)
            if (sendReqMethod == null) {
                CoreLog.debug("", "get method sendReq() failed")
                return (baseResult shl 8) or 13
            }

            val sendReqPmValue = arrayOf<Any?>(reqObj)
            val launchResults = invokeMethod(wxApiObj, sendReqMethod, *sendReqPmValue)

            CoreLog.logInfo(
                "",
                String.format("%s end launch %s, path = %s, result = %s, preload = %b",
                    wxAppId, userName, path, launchResults, preload)
            )
            // Stage 0 for true, 14 for false, and 15 for anything else, which includes the null
            // that invokeMethod returns when the call throws.
            return (baseResult shl 8) or
                    when {
                        launchResults !is Boolean -> 15
                        !launchResults -> 14
                        else -> 0
                    }

        }
    }

    // 优先使用SDK初始化时的Context，否则通过ActivityThread反射获取Application
    private fun getContext(): Context? {
        // Sources in priority order: the SDK core context, the cached SdkEnv.application, then
        // ActivityThread.currentApplication through reflection.
        val coreContext = AdSdkCore.context
        if (coreContext != null) {
            return coreContext
        }
        try {
            val application = SdkEnv.application
            if (application != null) {
                return application
            }
            val currentApplication = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentApplication")
            currentApplication.isAccessible = true
            val app = currentApplication.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $app")
            // The application is cached so later calls skip reflection. A null result fails this
            // cast, and the catch then rethrows it as IllegalStateException.
            SdkEnv.application = app as Application
            return app
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    private fun getWXAppSupportAPI(): Int {
        val context = getContext()
        if (context == null) {
            CoreLog.debug("", "getWXAppSupportAPI: context is null")
            return 0
        }
        return try {
            val applicationInfo = context.packageManager
                .getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA)
            // A package that is not installed throws, and a missing key falls back to the default;
            // both give 0.
            applicationInfo?.metaData?.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0) ?: 0
        } catch (e: Throwable) {
            0
        }
    }

    private fun reflectClass(className: String): Class<*>? {
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * getMethod only sees public methods, inherited ones included. An empty name returns null
     * without a lookup.
     */
    private fun reflectMethod(cls: Class<*>, methodName: String, vararg parameterTypes: Class<*>?): Method? {
        if (TextUtils.isEmpty(methodName)) {
            return null
        }
        return try {
            cls.getMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Only IllegalAccessException and InvocationTargetException are turned into null. Any other
     * exception from invoke, such as a wrong argument type, propagates to the caller.
     */
    private fun invokeMethod(receiver: Any?, method: Method, vararg args: Any?): Any? {
        return try {
            method.invoke(receiver, *args)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * getField finds public fields only, inherited ones included. A missing field gives null,
     * which the launcher reports as a set-field failure.
     */
    private fun getField(cls: Class<*>, fieldName: String): Field? {
        if (TextUtils.isEmpty(fieldName)) {
            return null
        }
        return try {
            cls.getField(fieldName)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sets a field reflectively; false when the field cannot be written.
     */
    private fun setField(field: Field, receiver: Any, value: Any?): Boolean {
        // IllegalArgumentException covers a value whose type does not fit the field, as well as a
        // receiver that is not an instance of the field's class.
        return try {
            field.set(receiver, value)
            true
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

}
