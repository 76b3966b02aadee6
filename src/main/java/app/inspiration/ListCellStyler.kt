/*
 * Applies three fixed attribute values to the page's list container.
 */
package app.inspiration

import app.ui.layout.l1_2

object ListCellStyler {

    fun configureCell(attr: l1_2) {
        attr.b1(1.0f)
        attr.t2(false)
        attr.l2(false)
    }
}
