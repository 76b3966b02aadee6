/*
 * Requires a SnapSliderView parent whose view is a GridSizeLayout; several casts throw otherwise.
 * Inserted items start transparent and absolutely positioned. The first item seen while a size is
 * set installs an onChanged hook on the GridSizeLayout that re-sizes every child and, on the next
 * tick, scrolls to currentIndex times the page length. On the first frame with positive size it
 * jumps to the page named by priority. After that, scroll callbacks alone keep currentIndex in
 * step.
 */
package app.jalderel.gallery

import app.ui.layout.ContainerBase
import app.ui.layout.ScrollParams
import base.BindingUtils
import base.ListItem
import com.tencent.kuikly.core.log.KLog
import geometry.LayoutFrame
import json.JsonObject2

/**
 * 图集列表的内容容器：
 * - 统一对子项应用 width/height，并在设置 width/height 后驱动 offset 重置；
 * - 自动将 offset 重置到当前页对应的整数页位置（autoResetOffsetIfNeed）；
 * - 滚动时计算当前页，变化时派发 pageIndexDidChanged 事件。
 */
open class GalleryListBehavior() : ContainerBase() {

    /**
     * Set by the first frame with positive width and height, so the priority jump runs at most
     * once.
     */
    private var laidOut = false
    /**
     * Last page reported through pageIndexDidChanged; starts at 0 and only onScrollOffsetChanged
     * changes it, always to a value of 0 or more.
     */
    private var currentIndex = 0

    override fun insertChild(child: ListItem<*, *>, index: Int) {
        super.insertChild(child, index)
        attachItemListener(child)
    }

    private fun attachItemListener(subView: ListItem<*, *>) {
        // Throws if an item is inserted before this container has a parent.
        val pageListView = parentView()!!
        subView.attr {
            val pagerView = pageListView.view as GridSizeLayout
            opacity(0f)
            positionAbsolute()

            applyItemAttrs(subView)

            // Items are enabled here only if the pager is already ready when they are inserted.
            if (pagerView.isReady) {
                enabled(true)
            }
        }
    }

    private fun applyItemAttrs(itemView: ListItem<*, *>) {
        val pagerView = parentView()
        if (pagerView != null){
            val pager = pagerView.view as GridSizeLayout
            pager.width?.let {
                itemView.view.setWidth(it)
            }
            pager.height?.let {
                itemView.view.setHeight(it)
            }
            // The hook is installed only once: after that onChanged is no longer null, so later
            // items and repeat calls leave it alone.
            if ((pager.width != null || pager.height != null) && pager.onChanged == null) {
                pager.onChanged = {
                    refreshAllItems()
                }
            }
        }
    }

    override fun onContentOffsetChanged(offsetX: Float, offsetY: Float, params: ScrollParams) {
        super.onContentOffsetChanged(offsetX, offsetY, params)
        onScrollOffsetChanged(offsetX, offsetY)
    }

    /**
     * 对所有子项重新应用 width/height，并触发 offset 重置，保证 width/height 改变后页位置正确。
     */
    private fun refreshAllItems() {
        // toList snapshots the children before their attributes are re-applied.
        for (item in BindingUtils.childViews(this).toList()) {
            applyItemAttrs(item)
        }
        scheduleOffsetReset()
    }

    /**
     * refreshAllItems 触发后，在下一帧将 offset 重置到当前页对应的整数页位置。
     */
    private fun scheduleOffsetReset() {
        val pagerView = parentView() as SnapSliderView<*, *>
        // While snapPending is true the offset reset is skipped entirely.
        if (pagerView.snapPending) return
        // Runs on the next tick, after the sizes applied above have taken effect.
        pager().addNextTickTask { autoResetOffsetIfNeed(this) }
    }

    private fun autoResetOffsetIfNeed(pageListView: GalleryListBehavior) {
        val pageBase = pageListView.parentView()
        val sliderView = pageBase as? SnapSliderView<*, *>
        // Unlike the other helpers, a wrong parent type is logged and ignored here rather than
        // causing a throw.
        if (sliderView == null) {
            KLog.e("JalderelError", "autoResetOffsetIfNeed: parent is not a PageListView")
            return
        }
        val pagerView = sliderView.view as GridSizeLayout

        val index = currentIndex

        val direction = pagerView.isRowDirection
        if (direction) {
            // Falls back to the measured layout width when no explicit width is set; e.g.
            // currentIndex 3 and width 375 scroll to x 1125.
            val pageWidth = pagerView.width ?: pagerView.frameNode()!!.layoutWidth()
            sliderView.scrollToOffset(index * pageWidth, 0f)
        } else {
            // Same rule on the vertical axis, e.g. index 2 and height 600 scroll to y 1200.
            val pageHeight = pagerView.height ?: pagerView.frameNode()!!.layoutHeight()
            sliderView.scrollToOffset(0f, index * pageHeight)
        }
    }

