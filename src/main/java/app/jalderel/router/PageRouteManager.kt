/*
 * Tracks pushed page routes in a stack whose top is the head of a LinkedList, together with page
 * configs keyed by page name. pushRoute marks a route active and puts it on top, deactivateTop
 * clears the active flag of the top route, and removeRoute drops a route and its page config.
 * pushRoute does not touch the previous top, so deactivating it is a separate call.
 */
package app.jalderel.router

import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.config.PageConfig
import java.util.LinkedList

/**
 * kuikly页面路由管理器
 */
object PageRouteManager {

    private val routeStack = LinkedList<JalderelRouterInfo>()

    private val pageConfigs = HashMap<String, PageConfig>()

    /**
     * This is set by the first push and never reset in this object.
     */
    private var hasPushed = false

    /**
     * 注册页面配置
     */
    fun registerPageConfig(routeInfo: JalderelRouterInfo, pageConfig: PageConfig) {
        val pageName = routeInfo.pageName ?: return
        // A route with a null pageName is ignored, and a repeated name replaces the earlier
        // config.
        pageConfigs.put(pageName, pageConfig)
    }

    /**
     * 是否push过路由
     */
    fun isPushed(): Boolean {
        return hasPushed
    }

    /**
     * 将栈顶路由置为非活跃状态
     */
    fun deactivateTop() {
        if (routeStack.isEmpty()) return
        routeStack.firstOrNull()?.apply {
            active = false
        }
    }

    /**
     * 移除路由
     */
    fun removeRoute(routeInfo: JalderelRouterInfo) {
        if (routeStack.isEmpty()) return

        routeStack.remove(routeInfo)
        // The config is removed only when the stack was non-empty. A null pageName looks up the
        // empty key.
        pageConfigs.remove(routeInfo.pageName ?: "")
    }

    /**
     * push路由
     */
    fun pushRoute(routeInfo: JalderelRouterInfo) {
        hasPushed = true
        routeInfo.active = true
        routeStack.addFirst(routeInfo)
    }

}
