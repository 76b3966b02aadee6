/*
 * Handles "30" by opening TDFPreviewActivity with the bundle name and card path from the params;
 * its annotation marks it to run on the main thread. Either value may be null and is passed on as
 * null.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.develop.TDFPreviewActivity
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.socket.ClientContext
import com.tencent.vectorlayout.vnutil.VLEnvironment
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
@DebugBoxCommandHandler(
    commands = ["30"],
    thread = DebugBoxCommandHandler.Thread.MAIN,
)
internal class OpenPreviewPageHandler : ICommandHandler {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        val params = commandInfo.params
        val bundleName = params?.get("bundleName") as? String
        // A trailing ".vl" is dropped, so "home/list.vl" becomes "home/list"; other paths are
        // unchanged.
        val cardPath = (params?.get("cardPath") as? String)?.removeSuffix(".vl")

        // Without an application context, nothing is launched.
        VLEnvironment.getApplicationContext()?.let {
            TDFPreviewActivity.startWithParams(it, bundleName, cardPath)
        }
    }
}
