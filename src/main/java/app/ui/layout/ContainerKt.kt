/*
 * Page-scope builder that creates a fresh SslErrorHelper and passes it, with init, to A1.
 */
package app.ui.layout

import core.PageScope

fun PageScope<*, *>.container(
    init: (SslErrorHelper) -> Unit
) {
    A1(SslErrorHelper(), init)
}
