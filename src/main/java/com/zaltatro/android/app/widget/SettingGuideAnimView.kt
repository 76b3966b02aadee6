/*
 * Builds a guide animation of a rounded skin-coloured background and an icon from an inflated
 * layout, and restyles the background on skin changes. Seven property animators play together as
 * one set lasting 3000 ms, linear, with a 500 ms delay, and each has twelve evenly spaced
 * keyframes. The background grows, holds and shrinks while the icon fades in, turns, pulses and
 * fades out. updateSkin runs during construction, so the view starts hidden.
 */
package com.zaltatro.android.app.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.zaltatro.android.R
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import skincolor.SkinColorKey
import skin.custom.SkinManager
import app.ui.dpToPxInt

class SettingGuideAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ISkinViewUpdate {
    private var bgView: View
    private var iconView: View
    private var guideAnim: AnimatorSet
    init {
        // The views must be found after inflation and before createAnimator, which binds them as
        // targets.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_guide_anim, this)
        bgView = findViewById(R.ViewIdResources.v_background)
        iconView = findViewById(R.ViewIdResources.icon_view)
        guideAnim = createAnimator()
        updateSkin()
    }

    private fun createAnimator(): AnimatorSet {
        // Twelve values give eleven steps of about 273 ms (3000 / 11). The background reaches full
        // size after four steps, near 1091 ms, and shrinks over the last two.
        val animBgAlpha = ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f)
        val animBgScaleX = ObjectAnimator.ofFloat(bgView, "scaleX", 0.1f, 0.32f, 0.54f, 0.76f, 1f, 1f, 1f, 1f, 1f, 1f, 0.45f, 0.1f)
        val animBgScaleY = ObjectAnimator.ofFloat(bgView, "scaleY", 0.1f, 0.32f, 0.54f, 0.76f, 1f, 1f, 1f, 1f, 1f, 1f, 0.45f, 0.1f)

        val animIconAlpha = ObjectAnimator.ofFloat(iconView, "alpha", 0f, 0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f, 0f)
        // The icon turns 24 degrees per step during steps two to six, ending at 120.
        val animIconRot = ObjectAnimator.ofFloat(iconView, "rotation", 0f, 0f, 24f, 48f, 72f, 96f, 120f, 120f, 120f, 120f, 120f, 120f)
        val animIconScaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 1f, 1f, 1f, 1f, 1f, 1f, 1.06f, 1.2f, 1f, 1f, 1f, 1f)
        val animIconScaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 1f, 1f, 1f, 1f, 1f, 1f, 1.06f, 1.2f, 1f, 1f, 1f, 1f)

        val guideAnim = AnimatorSet()
        guideAnim.playTogether(animBgAlpha, animBgScaleX, animBgScaleY, animIconAlpha, animIconRot, animIconScaleX, animIconScaleY)
        guideAnim.interpolator = LinearInterpolator()
        guideAnim.duration = 3000
        guideAnim.startDelay = 500
        guideAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Puts both views at their first keyframe values, so each run starts from the same
                // state whatever the last run left.
                bgView.alpha = 0f
                bgView.scaleX = 0.1f
                bgView.scaleY = 0.1f

                iconView.alpha = 0f
                iconView.rotation = 0f
                iconView.scaleX = 1f
                iconView.scaleY = 1f
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        return guideAnim
    }

    override fun updateSkin() {
        val drawable = GradientDrawable().apply {
            setCornerRadius(dpToPxInt(60).toFloat())
            setColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR))
        }
        bgView.background = drawable
        // Every skin update hides the view, including the one made in init.
        visibility = GONE
    }
}
