/*
 * Handles two debug commands: "14" stores a resource pushed by the client in HMRTemplateCache, and
 * "15" rebuilds the current card of the selected card view and binds it again. For "14", the
 * "type" parameter picks a card (the default) or an image. A card arrives as Base64 FlatBuffers
 * data that is turned into a TDFCardTemplate and saved under its bundle name and file path. An
 * image's Base64 string is saved by path as it is. For "15", "refresh_card" is emitted after the
 * rebuild attempt, whether or not a card was actually rebuilt.
 */
package com.tencent.tdf.develop.handler

import android.util.Base64
import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.card.TDFCardTemplate
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugCreateHMRCard
import com.tencent.tdf.develop.hmr.HMRTemplateCache
import com.tencent.tdf.develop.socket.ClientContext
import com.tencent.vectorlayout.protocol.FBTDFCard
import com.tencent.vectorlayout.vnutil.tool.LogFactory
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 热模块重载命令处理
 */
@SdkMark(code = 111)
@DebugBoxCommandHandler(commands = ["14", "15"])
internal class HotModuleReloadHandler : ICommandHandler {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        private val logger = LogFactory.getLogger("debugbox")
    }

    private fun handleCardModule(client: ClientContext, params: Map<String, Any>) {
        // If any of the three parameters is missing or is not a String, the method returns without
        // saving or logging anything.
        val bundleName = params["bundleName"] as? String ?: return
        val cardPath = params["filePath"] as? String ?: return
        val cardData = params["card"] as? String ?: return

        // Any exception is only logged. This includes the IllegalArgumentException that
        // Base64.decode throws on malformed input, and errors from parsing or template creation.
        // In that case nothing is saved for this path.
        try {
            val flatBuffersCard =
                FBTDFCard.getRootAsFBTDFCard(ByteBuffer.wrap(Base64.decode(cardData, Base64.DEFAULT)))
            val template = TDFCardTemplate.create(flatBuffersCard)
            HMRTemplateCache.saveHMRCardTemplate(bundleName, cardPath, template)
            logger.d("handleCardModule, clientId: ${client.clientId}, cardPath: $cardPath")
        } catch (e: Exception) {
            logger.e("handleCardModule exception: ${e.localizedMessage}")
        }
    }

    @Throws(InterruptedException::class)
    private fun handleHotReloadCard(client: ClientContext) {
        // When there is no selected view, or its current card is not a TDFCard, the method returns
        // after logging, and execute still emits refresh_card.
        val cardView = client.selectedCardView
        if (cardView == null) {
            logger.d("handleHotReloadCard, selectedCardView is null, clientId:" + client.clientId)
            return
        }
        val card = cardView.getCurrentCard() as? TDFCard
        if (card == null) {
            logger.d("handleHotReloadCard, selectedCard is null, clientId:" + client.clientId)
            return
        }
        // 用挂起函数创建新卡片，然后切到主线程绑定
        runBlocking {
            logger.d("handleHotReloadCard, createHMRCard, clientId:" + client.clientId)
            // runBlocking holds the calling thread until the new card has been created and bound
            // on the main dispatcher.
            val newCard = card.debugCreateHMRCard()
            withContext(Dispatchers.Main) {
                cardView.bindCard(newCard, false)
            }
        }
    }

    private fun handleImageModule(client: ClientContext, params: Map<String, Any>) {
        val imagePath = params["filePath"] as? String ?: return
        val base64Image = params["data"] as? String ?: return
        // The image is cached as the raw Base64 string; it is not decoded here.
        HMRTemplateCache.saveHMRImageBase64(imagePath, base64Image)
        logger.d("handleImageModule, clientId: ${client.clientId}, imagePath: $imagePath")
    }

    private fun handleRefreshModule(client: ClientContext, command: CommandInfo) {
        val params = command.params ?: return
        // A missing type counts as "card"; any value other than "card" or "image" is silently
        // ignored.
        val type = params["type"] as? String ?: "card"
        if (type == "card") {
            handleCardModule(client, params)
        } else if (type == "image") {
            handleImageModule(client, params)
        }
    }

    @Throws(InterruptedException::class)
    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        if (commandInfo.command == "14") {
            handleRefreshModule(context, commandInfo)
        } else if (commandInfo.command == "15") {
            handleHotReloadCard(context)
            // Emitted only when debugBoxManager is non-null, and only after handleHotReloadCard
            // has returned, including its early returns.
            context.debugBoxManager?.emit("refresh_card")
        }
    }
}
