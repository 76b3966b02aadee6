/*
 * Handles command "5". Once BaseCardHandler has checked that a card is bound, it sends the result
 * of debugCardData as the success payload for this command.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugCardData
import com.tencent.tdf.develop.socket.ClientContext
import sdk.SdkMark

@DebugBoxCommandHandler(commands = ["5"])
@SdkMark(code = 111)
class FetchCardDataHandler : BaseCardHandler() {

    override fun executeWhenCardValid(card: TDFCard, context: ClientContext, commandInfo: CommandInfo) {
        val data = card.debugCardData()
        context.sendSuccessResponse(commandInfo.command, data)
    }
}
