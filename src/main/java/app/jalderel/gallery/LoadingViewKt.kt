/*
 * Page-scope builder that adds a LoadingView child and runs init on it.
 */
package app.jalderel.gallery

import base.PageScope

fun PageScope<*, *>.addLoadingView(init: LoadingView.() -> Unit) {
    addChild(LoadingView(), init)
}
