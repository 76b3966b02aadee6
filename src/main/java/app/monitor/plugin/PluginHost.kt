/*
 * Holds a list of extension plugins that subclasses register, and finds or shuts them down by type
 * under one lock. Each plugin is initialized between begin and end init marks on AppInfo2.instance
 * before it is added, so findPlugin can see it only after init returns.
 */
package app.monitor.plugin

import app.monitor.trace.AppInfo2
import com.zaltatro.qmethod.monitor.ext.base.IExtensionPlugin

abstract class PluginHost {

    private val lock = Any()
    private val plugins = ArrayList<IExtensionPlugin>()

    protected fun registerPlugin(plugin: IExtensionPlugin) {
        with(AppInfo2.instance) {
            beginInit(plugin.getName())
            plugin.init()
            synchronized(lock) {
                plugins.add(plugin)
            }
            endInit(plugin.getName())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> findPlugin(clazz: Class<T>): T? {
        synchronized(lock) {
            for (plugin in plugins) {
                if (clazz.isInstance(plugin)) {
                    return plugin as T
                }
            }
            return null
        }
    }

    fun releasePlugins() {
        // Calls unInit on every plugin but leaves them in the list, so findPlugin still returns
        // them afterwards.
        synchronized(lock) {
            for (plugin in plugins) {
                plugin.unInit()
            }
        }
    }
}
