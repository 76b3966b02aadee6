/*
 * Paints its text with a horizontal gradient (faded primary text colour, full colour, faded) and
 * slides that gradient back and forth across the text. The shader is built once the view has a
 * size and is set on the view's own paint. On each animator update, translateX moves one pixel and
 * the view redraws. onDraw then copies that offset into the gradient's local matrix. Listeners are
 * added on attach and removed on detach, visibility changes start, resume or pause the animator,
 * and skin updates rebuild the gradient unless skinFixed is set.
 */
package com.zaltatro.android.common.widget.songItem

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.uilib.widget.textview.KGUITextView
import skin.custom.SkinManager
import skincolor.SkinColorKey

class MaskedLoadingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KGUITextView(context, attrs, defStyleAttr), ISkinViewUpdate {

    private val animator: ValueAnimator

    private var gradient: LinearGradient? = null
    private var matrix: Matrix? = null
    private var gradientWidth = 0

    private var paint: Paint? = null
    private var translateX = 0f
    private var animating = false

    private var skinFixed = false // 是否是装扮固定

    /**
     * Pixels added to translateX on each animator update; the sign flips when the offset reaches
     * either end of the text.
     */
    private var scrollDirection = 1 // 1 or -1

    private fun registerAnimatorListeners() {
        animator.addUpdateListener {
            // The animated value is ignored, so the sweep speed is one pixel per animation frame.
            translateX += scrollDirection
            val maskWidth = 49
            // The text is measured again on every frame, so the bounce range follows text changes.
            val windowWidth = getPaint().measureText(text.toString())
            // With text 200px wide, the direction flips once translateX passes 151 or falls to 0,
            // so the band bounces between 0 and 152.
            if (translateX > windowWidth - maskWidth || translateX < 1) {
                scrollDirection = -scrollDirection
            }
            invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                animating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                animating = false
            }
        })
    }

    private fun removeAnimatorListeners() {
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
    }

    private var startColor = SkinManager.getInstance()
        .getColorWithAlpha(SkinColorKey.PRIMARY_TEXT, 0.3f)


    private var midColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)

    init {
        // The 0..1 values are unused; the infinite repeat keeps update callbacks coming until the
        // animator is cancelled or paused.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
    }

    private fun initShader() {
        // A gradientWidth of 0 means "not built yet"; if the view is still unmeasured it stays 0,
        // so a later call tries again.
        if (gradientWidth == 0) {
            gradientWidth = measuredWidth
            if (gradientWidth > 0) {
                paint = getPaint()
                // The three stops span only the first 50px, and CLAMP fills everything beyond with
                // the faded start colour, so one brighter band about 50px wide moves over faded
                // text.
                gradient = LinearGradient(
                    50f, 0f, 0f, 0f,
                    intArrayOf(startColor, midColor, startColor),
                    floatArrayOf(0.0f, 0.5f, 1.0f), Shader.TileMode.CLAMP
                )
                paint?.shader = gradient
                matrix = Matrix()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are added again on every attach because onDetachedFromWindow removes all of
        // them.
        registerAnimatorListeners()
        if (animator.isPaused) {
            animator.resume()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling before the listeners are removed lets onAnimationCancel run and clear
        // animating, so the next VISIBLE state calls start().
        animator.cancel()
        removeAnimatorListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        matrix?.setTranslate(translateX, 0f)
        gradient?.setLocalMatrix(matrix)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initShader()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // A stopped animator is started; a running one has its sweep reset to the left edge and is
        // resumed.
        if (visibility == View.VISIBLE) {
            if (!animating) {
                animator.start()
            } else {
                translateX = 0f
                animator.resume()
            }
        } else if (animating && visibility != View.VISIBLE) {
            animator.pause()
        }
    }

    override fun updateSkin() {
        if (skinFixed) return
        startColor = SkinManager.getInstance().getColorWithAlpha(
            SkinColorKey.PRIMARY_TEXT, 0.3f
        )
        midColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)
        // Clearing the width forces initShader to build a new gradient with the new colours.
        gradientWidth = 0
        initShader()
    }

}
