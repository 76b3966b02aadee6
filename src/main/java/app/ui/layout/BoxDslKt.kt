/*
 * Extension that hands a fresh BoxView and the init callback to the page scope's addChild.
 */
package app.ui.layout

import core.PageScope

fun PageScope<*, *>.addBox(init: (BoxView) -> Unit) {
    addChild(BoxView(),init)
}
