/*
 * Adds a WordListView child to the page scope, configured by init.
 */
package app.search3

import app.jalderel.core.PageScope

fun PageScope<*, *>.WordListView(init: WordListView.() -> Unit) {
    addChild(WordListView(), init)
}
