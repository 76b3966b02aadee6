/*
 * Sizes the pager to the page width and to the activity height minus status bar, top inset and 50,
 * using the page view height when the activity height is 0. It also sets the pager's default
 * index.
 */
package app.elrelia

import app.ui.layout.FlexSlider

/**
 * 列表属性设置：负责尺寸和默认索引
 */
internal class PositionAttrSetter(private val page: ElreliaPage) : Function1<FlexSlider, Unit> {
    override fun invoke(attr: FlexSlider) {
        attr.applyPagerStyle()
        attr.width = attr.pageData().pageViewWidth()
        attr.height =
            (if (attr.pageData().activityHeight() == 0f) attr.pageData().pageViewHeight() else attr.pageData().activityHeight()) - attr.pageData().statusBarHeight() - page.getTopInset() - 50
        attr.defaultIndex = page.getDefaultIndex()
    }
}
