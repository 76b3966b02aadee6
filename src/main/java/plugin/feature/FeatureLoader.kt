/*
 * Installs the plugin that provides a given component class. It reads a properties asset that maps
 * plugin names to component lists, turns it into a component-to-plugin map, finds the plugin by
 * name among the Plugin entries and prepares its dex. The asset is read again on every call. An
 * unknown class, a blank mapping or an unmatched plugin name simply returns.
 */
package plugin.feature

import android.content.Context
import app.plugin.PluginUtil
import net.jaltador.small.Plugin
import java.util.Properties

class FeatureLoader {
    fun loadComponent(context: Context, className: String) {
        try {
            installPluginFor(context, className)
        } catch (e: Throwable) {
            // Failures are ignored; the component simply stays unavailable.
        }
    }

    private fun installPluginFor(context: Context, className: String) {
        val pluginName = readComponentMap(context)[className]
        if (pluginName.isNullOrBlank()) return
        val plugin = findPluginByName(pluginName)
        if (plugin != null) {
            PluginUtil.getInstance(context).prepareDex(plugin)
        }
    }

    private fun findPluginByName(pluginName: String): Plugin? {
        return Plugin.entries.find { it.getName() == pluginName }
    }

    private fun readComponentMap(context: Context): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        try {
            context.assets.open("feature-android-comps.properties").use { stream ->
                val props = Properties()
                props.load(stream)
                // Each entry maps a plugin name to a comma-separated list of components.
                props.forEach { (key, value) ->
                    val pluginName = key.toString()
                    // For an entry rec=a.B, c.D, both a.B and c.D map to rec. A component listed
                    // under two plugins keeps whichever entry is iterated last, and Properties
                    // gives no fixed order.
                    val components = value.toString().split(",").map { it.trim() }
                    components.filter { it.isNotEmpty() }.forEach { component ->
                        map[component] = pluginName
                    }
                }
            }
        } catch (e: Exception) {
            // A missing or unreadable asset leaves the map empty, so no plugin is installed.
            e.printStackTrace()
        }
        return map
    }
}
