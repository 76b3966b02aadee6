/*
 * Page-scope builder that applies inWindow, which defaults to false, to a new NetworkUtil before
 * handing it to A1.
 */
package app.ui.layout

import core.PageScope

fun PageScope<*, *>.window(
    inWindow: Boolean = false,
    init: (NetworkUtil) -> Unit
) {
    A1(
        NetworkUtil().apply {
            setInWindow(inWindow)
        },
        init
    )
}
