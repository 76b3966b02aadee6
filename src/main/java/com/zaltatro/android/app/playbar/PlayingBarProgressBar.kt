/*
 * Draws a playing-bar progress indicator whose look is rebuilt from the current skin or from
 * colors set by callers. getProgressBarDrawable stacks a transparent background under a
 * left-to-right gradient that a ScaleDrawable clips horizontally by progress, and updateSkin
 * installs the result. The two color setters only store values, so updateSkin has to run after
 * them before a change appears. init sets the maximum to 1000 and builds the first drawable.
 */
package com.zaltatro.android.app.playbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import app.ui.ViewUtils
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.ColorGradientUtils
import com.zaltatro.common.utils.ColorUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import skincolor.SkinColorKey
import kotlin.jvm.JvmOverloads
import nightmode.NightModeUtils
import skin.custom.SkinManager

class PlayingBarProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ProgressBar(context, attrs, defStyle), ISkinViewUpdate {

    /**
     * Colors are chosen in priority order: a gradient pair from setProgressColorUnit wins;
     * otherwise the skin's progress color, or a non-zero customProgressColor (at half alpha in
     * night mode), fades from fully transparent at the left to full strength at the right.
     */
    private fun getProgressBarDrawable(): Drawable {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 43276091119115L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Drawable
            }
        }
        val bgDrawable = GradientDrawable()
        bgDrawable.setColor(Color.TRANSPARENT)
        var fgColor = SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PROGRESS)
        if (this.customProgressColor != 0) {
            fgColor = if (NightModeUtils.isNightMode()) {
                ColorUtils2.withAlpha(customProgressColor, 0.5f)
            } else {
                customProgressColor
            }
        }
        val fgDrawable = if (progressColorUnit != null) {
            val temp2 = this.progressColorUnit
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(temp2!!.startColor, temp2!!.endColor)
            )
        } else {
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(ColorUtils2.withAlpha(fgColor, 0.0f), fgColor)
            )
        }
        fgDrawable.setCornerRadius(ViewUtils.dpToPx(1f))
        // Gravity 3 (LEFT), width scale 1.0 and height scale 0 make the fill's width follow the
        // drawable level that ProgressBar derives from progress/max: progress 250 of 1000 gives
        // level 2500 of 10000 and a left-aligned quarter-width fill at full height.
        val fgScaleDrawable = ScaleDrawable(fgDrawable, 3, 1.0f, 0.0f)
        val layers = arrayOf<Drawable>(bgDrawable, fgScaleDrawable)
        val layerDrawable = LayerDrawable(layers)
        // These ids let ProgressBar find the background layer and the progress layer whose level
        // it updates.
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        return layerDrawable as Drawable
    }


    /**
     * Zero means no custom color is set; a non-zero value replaces the skin color in the fallback
     * gradient.
     */
    private var customProgressColor: Int = 0
    private var progressColorUnit: ColorGradientUtils.GradientColorPair? = null


    fun setCustomProgressColor(color: Int) {
        if (SwordSwitches.switches1 != null &&
            SwordProxy.proxy1Arg(Integer.valueOf(color), this, 43267501184521L).isSupported
        ) {
            return
        }
        this.customProgressColor = color
    }

    public fun setProgressColorUnit(unit: ColorGradientUtils.GradientColorPair?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(unit, this, 43271796151818L).isSupported) {
            return
        }
        this.progressColorUnit = unit
    }

    override fun updateSkin() {
        this.progressDrawable = this.getProgressBarDrawable()
    }

    init {
        // With a maximum of 1000, each progress unit covers a tenth of a percent of the bar's
        // width.
        this.max = 1000
        this.updateSkin()
    }


}
