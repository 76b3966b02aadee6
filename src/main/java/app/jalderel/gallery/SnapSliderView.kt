/*
 * Adds snapping along the flex main axis to a recycler-hosted pager. configure chooses either
 * built-in snap through setSnapEnabled or a manual mode in beginSnap, which turns scrolling off
 * and listens to scroll events. In manual mode each event goes to adjustScrollOffset. That method
 * asks findItemAt for the item under the offset and picks a target from the item's position, the
 * touch fraction inside it and the velocity. It then clamps the target and animates scrollTo.
 * getItemWidth and getItemHeight give the card size used to center items.
 */
package app.jalderel.gallery

import base.ListItem
import base.kuroViews
import layout.PositionType
import views.AnimationParams
import app.ui.layout.RecyclerHost
import app.ui.layout.RenderView
import views.ScrollParams
import kotlin.math.max
import kotlin.math.min

/**
 * 为Pager提供多页面吸附功能
 */
open class SnapSliderView<A : GridSizeLayout, E : MultiHandlerView> : RecyclerHost<A, E>() {
    /**
     * Becomes true only inside beginSnap, and this class never resets it, so it marks that manual
     * snapping was chosen.
     */
    var snapPending = false
        private set

    /**
     * super.configure runs first, so init has already set width, height and direction before the
     * choice is made. A manualSnap page always snaps manually. Otherwise the view needs a row
     * direction with a width, or a column direction with a height. A relative-positioned child
     * with a nonzero positionOffset, whose parent view has the same row/non-row direction, snaps
     * manually; any other such view gets built-in snap. Without the matching size, neither mode is
     * set.
     */
    override fun configure(init: A.() -> Unit) {
        super.configure(init)
        if (pager.pageData.manualSnap) {
            beginSnap()
            return
        }
        if (attr.isRowDirection() && (attr.width != null)) {
            // 横向排列
            if (viewNode.position == PositionType.RELATIVE
                /** 非第一页展示 */
                && parentView?.view?.isRowDirection() == true && viewNode.positionOffset != 0f) {
                beginSnap()
            } else {
                attr.setSnapEnabled(true)
            }
        } else if (!attr.isRowDirection() && (attr.height != null)) {
            // 竖向排列
            if (viewNode.position == PositionType.RELATIVE
                /** 非第一页展示 */
                && parentView?.view?.isRowDirection() == false && viewNode.positionOffset != 0f) {
                beginSnap()
            } else {
                attr.setSnapEnabled(true)
            }
        }
    }

    /**
     * Paging is switched off after the superclass's own ready work has run.
     */
    override fun onReady() {
        super.onReady()
        view.setPagingEnabled(false)
    }


    /**
     * Builds a plain GridSizeLayout and casts it to A; createEvent does the same with
     * MultiHandlerView and E.
     */
    override fun createAttr(): A {
        return GridSizeLayout() as A
    }

    override fun createEvent(): E {
        return MultiHandlerView() as E
    }

    override fun createLayout(): RenderView {
        return GalleryListBehavior()
    }

    /**
     * Result of findItemAt. When no item covers the offset, itemView is null, offset is the summed
     * size of all items, and index equals the item count.
     */
    data class CrossItemViewInfo(
        val itemView: ListItem<*, *>?,
        val crossPercentage01: Float, // 触摸位置在该item主轴方向上的位置[0-1]
        val offset: Float, // 该item起点在主轴上的偏移
        val index: Int // 该ListItem的索引
    )

    /**
     * Manual snap: scrolling is disabled on attr, and a scroll listener snaps after each scroll
     * event.
     */
    private fun beginSnap() {
        snapPending = true

        attr.setScrollEnabled(false)
        event {
            addScrollListener {
                val direction = this@SnapSliderView.attr.isRowDirection()
                // A negative main-axis offset is ignored, so only offsets at or past the start
                // lead to a snap.
                if (direction && it.offsetX < 0f) return@addScrollListener
                if (!direction && it.offsetY < 0f) return@addScrollListener
                adjustScrollOffset(it)
            }
        }
    }

