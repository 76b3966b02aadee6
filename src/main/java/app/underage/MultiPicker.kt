package app.underage

import app.ui.layout.ContainerView
import app.ui.layout.ItemAttr
import app.ui.layout.addView
import base.Color2
import base.ColorStop
import base.GradientDirection
import base.PageScope
import base.VipEvent
import base.VipJsonHelper

/**
 * One ScrollPicker column per PickerConfig, laid out in a row, with gradient overlays above and
 * below the centre row.
 */
class MultiPicker(private val itemList: Array<PickerConfig>) :
    VipJsonHelper<ButtonStyle, EventHost>() {

    /**
     * 创建 ButtonStyle 实例。
     * @return ButtonStyle 实例，用于定义多选器的外观。
     */
    override fun createState() = ButtonStyle()

    /**
     * 创建 EventHost 实例。
     * @return EventHost 实例，用于处理多选器的事件回调。
     */
    override fun createEventState() = EventHost()

    /**
     * 返回一个构建视图内容的 Lambda。
     * 返回值为 PageScope<*, *>.() -> Unit，用于构建多选器的布局。
     * @return Lambda 表达式，用于设置多选器的多个组件（多列、背景等）。
     */
    override fun createContentBuilder(): PageScope<*, *>.() -> Unit = {
        buildPicker(this@MultiPicker, this) // 构建多选器
    }

    /**
     * 构建多选器的主布局。
     * @param u MultiPicker 实例。
     * @param b 页面视图作用域。
     */
    private fun buildPicker(u: MultiPicker, b: PageScope<*, *>) {
        b.attr {}
        b.addView {
            buildColumnsView(u, this) // 构建多个列视图
        }
    }

    /**
     * 构建多个列视图。
     * @param u MultiPicker 实例。
     * @param view 视图容器。
     */
    private fun buildColumnsView(u: MultiPicker, view: ContainerView) {
        view.attr {
            styleContainer(this) // 设置容器样式
        }
        // Columns are built in itemList order, so the index passed on matches the itemList
        // position updated in onColumnSelected.
        u.itemList.forEachIndexed { i, picker ->
            view.scrollPicker(
                picker.dataList,
                picker.defaultIndex
            ) {
                buildColumn(u, picker, i, this) // 构建每个列
            }
        }
        view.addView {
            buildOverlays(u, this) // 构建遮罩层
        }
    }

    /**
     * 构建每个列视图，设置列的样式和事件。
     * @param u MultiPicker 实例。
     * @param picker 每个列的配置信息。
     * @param index 当前列的索引。
     * @param si ScrollPicker 实例。
     */
    private fun buildColumn(u: MultiPicker, picker: PickerConfig, index: Int, si: ScrollPicker) {
        si.attr {
            configureColumn(u, picker, this) // 配置列的样式
        }
        si.event {
            configureEvents(u, index, this) // 配置列的事件
        }
    }

    /**
     * 配置列的样式属性。
     * @param u MultiPicker 实例。
     * @param picker 每个列的配置信息。
     * @param attr 样式属性对象。
     */
    private fun configureColumn(u: MultiPicker, picker: PickerConfig, attr: ItemStyleAttr) {
        // ScrollPicker reads height as row height, so this picker's width is the row height of
        // every column; visible selects the delayed, animated default scroll.
        attr.visible = u.getViewAttr().enabled
        attr.width = picker.width
        attr.height = u.getViewAttr().width
        attr.rowCount = u.getViewAttr().maxCount
        // cornerRadius and gap become the unselected and selected font sizes; iconColor becomes
        // the selected text colour.
        attr.cornerRadius = u.getViewAttr().padding
        attr.gap = u.getViewAttr().radius
        attr.textColor = u.getViewAttr().textColor
        attr.iconColor = u.getViewAttr().borderColor
    }

    /**
     * 配置列的事件处理逻辑。
     * @param u MultiPicker 实例。
     * @param index 当前列的索引。
     * @param attr 事件属性对象。
     */
    private fun configureEvents(u: MultiPicker, index: Int, attr: DragEndEventAttr) {
        attr.dragEnd { s, i -> onColumnSelected(u, index, s, i) }
    }

    /**
     * 在用户选择一个列值时更新该列的默认索引，并回调所有列的选中结果。
     * @param u MultiPicker 实例。
     * @param currentIndex 当前列的索引。
     * @param currentValue 当前选中值。
     * @param i 回调返回的索引。
     */
    private fun onColumnSelected(
        u: MultiPicker,
        currentIndex: Int,
        currentValue: String,
        i: Int
    ) {
        // The choice is written back into the caller's PickerConfig; every column's defaultIndex
        // must be a valid dataList index for the result list to be built.
        u.itemList[currentIndex].defaultIndex = i
        val onSelect = arrayListOf<IndexedValue>().also { list ->
            u.itemList.forEach { d ->
                list.add(IndexedValue(d.defaultIndex, d.dataList[d.defaultIndex]))
            }
        }
        // The listener always receives every column, one IndexedValue per config in itemList
        // order, not only the changed one.
        u.getViewEvent().eventListener?.invoke(onSelect.toTypedArray())
    }

    /**
     * 构建遮罩层，用于遮挡不需要显示的部分。
     * @param u MultiPicker 实例。
     * @param view 视图容器。
     */
    private fun buildOverlays(u: MultiPicker, view: ContainerView) {
        view.attr {
            styleOverlayBase(this) // 设置遮罩层基础样式
        }
        // The lower overlay follows the upper one with one row of margin, leaving the centre row
        // uncovered, and is rotated 180° so it fades the other way.
        u.createOverlay(false, 0f)(view) // 上半部遮罩
        u.createOverlay(true, u.getViewAttr().width)(view) // 下半部遮罩
    }

    /**
     * 设置遮罩层基础样式。
     * @param attr 样式属性对象。
     */
    private fun styleOverlayBase(attr: ItemAttr) {
        attr.left(0f)
        attr.right(0f)
        // Overlays ignore touches so drags and taps reach the columns beneath.
        attr.touchEnable(false)
        attr.positionAbsolute()
    }

    /**
     * 设置容器样式。
     * @param attr 样式属性对象。
     */
    private fun styleContainer(attr: ItemAttr) {
        attr.margin(0f, 0f, 0f, 0f)
        attr.flexDirectionRow()
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }

    /**
     * 构建遮罩层视图。
     * @param reverse 是否反转遮罩方向。
     * @param topMargin 上边距。
     * @return 返回一个构建遮罩层的 Lambda 表达式。
     */
    private fun createOverlay(
        reverse: Boolean,
        topMargin: Float
    ): PageScope<*, *>.() -> Unit = {
        buildOverlay(topMargin, reverse, this@MultiPicker, this) // 构建遮罩层
    }

    /**
     * 构建遮罩层。
     * @param f1 遮罩层的上边距。
     * @param z 是否反转遮罩方向。
     * @param u MultiPicker 实例。
     * @param b1 页面视图作用域。
     */
    private fun buildOverlay(f1: Float, z: Boolean, u: MultiPicker, b1: PageScope<*, *>) {
        b1.addView {
            buildOverlayView(f1, z, u, this)
        }
    }

    /**
     * 构建遮罩层视图，设置遮罩层的样式。
     * @param f1 遮罩层的上边距。
     * @param z 是否反转遮罩方向。
     * @param u MultiPicker 实例。
     * @param view 视图容器。
     */
    private fun buildOverlayView(f1: Float, z: Boolean, u: MultiPicker, view: ContainerView) {
        view.attr {
            styleOverlayRotation(f1, z, this) // 设置遮罩层旋转样式
        }
        view.addView {
            buildGradient(u, this) // 构建渐变效果
        }
    }

    /**
     * 设置遮罩层的旋转样式。
     * @param f1 遮罩层的上边距。
     * @param z 是否反转遮罩方向。
     * @param attr 样式属性对象。
     */
    private fun styleOverlayRotation(f1: Float, z: Boolean, attr: ItemAttr) {
        attr.marginTop(f1)

        // 如果需要反转遮罩方向，则设置旋转 180 度
        if (z) {
            attr.transform(VipEvent(180f))
        }
    }

    /**
     * 构建渐变效果。
     * @param u MultiPicker 实例。
     * @param view 视图容器。
     */
    private fun buildGradient(u: MultiPicker, view: ContainerView) {
        view.attr {
            styleGradient(u, this) // 设置渐变效果
        }
    }

    /**
     * 设置渐变效果的样式。
     * @param u MultiPicker 实例。
     * @param attr 样式属性对象。
     */
    private fun styleGradient(u: MultiPicker, attr: ItemAttr) {
        // Covers the rows on one side of the centre: maxCount 5 with row height 40 gives (5 - 1) /
        // 2 * 40 = 80.
        attr.height(((u.getViewAttr().maxCount - 1) / 2) * u.getViewAttr().width)
        attr.backgroundLinearGradient(
            GradientDirection.TO_BOTTOM,
            ColorStop(Color2.TRANSPARENT, 0f),
            ColorStop(Color2(0xFFFFFFL), 1f)
        )
    }
}
