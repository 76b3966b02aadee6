/*
 * Registry for the bridge between the rendering layer and native code. Plugins sit in a concurrent
 * map keyed by a full method name or by a plugin name. dispatch tries the full name first, then
 * the plugin name parsed from it, and otherwise reports an error through the callback. The object
 * also holds nullable service references that callers assign, a fixed map of common parameters,
 * and boot and ready flags. parseRouterInfo turns a router URL into router info and returns null
 * when that info is not valid.
 */
package app.resources6

import android.net.Uri
import android.os.Build
import androidx.lifecycle.Lifecycle
import app.config.DynamicConfig
import app.util2.ApiResponse
import bridge.BridgeMethod
import com.lordaren.jalderel.common.knative.api.JalderelAppService
import com.lordaren.jalderel.common.knative.api.JalderelFileService
import com.lordaren.jalderel.common.knative.api.JalderelNativeEventService
import com.lordaren.jalderel.common.knative.api.JalderelNetworkService
import com.lordaren.jalderel.common.knative.api.JalderelStatisticService
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.lifecycle.JalderelRenderLifecycle
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import java.util.concurrent.ConcurrentHashMap
import jalderel.log.JalderelLogger
import reload.RemoteUrlLoadConfig

/**
 * Jalderel ↔ Native 桥接的插件分发和服务访问入口。
 */
object BridgeRegistry {

    /**
     * Backed by a ConcurrentHashMap, so puts and gets from different threads need no outside lock.
     */
    private val plugins = ConcurrentHashMap<String, JalderelPlugin>()

    // 启动标志，调用 [reset] 后置为 false
    private var booting: Boolean = true

    /**
     * 网络服务
     */
    var networkService: JalderelNetworkService? = null
    /**
     * 数据统计服务
     */
    var statisticService: JalderelStatisticService? = null
    /**
     * 本地数据存储服务
     */
    var fileService: JalderelFileService? = null
    /**
     * 应用相关服务
     */
    var appService: JalderelAppService? = null
    /**
     * 原生事件服务
     */
    val nativeEventService: JalderelNativeEventService? = null
    /**
     * 模块服务
     */
    var moduleService: DynamicConfig? = null

    /**
     * 公共参数：appId、平台、系统版本
     */
    val commonParams: Map<String, String> = mapOf(
        "appId" to "1",
        "platform" to "android",
        "osVersion" to Build.VERSION.SDK_INT.toString()
    )

    /**
     * Can only be read from outside this object; getRenderHost checks it.
     */
    var ready: Boolean = false
        private set
    private var renderHost: RemoteUrlLoadConfig? = null
    private var renderLifecycle: JalderelRenderLifecycle? = null

    fun getRenderHost(): RemoteUrlLoadConfig? {
        // Returns null while ready is false, even if a host is stored.
        return renderHost.takeIf { ready }
    }

    /**
     * 结束启动阶段
     */
    fun reset() {
        JalderelLogger.info("KKNativeMgr", "[reset] boot")
        booting = false
    }

    fun parseRouterInfo(url: String): JalderelRouterInfo? {
        val uri = Uri.parse(url)
        val pathSegments = uri.pathSegments

        // Each query name maps to its first value, and a missing value becomes an empty string;
        // for example, ?p=x&page_name=home gives {p=x, page_name=home}.
        val map = uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
        val params = map.toMutableMap()

        // p 参数携带其它路由传递的参数
        val info = params.remove("p").orEmpty()
        JalderelLogger.info("KKNativeMgr", "params: $info")

        // If parseWithString returns null, an empty JalderelRouterInfo is used so the fields below
        // can still be filled in.
        val routerInfo = JalderelRouterInfo.parseWithString(info) ?: JalderelRouterInfo()

        // 依旧携带原始参数做透传
        routerInfo.original = info
        routerInfo.dataMap = params

        // Only an empty, non-null router is replaced, and a null router stays null; with the path
        // /detail/1, an empty router becomes "detail".
        if (routerInfo.router?.isEmpty() == true) {
            // 路由为空时取路径的第一段
            routerInfo.router = pathSegments.firstOrNull()
        }

        if (routerInfo.pageName?.isEmpty() == true) {
            // page_name is read but not removed, so it also stays in dataMap.
            routerInfo.pageName = params["page_name"].orEmpty()
        }

        // The validity rule belongs to JalderelRouterInfo; invalid info comes back as null.
        return if (routerInfo.valid()) {
            routerInfo
        } else {
            null
        }
    }

    /**
     * 全局指定生命周期群发
     */
    fun dispatchLifecycle(event: Lifecycle.Event, info: JalderelRouterInfo) {
        // Only create, resume, pause and destroy are forwarded. Other events, or a null render
        // lifecycle, do nothing.
        when (event) {
            Lifecycle.Event.ON_CREATE -> renderLifecycle?.onCreate(info)
            Lifecycle.Event.ON_RESUME -> renderLifecycle?.onResume(info)
            Lifecycle.Event.ON_PAUSE -> renderLifecycle?.onPause(info)
            Lifecycle.Event.ON_DESTROY -> renderLifecycle?.onDestroy(info)
            else -> {}
        }
    }

    /**
     * 插件注册
     */
    fun registerPlugin(method: String, plugin: JalderelPlugin): JalderelPlugin? {
        // Replaces any plugin already stored under this key and returns the previous one, or null
        // if there was none.
        return plugins.put(method, plugin)
    }

    /**
     * 桥接方法分发：先按完整方法名查找插件，再按解析出的插件名查找，
     * 都找不到时以 NoSuchNativePlugin 回调
     */
    fun dispatch(
        context: PluginContext,
        method: String,
        parameters: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        // On an exact-name match, the plugin receives the full method string.
        var plugin = plugins[method]
        plugin?.let { return it.handleMethod(context, method, parameters, callback) }

        val bridgeMethod = BridgeMethod.parse(method)
        plugin = plugins[bridgeMethod.pluginName]
        // On a fallback match, the plugin receives only the parsed method name, not the full
        // string.
        plugin?.let { return it.handleMethod(context, bridgeMethod.methodName, parameters, callback) }

        // With no match, the callback gets an ApiResponse with code -1 as JSON. dispatch then
        // returns the callback's Unit, or null if there is no callback.
        val reason = ApiResponse(-1, "NoSuchNativePlugin").toJson()
        return callback?.invoke(reason)
    }

    /**
     * 通知所有插件销毁
     */
    fun destroyPlugins() {
        // Plugins stay in the map after onDestroy, because the map is not cleared here.
        plugins.forEach {
            it.value.onDestroy()
        }
    }

    /**
     * True until reset is called.
     */
    fun isBooting(): Boolean = booting

    fun noOp() {}

}
