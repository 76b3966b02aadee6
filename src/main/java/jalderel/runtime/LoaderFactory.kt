/*
 * Chooses how a page's bundle is loaded, using its router info, the bridge registry and dynamic
 * config. An AOT loader is used only when the module service reports an AOT value equal to
 * DynamicConfig.counter and f_2.b.a returns true for the page name. Otherwise, a ready bridge with
 * a render host forces a remote load from the host's package URL. Failing that, the router's
 * loadType string picks the loader.
 */
package jalderel.runtime

import app.config.DynamicConfig
import app.resources6.BridgeRegistry
import com.tencent.kuikly.core.render.android.context.f_2
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.loader.case_.AotLoaderCase
import com.lordaren.jalderel.common.knative.jalderel.loader.case_.FallbackLoaderCase
import com.lordaren.jalderel.common.knative.jalderel.loader.case_.LoaderCase
import com.lordaren.jalderel.common.knative.jalderel.loader.case_.LocalFileLoaderCase
import com.lordaren.jalderel.common.knative.jalderel.loader.case_.RemoteUrlLoaderCase
import com.lordaren.jalderel.common.knative.jalderel.loader.case_.SpecificResLoader
import jalderel.log.JalderelLogger
import reload.RemoteUrlLoadConfig

internal object LoaderFactory {

    fun getLoaderCase(info: JalderelRouterInfo): LoaderCase {
        val pageName = info.pageName.orEmpty()
        val loadType = info.loadType.orEmpty()
        val br = BridgeRegistry
        val moduleService = br.moduleService
        val aotFirst = moduleService?.dynamicConfig?.isAotFirst
        val asyncLoadPolicy = f_2.b.a(pageName)
        JalderelLogger.info("LoaderFactory", "getLoaderCase $pageName type:$loadType, aot_first:$aotFirst")
        val currentCounter = DynamicConfig.counter
        // If any one of these checks fails, the AOT path is left. A missing module service or
        // dynamic config makes aotFirst null, so that case always skips AOT.
        if (aotFirst == null || currentCounter != aotFirst || !asyncLoadPolicy) {
            val hotLoad = br.ready
            val renderHost = br.getRenderHost()
            JalderelLogger.info("LoaderFactory", "getLoaderCase hotLoad:$hotLoad with $renderHost")
            if (hotLoad && renderHost != null) {
                // 从远端拉取bundle加载
                return RemoteUrlLoaderCase(RemoteUrlLoadConfig(renderHost.getPackageUrl()))
            }
            // Matching is exact and case-sensitive. A null loadType becomes empty and, like any
            // unknown value, gets the fallback loader.
            return when (loadType) {
                "remote_url" -> RemoteUrlLoaderCase()
                "shiply" -> SpecificResLoader()
                "local_file" -> LocalFileLoaderCase(info.context)
                else -> FallbackLoaderCase() // 兜底通过其他方式加载
            }
        } else {
            return AotLoaderCase(info.context)
        }
    }
}
