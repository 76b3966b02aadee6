/*
 * Extends a collection node with optional header and footer children and with script APIs that
 * drive the list's RecyclerView. performNodeTreeExpansion runs the superclass expansion, then
 * builds header and footer nodes from the child infos tagged header or footer. Scripts reach the
 * list through viewRender cast to TDFLithoListRender. When that cast fails or no RecyclerView
 * exists, each API falls back to a default (0, -1, null or Unit) instead of acting. The scroll and
 * refresh setters post their work to the main thread, while the queries and setOverScroll touch
 * the RecyclerView on the calling thread.
 */
package com.tencent.tdf.core.node.list

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.litho.sections.widget.RecyclerCollectionEventsController
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFCollectionNode
import com.tencent.tdf.core.node.TDFForContext
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNodeInfo
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.node.render.TDFRenderNodeScriptElement
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vlcomponent.list.PositionScroller
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager

import sdk.SdkMark

/**
 * @suppress
 */
@SdkMark(code = 111)
internal class TDFListNode(
    cardContext: TDFCardLikeContext,
    forContext: TDFForContext,
    nodeInfo: TDFNodeInfo,
    parentNode: TDFNode?,
    parentRenderNode: TDFRenderNode?
) : TDFCollectionNode(cardContext, forContext, nodeInfo, parentNode, parentRenderNode) {

    /**
     * Assigned in performNodeTreeExpansion. It stays null when no header child exists or the
     * created node is another type. With several header children, the last one wins; the same
     * holds for footerNode.
     */
    internal var headerNode: TDFListHeaderNode? = null
    internal var footerNode: TDFListFooterNode? = null
    /**
     * Yields null when viewRender is not a TDFLithoListRender; otherwise it asks the list render
     * for the cell at pos.
     */
    private fun getItemCellRender(pos: Int): ITDFRender<*>? =
        (viewRender as? TDFLithoListRender)?.getItemCellRender(pos)
    /**
     * Recomputed on every read, so it follows the current viewRender instead of caching a
     * controller.
     */
    private val recyclerController: RecyclerCollectionEventsController?
        get() = (viewRender as? TDFLithoListRender)?.recyclerController

    /**
     * Installs the inner ScriptElement so scripts get the list APIs registered below.
     */
    override fun onCreateScriptElement(): TDFRenderNodeScriptElement = ScriptElement(this)

    /**
     * The superclass expansion runs first. Header and footer are then created here with this node
     * as both parent node and parent render node.
     */
    override fun performNodeTreeExpansion() {
        super.performNodeTreeExpansion()

        for (childInfo: TDFNodeInfo in nodeInfo.children) {
            when (childInfo.tagName) {
                TAG_NAME_HEADER -> {
                    // The safe cast gives null if createNode returns another node type, and that
                    // node is then not expanded.
                    headerNode = cardContext.createNode(
                        childInfo, forContext, this, this
                    ) as? TDFListHeaderNode
                    headerNode?.performNodeTreeExpansion()
                }
                TAG_NAME_FOOTER -> {
                    footerNode = cardContext.createNode(
                        childInfo, forContext, this, this
                    ) as? TDFListFooterNode
                    footerNode?.performNodeTreeExpansion()
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * @suppress
     */
    @SdkMark(code = 111)
    private inner class ScriptElement(
        node: TDFRenderNode
    ) : TDFRenderNodeScriptElement(node) {

        /**
         * super runs first so the base element APIs are registered before the list APIs.
         */
        override fun onScriptApiRegister() {
            super.onScriptApiRegister()

            registerScriptApi("scrollToPosition") { _, params: ScriptValue ->

                val paramsLen = params.length()
                val position = params.getInteger(0) // not null
                // Offset defaults to -1 when omitted. Duration defaults to 0 and is converted only
                // from an Int or a Double; any other type leaves it at 0. Example: arguments (5,
                // 20, 300) give position 5, offset 20 and duration 300f.
                val offset = if (paramsLen > 1) params.getInteger(1) else -1
                var duration = 0f
                if (paramsLen > 2) {
                    when (val durationInScript = params[2]) {
                        is Int -> {
                            duration = durationInScript * 1.0f
                        }
                        is Double -> {
                            duration = durationInScript.toFloat()
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }
                // The RecyclerView is looked up only when the main-thread task runs. If none
                // exists then, the scroll is dropped.
                VLThreadManager.getInstance().runInMain({
                    val recyclerView = recyclerController?.recyclerView ?: return@runInMain
                    PositionScroller.startScrollToPosition(
                        recyclerView, position, offset, duration
                    )
                })

                // The script gets null at once, before the scroll has run.
                null
            }

            // Returns the twin of the cell's script object, or null when the cell, its event
            // handler or its script object is missing.
            registerScriptApi("getElementByPosition") { _, params: ScriptValue ->
                getItemCellRender(params.getInteger(0))?.getEventHandler()?.scriptObject()?.twin()
            }

            // Returns 0 when there is no RecyclerView or no layout manager.
            registerScriptApi("getScrollOffset") { _, _: ScriptValue ->
                val recyclerView = recyclerController?.recyclerView ?: return@registerScriptApi (0)
                // check layout manager
                val layoutManager = recyclerView.layoutManager ?: return@registerScriptApi (0)

                // The vertical offset is used whenever the layout manager can scroll vertically;
                // otherwise the horizontal offset is used.
                val offsetPx: Int = if (layoutManager.canScrollVertically()) {
                    recyclerView.computeVerticalScrollOffset()
                } else {
                    recyclerView.computeHorizontalScrollOffset()
                }

                // The pixel offset is converted by px2Target of the style sheet's CSS context and
                // handed to the script as a Double.
                cardContext.styleSheet.cssContext.px2Target(offsetPx.toFloat()).toDouble()
            }

            // Returns -1 without a RecyclerView, when the layout manager is not a
            // LinearLayoutManager, or for an unknown mode.
            registerScriptApi("getVisiblePosition") { _, params: ScriptValue ->
                val recyclerView = recyclerController?.recyclerView ?: return@registerScriptApi (-1)

                // check layout manager
                val layoutManager =
                    recyclerView.layoutManager as? LinearLayoutManager ?: return@registerScriptApi (-1)

                // Mode 0 asks for the first visible position and mode 1 for the last; for example,
                // getVisiblePosition(1) returns findLastVisibleItemPosition(). Either call can
                // itself return RecyclerView.NO_POSITION.
                when (params.getInteger(0)) {

                    FIND_FIRST_VISIBLE_ITEM -> layoutManager.findFirstVisibleItemPosition()

                    FIND_LAST_VISIBLE_ITEM -> layoutManager.findLastVisibleItemPosition()

                    else -> -1
                }
            }

            // Nothing happens without an argument. The flag is converted on the calling thread and
            // applied on the main thread, and the call is skipped when there is no pull-to-refresh
            // controller.
            registerScriptApi("setHeaderRefreshing") { _, params: ScriptValue ->
                if (params.length() > 0) {
                    val refreshing = EasyScript.convert2Boolean(
                        params.get(0)
                    )

                    VLThreadManager.getInstance().runInMain(
                        Runnable {
                            (viewRender as? TDFLithoListRender)?.pullToRefreshController?.setRefreshing(
                                refreshing
                            )
                        }
                    )
                }
            }

            // The same flow as setHeaderRefreshing, but the flag goes to setFooterActive.
            registerScriptApi("setFooterRefreshing") { _, params: ScriptValue ->
                if (params.length() > 0) {
                    val refreshing = EasyScript.convert2Boolean(
                        params.get(0)
                    )

                    VLThreadManager.getInstance().runInMain(
                        Runnable {
                            (viewRender as? TDFLithoListRender)?.pullToRefreshController?.setFooterActive(
                                refreshing
                            )
                        }
                    )
                }
            }

            // The same flow, but the flag goes to setPullEnabled and turns header pulling on or
            // off.
            registerScriptApi("setHeaderRefreshingEnabled") { _, params: ScriptValue ->
                if (params.length() > 0) {
                    val refreshingEnabled = EasyScript.convert2Boolean(
                        params.get(0)
                    )

                    VLThreadManager.getInstance().runInMain(
                        Runnable {
                            (viewRender as? TDFLithoListRender)?.pullToRefreshController?.setPullEnabled(
                                refreshingEnabled
                            )
                        }
                    )
                }
            }

            // The same flow, and it forwards to setFooterActive, the same controller call that
            // setFooterRefreshing uses.
            registerScriptApi("setFooterRefreshingEnabled") { _, params: ScriptValue ->
                if (params.length() > 0) {
                    val refreshingEnabled = EasyScript.convert2Boolean(
                        params.get(0)
                    )

                    VLThreadManager.getInstance().runInMain(
                        Runnable {
                            (viewRender as? TDFLithoListRender)?.pullToRefreshController?.setFooterActive(
                                refreshingEnabled
                            )
                        }
                    )
                }
            }

            // Unlike the other setters, this sets the mode directly on the calling thread. True
            // maps to OVER_SCROLL_ALWAYS and false to OVER_SCROLL_NEVER, and a missing
            // RecyclerView makes the call a no-op.
            registerScriptApi("setOverScroll") { _, params: ScriptValue ->
                if (params.length() > 0) {
                    val overScroll = EasyScript.convert2Boolean(
                        params.get(0)
                    )

                    val recyclerView = recyclerController?.recyclerView ?: return@registerScriptApi Unit
                    recyclerView.overScrollMode = if (overScroll) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
                }
            }
        }
    }

    companion object {
        /**
         * Tag names matched in performNodeTreeExpansion to pick out the header and footer
         * children.
         */
        private const val TAG_NAME_HEADER = "header"
        private const val TAG_NAME_FOOTER = "footer"
        /**
         * Mode values accepted by getVisiblePosition as its first argument.
         */
        private const val FIND_FIRST_VISIBLE_ITEM = 0
        private const val FIND_LAST_VISIBLE_ITEM = 1
    }
}
