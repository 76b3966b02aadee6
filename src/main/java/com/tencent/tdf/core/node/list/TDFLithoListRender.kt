/*
 * Builds a VLList Litho component for a list node and relays RecyclerView scroll, item click,
 * child attach/detach and pull-to-refresh header/footer callbacks to the node's event handler.
 * onCreateComponentBuilder attaches each listener only when the handler defines a matching
 * function, and it stores the builder in lithoBuilder; updateChildrenAttribute later writes
 * header/footer flags and item components through it, so it must run first. scrollDirection is
 * shared state: onScrolled sets it, an idle scroll state resets it, and attach events report it.
 * Offsets come from recyclerController's RecyclerView, so offset-dependent events are skipped
 * until one is bound.
 */
package com.tencent.tdf.core.node.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.sections.widget.LinearLayoutInfoFactory
import com.facebook.litho.sections.widget.RecyclerCollectionEventsController
import com.facebook.litho.widget.PullToRefreshEventsController
import com.facebook.litho.widget.LinearLayoutInfo
import com.facebook.litho.widget.l_2
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.litho.TDFLithoRender
import com.tencent.vectorlayout.vlcomponent.list.OnItemClickListener
import com.tencent.vectorlayout.vlcomponent.list.VLLinearLayoutManager
import com.tencent.vectorlayout.vlcomponent.list.VLList
import com.tencent.vectorlayout.vnutil.tool.VLLogger

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
internal class TDFLithoListRender(val node: TDFListNode) : TDFLithoRender(node) {
    @SdkMark(code = 111)
    companion object {
        /**
         * Direction codes kept in scrollDirection and sent with item attach events; NONE is
         * restored when scrolling goes idle.
         */
        private const val SCROLL_DIRECTION_NONE = 0
        private const val SCROLL_DIRECTION_UP = 1
        private const val SCROLL_DIRECTION_DOWN = 2
        private const val SCROLL_DIRECTION_LEFT = 3
        private const val SCROLL_DIRECTION_RIGHT = 4

        /**
         * Footer state codes; onFooterMove compares the last reported state against RELEASED, so
         * states 2 to 4 also emit scroll events.
         */
        private const val FOOTER_STATE_IDLE = 0
        private const val FOOTER_STATE_DRAGGING = 1
        private const val FOOTER_STATE_RELEASED = 2
        private const val FOOTER_STATE_REFRESHING = 3
        private const val FOOTER_STATE_REFRESHED = 4

        private const val TAG = "TDFLithoListRender"

        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Refreshing events go to the list's own handler, while move and state events go to the header
     * or footer node's handler with that node's viewRender, and are dropped when the list has no
     * such node.
     */
    internal val pullToRefreshController = PullToRefreshEventsController().apply {
        setHeaderChangeListener(object : PullToRefreshEventsController.OnHeaderChangeListener {

            override fun onHeaderRefreshing() {
                getEventHandler()?.notifyHeaderRefreshing(this@TDFLithoListRender)
            }

            override fun onHeaderMove(dy: Int) {
                node.headerNode?.let {
                    it.getEventHandler().notifyHeaderMoved(it.viewRender, dy)
                }
            }

            override fun onHeaderStateChange(state: Int) {
                node.headerNode?.let {
                    it.getEventHandler().notifyHeaderStateChanged(it.viewRender, state)
                }
            }
        })

        setFooterChangeListener(object : PullToRefreshEventsController.OnFooterChangeListener {
            // Last footer state seen; starts at 0 and only changes while a footer node exists.
            private var footerState = 0

            override fun onFooterRefreshing() {
                getEventHandler()?.notifyFooterRefreshing(this@TDFLithoListRender)
            }

            override fun onFooterMove(dy: Int) {
                node.footerNode?.let {
                    it.getEventHandler().notifyFooterMoved(it.viewRender, dy)
                    // Once the footer is released or later, its movement is also reported as a
                    // scroll with dx 0, e.g. state 3 and dy 12 give a scroll of (0, 12) plus the
                    // current offsets; skipped if no RecyclerView or layout manager is bound.
                    if (footerState >= FOOTER_STATE_RELEASED) {
                        getScrollDirectionOffset()?.run {
                            getEventHandler()?.notifyScrolled(this@TDFLithoListRender,
                                    0f, dy.toFloat(), offsetX, offsetY)
                        }
                    }
                }
            }

            override fun onFooterStateChange(state: Int) {
                node.footerNode?.let {
                    footerState = state
                    it.getEventHandler().notifyFooterStateChanged(it.viewRender, state)
                }
            }
        })
        setPullToRefreshDelegate(l_2())
    }

    /**
     * Supplies the bound RecyclerView; offset lookups and the attach/detach handlers return early
     * while it is null.
     */
    val recyclerController = RecyclerCollectionEventsController()

    override fun createAttributeVisitor() = TDFLithoListVisitor(lithoTree)

    private fun getItemClickListener(): OnItemClickListener? {
        return getEventHandler()?.hasFunction("@itemtap")?.run {
            if (this) {
                return onItemClickListener
            }
            null
        }
    }

    private fun getItemStateListener(): RecyclerView.OnChildAttachStateChangeListener? {
        return getEventHandler()?.run {
            (hasFunction("@itemattach") or hasFunction("@itemdetach"))
        }?.run {
            if (this) {
                return itemStateListener
            }
            null
        }
    }

    private fun getOnScrollListener(): RecyclerView.OnScrollListener? {
        return getEventHandler()?.run {
            (hasFunction("@scroll") or hasFunction("@scrollstatechange") or hasFunction("@itemattach"))
        }?.run {
            if (this) {
                return onScrollListener
            }
            null
        }
    }

    /**
     * Reads the offset only along the axis the layout manager scrolls and leaves the other at 0,
     * e.g. a vertical list scrolled 300px yields (false, 0, 300).
     */
    private fun getScrollDirectionOffset(): DirectionOffset? {
        val recyclerView = recyclerController.recyclerView ?: return null
        val layoutManager = recyclerView.layoutManager ?: return null
        val horizontal = layoutManager.canScrollHorizontally()
        val offsetX = if (horizontal) recyclerView.computeHorizontalScrollOffset().toFloat() else 0f
        val offsetY = if (!horizontal) recyclerView.computeVerticalScrollOffset().toFloat() else 0f
        return DirectionOffset(horizontal, offsetX, offsetY)
    }

    /**
     * Holds one of the SCROLL_DIRECTION codes; only the scroll listener writes it.
     */
    private var scrollDirection = 0

    /**
     * Each call creates a VLLinearLayoutManager with measurement caching turned off, wrapped as
     * the list's layout info.
     */
    private val layoutFactory = LinearLayoutInfoFactory { context, superOrientation, reverseLayout ->
        val manager = VLLinearLayoutManager(context, superOrientation, reverseLayout).apply {
            setMeasurementCacheEnabled(false)
        }
        LinearLayoutInfo(manager)
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            getEventHandler()?.notifyScrollStateChanged(this@TDFLithoListRender, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollDirection = SCROLL_DIRECTION_NONE
            }
            // Verbose logging happens only when the log level is 0 or lower.
            if (VLLogger.VL_LOG_LEVEL <= 0) {
                VLLogger.v(TAG, "notify js list onScrollStateChanged, newState = $newState")
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Nothing is updated or reported, direction included, when no RecyclerView or layout
            // manager is bound.
            val directionOffset = getScrollDirectionOffset() ?: return

            // A delta of 0 counts as LEFT or UP, e.g. dy = 0 on a vertical list gives UP.
            scrollDirection = if (directionOffset.horizontal) {
                if (dx > 0) SCROLL_DIRECTION_RIGHT else SCROLL_DIRECTION_LEFT
            } else {
                if (dy > 0) SCROLL_DIRECTION_DOWN else SCROLL_DIRECTION_UP
            }
            getEventHandler()?.notifyScrolled(this@TDFLithoListRender, dx.toFloat(), dy.toFloat(),
                    directionOffset.offsetX, directionOffset.offsetY)
            if (VLLogger.VL_LOG_LEVEL <= 0) {
                VLLogger.v(TAG, "notify js list onScrolled, dx = $dx, dy = $dy, " +
                        "offsetX = ${directionOffset.offsetX}, offsetY = ${directionOffset.offsetY}")
            }
        }
    }

    private val onItemClickListener = OnItemClickListener { position ->
        getEventHandler()?.notifyListItemClick(this@TDFLithoListRender, position)
        if (VLLogger.VL_LOG_LEVEL <= 0) {
            VLLogger.v(TAG, "notify js list onItemClick, position = $position")
        }
    }

    private val itemStateListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(itemView: View) {
            val recyclerView = recyclerController.recyclerView ?: return

            // Views without a layout position give a negative value and are ignored.
            val position = recyclerView.getChildLayoutPosition(itemView)
            if (position < 0) {
                return
            }

            // No event is sent when the position has no matching child render.
            val render = getItemCellRender(position) ?: return
            getEventHandler()?.notifyListItemAttach(this@TDFLithoListRender,
                    position, render, scrollDirection)
            if (VLLogger.VL_LOG_LEVEL <= 0) {
                VLLogger.v(TAG, "notify js list onItemAttach, position = $position")
            }
        }

        override fun onChildViewDetachedFromWindow(itemView: View) {
            val recyclerView = recyclerController.recyclerView ?: return

            val position = recyclerView.getChildLayoutPosition(itemView)
            if (position < 0) {
                return
            }

            val render = getItemCellRender(position) ?: return
            getEventHandler()?.notifyListItemDetach(this@TDFLithoListRender,
                    position, render)
            if (VLLogger.VL_LOG_LEVEL <= 0) {
                VLLogger.v(TAG, "notify js list onItemDetach, position = $position")
            }
        }
    }

