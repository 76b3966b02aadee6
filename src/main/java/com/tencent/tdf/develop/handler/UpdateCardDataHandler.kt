/*
 * Handles debug command "16" by replacing a card's data with a JSON object string sent by the
 * client. BaseCardHandler supplies the card to executeWhenCardValid. When needNewCard is false,
 * the parsed object is applied to that card in place. Otherwise, a new card is built from the
 * object and bound to the client's selected card view on the main dispatcher.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugCreateNewCard
import com.tencent.tdf.develop.socket.ClientContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@DebugBoxCommandHandler(commands = ["16"])
@SdkMark(code = 111)
class UpdateCardDataHandler : BaseCardHandler() {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun executeWhenCardValid(card: TDFCard, context: ClientContext, commandInfo: CommandInfo) {
        val params = commandInfo.params
        val data = params?.get("data") as? String
        // An absent or non-Boolean needNewCard defaults to false, which means an in-place update.
        val needNewCard = commandInfo.params?.get("needNewCard") as? Boolean ?: false
        // Null, empty and whitespace-only data are rejected before parsing is attempted.
        if (data.isNullOrBlank()) {
            context.connection.send("Missing parameter named `data`")
            return
        }
        // Any exception thrown by the JSONObject constructor, for example on "[1]" or "{", becomes
        // null, so the bad input produces an error reply instead of propagating.
        fun safeParseJSONObject(json: String?): JSONObject? {
            return try {
                JSONObject(json)
            } catch (_: Exception) {
                null
            }
        }
        val jsonObject = safeParseJSONObject(data)
        if (null == jsonObject) {
            context.connection.send("Invalid json data")
            return
        }
        if (!needNewCard) {
            card.updateData(jsonObject)
        } else {
            // runBlocking holds the calling thread until both the new card has been created and
            // the bind on the main dispatcher has finished.
            runBlocking {
                val newCard = card.debugCreateNewCard(jsonObject)
                withContext(Dispatchers.Main) {
                    // Nothing is bound if no card view has been selected for this client, for
                    // example when command "1" never succeeded.
                    context.selectedCardView?.bindCard(newCard, false)
                }
            }
        }
    }
}
