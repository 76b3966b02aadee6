/*
 * Answers debug command "2" with the cards now visible in the top activity, for the card picker.
 * Each visible view is snapshotted in its own coroutine, and the snapshot is merged with the
 * card's id, bundleId and cardUrl. Views with no snapshot or no TDFCard are dropped, and the rest
 * are sent as {"cards": [...]}.
 */
package com.tencent.tdf.develop.handler

import android.graphics.Rect
import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.develop.annotation.DebugBoxCommandHandler
import com.tencent.tdf.develop.command.CommandInfo
import com.tencent.tdf.develop.extension.debugBundleId
import com.tencent.tdf.develop.extension.debugCardId
import com.tencent.tdf.develop.extension.debugCardUrl
import com.tencent.tdf.develop.extension.debugViewSnapshotAsync
import com.tencent.tdf.develop.socket.ClientContext
import com.tencent.tdf.view.TDFCardView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 因为有些卡片设置了全屏，但 UI 并未渲染任何内容。
 * 用于卡片选择面板的展示
 */
@SdkMark(code=111)
@DebugBoxCommandHandler(commands = ["2"])
internal class FetchCardListHandler : ICommandHandler {
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * getLocalVisibleRect returns false when no part of the view is on screen, so full-screen
     * cards that are clipped away are left out. The Rect is only scratch space.
     */
    fun TDFCardView.isVisibleCardView(): Boolean {
        return getLocalVisibleRect(Rect())
    }

    override fun execute(context: ClientContext, commandInfo: CommandInfo) {
        val cardViewList = context.dataSource.cardsByTopActivity
        // 只保留当前可见的卡片视图
        val cardInfoList = runBlocking(Dispatchers.Default) {
            // runBlocking holds the calling thread until every snapshot is done, while the async
            // blocks run at the same time on Dispatchers.Default. awaitAll keeps the input order.
            cardViewList.filter { it.isVisibleCardView() }
                    .map {
                        return@map async {
                            val data = it.debugViewSnapshotAsync() ?: return@async null
                            val card = it.getCurrentCard() as? TDFCard
                                    ?: return@async null
                            return@async hashMapOf<String, String>().apply {
                                this["id"] = card.debugCardId()
                                this["bundleId"] = card.debugBundleId()
                                this["cardUrl"] = card.debugCardUrl()
                                // putAll runs last, so a snapshot key named id, bundleId or
                                // cardUrl overwrites the value set above.
                                putAll(data)
                            }
                        }
                    }.awaitAll()
                    .filterNotNull()
        }
        val dataBody = JSONObject().apply {
            put("cards", JSONArray(cardInfoList))
        }
        context.sendSuccessResponse(commandInfo.command, dataBody)
    }
}
