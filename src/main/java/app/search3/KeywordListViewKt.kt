/*
 * Adds a KeywordListView child to the page scope, configured by init.
 */
package app.search3

import app.jalderel.core.PageScope

fun PageScope<*, *>.KeywordListView(init: KeywordListView.() -> Unit) {
    addChild(KeywordListView(), init)
}
