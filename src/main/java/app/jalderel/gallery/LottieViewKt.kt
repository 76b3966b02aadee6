/*
 * Page-scope builder that adds a LottieView child and runs init on it.
 */
package app.jalderel.gallery

import base.PageScope

fun PageScope<*, *>.addLottieView(init: LottieView.() -> Unit) {
    addChild(LottieView(), init)
}
