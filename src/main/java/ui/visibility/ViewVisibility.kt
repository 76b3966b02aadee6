/*
 * View visibility extensions; hiding uses GONE, so the view also gives up its layout space.
 */
package ui.visibility

import android.view.View

fun View.setGone() {
    this.visibility = View.GONE
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

fun View.setVisibleIf(condition : Boolean) {
    if (condition) {
        setVisible()
    } else {
        setGone()
    }
}
