/*
 * Adds a SearchUserPager child to the page scope, configured by init.
 */
package app.search3

import app.jalderel.core.PageScope

fun PageScope<*, *>.SearchUserPager(init: SearchUserPager.() -> Unit) {
    addChild(SearchUserPager(), init)
}
