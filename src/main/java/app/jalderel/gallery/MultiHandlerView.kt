/*
 * Lets several handlers share one event slot. The first call registers a single dispatcher with
 * the base class, and every call appends a handler that the dispatcher runs in registration order.
 */
package app.jalderel.gallery

import app.ui.layout.ContentBase
import app.ui.layout.ContentEvent

/**
 * 事件分发Handler容器，多个handler事件处理
 */
open class MultiHandlerView : ContentBase() {

    private val handlers = mutableListOf<(ContentEvent) -> Unit>()

    override fun setEventHandler(handler: (ContentEvent) -> Unit) {
        if (handlers.isEmpty()) {
            super.setEventHandler { event ->
                handlers.forEach { it(event) }
            }
        }
        handlers.add(handler)
    }
}
