/*
 * Registers a scroll listener that asks the page to load its previous page on every scroll event.
 * The scroll parameters are not used.
 */
package app.elrelia

import app.ui.layout.ContentBase
import app.ui.layout.ScrollParams

/**
 * 滚动事件处理器：负责加载上一页
 */
internal class ScrollUpHandler(private val page: ElreliaPage) : Function1<ContentBase, Unit> {
    override fun invoke(event: ContentBase) {
        event.scroll { it -> handleScrollUp(page, it) }
    }

    private fun handleScrollUp(page: ElreliaPage, params: ScrollParams) {
        page.loadPreviousPage()
    }
}
