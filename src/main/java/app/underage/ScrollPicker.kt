/*
 * A single-column vertical picker that pads its items with blank rows, shows them as fixed-height
 * rows in a scrolling grid, and snaps the scroll offset to whole rows. selectedIndex holds the
 * highlighted row as an index into the padded list, while dragEndEvent receives the item text and
 * its index in itemList. The first scroll end selects the first item and then any defaultIndex.
 * Clicks and drag ends each snap the offset and report the new item. Row height, row count and the
 * colours and font sizes all come from ItemStyleAttr.
 */
package app.underage

import app.jalderel.events.onScrollEnd
import app.observable.observable
import app.ui.layout.AnimationParams
import app.ui.layout.ScrollParams
import app.ui.layout.addGrid
import app.ui.layout.addText
import app.ui.layout.addView
import base.PageScope
import base.VipJsonHelper
import kotlin.math.max
import kotlin.math.min
import reactive.ObservableMode
import timer.delayTask

/**
 * 单列竖向滚动选择器组件
 *
 * 该类实现了一个垂直滚动选择器，并通过回调函数返回选中的值。
 *
 * @param itemList 要在选择器中显示的数据项数组。
 * @param defaultIndex 默认选中项的索引（可能为 null）。
 */
class ScrollPicker(
    private val itemList: Array<String>,
    private val defaultIndex: Int?
) : VipJsonHelper<ItemStyleAttr, DragEndEventAttr>() {

    // 当前选中的索引
    private var selectedIndex: Int by observable(ObservableMode.default(), 0)

    // 创建组件的状态对象
    override fun createState() = ItemStyleAttr()

    // 创建事件状态对象
    override fun createEventState() = DragEndEventAttr()

    /**
     * 创建内容构建器。
     *
     * 构建滚动选择器的核心逻辑，包括滚动条目、拖动事件等处理。
     *
     * @return 一个接受 PageScope 并构建页面视图的 Lambda 表达式。
     */
    override fun createContentBuilder(): PageScope<*, *>.() -> Unit {
        // These three values are read once, when the builder is made, and the lambda below
        // captures them; every scroll offset is a whole multiple of itemHeight.
        val itemHeight = getViewAttr().height // 单个选项的高度
        val width = getViewAttr().width // 滚动器的宽度
        // Integer division: with rowCount 5, half is 2, so the centre row has two rows above it
        // and two below.
        val half = getViewAttr().rowCount / 2 // 可视区域中半数的选项数量
        return {
            addGrid {
                // half blank rows at each end let the first and last real items reach the centre
                // row; with half 2 and three items, dataList has 7 entries and the largest offset
                // is (7 - 5) * itemHeight.
                val emptyStrings = Array(half) { "" } // 用于填充开头和结尾的空字符串
                // 将填充项和真实数据列表合并，确保滚动对齐
                val dataList = arrayListOf<String>().apply {
                    addAll(emptyStrings)
                    addAll(itemList)
                    addAll(emptyStrings)
                }

                // Shared by willDragEnd and dragEnd; it holds the row offset index of the last
                // snap.
                var targetIndex = 0 // 吸附时目标位置的索引

                // 配置滚动容器行为
                attr {
                    showScrollerIndicator(false)
                    this.width(width) // 设置宽度
                    // The visible area is exactly rowCount rows tall, so a content offset of k *
                    // itemHeight puts dataList[k + half] in the centre row.
                    height(this@ScrollPicker.getViewAttr().rowCount * itemHeight) // 设置显示区域高度
                    flexDirectionColumn()
                    allCenter()
                    bouncesEnable(true)
                }

                event {
                    // 选中第一个真实数据项，并在有默认索引时滚动过去
                    onScrollEnd {
                        // Resets the selection to dataList[half], the first real item, and reports
                        // it with index 0 before any default is applied.
                        selectedIndex = half
                        this@ScrollPicker.getViewEvent().dragEndEvent(dataList[half], 0) // 调用拖动结束事件回调

                        // 如果有默认值设置，则滚动到指定位置
                        defaultIndex?.takeIf { it > 0 && it < itemList.size }?.let {
                            // Only a defaultIndex strictly between 0 and itemList.size gets here,
                            // because 0 is already covered by the reset. An offset of height * it
                            // centres dataList[half + it].
                            if (this@ScrollPicker.getViewAttr().visible) {
                                // When visible, the jump waits 200 ms and then animates; otherwise
                                // the offset is set at once with no animation.
                                this@event.delayTask(200) {
                                    // 平滑滚动到指定位置
                                    this@addGrid.setContentOffset(
                                        0f,
                                        this@ScrollPicker.getViewAttr().height * it,
                                        true,
                                        AnimationParams(200, 1f, 1f)
                                    )
                                    selectedIndex = half + it // 更新选中项索引
                                    this@ScrollPicker.getViewEvent().dragEndEvent(dataList[half + it], it) // 调用拖动结束事件回调
                                }
                            } else {
                                // 直接滚动到默认值位置（无动画）
                                this@addGrid.setContentOffset(0f, this@ScrollPicker.getViewAttr().height * it, false)
                                selectedIndex = half + it
                                this@ScrollPicker.getViewEvent().dragEndEvent(dataList[half + it], it)
                            }
                        }
                    }

                    // 点击某个项时，滚动到对应位置
                    click { params ->
                        val v1 = min(max(0f, params.y - 2 * itemHeight - params.y.toInt() % itemHeight),
                            dataList.size * itemHeight - (this@ScrollPicker.getViewAttr().rowCount * itemHeight))
                        // The tap y loses its remainder within a row and two rows, and the result
                        // is clamped to the scroll range; with itemHeight 40 and y 130, this gives
                        // 130 - 80 - 10 = 40.
                        this@addGrid.setContentOffset(0f, v1, true)
                        // This is an itemList index (40 / 40 = 1); adding half turns it into the
                        // highlighted dataList row.
                        val index = (v1 / itemHeight).toInt()
                        selectedIndex = index + half
                        this@ScrollPicker.getViewEvent().dragEndEvent(dataList[index + half], index)
                    }

                    // 拖动及吸附处理
                    willDragEnd { dragState ->
                        val newParams = dragState.run {
                            // Repacks the drag state so getOffsetValue can read offsetY from it,
                            // the same as in dragEnd.
                            ScrollParams(
                                offsetX, offsetY, contentWidth, contentHeight, viewWidth, viewHeight, isDragging
                            )
                        }
                        // Snaps the projected stop point; the animation keeps the drag's vertical
                        // velocity.
                        val v = getOffsetValue(newParams, dataList.size)
                        this@addGrid.setContentOffset(
                            0f,
                            v,
                            true,
                            AnimationParams(200, 1f, dragState.velocityY)
                        )
                        // Only targetIndex is recorded here; the selection and the callback wait
                        // for dragEnd.
                        targetIndex = (v / this@ScrollPicker.getViewAttr().height).toInt()
                    }

                    // 滚动后的吸附逻辑
                    dragEnd {
                        // Snaps again from the final offset, then updates selectedIndex and
                        // reports itemList's entry at targetIndex.
                        val v = getOffsetValue(it, dataList.size)
                        this@addGrid.setContentOffset(0f, v, true, AnimationParams(200, 1f, 1f))
                        targetIndex = (v / this@ScrollPicker.getViewAttr().height).toInt()
                        selectedIndex = targetIndex + half
                        this@ScrollPicker.getViewEvent().dragEndEvent(dataList[targetIndex + half], targetIndex)
                    }
                }

                // 子项创建：添加每一项的布局和样式
                dataList.forEachIndexed { index, it ->
                    addView {
                        attr {
                            size(width, itemHeight) // 设置宽高
                            allCenter()
                            // The selected row gets endColor and the other rows get startColor;
                            // selectedIndex counts the padding rows too.
                            backgroundColor(
                                if (index == selectedIndex) this@ScrollPicker.getViewAttr().endColor
                                else this@ScrollPicker.getViewAttr().startColor
                            ) // 根据选中状态设置背景颜色
                        }

                        // 添加文本内容
                        addText {
                            attr {
                                text(it) // 设置文本内容
                                // gap sets the selected font size and cornerRadius the size of the
                                // other rows; the selected text is also bold and uses iconColor.
                                fontSize(
                                    if (index == selectedIndex) this@ScrollPicker.getViewAttr().gap
                                    else this@ScrollPicker.getViewAttr().cornerRadius
                                ) // 根据选中状态设置字号
                                if (index == selectedIndex) fontWeightBold() else fontWeightNormal() // 根据选中状态设置字体加粗或普通
                                color(
                                    if (index == selectedIndex) this@ScrollPicker.getViewAttr().iconColor
                                    else this@ScrollPicker.getViewAttr().textColor
                                ) // 根据选中状态设置文本颜色
                            }
                        }
                    }
                }
            }
        }
    }

    // 将偏移量吸附到最近的选项边界，并限制在可滚动范围内
    private fun getOffsetValue(params: ScrollParams, dataListSize: Int): Float {
        val offsetY = params.offsetY
        // The offset is rounded to the nearest row and clamped to [0, (size - rowCount) * height].
        // With height 40, 95 has remainder 15 and goes down to 80; 110 has remainder 30, which is
        // over 20, so it goes up to 120.
        return min(
            max(
                0f,
                (if (offsetY.toInt() % getViewAttr().height > getViewAttr().height / 2) offsetY + getViewAttr().height else offsetY) -
                    params.offsetY.toInt() % getViewAttr().height
            ),
            dataListSize * getViewAttr().height - getViewAttr().rowCount * getViewAttr().height
        )
    }
}