    /**
     * Returns early when there is no render view, no flex style, or no item under the offset. The
     * row and column branches match, with x/width swapped for y/height; the notes below follow the
     * row branch.
     */
    private fun adjustScrollOffset(it: ScrollParams) {
        val kuroView = renderView ?: return
        val flexStyle = attr.flexStyle
        if (flexStyle == null) return
        val itemInfo = findItemAt(it.offsetX, it.offsetY)
        val length = kuroView.kuroViews.size
        if (attr.isRowDirection()) {
            if (itemInfo.itemView == null) return
            val cardWidth = getItemWidth()
            var endControl = kuroView.viewNode.layoutFrame.width
            // endControl is the largest target: the render view's width minus one card, floored at
            // 0. A width of 1000 with a card of 300 gives 700.
            endControl = max(0f, endControl - cardWidth)
            val endIndex = length - 1
            val first = itemInfo.index == 0
            val last = itemInfo.index == endIndex
            val middle = !first && !last
            val itemWidth = itemInfo.itemView.viewNode.layoutFrame.width
            // All three values start at the hit item's start offset.
            var finalOffset = (itemInfo.offset)
            val leftOffset = (itemInfo.offset)
            val rightOffset = (itemInfo.offset)
            // A touch exactly at an item's start sends the first item to 0 and the last to
            // endControl, and centers any other item in the card. Start 600, width 400 and card
            // 300 give 600 + 200 - 150 = 650.
            if (itemInfo.crossPercentage01 == 0f) {
                finalOffset = when {
                    first -> 0f
                    last -> endControl
                    else -> leftOffset + itemWidth / 2 - cardWidth / 2
                }
            } else if (itemInfo.crossPercentage01 > 0f) {
                // Forward velocity moves to the following item and centers it using the hit item's
                // width, or goes to endControl for the last item. Start 300, width 300 and card
                // 300 give 600.
                if (it.velocityX > 0) {
                    finalOffset = when {
                        last -> endControl
                        else -> rightOffset + itemWidth + itemWidth / 2 - cardWidth / 2
                    }
                } else if (it.velocityX != 0f) {
                    // Backward velocity: the target index starts at the hit item. When offsetX
                    // lies before that item's start, the item containing offsetX is found by
                    // summing widths from zero.
                    var offsetIndex2 = itemInfo.index
                    val offsetX = it.offsetX
                    if (offsetX < itemInfo.offset) {
                        var sumWidth = 0f
                        for (i in 0 until length) {
                            val kuroViewFrame = kuroView.kuroViews[i].viewNode.layoutFrame
                            val widthFrame = kuroViewFrame.width
                            if (sumWidth <= offsetX && (sumWidth + widthFrame) > offsetX) {
                                offsetIndex2 = i
                                break
                            } else {
                                sumWidth += widthFrame
                            }
                        }
                    } else {
                        // Being less than 30% into the item steps back one item, never below index
                        // 0, so 20% into item 2 targets item 1.
                        if (itemInfo.crossPercentage01 < 0.3f) {
                            // 回退
                            if (offsetIndex2 > 0) {
                                offsetIndex2--
                            }
                        }
                    }
                    // Index 0 maps to 0 and the last index to endControl. Any other index is
                    // centered from the summed widths before it, so widths of 300 with target 1
                    // give 300 + 150 - 150 = 300.
                    finalOffset =
                        if (offsetIndex2 == 0) {
                            0f
                        } else if (offsetIndex2 == length - 1) {
                            endControl
                        } else {
                            val offsetItemView = kuroView.kuroViews[offsetIndex2]
                            var sumWidth = 0f
                            for (i in 0 until offsetIndex2) {
                                val kuroViewFrame = kuroView.kuroViews[i].viewNode.layoutFrame
                                val widthFrame = kuroViewFrame.width
                                sumWidth += widthFrame
                            }
                            sumWidth + offsetItemView.viewNode.layoutFrame.width / 2 - cardWidth / 2
                        }
                } else {
                    // With no velocity, a touch halfway or more into the item snaps to the next
                    // item (endControl for the last). Below halfway, the first item goes to 0, a
                    // middle item is centered, and the last goes to endControl.
                    finalOffset = when {
                        itemInfo.crossPercentage01 >= 0.5 -> {
                            if (last) {
                                endControl
                            } else {
                                rightOffset + itemWidth + itemWidth / 2 - cardWidth / 2
                            }
                        }

                        first -> {
                            0f
                        }
                        middle -> {
                            leftOffset + itemWidth / 2 - cardWidth / 2
                        }
                        else -> {
                            endControl
                        }
                    }
                }
            }
            // Clamping: the last item always ends at endControl, the first is only floored at 0,
            // and a middle item is kept within 0..endControl.
            var range1Final = endControl
            if (first) {
                range1Final = max(0f, finalOffset)
            } else if (!last) {
                range1Final = max(0f, min(finalOffset, endControl))
            }
            // Animates to the clamped x offset, passing velocityX into the animation parameters.
            scrollTo(range1Final, 0f, true, AnimationParams(400, 1f, it.velocityX))

        } else { // 竖向
            if (itemInfo.itemView == null) return
            val cardHeight: Float = getItemHeight()
            var maxHeight = kuroView.viewNode.layoutFrame.height
            maxHeight = max(0f, maxHeight - cardHeight)
            val maxIndex = length - 1
            val first = itemInfo.index == 0
            val last = itemInfo.index == maxIndex
            val middle = !first && !last
            val currentHeight = itemInfo.itemView.viewNode.layoutFrame.height
            var finalY = (itemInfo.offset)
            val topY = (itemInfo.offset)
            val bottomY = (itemInfo.offset)
            if (itemInfo.crossPercentage01 == 0f) {
                finalY = when {
                    first -> 0f
                    last -> maxHeight
                    else -> topY + currentHeight / 2 - cardHeight / 2
                }
            } else if (itemInfo.crossPercentage01 > 0f) {
                if (it.velocityY > 0) {
                    finalY = when {
                        last -> maxHeight
                        else -> bottomY + currentHeight + currentHeight / 2 - cardHeight / 2
                    }
                } else if (it.velocityY != 0f) {
                    var offsetIndex1 = itemInfo.index
                    val offsetY = it.offsetY
                    if (offsetY < itemInfo.offset) {
                        var sumHeight = 0f
                        for (i in 0 until length) {
                            val kuroViewFrame = kuroView.kuroViews[i].viewNode.layoutFrame
                            val heightFrame = kuroViewFrame.height
                            if (sumHeight <= offsetY && (sumHeight + heightFrame) > offsetY) {
                                offsetIndex1 = i
                                break
                            } else {
                                sumHeight += heightFrame
                            }
                        }
                    } else {
                        if (itemInfo.crossPercentage01 < 0.3f) {
                            if (offsetIndex1 > 0) {
                                offsetIndex1--
                            }
                        }
                    }
                    finalY = if (offsetIndex1 == 0) {
                        0f
                    } else if (offsetIndex1 == length - 1) {
                        maxHeight
                    } else {
                        val offsetItemView = kuroView.kuroViews[offsetIndex1]
                        var sumHeight = 0f
                        for (i in 0 until offsetIndex1) {
                            sumHeight +=
                                kuroView.kuroViews[i].viewNode.layoutFrame.height
                        }
                        sumHeight + offsetItemView.viewNode.layoutFrame.height / 2 - cardHeight / 2
                    }
                } else {
                    finalY = when {
                        itemInfo.crossPercentage01 >= 0.5 -> {
                            if (last) maxHeight
                            else bottomY + currentHeight + currentHeight / 2 - cardHeight / 2
                        }

                        first -> 0f
                        middle -> {
                            topY + currentHeight / 2 - cardHeight / 2
                        }
                        else -> maxHeight
                    }
                }
            }

            var range1Final = maxHeight
            if (first) {
                range1Final = max(0f, finalY)
            } else if (!last) {
                range1Final = max(0f, min(finalY, maxHeight))
            }

            scrollTo(0f, range1Final, true, AnimationParams(400, 1f, speed = it.velocityY))
        }
    }

