/*
 * Adds to this recycler host a ChildBuilder holding the list supplier, maxLoadItem (default 30)
 * and item creator.
 */
package ui.binding

import app.ui.layout.RecyclerHost
import collection.ObservableListValue

fun <T> RecyclerHost<*, *>.bindList(
    itemList: () -> ObservableListValue<T>,
    maxLoadItem: Int = 30,
    itemCreator: ChildBuilder<T>.(item: T, position: Int, count: Int) -> Unit,
) {
    addChild(ChildBuilder(itemList, maxLoadItem, itemCreator)) {}
}
