/*
 * Extension that hands a new GridView2, typed with FlexItemBase and GridScrollerEvent, and the
 * init callback to addChild.
 */
package app.ui.layout

import core.PageScope

fun PageScope<*, *>.addGrid(init: GridView2<*, *>.() -> Unit) {
    addChild(GridView2<FlexItemBase, GridScrollerEvent>(),init)
}
