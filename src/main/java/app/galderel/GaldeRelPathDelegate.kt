/*
 * Implements the ResHub preset-resource delegate. The preset-config callback does nothing, and the
 * path callback builds a directory path from a root and two values read from the IAppInfo.
 */
package app.galderel

import com.tencent.rdelivery.reshub.api.IAppInfo
import com.tencent.rdelivery.reshub.api.IResHubPresetResConfigDelegate
import resconfig.ResourceConfig
import galderel.AppInfo2
import galderel.GaldeRelAppInfo
import java.io.File

open class GaldeRelPathDelegate : IResHubPresetResConfigDelegate {

    override fun a(
        appInfo: IAppInfo,
        configs: Map<String, ResourceConfig>
    ) {
        // 不处理预置配置
    }

    override fun b(appInfo: IAppInfo): String {
        // A safe cast, so any other IAppInfo type gives null here instead of throwing.
        val galdeRelInfo = appInfo as? GaldeRelAppInfo
        // AppInfo2 is read only after isLoad reports it is ready, and this default is computed
        // even when the cast succeeds.
        val defaultRoot = if (AppInfo2.isLoad()) AppInfo2.getGaldeRelAppInfo().localPresetPath
            else "res_hub"
        // The root comes from the passed GaldeRelAppInfo's localPresetPath, then from a loaded
        // AppInfo2, then from "res_hub".
        val resCacheRoot = galdeRelInfo?.localPresetPath ?: defaultRoot
        // With root "res_hub", b() giving "x" and a() giving "y", a "/" separator yields
        // "res_hub/x/y/", always with a trailing separator.
        return "$resCacheRoot${File.separator}${appInfo.b()}${File.separator}" +
                "${appInfo.a()}${File.separator}"
    }
}
