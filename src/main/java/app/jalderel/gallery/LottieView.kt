/*
 * List item backed by the native KKLottieAnimationView, pairing LottieViewAttr attributes with
 * LottieEvent handlers.
 */
package app.jalderel.gallery

import base.ListItem

class LottieView : ListItem<LottieViewAttr, LottieEvent>() {

    override fun viewName(): String {
        return "KKLottieAnimationView"
    }

    override fun createAttr(): LottieViewAttr {
        return LottieViewAttr()
    }

    override fun createEvent(): LottieEvent {
        return LottieEvent()
    }
}
