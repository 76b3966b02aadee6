/*
 * Stacks four children, bgImageView, blurImageView, fadeImageView and maskView, added in that
 * order so each one draws over the one before, and switches which are visible according to skin
 * and night-mode state. refreshImages chooses the content and visibility, then updateMask either
 * fades the previous gradient out or animates the mask color; refreshAll and updateSkin both run
 * these two in that order. While forceColor is non-null, both refresh steps return at once.
 * fadeImageView holds the previous blur drawable, so each switch fades from the old image to the
 * new one.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.PlayingThemeColors
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout

import skin.custom.SkinManager
import nightmode.NightModeUtils

/**
 * 迷你播放条背景 View，分层结构：
 * 底层显示背景图；
 * 中间层显示模糊/渐变图，切换时通过淡出动画过渡；
 * 顶层用于显示纯色遮罩（皮肤图片或纯色模式下）。
 *
 * 对外提供刷新接口，根据主题与换肤状态动态更新内容。
 */
class KG12PlayingBarBackgroundV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KGUIFrameLayout(context, attrs, defStyleAttr) {
    // 强制使用的纯色，传入 0 视为未设置
    var forceColor: Int? = null
        set(value) {
            field = value
            // Color.TRANSPARENT is 0, so setting 0 clears the override exactly like setting null.
            if (field == Color.TRANSPARENT) {
                field = null
            }
            val newColor = field
            if (newColor == null) {
                // Clearing the override rebuilds all layers from the current theme state.
                refreshAll()
                return
            }
            // The background image is emptied and the gradient layers are hidden, so only the mask
            // color remains to show the forced color.
            bgImageView.setImageBitmap(null)
            bgImageView.visibility = View.VISIBLE
            blurImageView.visibility = View.GONE
            fadeImageView.visibility = View.GONE
            maskView.setBackgroundColor(newColor)
        }

    private val bgImageView: ImageView
    private val blurImageView: ImageView
    private val fadeImageView: ImageView
    private val maskView: View

    private val fadeAnimator: ObjectAnimator
    private var colorAnimator: ValueAnimator? = null
    private var corner = 0f
    private var maskColor: Int = 0


