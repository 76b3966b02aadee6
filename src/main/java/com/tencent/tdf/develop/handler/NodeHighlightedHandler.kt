/*
 * Handles "12", which draws a HighlightedOverlay around one node, and "13", which removes
 * highlights. Both use the same scope: the client's selected card view if there is one, otherwise
 * every view in dataSource.cardsByTopActivity. To start a highlight, the handler finds the node
 * whose debug id matches the "pointer" parameter in each view's current TDFCard and converts the
 * node's bounds to a screen rect. It then sets the overlay on that view. A missing pointer gets a
 * plain text error sent back over the connection.
 */
package com.tencent.tdf.develop.handler

import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugBoundsToScreen
import com.tencent.tdf.develop.extension.getNodeByDebugId
import com.tencent.tdf.develop.socket.ClientContext
import com.tencent.tdf.develop.util.HighlightedOverlay
import com.tencent.tdf.view.TDFCardView
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 元素高亮命令处理
 */
@SdkMark(code = 111)
@DebugBoxCommandHandler(commands = ["12", "13"])
internal class NodeHighlightedHandler : ICommandHandler {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    private fun handleEndHighlight(client: ClientContext) {
        val cardView = client.selectedCardView
        if (cardView == null) {
            // Clears every card that the unselected start path could have highlighted.
            client.dataSource.cardsByTopActivity.forEach {
                HighlightedOverlay.removeHighlight(it)
            }
        } else {
            HighlightedOverlay.removeHighlight(cardView)
        }
    }

    private fun handleStartHighlight(client: ClientContext, commandInfo: CommandInfo) {
        val debugIdKey = "pointer"
        val nodeId = commandInfo.params?.get(debugIdKey) as? String
        // Blank strings such as "" or "  " are rejected as well. The reply is raw text, not a
        // success response.
        if (nodeId.isNullOrBlank()) {
            client.connection.send("Missing parameter named `$debugIdKey`")
            return
        }
        val cardView = client.selectedCardView
        if (cardView == null) {
            client.dataSource.cardsByTopActivity.forEach {
                startHighlightWithCard(it, nodeId)
            }
        } else {
            startHighlightWithCard(cardView, nodeId)
        }
    }

    private fun startHighlightWithCard(cardView: TDFCardView, nodeId: String) {
        // Each failed step skips only this view, so with several cards only those containing the
        // node, with screen bounds available, are highlighted.
        val card = cardView.getCurrentCard() as? TDFCard ?: return
        val node = card.getNodeByDebugId(nodeId) ?: return
        val displayRect = node.debugBoundsToScreen() ?: return
        HighlightedOverlay.setHighlighted(cardView, displayRect)
    }

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        // Any other command is ignored.
        when (commandInfo.command) {
            "12" -> handleStartHighlight(context, commandInfo)
            "13" -> handleEndHighlight(context)
        }
    }
}
