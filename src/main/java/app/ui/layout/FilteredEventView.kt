package app.ui.layout

import app.jalderel.events.ClickParams

open class FilteredEventView : HandlerBase() {

    private var filter: ((params: ClickParams) -> Boolean)? = null
    private var bound: Boolean = false

    override fun addEventHandler(handler: ((params: ClickParams) -> Unit)) {
        bound = true
        // The filter is read at each event, so a filter set after binding still applies.
        super.addEventHandler {
            // Events accepted by the filter are not passed on to the handler
            if (filter?.invoke(it) == true) {
                return@addEventHandler
            }
            handler.invoke(it)
        }
    }

    fun hasFilter(): Boolean {
        return filter != null
    }

    fun setFilter(handler: (ClickParams) -> Boolean) {
        filter = handler
        // Only when nothing is bound yet; an existing wrapped handler already consults the filter.
        if (!bound) {
            // Register an empty handler so the filter takes effect
            addEventHandler {
            }
        }
    }
}
