/*
 * Keeps one page's screen metrics and media state and converts lengths between dp, rpx, pt and px.
 * TDFStyleSheet creates it lazily and updates it through updateContext and the media fields. It
 * then calls applyWithStyleSheet so that the matched media rules and default constants follow the
 * new state. Every conversion passes through px and scales by density, pt2pxRatio or rpx2pxRatio,
 * rounding to whole pixels in the to-px direction. The script-facing unit is a companion setting
 * shared by all contexts.
 */
package com.tencent.tdf.css

import android.content.Context

import com.tencent.tdf.css.stylesheet.TDFCSSMediaRule
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.expression.ast.TDFAST

import kotlin.math.pow
import kotlin.math.sqrt

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCssContext constructor(override val styleSheet: TDFStyleSheet) : ITDFCssContext {

    /**
     * Page size in px, changed only by positive values from updateContext.
     */
    override var width: Int = 0
    override var height: Int = 0
    /**
     * Pixels per point and pixels per dp, replaced only by positive, different values in
     * updateContext.
     */
    override var pt2pxRatio: Float = 0f
    override var density: Float = 0f

    /**
     * TDFStyleSheet.applyMedia compares these against each new configuration and then overwrites
     * them.
     */
    override var uiSizeType: String = ""
    override var orientation: String = ""
    override var colorScheme: String = ""
    override var platformType: String = ""
    /**
     * Null until applyWithStyleSheet fills them.
     */
    override var defaultConstants: Map<String, TDFAttributeValue>? = null
    override var mediaRules: Map<String, TDFCSSMediaRule>? = null
    override var customConditions: Map<String, String>? = null
    /**
     * Pixels per rpx: page width over 750, e.g. a page 1080 px wide gives 1.44.
     */
    override var rpx2pxRatio: Float = 0f

    /**
     * Nothing changes unless both sizes are positive; rpx2pxRatio depends only on width, so it is
     * recomputed only when the width differs.
     */
    private fun onPageSizeChanged(pageWidth: Int, pageHeight: Int) {
        if (pageWidth > 0 && pageHeight > 0) {
            val originalWidth = width
            if (originalWidth != pageWidth) {
                width = pageWidth
                rpx2pxRatio = pageWidth / SCREEN_WIDTH_RPX
            }
            height = pageHeight
        }
    }

    /**
     * Media matching receives this context, so metrics and media fields must already hold the new
     * state, as applyMedia arranges.
     */
    override fun applyWithStyleSheet(styleSheet: TDFStyleSheet) {
        defaultConstants = styleSheet.rules.defaultConstants
        mediaRules = MediaMatchHelper.matchMediaRules(styleSheet.mediaRules, this)
    }

    /**
     * Updates the page metrics and returns the REFRESH_REASON_* flags of what changed.
     */
    override fun updateContext(pageWidth: Int, pageHeight: Int, density: Float, pt2pxRatio: Float): Int {
        // Non-positive arguments keep the old value. Flags combine bitwise: a new width plus a new
        // density gives 1 or 2 = 3, while a height change alone sets no flag.
        var reason = 0
        if (pageWidth > 0 && this.width != pageWidth) {
            onPageSizeChanged(pageWidth, pageHeight)
            reason = reason or REFRESH_REASON_RPX
        }
        if (pageHeight > 0) {
            this.height = pageHeight
        }
        // compareTo tests for an exact change, so sending the same density again raises no flag.
        if (density > 0 && this.density.compareTo(density) != 0) {
            this.density = density
            reason = reason or REFRESH_REASON_DP
        }
        if (pt2pxRatio > 0 && this.pt2pxRatio.compareTo(pt2pxRatio) != 0) {
            this.pt2pxRatio = pt2pxRatio
            reason = reason or REFRESH_REASON_PT
        }
        return reason
    }

    override fun getAST(astId: String): TDFAST? {
        return styleSheet.expression?.getAST(astId)
    }

    /**
     * The setter of targetJsUnitType admits only DP, RPX and PX, which are the three units handled
     * here.
     */
    override fun target2Px(target: Float): Int {
        when (targetJsUnitType) {
            TDFLengthUnitType.DP -> return dp2px(target)
            TDFLengthUnitType.RPX -> return rpx2px(target)
            TDFLengthUnitType.PX -> return target.toInt()
            else -> throw RuntimeException()
        }
    }

    override fun px2Target(px: Float): Float {
        when (targetJsUnitType) {
            TDFLengthUnitType.DP -> return px2dp(px)
            TDFLengthUnitType.RPX -> return px2rpx(px)
            TDFLengthUnitType.PX -> return px
            else -> throw RuntimeException()
        }
    }

    override fun pt2px(pt: Float): Int {
        // Adding 0.5 before truncation rounds non-negative values, e.g. 2 pt at ratio 2.75 is 5.5
        // + 0.5, giving 6.
        return (pt * pt2pxRatio + 0.5f).toInt()
    }

    /**
     * Divides unrounded px, so no whole-pixel loss occurs.
     */
    override fun pt2dp(pt: Float): Float {
        return px2dp(pt * pt2pxRatio)
    }

    override fun dp2px(dp: Float): Int {
        return (dp * density + 0.5f).toInt()
    }

    override fun rpx2px(rpx: Float): Int {
        return (rpx * rpx2pxRatio + 0.5f).toInt()
    }

    override fun rpx2dp(rpx: Float): Float {
        return px2dp(rpx * rpx2pxRatio)
    }

    override fun px2dp(px: Float): Float {
        return px / density
    }

    override fun px2pt(px: Float): Float {
        return px / pt2pxRatio
    }

    override fun px2rpx(px: Float): Float {
        return px / rpx2pxRatio
    }

    /**
     * Lower-cases both strings, converts the input to px and then into the target unit; unparsable
     * input or an unknown unit gives 0. The px step is whole pixels for dp, rpx and pt, e.g.
     * "10dp" to "pt" at density 2.625 and ratio 6 gives 26 px, then about 4.33 pt.
     */
    override fun convertUnit(input: String, unit: String): Float {
        val source = input.lowercase()
        val target = unit.lowercase()
        if (!TDFLengthUnitValue.isLengthUnitValue(source) ||
            !TDFLengthUnitValue.isLengthUnit(target)) {
            return 0f
        }
        val targetUnitValue = TDFLengthUnitValue.createWithRawValue(source)
        // A null parse or an unhandled unit type yields 0 px.
        val px = targetUnitValue?.let {
            when (it.unitType) {
                TDFLengthUnitType.DP -> {
                    dp2px(it.numValue.toFloat())
                }
                TDFLengthUnitType.RPX -> {
                    rpx2px(it.numValue.toFloat())
                }
                TDFLengthUnitType.PT -> {
                    pt2px(it.numValue.toFloat())
                }
                TDFLengthUnitType.PX -> {
                    it.numValue
                }
                else -> {
                    0
                }
            }
        } ?: 0
        return when(target) {
            "dp" -> px2dp(px.toFloat())
            "rpx" -> px2rpx(px.toFloat())
            "pt" -> px2pt(px.toFloat())
            "px" -> px.toFloat()
            else -> 0f
        }
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        val DEFAULT_JS_LENGTH_UNIT = TDFLengthUnitType.DP

        /**
         * Shared by every context; assigning any unit other than DP, RPX or PX throws and keeps
         * the previous value.
         */
        var targetJsUnitType: TDFLengthUnitType = DEFAULT_JS_LENGTH_UNIT
            set(value) {
                when (value) {
                    TDFLengthUnitType.DP, TDFLengthUnitType.RPX, TDFLengthUnitType.PX -> {
                    }
                    else -> {
                        throw RuntimeException()
                    }
                }
                field = value
            }

        /**
         * Pixels per typographic point (1/72 inch), from the screen's diagonal in pixels and inches.
         */
        fun computePt2PxRatio(context: Context): Float {
            val displayMetrics = context.resources.displayMetrics
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            val temXInch = width / displayMetrics.xdpi
            val temYInch = height / displayMetrics.ydpi
            val inch = sqrt(temXInch.toDouble().pow(2.0) + temYInch.toDouble().pow(2.0))
            val pixels = sqrt(width.toDouble().pow(2.0) + height.toDouble().pow(2.0))
            return (pixels / inch / 72).toFloat()
        }


        const val SCREEN_WIDTH_RPX = 750f

        /**
         * Bit flags returned by updateContext and applyMedia; OTHER marks a media-field change.
         */
        const val REFRESH_REASON_RPX = 1
        const val REFRESH_REASON_DP = 1 shl 1
        const val REFRESH_REASON_PT = 1 shl 2
        const val REFRESH_REASON_OTHER = 1 shl 3
    }

}
