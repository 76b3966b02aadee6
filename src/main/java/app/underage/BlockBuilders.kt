/*
 * Adds a PrivilegePage as a child container and applies init to it.
 */
package app.underage

import app.pelnefen.PrivilegePage
import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.Block(init: (PrivilegePage.() -> Unit)) {
    addChild(PrivilegePage(), init)
}
