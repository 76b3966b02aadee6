/*
 * Handles debug command "1" by choosing which card view later commands from this client act on. It
 * reads the `id` parameter and scans the card views that context.dataSource reports for the top
 * activity. It compares each view's current card debugCardId() with the id and stores the first
 * match in context.selectedCardView. Each failed check sends an error string over the client
 * connection and returns without changing the selection.
 */
package com.tencent.tdf.develop.handler

import android.text.TextUtils
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugCardId
import com.tencent.tdf.develop.socket.ClientContext
import com.tencent.tdf.view.TDFCardView
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@DebugBoxCommandHandler(commands = ["1"])
@SdkMark(code = 111)
class SelectCardHandler : ICommandHandler {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        val params = commandInfo.params
        // `as? String` turns a missing or non-string id into null, and TextUtils.isEmpty then
        // rejects that along with "".
        val cardId = params?.get("id") as? String
        if (TextUtils.isEmpty(cardId)) {
            context.connection.send("Missing parameter named `id`")
            return
        }
        val topActivityCards = context.dataSource.cardsByTopActivity
        if (topActivityCards.isEmpty()) {
            context.connection.send("Not found CardView on current page")
            return
        }
        var cardView: TDFCardView? = null
        for (card in topActivityCards) {
            // Views with no current card never match, because the safe call yields null and cardId
            // is known to be non-empty here.
            if (card.getCurrentCard()?.debugCardId() == cardId) {
                cardView = card
                break
            }
        }
        if (null == cardView) {
            context.connection.send("Not found CardView on current page")
            return
        }
        VLLogger.d("debugbox", "[SelectCardHandler] setSelectedCardView, clientId: ${context.clientId}")
        // The selection is stored on this client's context, which the other handlers read, for
        // example UpdateCardDataHandler when it rebinds a card.
        context.selectedCardView = cardView
    }
}
