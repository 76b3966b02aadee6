/*
 * Holds a list of NPlayerWidget children and passes data, lifecycle, bitmap, configuration and
 * release calls on to each of them. bindData and refreshPart store the latest KGTalleRel, and
 * addWidget binds a widget with that stored data before it joins the list. Widgets that implement
 * IPlayerSubPageChild get bindData and the create, show and hide callbacks; other widgets only get
 * setMusic. The viewCreated flag makes widgets bound after onViewCreated also receive
 * onViewCreated. Nested scrolling calls are passed to a NestedScrollingChildHelper.
 */
package com.zaltatro.android.app.nplayer

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import app.nplayer.widget.NPlayerWidget
import at.ViewCleaner
import com.zaltatro.android.app.nplayer.IPlayerSubPage.IPlayerSubBitmapChild
import com.zaltatro.android.app.nplayer.IPlayerSubPage.IPlayerSubPageChild
import com.zaltatro.android.app.nplayer.IPlayerSubPage.IPlayerSubPartRefreshable
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel

class NPlayerWorkspace @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IPlayerSubPageChild<KGTalleRel>, NestedScrollingChild2,
    NestedScrollingChild3 {

    /**
     * Widgets in addWidget order, which is the order of every fan-out; addWidget only records them
     * here and never calls addView, so this list is separate from the FrameLayout's view children.
     */
    private val children = mutableListOf<NPlayerWidget>()

    private val scrollHelper = NestedScrollingChildHelper(this)

    /**
     * Latest data from bindData or refreshPart; while it is null, addWidget adds widgets without
     * binding them.
     */
    private var musicData: KGTalleRel? = null

    /**
     * Set by onViewCreated and never reset in this class; once set, every bindWidget call also
     * sends onViewCreated to adapted widgets, so rebinding after creation repeats that callback.
     */
    private var viewCreated = false

    /**
     * Type arguments are erased at runtime, so the check only tests for the interface, and the
     * cast assumes KGTalleRel.
     */
    private fun forEachChild(func: (IPlayerSubPageChild<KGTalleRel>) -> Unit) {
        children.forEach { child ->
            if (child is IPlayerSubPageChild<*>) {
                @Suppress("UNCHECKED_CAST")
                func(child as IPlayerSubPageChild<KGTalleRel>)
            }
        }
    }

    /**
     * Example: a widget added after onViewCreated and after bindData gets bindData and then
     * onViewCreated, so it catches up with the workspace; a non-adapted widget only gets setMusic.
     */
    private fun bindWidget(widget: NPlayerWidget, data: KGTalleRel) {
        val adaptedChild = widget is IPlayerSubPageChild<*>
        if (adaptedChild) {
            @Suppress("UNCHECKED_CAST")
            (widget as IPlayerSubPageChild<KGTalleRel>).bindData(data)
        } else {
            widget.setMusic(data)
        }

        if (viewCreated && adaptedChild) {
            (widget as IPlayerSubPageChild<*>).onViewCreated()
        }
    }

    /**
     * 绑定数据
     */
    override fun bindData(data: KGTalleRel) {
        // Stored before binding so that widgets added later through addWidget get the same data.
        musicData = data
        children.forEach { child ->
            bindWidget(child, data)
        }
    }

    private fun notifyChildCreated(child: IPlayerSubPageChild<KGTalleRel>) {
        child.onViewCreated()
    }

    override fun onViewCreated() {
        // Only widgets that implement IPlayerSubPageChild are notified; the flag also affects
        // later bindWidget calls.
        viewCreated = true
        forEachChild { child ->
            notifyChildCreated(child)
        }
    }

    private fun notifyChildShow(child: IPlayerSubPageChild<KGTalleRel>) {
        child.onPageShow()
    }

    /**
     * Show and hide reach only widgets that implement IPlayerSubPageChild.
     */
    override fun onPageShow() {
        forEachChild { child ->
            notifyChildShow(child)
        }
    }

    private fun notifyChildHide(child: IPlayerSubPageChild<KGTalleRel>) {
        child.onPageHide()
    }

    override fun onPageHide() {
        forEachChild { child ->
            notifyChildHide(child)
        }
    }


    /**
     * Widgets that do not implement IPlayerSubBitmapChild are skipped here and in updateBitmap.
     */
    fun releaseBitmaps() {
        children.forEach { child ->
            if (child is IPlayerSubBitmapChild) {
                child.onBitmapReset()
            }
        }
    }

    fun updateBitmap(bmEntity: NPlayerModel.MusicBitmap) {
        children.forEach { child ->
            if (child is IPlayerSubBitmapChild) {
                child.onBitmapBound(bmEntity)
            }
        }
    }

    /**
     * Binding runs before the widget enters the list; with no data stored yet, the widget waits
     * for the next bindData or a matching refreshPart.
     */
    fun addWidget(widget: NPlayerWidget) {
        musicData?.let { bindWidget(widget, it) }

        children.add(widget)
    }

    fun forEachWidget(func: (NPlayerWidget) -> Unit) {
        children.forEach { widget ->
            func(widget)
        }
    }

    /**
     * Returns the first widget in insertion order that is an instance of clazz or of a subclass,
     * or null if none is.
     */
    fun findWidget(clazz: Class<*>): NPlayerWidget? {
        children.forEach { widget ->
            if (clazz.isInstance(widget)) {
                return widget
            }
        }
        return null
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Every widget gets onConfigChanged, whether or not it implements any sub-page interface.
        children.forEach { child ->
            child.onConfigChanged()
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("xyz-test", "NPlayerWorkspace onSizeChanged w=$w h=$h")
        }
    }

    fun release() {
        // Releases each widget and then clears the view; the list and musicData are kept.
        children.forEach {
            it.release()
        }

        ViewCleaner.clear(this)
    }

    /**
     * Stores the data for later addWidget calls but rebinds only widgets whose getRefreshParts
     * contains tag. Example: with tag "cover", a widget listing ["cover","title"] is rebound and
     * one listing ["title"] is not. Unlike bindWidget, this never sends onViewCreated.
     */
    fun refreshPart(data: KGTalleRel, tag: String?) {
        NPlayerLog.debug("NPlayerWorkspace refreshPartView music=${data.songDisplayName} tag=$tag")
        musicData = data
        children.forEach { child ->
            if (child is IPlayerSubPartRefreshable && child.getRefreshParts().contains(tag)) {
                if (child is IPlayerSubPageChild<*>) {
                    if (DebugLog.getReportLogEnabled()) {
                        NPlayerLog.debug("refreshPartView 局部刷新[$tag] music=${data.songDisplayName} url=${data.imgUrlBest} obj=$child")
                    }
                    @Suppress("UNCHECKED_CAST")
                    val subChild = child as IPlayerSubPageChild<KGTalleRel>
                    subChild.bindData(data)
                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        NPlayerLog.debug("refreshPartView 局部刷新[$tag] music=${data.songDisplayName} url=${data.imgUrlBest} obj=$child")
                    }
                    child.setMusic(data)
                }
            }
        }
    }

    /**
     * The nested scrolling methods forward directly to scrollHelper, which tracks the nested
     * scrolling parent for each input type.
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return scrollHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        scrollHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return scrollHelper.hasNestedScrollingParent(type)
    }

    /**
     * NestedScrollingChild3 overload: the helper writes the distances the parent consumed into
     * consumed.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        return scrollHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
            consumed
        )

    }

    /**
     * NestedScrollingChild2 overload; returns whatever the helper reports for the dispatch.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return scrollHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }
}
