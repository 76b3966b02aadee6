/*
 * Base for handlers that need a card. execute first requires a selected card view, and then a
 * TDFCard bound to that view. If either check fails, it sends a failure response and stops.
 * Otherwise it passes the card on to executeWhenCardValid.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.socket.ClientContext
import sdk.SdkMark

@SdkMark(code = 111)
abstract class BaseCardHandler : ICommandHandler {

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        val cardView = context.selectedCardView
        if (cardView == null) {
            context.sendFailureResponse("Please select CardView first!")
            return
        }
        // A bound card that is not a TDFCard fails this cast and gets the same failure response as
        // no card.
        val card = cardView.getCurrentCard() as? TDFCard
        if (card == null) {
            context.sendFailureResponse("The currently selected CardView does not bind the Card!")
            return
        }
        executeWhenCardValid(card, context, commandInfo)
    }

    abstract fun executeWhenCardValid(card: TDFCard, context: ClientContext, commandInfo: CommandInfo)
}
