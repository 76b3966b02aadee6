/*
 * Exposes app, device, screen and login properties to layout scripts as functions on the "unisdk"
 * module object, and resolves local paths of cached video and image files. registerApi attaches
 * each function to the given script object. Each function reads its value only when a script calls
 * it, so it reflects the current configuration and login state. appName keeps its resolved label
 * in DeviceInfo2.appName, which other callers of that field share. The videoLocalPath and
 * imageLocalPath functions both pass through getLocalPath.
 */
package com.norratra.ad.dynamic.vl.base

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.tencent.vectorlayout.vnutil.tool.AndroidUtils
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.ScreenUtil

internal class TMEPropertiesModuleImpl : IScriptInterfaceHandler {
    /**
     * Takes the first script argument as a URL and returns its operation cache path only when the
     * URL is non-empty and the cached file exists. Otherwise it logs and returns an empty string.
     * module only labels the log message.
     */
    private fun getLocalPath(
        args: ScriptValue,
        module: String
    ): String {
        // Stays empty when there is no argument or no cached file, so scripts must treat "" as
        // "not cached".
        var localPath = ""
        if (args.length() > 0) {
            val url = EasyScript.convert2String(args[0])
            // 判断缓存文件是否存在
            if (!url.isNullOrEmpty() && with(FileUtils2) { getOperationCachePath(url).fileExists() }) {
                // The path is built again here after the existence check, and that value is the
                // one returned.
                localPath = FileUtils2.getOperationCachePath(url)
            } else {
                CoreLog.logInfo("TMEPropertiesModuleImpl", "url :${url} 对应${module}缓存不存在")
            }
        } else {
            CoreLog.logError("TMEPropertiesModuleImpl", "${module}的入参为空")
        }
        return localPath
    }

    companion object {
        /**
         * TMEScriptModuleFactory matches against this name to create this handler.
         */
        const val MODULE_NAME_OF_PROPERTIES = "unisdk"
    }

    override fun registerApi(obj: ScriptValue) {
        obj.registerFunction("sdkVersion") { _, _ ->
            "2.41.2"
        }
        obj.registerFunction("appVersion") { _, _ ->
            DeviceInfo2.appVersion()
        }
        // If a label is cached in DeviceInfo2.appName, that value is returned. Otherwise the label
        // resource is read from the package manager. The result is stored even when it is empty,
        // so the lookup runs again on the next call.
        obj.registerFunction("appName") { _, _ ->
            if (DeviceInfo2.appName.length > 0) {
                DeviceInfo2.appName
            } else {
                var name = ""
                try {
                    val ai: ApplicationInfo? = SdkEnv.getContext().getPackageManager()
                        .getPackageInfo(DeviceInfo2.packageName(), 0).applicationInfo
                    if (ai != null) {
                        val stringId: Int = ai.labelRes
                        val temp: String? = SdkEnv.getContext().getResources().getString(stringId)
                        if (temp != null) {
                            name = temp
                        }
                    }
                } catch (exception: Throwable) {
                    // Any Throwable is caught here, such as Resources.NotFoundException when
                    // labelRes is 0. It leaves name as "", and that empty value is what gets
                    // stored.
                    CoreLog.logException("DeviceUtils", "getAppName error ", exception)
                }
                DeviceInfo2.appName = name
                DeviceInfo2.appName
            }
        }
        obj.registerFunction("os") { _, _ ->
            "android"
        }
        obj.registerFunction("osVersion") { _, _ ->
            DeviceInfo2.osVersion()
        }
        // Float division scaled to a 750 design width. For example, a 2400x1080 screen gives 2400
        // / 1080 * 750 ≈ 1666.7. A width of 0 yields Infinity rather than throwing.
        obj.registerFunction("screenH") { _, _ ->
            val screenH: Int = ScreenUtil.getScreenHeight(SdkEnv.getContext())
            val screenW: Int = ScreenUtil.getScreenWidth(SdkEnv.getContext())
            // 按750设计宽度换算的屏幕高度
            screenH * 1.0f / screenW * 750
        }
        obj.registerFunction("screenOrientation") { _, _ ->
            val appContext: Context = AdSdkCore.appContextOrDefault()
            val orientation: Int = appContext.getResources().getConfiguration().orientation
            var screenOrientation: String
            // Any value other than landscape, including ORIENTATION_UNDEFINED, is reported as
            // "portrait".
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenOrientation = "landscape"
            } else {
                screenOrientation = "portrait"
            }
            screenOrientation
        }
        obj.registerFunction("isLargeScreenStatus") { _, _ ->
            val appContext: Context = AdSdkCore.appContextOrDefault()
            ScreenUtil.isFoldedScreen(appContext.getResources())
        }
        obj.registerFunction("device") { _, _ ->
            DeviceInfo2.getDeviceBrand()
        }
        // These login values are read from AdSdkCore on every call, so scripts see changes made
        // after registration.
        obj.registerFunction("uid") { _, _ ->
            AdSdkCore.userId
        }
        obj.registerFunction("uuid") { _, _ ->
            DeviceInfo2.deviceUuid
        }
        // Returns 0 only when openIdType equals "unknown" exactly. Any other value, including an
        // empty string, counts as logged in.
        obj.registerFunction("isLogin") { _, _ ->
            if (AdSdkCore.openIdType == "unknown") 0 else 1
        }
        obj.registerFunction("memberLevel") { _, _ ->
            AdSdkCore.memberLevel
        }
        obj.registerFunction("uidType") { _, _ ->
            AdSdkCore.loginType
        }
        obj.registerFunction("openId") { _, _ ->
            AdSdkCore.loginOpenid
        }
        obj.registerFunction("appId") { _, _ ->
            AdSdkCore.loginAppId
        }
        obj.registerFunction("openIdType") { _, _ ->
            AdSdkCore.openIdType
        }
        obj.registerFunction("amsExt") { _, _ ->
            AmsDeviceUtil.getDeviceId()
        }
        obj.registerFunction("statusBarHeight") { _, _ ->
            val appContext: Context = AdSdkCore.appContextOrDefault()
            AndroidUtils.getStatusBarHeight(appContext)
        }
        obj.registerFunction("screenScale") { _, _ ->
            val appContext: Context = AdSdkCore.appContextOrDefault()
            ScreenUtil.getDensityDpi(appContext)
        }
        // 获取缓存视频的本地路径
        obj.registerFunction("videoLocalPath") { _, value ->
            getLocalPath(value!!, "视频")
        }
        // 获取缓存图片的本地路径
        obj.registerFunction("imageLocalPath") { _, value ->
            getLocalPath(value!!, "图片")
        }
        obj.registerFunction("scaleBig") { _, _ ->
            DeviceInfo2.deviceType
        }
        // 获取虚拟按键栏配置高度
        obj.registerFunction("navigationBarHeight") { _, _ ->
            val appContext: Context = AdSdkCore.appContextOrDefault()
            var navigationBarHeight = 0
            // getIdentifier returns 0 when the platform has no such dimen, which leaves the height
            // at 0.
            val resourceId: Int = appContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android")

            // 判断是否有虚拟按键栏
            if (resourceId > 0) {
                // 获取虚拟按键栏高度
                navigationBarHeight = appContext.getResources().getDimensionPixelSize(resourceId)
            }
            // Returns the configured dimension in pixels. The code does not check whether the bar
            // is actually shown.
            navigationBarHeight
        }
    }
}
