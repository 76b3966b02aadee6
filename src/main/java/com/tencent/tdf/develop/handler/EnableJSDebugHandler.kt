/*
 * Handles command "31" by turning on VectorLayout debug mode with the debugger address
 * localhost:8888. It sends no response back to the client.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.socket.ClientContext
import com.tencent.vectorlayout.VectorLayout
import sdk.SdkMark

@DebugBoxCommandHandler(commands = ["31"])
@SdkMark(code = 111)
class EnableJSDebugHandler : ICommandHandler {

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        VectorLayout.getInstance().setDebug(true).setDebuggerAddress("localhost:8888")
    }
}
