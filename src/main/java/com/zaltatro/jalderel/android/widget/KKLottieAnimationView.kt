/*
 * Wraps a Lottie animation view so the render layer can load an animation by asset name or URL,
 * set its repeat count and control playback through props.
 */
package com.zaltatro.jalderel.android.widget

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

class KKLottieAnimationView(context: Context) : LottieAnimationView(context), IKuiklyRenderViewExport {

    override var jalderelRenderContext: IKuiklyRenderContext? = null

    override fun setProp(propKey: String, propValue: Any): Boolean {
        when (propKey) {
            "animation" -> {
                setAnimation(propValue as? String)
                return true
            }
            "animationFromUrl" -> {
                setAnimationFromUrl(propValue as? String)
                return true
            }
            "repeatCount" -> {
                // A missing or non-Int value falls back to 0, so a string "3" gives a repeat count
                // of 0.
                repeatCount = propValue as? Int ?: 0
                return true
            }
            "playAnimation" -> {
                // For the playback keys the prop value is ignored; setting the key with any value
                // triggers the call.
                playAnimation()
                return true
            }
            "pauseAnimation" -> {
                pauseAnimation()
                return true
            }
            "resumeAnimation" -> {
                resumeAnimation()
                return true
            }
            "cancelAnimation" -> {
                cancelAnimation()
                return true
            }
            else -> {
                // Keys not listed here go to the interface's default setProp.
                return super<IKuiklyRenderViewExport>.setProp(propKey, propValue)
            }
        }
    }
}