    /**
     * Maps childrenList to each provider's render and returns the one at position, or null when
     * there are no children or the position is out of range; e.g. 3 children and position 3 give
     * null.
     */
    fun getItemCellRender(position: Int): ITDFRender<*>? {
        val children = childrenList ?: return null
        val childrenRender = children.map { provider ->
            provider.render
        }
        return childrenRender.takeIf { result ->
            position in 0 until result.size
        }?.run {
            get(position)
        }
    }

    /**
     * Set by onCreateComponentBuilder; header, footer and item writes in updateChildrenAttribute
     * do nothing while it is null.
     */
    private var lithoBuilder: VLList.Builder? = null

    override fun onCreateComponentBuilder(componentContext: ComponentContext): Component.Builder<*> {
        return VLList.create(componentContext).apply {
            eventCallback(lithoEventCallback)
            layoutInfoFactory(layoutFactory)
            // These three getters run once, when the builder is created, and a null result leaves
            // that listener off.
            scrollListener(getOnScrollListener())
            itemClickListener(getItemClickListener())
            childAttachStateListener(getItemStateListener())
            controller(pullToRefreshController)
            eventsController(recyclerController)
            lithoBuilder = this
        }
    }

    /**
     * Header and footer are inserted only when there is at least one child builder: the header
     * goes first and the footer last, and hasHeader/hasFooter follow each node's isShow(). With 2
     * item builders and both nodes, the list gets 4 components: header, item, item, footer.
     */
    override fun updateChildrenAttribute(lithoBuilder: Component.Builder<*>, childrenBuilders: MutableList<Component.Builder<*>>?) {
        childrenBuilders?.takeIf {
            it.size > 0
        }?.also {
            node.headerNode?.apply {
                it.add(0, getComponent(false))
                this@TDFLithoListRender.lithoBuilder?.hasHeader(isShow())
            }

            node.footerNode?.apply {
                it.add(getComponent(false))
                this@TDFLithoListRender.lithoBuilder?.hasFooter(isShow())
            }
        }
        // Writes through the stored builder, not the parameter, and passes the list even when it
        // is null or empty, in which case no header or footer was added.
        this@TDFLithoListRender.lithoBuilder?.itemComponents(childrenBuilders)
    }

    /**
     * Result of getScrollDirectionOffset; the offset for the axis that does not scroll is always
     * 0.
     */
    @SdkMark(code = 111)
    private data class DirectionOffset(val horizontal: Boolean, val offsetX: Float, val offsetY: Float)
}
