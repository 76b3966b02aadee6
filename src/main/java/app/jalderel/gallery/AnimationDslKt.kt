/*
 * Extensions that add a TransitionChildSpec child with a preset direction; init runs afterwards
 * and can change it.
 */
package app.jalderel.gallery

import base.PageScope

fun PageScope<*, *>.addFadeInOutChild(init: TransitionChildSpec.() -> Unit) {
    addChild(TransitionChildSpec()) {
        attr { setDirection(TransitionDirection.FADE_IN_OUT) }
        init(this)
    }
}

fun PageScope<*, *>.addFromCenterChild(init: TransitionChildSpec.() -> Unit) {
    addChild(TransitionChildSpec()) {
        attr { setDirection(TransitionDirection.DIRECTION_FROM_CENTER) }
        init(this)
    }
}