    // 获得当前视图的高度
    fun getItemHeight(): Float {
        // The card height comes from the bridge's frameSize when that height is positive, and
        // otherwise from this view's own frame; getItemWidth does the same for width.
        val bridge = bridge
        val frameSize = bridge?.frameSize
        return if (frameSize?.height != null && frameSize.height > 0) {
            frameSize.height
        } else {
            frame.height
        }
    }

    // 获得当前视图的宽度
    fun getItemWidth(): Float {
        val bridge = bridge
        val frameSize = bridge?.frameSize
        return if (frameSize?.width != null && frameSize.width > 0) {
            frameSize.width
        } else {
            frame.width
        }
    }

    /**
     * Walks the items in order, summing their main-axis sizes, and stops at the first item whose
     * span [sum, sum + size) holds the offset; crossPercentage01 is the fraction into that item.
     * Sizes 300, 300, 300 with offset 450 give index 1, offset 300 and fraction 0.5. renderView
     * must be non-null, or the !! throws.
     */
    fun findItemAt(
        offsetX: Float, offsetY: Float
    ): CrossItemViewInfo {
        val kuroViews = renderView!!.kuroViews
        var sumSize = 0f
        var crossPercentage01 = 0f
        val offsetTouch = if (attr.isRowDirection()) offsetX else offsetY // 主轴上移动的距离
        var itemInfo: ListItem<*, *>? = null // 记录触碰的ListItemView, 可以是空
        var index = 0 // 记录触碰的ListItemView的索引，
        for (kuroView in kuroViews) {
            val kuroViewFrame = kuroView.viewNode.layoutFrame
            val sizeFrame = if (attr.isRowDirection()) kuroViewFrame.width else kuroViewFrame.height
            if (sumSize <= offsetTouch && offsetTouch < (sumSize + sizeFrame)) {
                itemInfo = (kuroView)
                // 触摸的位置在ListItem中的百分比
                crossPercentage01 = (offsetTouch - sumSize) / sizeFrame
                break
            }
            sumSize += sizeFrame
            index++
        }
        return CrossItemViewInfo(
            itemView = (itemInfo), crossPercentage01 = crossPercentage01, offset = sumSize, index = index
        )
    }

}
