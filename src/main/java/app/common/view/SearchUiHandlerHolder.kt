/*
 * Process-wide singleton that keeps one nullable search UI action handler and returns it through a
 * getter, so callers must handle null.
 */
package app.common.view

import com.norratra.cylevel.search.ui.SearchUiActionHandler

internal object SearchUiHandlerHolder {
    private var handler: SearchUiActionHandler? = null

    fun getHandler(): SearchUiActionHandler? = handler
}
