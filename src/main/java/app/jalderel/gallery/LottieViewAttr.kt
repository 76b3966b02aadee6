/*
 * Chainable setters for Lottie view properties: each writes one named property (animation URL,
 * play flag or repeat count) and returns this.
 */
package app.jalderel.gallery

import base.BaseView2

class LottieViewAttr : BaseView2() {
    fun setAnimationFromUrl(animationFromUrl: String): LottieViewAttr {
        setProperty("animationFromUrl", animationFromUrl)
        return this
    }

    fun startAnimation(): LottieViewAttr {
        setProperty("playAnimation", true)
        return this
    }

    fun setRepeatCount(repeatCount: Int): LottieViewAttr {
        setProperty("repeatCount", repeatCount)
        return this
    }
}
