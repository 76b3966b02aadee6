/*
 * Builds card templates from a decoded FBTDFCard, either synchronously or as coroutines. Both
 * paths read the script, bytecode, render data, props, DOM, style sheet and expression, then
 * recurse into nested dependency cards. The style sheet is given the same expression instance the
 * template holds.
 */
package com.tencent.tdf.card

import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.css.TDFStyleSheet
import com.tencent.tdf.expression.TDFExpression
import com.tencent.tdf.safeToString
import com.tencent.vectorlayout.core.url.VLCardUrl
import com.tencent.vectorlayout.protocol.FBTDFCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import sdk.SdkLoadIndicator_111
import sdk.SdkMark
import java.nio.ByteBuffer

@SdkMark(code = 111)
class TDFCardTemplate(
    val script: Pair<String, String>?,
    // 模板的字节码
    val scriptByteCode: ByteBuffer?,
    val renderData: String?,
    val props: String?,
    val dom: TDFNodeInfo,
    val dependencies: Array<Pair<String, TDFCardTemplate>>,
    val expression: TDFExpression,
    val styleSheet: TDFStyleSheet,
    val filePath: String?
) {
    /**
     * Not set by this class; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var absoluteFilePath: String

    internal lateinit var cardUrl: VLCardUrl

    companion object {

        const val TAG = "TDFCardTemplate"

        /**
         * Runs once, when the companion object is first initialised.
         */
        init {
            SdkLoadIndicator_111.trigger()
        }

        fun create(fbCard: FBTDFCard): TDFCardTemplate {
            // Null when the card has no script entry; a missing script text or path becomes an
            // empty string rather than null.
            val script = fbCard.script()?.let { (it.script() ?: "") to (it.path() ?: "") }
            val scriptByteCode = fbCard.scriptByteCodeAsByteBuffer()
            val renderData = fbCard.renderDataAsByteBuffer()?.safeToString(TAG, "renderData", "{}")
            val props = fbCard.propsAsByteBuffer()?.safeToString(TAG, "props", "{}")
            val dom = TDFNodeInfo(fbCard.dom())
            // Recurses into each nested card, so a chain of dependencies builds a matching tree of
            // templates, each paired with its key.
            val dependencies = Array(fbCard.dependenciesLength()) {
                val dependency = fbCard.dependencies(it)
                Pair(dependency.key(), create(dependency.card()))
            }
            val expression = TDFExpression(fbCard)
            // Links the style sheet to the template's own expression instance.
            val styleSheet = TDFStyleSheet.createWithFB(fbCard.styleSheet()).apply {
                this.expression = expression
            }
            return TDFCardTemplate(script, scriptByteCode, renderData, props, dom, dependencies, expression, styleSheet,
                    filePath = fbCard.filePath())
        }
        
        @JvmSynthetic
        suspend fun createAsync(fbCard: FBTDFCard): TDFCardTemplate = withContext(Dispatchers.Default) {
            val dom = async { TDFNodeInfo(fbCard.dom()) }
            val styleSheet = async { TDFStyleSheet.createWithFB(fbCard.styleSheet()) }
            val expression = async { TDFExpression(fbCard) }

            val script = async { fbCard.script()?.let { (it.script() ?: "") to (it.path() ?: "") } }
            val props = async { fbCard.propsAsByteBuffer()?.safeToString(TAG, "props", "{}") }
            val scriptByteCode = async { fbCard.scriptByteCodeAsByteBuffer() }
            val renderData = async { fbCard.renderDataAsByteBuffer()?.safeToString(TAG, "renderData", "{}") }
            val dependencies = async {
                val dependencies = ArrayList<Pair<String, TDFCardTemplate>>()
                // Dependencies are built one after another within this block, but each nested
                // createAsync call decodes its own parts in parallel.
                for (i in 0 until fbCard.dependenciesLength()) {
                    val dependency = fbCard.dependencies(i)
                    dependencies.add(Pair(dependency.key(), createAsync(dependency.card())))
                }
                dependencies.toTypedArray()
            }
            val filePath = fbCard.filePath()

            return@withContext TDFCardTemplate(
                script.await(), scriptByteCode.await(), renderData.await(), props.await(), dom.await(),
                dependencies.await(), expression.await(), styleSheet.await().apply {
                    // Awaiting the same Deferred again returns the instance already passed to the
                    // constructor, so the expression is shared here just as it is in create.
                    this.expression = expression.await()
                },
                filePath = filePath
            )
        }
    }
}
