/*
 * Stores a drag-end callback taking a string and an int; reading dragEndEvent before dragEnd sets
 * it throws.
 */
package app.underage

import com.tencent.kuikly.core.base.ComposeEvent

class DragEndEventAttr : ComposeEvent() {
    lateinit var dragEndEvent: ((String, Int) -> Unit)

    fun dragEnd(event: ((String, Int) -> Unit)) {
        dragEndEvent = event
    }
}