    private fun restoreIndexOnFirstLayout(frame: LayoutFrame) {
        if (laidOut) return
        // Frames with zero width or height are ignored, so the jump waits for a real layout.
        if (!(frame.frameWidth() > 0 && frame.frameHeight() > 0)) return
        laidOut = true
        val pageListView = parentView() as SnapSliderView<*, *>
        val listView = pageListView.view as GridSizeLayout
        val index = listView.priority
        // A priority of 0 or less stays on the first page; laidOut is already set, so it is never
        // retried.
        if (index <= 0) return

        val direction = listView.isRowDirection
        if (direction) {
            // e.g. priority 2 and page width 360 scroll to x 720.
            val pageWidth = listView.width ?: listView.frameNode()!!.layoutWidth()
            pageListView.scrollToOffset(index * pageWidth, 0f)
        } else {
            val pageHeight = listView.height ?: listView.frameNode()!!.layoutHeight()
            pageListView.scrollToOffset(0f, index * pageHeight)
        }
    }

    override fun onFrameChanged(frame: LayoutFrame) {
        super.onFrameChanged(frame)
        restoreIndexOnFirstLayout(frame)
    }

    /**
     * Hit-tests half an item ahead of the offset on the scroll axis, e.g. x offset 300 with
     * itemWidth 360 probes x 480. If no item is there it probes the raw offset, and it returns -1
     * when neither hits.
     */
    private fun indexAtPoint(offsetX: Float, offsetY: Float): Int {
        val pagerView = parentView() as SnapSliderView<*, *>
        val listView = pagerView.view as GridSizeLayout

        val cx = if (listView.isRowDirection) offsetX + pagerView.itemWidth / 2f else offsetX
        val cy = if (listView.isRowDirection) offsetY else offsetY + pagerView.itemHeight / 2f

        val sub = pagerView.findItemAt(cx, cy)
        if (sub.itemView != null) return sub.index
        val sub2 = pagerView.findItemAt(offsetX, offsetY)
        return if (sub2.itemView != null) sub2.index else -1
    }

    /**
     * Divides the position, shifted by half a cell, by the measured page length, and accepts it
     * only within 0.05 of a whole page. With page 360 and cell 40, offset 700 gives 720 / 360 =
     * 2.0, so 2. Offset 500 gives 1.44, so -1. A quotient of 2.97 returns 3.
     */
    private fun indexFromOffsetRounded(offsetX: Float, offsetY: Float): Int {
        val pagerView = parentView() as SnapSliderView<*, *>
        val listView = pagerView.view as GridSizeLayout

        val pageWidth = if (listView.isRowDirection) listView.frameNode()!!.layoutWidth() else listView.frameNode()!!.layoutHeight()
        val cellSize = if (listView.isRowDirection) pagerView.itemWidth else pagerView.itemHeight
        val position = if (listView.isRowDirection) offsetX + cellSize / 2f else offsetY + cellSize / 2f
        var index = position / pageWidth

        val frac = index - index.toInt()
        if (frac > 0.05f && frac < 1 - 0.05f) {
            return -1
        }

        return (index + 0.05f).toInt()
    }


    private fun onScrollOffsetChanged(offsetX: Float, offsetY: Float) {
        val pagerView = parentView() as SnapSliderView<*, *>
        val listView = pagerView.view as GridSizeLayout

        // snapPending 时取目标位置下的 cell，否则按 offset 四舍五入
        var newIndex = currentIndex
        // Both sources return -1 when they cannot decide; a -1 keeps the previous index.
        val target = if (pagerView.snapPending) indexAtPoint(offsetX, offsetY) else indexFromOffsetRounded(offsetX, offsetY)
        if (target >= 0) newIndex = target
        if (newIndex < 0) newIndex = 0

        if (newIndex != currentIndex) {
            currentIndex = newIndex

            // The payload is {"index": newIndex}, fired on the slider's content view.
            val rle = JsonObject2()
            rle.put("index", currentIndex)

            val pagerView = parentView() as SnapSliderView<*, *>
            pagerView.content.fireEvent("pageIndexDidChanged", rle)
        }
    }


}
