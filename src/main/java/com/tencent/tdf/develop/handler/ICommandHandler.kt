/*
 * Contract for debug box command handlers: initialize does nothing by default, and execute handles
 * one command for one client.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.socket.ClientContext
import java.io.IOException
import org.json.JSONException
import sdk.SdkMark

@SdkMark(code = 111)
interface ICommandHandler {
    fun initialize() {}

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    fun execute(context: ClientContext, commandInfo: CommandInfo)
}
