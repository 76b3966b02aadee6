/*
 * Page-scope builder that adds a new ConfirmDialog child and runs init on it.
 */
package app.jalderel.gallery

import base.PageScope

fun PageScope<*, *>.addView(init: ConfirmDialog.() -> Unit) {
    addChild(ConfirmDialog(), init)
}
