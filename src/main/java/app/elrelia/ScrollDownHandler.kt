/*
 * Registers a scroll listener that asks the page to load its next page on every scroll event. The
 * scroll parameters are not used.
 */
package app.elrelia

import app.ui.layout.ContentBase
import app.ui.layout.ScrollParams

/**
 * 滚动事件处理器：负责加载下一页
 */
internal class ScrollDownHandler(private val page: ElreliaPage) : Function1<ContentBase, Unit> {
    override fun invoke(event: ContentBase) {
        event.scroll { it -> handleScrollDown(page, it) }
    }

    private fun handleScrollDown(page: ElreliaPage, params: ScrollParams) {
        page.loadNextPage()
    }
}
