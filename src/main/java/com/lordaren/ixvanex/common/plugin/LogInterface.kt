/*
 * Logging plugin contract with four levels, each taking a tag and content string.
 */
package com.lordaren.ixvanex.common.plugin

interface LogInterface : PluginInterface {
    fun d(tag: String, content: String)
    fun e(tag: String, content: String)
    fun i(tag: String, content: String)
    fun w(tag: String, content: String)
}
