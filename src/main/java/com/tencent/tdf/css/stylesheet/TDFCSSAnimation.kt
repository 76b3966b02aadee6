/*
 * Builds a css animation's eight attribute values from a FBCssAnimationT and evaluates them all
 * against one css context. createWithFB copies each source field through
 * TDFAttributeValue.createWithFB, and execute then runs every value that is present. The companion
 * constants give the integer codes for direction, fill mode and play state.
 */
package com.tencent.tdf.css.stylesheet

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBCssAnimationT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * Holds the 8 properties of a css animation, each of them nullable.
 *
 * The constants in the companion object give the values of direction/fillMode/playState.
 */
@SdkMark(code = 111)
class TDFCSSAnimation {
    var name: TDFAttributeValue? = null

    var duration: TDFAttributeValue? = null

    var delay: TDFAttributeValue? = null

    var iterationCount: TDFAttributeValue? = null

    var direction: TDFAttributeValue? = null

    var timingFunction: TDFAttributeValue? = null

    var fillMode: TDFAttributeValue? = null

    var playState: TDFAttributeValue? = null

    /**
     * Each non-null value is executed with the same context, which may itself be null, in the
     * order name, duration, delay, iterationCount, direction, timingFunction, fillMode, playState;
     * null fields are skipped, so a partly filled animation runs only what it has.
     */
    fun execute(cssContext: TDFCssContext?) {
        if (name != null) {
            name!!.execute(cssContext)
        }
        if (duration != null) {
            duration!!.execute(cssContext)
        }
        if (delay != null) {
            delay!!.execute(cssContext)
        }
        if (iterationCount != null) {
            iterationCount!!.execute(cssContext)
        }
        if (direction != null) {
            direction!!.execute(cssContext)
        }
        if (timingFunction != null) {
            timingFunction!!.execute(cssContext)
        }
        if (fillMode != null) {
            fillMode!!.execute(cssContext)
        }
        if (playState != null) {
            playState!!.execute(cssContext)
        }
    }

    @SdkMark(code = 111)
    companion object {
        /**
         * Direction and fill mode each use codes 0 to 3, and play state uses 0 for paused and 1
         * for running.
         */
        const val DIRECTION_NORMAL = 0
        const val DIRECTION_REVERSE = 1
        const val DIRECTION_ALTERNATE = 2
        const val DIRECTION_ALTERNATE_REVERSE = 3

        const val FILL_MODE_NONE = 0
        const val FILL_MODE_FORWARDS = 1
        const val FILL_MODE_BACKWARDS = 2
        const val FILL_MODE_BOTH = 3

        const val PLAY_STATE_PAUSED = 0
        const val PLAY_STATE_RUNNING = 1

        /**
         * Runs on the companion's first initialization, such as a call to createWithFB; reading a
         * const val is inlined at its use site and does not run this block.
         */
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Returns null only for a null source. Otherwise each field gets whatever
         * TDFAttributeValue.createWithFB returns, which can be null, so a returned animation may
         * still have null fields.
         */
        fun createWithFB(fbAnimation: FBCssAnimationT?): TDFCSSAnimation? {
            if (fbAnimation == null) return null
            val animation = TDFCSSAnimation()
            animation.name = TDFAttributeValue.createWithFB(fbAnimation.animationName)
            animation.duration = TDFAttributeValue.createWithFB(fbAnimation.duration)
            animation.delay = TDFAttributeValue.createWithFB(fbAnimation.delay)
            // The source's repeatCount becomes iterationCount here.
            animation.iterationCount = TDFAttributeValue.createWithFB(fbAnimation.repeatCount)
            animation.direction = TDFAttributeValue.createWithFB(fbAnimation.direction)
            animation.timingFunction = TDFAttributeValue.createWithFB(fbAnimation.timingFunction)
            animation.fillMode = TDFAttributeValue.createWithFB(fbAnimation.fillMode)
            animation.playState = TDFAttributeValue.createWithFB(fbAnimation.playState)
            return animation
        }
    }
}
