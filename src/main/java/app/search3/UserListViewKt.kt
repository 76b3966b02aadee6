/*
 * Adds a SearchPage child to the page scope, configured by init.
 */
package app.search3

import app.jalderel.core.PageScope

fun PageScope<*, *>.UserListView(init: SearchPage.() -> Unit) {
    addChild(SearchPage(), init)
}
