/*
 * Defines a named publish/subscribe channel whose callbacks take one untyped argument.
 */
package com.lordaren.lib_webcontain_core.event

interface IEventDispatcher {

    fun offEvent(eventName: String, cb: (Any?) -> Unit)

    fun onEvent(eventName: String, cb: (Any?) -> Unit)

    fun emitEvent(eventName: String, args: Any?)

    fun destroy()

}
