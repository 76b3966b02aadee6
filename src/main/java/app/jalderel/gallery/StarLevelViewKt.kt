/*
 * Page-scope builder that adds a StarLevelView child and runs init on it.
 */
package app.jalderel.gallery

import base.PageScope

fun PageScope<*, *>.addStarLevelView(init: StarLevelView.() -> Unit) {
    addChild(StarLevelView(), init)
}
