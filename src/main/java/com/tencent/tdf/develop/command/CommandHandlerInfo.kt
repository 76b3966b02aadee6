/*
 * Reads the DebugBoxCommandHandler annotation of a class when constructed and copies its commands
 * and thread; with no annotation both stay null. The handler comes from the provider, either at
 * once when the annotation's init flag is set (failures only printed) or later through initialize,
 * before which instance is null.
 */
package com.tencent.tdf.develop.command

import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.handler.ICommandHandler
import com.tencent.tdf.develop.handler.ICommandHandlerProvider
import sdk.SdkMark

@SdkMark(code = 111)
internal class CommandHandlerInfo(
    private val clazz: Class<*>,
    private val provider: ICommandHandlerProvider
) {

    var commands: Array<String>? = null
    var thread: DebugBoxCommandHandler.Thread? = null
    var instance: ICommandHandler? = null
    private var init = false

    init {
        (clazz.getAnnotation(DebugBoxCommandHandler::class.java) as DebugBoxCommandHandler?)
            ?.let { handler ->
                commands = handler.commands
                thread = handler.thread
                initImmediately(handler)
            }
    }

    private fun initImmediately(handler: DebugBoxCommandHandler) {
        if (handler.init) {
            try {
                initialize()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun initialize() {
        if (init) {
            return
        }
        val instance = provider.get()
        instance.initialize()
        // Set only after the handler's initialize returns, so a throwing handler leaves init false
        // and a later call retries.
        this.instance = instance
        this.init = true
    }
}
