/*
 * Debug helpers that read ids, data and node attributes of a card, find a node by debug id, render
 * a view to a scaled base64 PNG, and rebuild a card. Most card helpers start from
 * TDFCard.UnitTestBox.getRootNode. Drawing switches to the main dispatcher, while compression runs
 * on the caller's context.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf.develop.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.Base64
import android.view.View
import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.card.ITDFCard
import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.core.node.TDFNode
import com.tencent.vectorlayout.VectorLayout
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Stack
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import sdk.SdkMark

/**
 * -------------------------------------------------------
 * 调试模式使用
 * -------------------------------------------------------
 */
internal const val SNAPSHOT_IMG_MAX_HEIGHT = 600f

internal const val SNAPSHOT_IMG_MAX_WIDTH = 300f

/**
 * [TDFCard]调试信息：获取[TDFCard]标识：[ITDFCard.hashCode()]，返回String类型
 */
fun ITDFCard.debugCardId(): String = hashCode().toString()

/**
 * [TDFCard]调试信息：获取[TDFCard]产物last部分
 */
internal fun TDFCard.debugBundleId(): String =
    TDFCard.UnitTestBox.getRootNode(this)?.cardContext?.bundle?.bundleUrl?.split(File.separator).orEmpty().last { it.isNotEmpty() }

/**
 * [TDFCard]调试信息：获取[TDFCard]标识：[TDFCard.debugCardData]，返回JSON类型
 */
internal fun TDFCard.debugCardData(): JSONObject? = this.debugCardData

/**
 * Empty when there is no root node or no cardId.
 */
internal fun TDFCard.debugCardUrl(): String = TDFCard.UnitTestBox.getRootNode(this)?.cardContext?.cardUrl?.cardId ?: ""

internal fun TDFCard.debugDomData(): Map<String, Any?>? = TDFCard.UnitTestBox.getRootNode(this)?.run { debugDomData() }

/**
 * 获取节点属性
 */
@Throws(JSONException::class)
internal fun TDFCard.debugNodeDataWithId(debugId: String): Map<String, Any?>? =
    getNodeByDebugId(debugId)?.run { debugNodeAttributes() }

/**
 * Depth-first pre-order search over an explicit stack, so a deep tree does not grow the call
 * stack. Returns the first node whose debugNodeId matches, or null.
 */
internal fun TDFCard.getNodeByDebugId(debugId: String): TDFNode? =
    TDFCard.UnitTestBox.getRootNode(this)?.let { rootNode ->
        val stack = Stack<TDFNode>()
        stack.push(rootNode)
        while (!stack.isEmpty()) {
            val node: TDFNode = stack.pop()
            if (node.debugNodeId() == debugId) {
                return@let node
            }
            // Push children in reverse so the first child is visited first
            val childrenNode = node.debugChildrenNode()
            if (childrenNode.isNotEmpty()) {
                for (i in childrenNode.size - 1 downTo 0) {
                    stack.push(childrenNode[i])
                }
            }
        }
        return@let null
    }

/**
 * 快照控件
 */
suspend fun View.debugViewSnapshotAsync(): Map<String, String>? {
    // A zero-sized view cannot yield a bitmap, so it gives null.
    if (this.width <= 0 || this.height <= 0) {
        return null
    }
    // 保持宽高等比例放大/缩小
    val zoomSize =
        min(SNAPSHOT_IMG_MAX_WIDTH / this.width, SNAPSHOT_IMG_MAX_HEIGHT / this.height)
    // Example: a 1080×720 view gives min(300/1080, 600/720) ≈ 0.278, so a 300×200 image.
    val snapshotImgWidth = (this.width * zoomSize).toInt()
    val snapshotImgHeight = (this.height * zoomSize).toInt()

    val bitmap = android.graphics.Bitmap.createBitmap(
        snapshotImgWidth,
        snapshotImgHeight,
        android.graphics.Bitmap.Config.ARGB_8888
    )
    // Drawing runs on the main thread. The matrix scales by the same factor so the whole view fits
    // the smaller bitmap.
    withContext(Dispatchers.Main) {
        val canvas = Canvas(bitmap)
        val matrix = Matrix()
        matrix.postScale(zoomSize, zoomSize)
        canvas.setMatrix(matrix)
        this@debugViewSnapshotAsync.draw(canvas)
    }
    val baos = ByteArrayOutputStream()
    // PNG is lossless, so compress ignores this value.
    val quality = 90
    bitmap.compress(
        android.graphics.Bitmap.CompressFormat.PNG,
        quality,
        baos
    )
    val base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    return mapOf(
        "width" to snapshotImgWidth.toString(),
        "height" to snapshotImgHeight.toString(),
        "data" to base64
    )
}

/**
 * Builds a new card from this card's bundle and cardId, using the given data (or else this card's
 * debug data) and this card's configurations. Returns null if the root node, cardId or created
 * card is missing.
 */
internal suspend fun TDFCard.debugCreateNewCard(data: JSONObject?): ITDFCard? {
    val cardContext = TDFCard.UnitTestBox.getRootNode(this)?.cardContext ?: return null
    val cardId = cardContext.cardUrl.cardId ?: return null
    val npmBundle = cardContext.bundle
    val newCard = npmBundle.createCard(cardId).getOrNull() as TDFCard? ?: return null
    (data ?: debugCardData)?.let { newCard.updateData(it) }
    getConfigurations()?.let { newCard.updateCardConfigurations(it) }
    newCard.build(true)
    return newCard
}

/**
 * Same as debugCreateNewCard, but uses a new TDFBundle built from "*" and VectorLayout's native
 * widget map, and always this card's debug data.
 */
internal suspend fun TDFCard.debugCreateHMRCard(): ITDFCard? {
    val cardId = TDFCard.UnitTestBox.getRootNode(this)?.cardContext?.cardUrl?.cardId ?: return null
    val newCard =
        TDFBundle("*", VectorLayout.getInstance().getNativeWidgetMap()).createCard(cardId)
            .getOrNull() as TDFCard? ?: return null
    debugCardData?.let { newCard.updateData(it) }
    getConfigurations()?.let { newCard.updateCardConfigurations(it) }
    newCard.build(true)
    return newCard
}
