/*
 * Answers debug command "8" with DOM data. For a selected TDFCard it sends that card's data as one
 * JSON object. With no card selected it sends a JSON array of every card's data, so the reply's
 * shape depends on the selection.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugDomData
import com.tencent.tdf.develop.socket.ClientContext
import org.json.JSONArray
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code=111)
@DebugBoxCommandHandler(commands = ["8"])
internal class FetchDomDataHandler : ICommandHandler {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        val selectedCardView = context.selectedCardView
        val selectedCard = selectedCardView?.getCurrentCard() as? TDFCard
        if (selectedCard == null) {
            val result = ArrayList<Map<String, Any?>>()
            // Views whose current card is not a TDFCard, or has no DOM data, are skipped. If none
            // are left, the array is empty.
            context.dataSource.cardsByTopActivity.forEach {
                val domData = (it.getCurrentCard() as? TDFCard)?.debugDomData()
                if (domData != null) {
                    result.add(domData)
                }
            }
            context.sendSuccessResponse(commandInfo.command, JSONArray(result))
        } else {
            // A selected card without DOM data still gets a reply: an empty object.
            val domData = selectedCard.debugDomData() ?: emptyMap()
            context.sendSuccessResponse(commandInfo.command, JSONObject(domData))
        }
    }
}