    init {
        // The corner is set before any child exists; the override stores it so getCorner can
        // return it.
        setCorner(4.0f)
        this.bgImageView = ImageView(context)
        bgImageView.scaleType = ImageView.ScaleType.FIT_XY
        addView(bgImageView)

        this.blurImageView = ImageView(context)
        blurImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        if (NightModeUtils.isDefaultSkin() || NightModeUtils.isNightMode()) {
            // In other skin modes the blur layer starts empty until refreshImages fills it.
            blurImageView.setImageDrawable(getDefaultGradientDrawable())
        }
        addView(blurImageView)

        this.fadeImageView = ImageView(context)
        fadeImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(fadeImageView)

        this.maskView = View(context)
        addView(maskView)
        // Fades the overlay from fully opaque to fully transparent, revealing the new blur
        // drawable beneath it.
        fadeAnimator =  ObjectAnimator.ofFloat(fadeImageView, "alpha", 1f, 0f)
        fadeAnimator.setDuration(300L)
        fadeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (blurImageView.drawable != null) {
                    // The finished view receives the current blur drawable, so it can serve as the
                    // old image for the next switch.
                    fadeImageView.setImageDrawable(blurImageView.drawable.mutate())
                }
                // Resetting alpha while the view is hidden readies it for the next fade without a
                // visible flash.
                fadeImageView.alpha = 1f
                fadeImageView.visibility = View.GONE
            }
        })
    }
    private fun getDefaultGradientDrawable(): GradientDrawable {
        return if (NightModeUtils.isDefaultSkin()) {
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor("#FFE6EFFF"),
                    Color.parseColor("#FFD1E1FF")
                )
            )
        } else {
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor("#FF2B2C33"),
                    Color.parseColor("#FF242833")
                )
            )
        }
    }

    /**
     * 由源色生成左右方向的渐变：彩色模式下使用 [ColorUtils2.adjustColorOutsideHueRange]，
     * 否则使用 [ColorUtils2.withHsvSaturationValue]。
     */
    private fun createTintedGradient(sourceColorInt: Int): GradientDrawable {
        // The two stops differ only in their second argument, which gives the left-to-right shift
        // of the gradient.
        if (NightModeUtils.isDefaultSkin()) {
            return GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    ColorUtils2.adjustColorOutsideHueRange(sourceColorInt, 0.06f, 0.96f),
                    ColorUtils2.adjustColorOutsideHueRange(sourceColorInt, 0.1f, 0.96f),

                    )
            )
        } else {
            return GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    ColorUtils2.withHsvSaturationValue(sourceColorInt, 0.15f, 0.2f),
                    ColorUtils2.withHsvSaturationValue(sourceColorInt, 0.22f, 0.2f)
                )
            )
        }
    }

    private fun updateMask() {
        // The forced color owns the mask, so neither the fade nor the color animation may
        // overwrite it.
        if (forceColor != null) return // 强制纯色时不更新遮罩

        if (NightModeUtils.isDefaultSkin() || NightModeUtils.isNightMode()) {
            // In these modes the mask is hidden, so the change is shown only through the fade.
            startFadeAnimation()
        } else {
            setMaskBackgroundColor(PlayingThemeColors.getBackgroundColor())
        }
    }

    fun getCorner(): Float {
        return this.corner
    }


    fun getBackgroundDrawable(): Drawable? {
        val drawable = bgImageView.drawable
        // Returns null when there is no drawable or it has no constant state; otherwise each call
        // returns a new instance, not the view's own drawable.
        val constantState = drawable?.constantState ?: return null
        return constantState.newDrawable()
    }

    fun getBlurDrawable(): Drawable? {
        val drawable = blurImageView.drawable
        val constantState = drawable?.constantState ?: return null
        return constantState.newDrawable()
    }


    /**
     * Returns the mask's background as a new drawable rather than a color value, and null when the
     * mask has no background.
     */
    fun getMaskColor(): Drawable? {
        val background = maskView.background
        val constantState = background?.constantState ?: return null
        return constantState.newDrawable()
    }

    fun refreshImages() {
        // forceColor 优先：不受主题策略影响
        if (forceColor != null) {
            return
        }
        if (NightModeUtils.isDefaultSkin() || NightModeUtils.isNightMode()) {
            // A picked background drawable takes priority; without one, a source color of 0
            // selects the default gradient, and any other value tints a gradient from the progress
            // color.
            val pickResult = PlayingThemeColors.getPickResult()
            if (pickResult != null && pickResult.bgDrawable != null) {
                blurImageView.setImageDrawable(pickResult.bgDrawable)
            } else {
                if (PlayingThemeColors.getSourceColor() == 0) {
                    blurImageView.setImageDrawable(getDefaultGradientDrawable())
                } else {
                    blurImageView.setImageDrawable(createTintedGradient(PlayingThemeColors.getProgressColor()))
                }
            }
            bgImageView.visibility = GONE
            blurImageView.visibility = VISIBLE
            fadeImageView.visibility = VISIBLE
            maskView.visibility = GONE
        } else if (NightModeUtils.isImageSkin()) {
            // Image skins show the main skin bitmap, with the mask shown above it.
            bgImageView.setImageBitmap(SkinManager.getInstance().getBitmap(skin.ImageCacheType.MAIN))
            bgImageView.visibility = View.VISIBLE
            blurImageView.visibility = View.GONE
            fadeImageView.visibility = View.GONE
            maskView.visibility = View.VISIBLE
        } else if (NightModeUtils.isSolidColorSkin()) {
            // Solid-color skins show no image; the visible color comes entirely from the mask that
            // updateMask sets.
            bgImageView.setImageBitmap(null)
            bgImageView.visibility = View.VISIBLE
            blurImageView.visibility = View.GONE
            fadeImageView.visibility = View.GONE
            maskView.visibility = View.VISIBLE
        } else {
            // Other modes use the same gradient choice as above, but ignore any picked background
            // drawable.
            if (PlayingThemeColors.getSourceColor() == 0) {
                blurImageView.setImageDrawable(getDefaultGradientDrawable())
            } else {
                blurImageView.setImageDrawable(
                    createTintedGradient(
                        PlayingThemeColors.getProgressColor()
                    )
                )
            }
            bgImageView.visibility = View.GONE
            blurImageView.visibility = View.VISIBLE
            fadeImageView.visibility = View.VISIBLE
            maskView.visibility = View.GONE
        }
    }

    fun refreshAll() {
        refreshImages()
        updateMask()
    }

    private fun setMaskBackgroundColor(color: Int) {
        // A mask color of 0 means nothing has been applied yet, so the first color is set at once
        // with no animation.
        if (maskColor == 0) {
            maskColor = color
            maskView.setBackgroundColor(color)
            return
        }

        // 动画去更新颜色,使颜色不至于变化断层
        colorAnimator?.cancel()
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), maskColor, color).apply {
            duration = 300L
            addUpdateListener { animator ->
                maskColor = animator.animatedValue as Int
                maskView.setBackgroundColor(maskColor)
            }
        }
        colorAnimator?.start()

    }

    override fun setCorner(corner: Float) {
        this.corner = corner
        super.setCorner(corner)
    }

    fun startFadeAnimation() {
        // A call made while a fade is running is ignored rather than restarting it.
        if (!fadeAnimator.isRunning) {
            fadeAnimator.start()
        }
    }

    fun updateSkin() {
        // The skin manager is refreshed first, so refreshImages reads the current skin bitmap.
        SkinManager.getInstance().refresh()
        refreshImages()
        updateMask()
    }

}
