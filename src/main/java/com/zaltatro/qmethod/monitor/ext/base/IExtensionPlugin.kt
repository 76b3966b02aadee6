package com.zaltatro.qmethod.monitor.ext.base

/**
 * A monitoring plugin that a PluginHost registers: init when registered, start when monitoring
 * begins, unInit when the host releases its plugins. A plugin with nothing to start or release
 * keeps the default lifecycle step, which leaves it as it is.
 */
interface IExtensionPlugin {
    fun getName(): String

    fun init()

    fun start() {
        // started by init unless the plugin says otherwise
    }

    fun unInit() {
        // nothing held beyond init unless the plugin says otherwise
    }
}
