package com.tencent.tdf.css.stylesheet

import com.tencent.vectorlayout.protocol.FBTDFCssKeyFrameT
import com.tencent.vectorlayout.protocol.FBTDFCssKeyFramesT
import java.util.ArrayList
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * Key frames info.
 * It contains the animation name and a keyframe list, which includes all the keyframes inside the
 * animation. In css,
 * ```css
 * @keyframes: {
 *  animation_a: {
 *      0: {color: black, font-size: 20px},
 *      50%: {color: green},
 *      100%: {color: rgba(0, 0, 0, 0.5)}
 * }
 * ```
 * the animation 'animation_a' is a `TDFCSSKeyFrames` instance, which contains a `String` 'animation_a'
 * and a List of TDFCSSKeyFrame instances: a {0%, {color: black, font-size: 20px}}, {50%, {color:green}}
 * and {100%, {color: rgba(0, 0, 0, 0.5)}}
 */
@SdkMark(code = 111)
data class TDFCSSKeyFrames(val name: String, val frames: List<TDFCSSKeyFrame>) {

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Null input gives null; a null frame list gives an empty list rather than null.
         */
        fun createWithFB(fbKeyframes: FBTDFCssKeyFramesT?): TDFCSSKeyFrames? {
            if (fbKeyframes == null) return null
            val name = fbKeyframes.name
            val frames = fbKeyframes.frames
            val keyframes = ArrayList<TDFCSSKeyFrame>()
            frames?.forEach {
                // Frames that fail to convert are skipped, so the result can hold fewer frames
                // than the source, but the remaining ones keep their order.
                val frame = TDFCSSKeyFrame.createWithFB(it) ?: return@forEach
                keyframes.add(frame)
            }
            return TDFCSSKeyFrames(name, keyframes)
        }
    }
}
