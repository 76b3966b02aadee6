/*
 * Holds the per-card state that node creation reads: bundle resources, the data source, compiled
 * expressions, styles, the script environment and the card's script object, plus a cache of
 * resolved image paths. Subclasses decide how nodes are created, how the surface is repainted and
 * where the business delegate comes from. release frees the data source and the script object when
 * the context is finished.
 */
package com.tencent.tdf.core

import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.card.IDomTaskScheduler
import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.node.ITDFNativeRenderViewPool
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.custom.TDFCustomNode
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.css.TDFStyleSheet
import com.tencent.tdf.expression.TDFExpression
import com.tencent.tdf.expression.ast.TDFAST
import com.tencent.vectorlayout.core.url.VLCardUrl
import com.tencent.vectorlayout.core.url.VLImageUrl
import com.tencent.vectorlayout.core.video.IVLVideoPlayerManager
import com.tencent.vectorlayout.data.data.VLPageDataSource
import com.tencent.vectorlayout.data.keypath.VLKeyPath
import com.tencent.vectorlayout.data.reactivity.VLReactivity
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.ScriptValue

import java.util.concurrent.atomic.AtomicInteger

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFCardLikeContext(
    val bundle: TDFBundle,
    val cardUrl: VLCardUrl,
    val dataSource: VLPageDataSource,
    val expression: TDFExpression,
    val styleSheet: TDFStyleSheet,
    val playerManager: IVLVideoPlayerManager,
    val domTaskScheduler: IDomTaskScheduler,
    val scriptEnv: EasyScript,
    scriptObj: ScriptValue?
) {


    val reactivity: VLReactivity = dataSource.getReactivity()

    val customNodes: Map<String, Class<out TDFCustomNode>> = bundle.customNodes

    val nativeRenderViewPool: ITDFNativeRenderViewPool = bundle.nativeWidgetViewPool

    fun getExpression(astId: String): TDFAST? {
        return expression.getAST(astId)
    }

    /**
     * Keyed by the raw url string, so each distinct local url is resolved against the card url at
     * most once for the life of this context.
     */
    private val matchImageInfoCache: MutableMap<String, VLImageUrl.MatchImageInfo> = HashMap()

    fun getMatchImageInfo(url: String): VLImageUrl.MatchImageInfo? {
        if (url.isEmpty()) {
            return null
        }
        // 如果是lib
        if (url.contains(":/")) {
            return null
        }
        // 如果是base64
        if (url.startsWith("data:") && url.contains("base64,")) {
            return null
        }
        return matchImageInfoCache.getOrPut(url) {
            VLImageUrl(url, cardUrl).getImageFilePath(cardUrl.getBundleId())
        }
    }

    fun queryValue(keyPath: VLKeyPath): Any? {
        return dataSource.query(keyPath)
    }

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Shared by every context in the process. getAndIncrement hands out 1, 2, 3 and so on, one
         * per script evaluation.
         */
        val cardIdGenerator = AtomicInteger(1)
    }



    /**
     * Reads "$cardId" from the script object. The factory passes extractCardObjectAndSetId ids
     * starting at 1, so 0 marks a missing or undefined script object.
     */
    val cardScriptId: Int = if (scriptObj != null && !scriptObj.isUndefined) {
        scriptObj.getInteger("\$cardId")
    } else {
        0
    }
    val cardScript: ScriptValue? = scriptObj

    abstract fun createNode(
        nodeInfo: TDFNodeInfo,
        forContext: TDFForContext = TDFForContext(),
        parentNode: TDFNode? = null,
        parentRenderNode: TDFRenderNode? = null
    ): TDFNode?

    abstract fun invalidateSurface()

    abstract fun getBusinessDelegate(): ITDFCardBusinessDelegate?

    fun release() {
        dataSource.release()
        cardScript?.release()
    }


}
