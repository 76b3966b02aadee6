/*
 * A vertical container that shows a logo at its top and paints a translucent background that
 * depends on the skin. On each touch down it asks its parent not to intercept the rest of the
 * gesture. updateSkin re-runs applyGradientBackground, so the background follows skin changes.
 * Every method first returns early when SwordSwitches.switches2 is set and SwordProxy reports the
 * call as supported.
 */
package com.zaltatro.common.base.maincontainer

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.ViewCompat

import color.replaceAlpha
import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import nightmode.NightModeUtils
import skin.custom.SkinManager
import skincolor.SkinColorKey
import app.ui.dpToPxInt

class MainContainerTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), ISkinViewUpdate {
    init {
        orientation = LinearLayout.VERTICAL

        // The logo is a fixed 40dp square centred at the top, with 30dp of space above it and 65dp
        // below it before any later children.
        val lp = generateDefaultLayoutParams().apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            topMargin = 30.dpToPxInt()
            bottomMargin = 65.dpToPxInt()
            width = 40.dpToPxInt()
            height = 40.dpToPxInt()
        }

        val logo = ImageView(context)
        logo.setImageResource(R.drawable.icon)
        addView(logo, lp)
    }

    private fun setParentDisallowIntercept(disallow: Boolean) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(disallow, this, 182385787406352L).isSupported) {
            return
        }

        // parent may be null before the view is attached, and then nothing is requested.
        parent?.requestDisallowInterceptTouchEvent(disallow)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(event, this, 182381492438551L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        val result = super.onTouchEvent(event)
        // The request is repeated on every ACTION_DOWN because ViewGroup clears the disallow flag
        // when a new gesture starts. The result from super is still returned unchanged.
        if (event.action == MotionEvent.ACTION_DOWN) {
            setParentDisallowIntercept(true)
        }
        return result
    }

    fun applyGradientBackground() {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy0Arg(this, 182390082373649L).isSupported) {
            return
        }

        // Day mode stacks two vertical gradients, while night mode uses a single flat widget color
        // with reduced alpha.
        if (!NightModeUtils.isNightMode()) {
            val lineColor = SkinManager.getInstance().getColor(SkinColorKey.LINE)
            val topColors = IntArray(2).also {
                it[0] = lineColor.replaceAlpha(0.1f)
                it[1] = lineColor.replaceAlpha(0f)
            }
            val topGradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    topColors
            )

            // On API 29 and above, the first color holds down to 13% of the height and blends into
            // the second by 60%. Older versions spread the two colors evenly from top to bottom.
            val positions = floatArrayOf(0.13f, 0.6f)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                topGradient.setColors(topColors, positions)
            }

            val widgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)
            val bottomColors = IntArray(2).also {
                it[0] = widgetColor.replaceAlpha(0.35f)
                it[1] = widgetColor.replaceAlpha(0.08f)
            }
            val bottomGradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    bottomColors
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bottomGradient.setColors(bottomColors, positions)
            }

            // LayerDrawable draws the array in order, so the widget-colored gradient is painted
            // first and the faint line-colored one is drawn over it.
            ViewCompat.setBackground(this, LayerDrawable(
                    arrayOf(
                    bottomGradient, topGradient
            )
            ))
        } else {
            setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET).replaceAlpha(0.2f))
        }
    }

    override fun updateSkin() {
        applyGradientBackground()
    }
}
