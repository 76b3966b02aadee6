/*
 * Page-scope builder that creates a new PagerView and hands it, with init, to A1.
 */
package app.ui.layout

import core.PageScope

fun PageScope<*, *>.pagerView(
    init: (PagerView) -> Unit,
) {
    A1(PagerView(), init)
}
