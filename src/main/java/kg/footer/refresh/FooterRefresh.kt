/*
 * DSL helper that creates a FooterRefreshView, configures it with init and adds it as a child of
 * the current page scope.
 */
package kg.footer.refresh

import base.PageScope

/**
 * DSL 入口，在容器中创建 FooterRefreshView
 */
fun PageScope<*, *>.footerRefresh(init: FooterRefreshView.() -> Unit) {
    val refreshView = FooterRefreshView()
    addChild(refreshView, init)
}
