/*
 * A FrameLayout that inflates a layout holding two Lottie animations and tints them, giving the
 * bubble the skin's gradient color and the text white. Both views are found lazily, so the first
 * read must come after inflation in init. On detach, a running animation is moved to its middle
 * frame and then both are cancelled.
 */
package com.zaltatro.android.app.widget

import android.content.Context
import android.graphics.Color
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.zaltatro.android.R

import skincolor.SkinColorKey as SkinColorType

import skin.custom.SkinManager as SkinResourceManager

class MineCollectGuideBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    /**
     * The lazy caches its first lookup, so reading it before the layout is inflated would keep a
     * missing view.
     */
    private val bubbleViewLazy = lazy { findBubbleView(this) }
    private val bubbleView by bubbleViewLazy
    private val txtViewLazy = lazy { findTxtView(this) }
    private val txtView by txtViewLazy

    init {
        LayoutInflater.from(context).inflate(R.layout.kg_mine_collect_guide_bubble, this)
        // KeyPath("**") matches every layer, so the filter covers all of the animation's content.
        bubbleView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, getGCCallback())
        txtView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, getWhiteCallback())
    }

    fun getGCCallback(): LottieValueCallback<ColorFilter> {
        // The color is read once, when the callback is built, and the filter keeps that color
        // afterwards.
        val color = SkinResourceManager.getInstance().getColor(SkinColorType.GRADIENT_COLOR)
        return LottieValueCallback(SimpleColorFilter(color))
    }

    fun getWhiteCallback(): LottieValueCallback<ColorFilter> {
        val color = Color.WHITE
        return LottieValueCallback(SimpleColorFilter(color))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // An animation still in progress is parked at its middle frame
        if (bubbleView.frame > 0 && bubbleView.frame < bubbleView.maxFrame) {
            // For example, a maxFrame of 60 gives frame 30. The text uses its own maxFrame, while
            // the check uses only the bubble's frame.
            bubbleView.frame = (bubbleView.maxFrame / 2).toInt()
            txtView.frame = (txtView.maxFrame / 2).toInt()
        }
        // Cancelling comes after the frame is set, so both views stay on the chosen frame.
        bubbleView.cancelAnimation()
        txtView.cancelAnimation()
    }

    companion object {
        private fun findBubbleView(view: MineCollectGuideBubbleView) =
            view.findViewById<LottieAnimationView>(R.ViewIdResources.lottie_bubble)

        private fun findTxtView(view: MineCollectGuideBubbleView) =
            view.findViewById<LottieAnimationView>(R.ViewIdResources.lottie_txt)
    }
}
