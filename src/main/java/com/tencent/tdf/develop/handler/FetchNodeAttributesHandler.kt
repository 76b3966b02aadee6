/*
 * Answers debug command "6" with the attributes of the node whose debug id comes in as pointer.
 * execute checks the parameter and findNode finds the node. The node's debugNodeAttributes map
 * then goes back as a JSON object.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugNodeAttributes
import com.tencent.tdf.develop.extension.getNodeByDebugId
import com.tencent.tdf.develop.socket.ClientContext
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code=111)
@DebugBoxCommandHandler(commands = ["6"])
internal class FetchNodeAttributesHandler : ICommandHandler {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * When a card is selected, only that card is searched, so a node that lives in another card is
     * not found.
     */
    private fun findNode(
        context: ClientContext,
        nodeId: String,
    ): TDFNode? {
        // 优先从选中的 TDFCardView 中查找
        val selectedCard = context.selectedCardView?.getCurrentCard() as? TDFCard
        if (selectedCard == null) {
            // 未选中 TDFCardView，则遍历所有显示的 TDFCardView
            val cards = ArrayList<TDFCard>()
            context.dataSource.cardsByTopActivity.forEach {
                val card = it.getCurrentCard() as? TDFCard
                if (card != null) {
                    cards.add(card)
                }
            }

            // Cards are tried in list order and the first match wins. With no cards, the result is
            // null.
            return cards.firstNotNullOfOrNull { card ->
                card.getNodeByDebugId(nodeId)
            }
        } else {
            return selectedCard.getNodeByDebugId(nodeId)
        }
    }

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        // 命令的参数: pointer-当前节点的指针
        val pointer = commandInfo.params?.get("pointer") as? String
        // A missing, non-string, empty or blank pointer gets a plain text message on the raw
        // connection, not a success response.
        if (pointer.isNullOrBlank()) {
            context.connection.send("Missing parameter named `pointer`")
            return
        }
        // An id that matches no node ends the command with no reply at all.
        val targetNode = findNode(context, pointer) ?: return
        val data = targetNode.debugNodeAttributes()
        context.sendSuccessResponse(
            commandInfo.command,
            JSONObject(data)
        )
    }
}
