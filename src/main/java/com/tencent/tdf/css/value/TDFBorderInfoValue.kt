/*
 * Groups a border's style, radius, width and color as child attribute values, each possibly null.
 * execute runs every present child against the context and then marks this value executed-fixed
 * with itself as executedValue. The radius, width and color setters clear that flag, so a later
 * read through runAsFixed re-executes. The companion parses raw CSS for color, style and width,
 * and builds the whole group from a protocol object by delegating each field to
 * TDFAttributeValue.createWithFB.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBBorderInfoValueT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFBorderInfoValue(rawValue: String) : TDFAttributeValue(rawValue) {
    @Volatile
    var borderStyle: TDFAttributeValue? = null

    @Volatile
    var radius: TDFAttributeValue? = null
        set(value) {
            field = value
            isExecutedFixed = false
        }

    @Volatile
    var borderWidth: TDFAttributeValue? = null
        set(value) {
            field = value
            isExecutedFixed = false
        }

    @Volatile
    var borderColor: TDFAttributeValue? = null
        set(value) {
            field = value
            isExecutedFixed = false
        }

    /**
     * Child results are not collected: each child caches its own value and callers read them
     * through the fields. isCompiledFixed stays false here, so only the executed flag makes this
     * value fixed.
     */
    override fun execute(context: ITDFCssContext?): Any {
        borderStyle?.execute(context)
        radius?.execute(context)
        borderWidth?.execute(context)
        borderColor?.execute(context)
        isExecutedFixed = true
        executedValue = this
        return this
    }

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Follows the CSS shorthand order top, right, bottom, left. One token fills all sides, two
         * give top/bottom and right/left, and three reuse right for left. Example: "red blue"
         * yields top red, right blue, bottom red, left blue. An empty token list, or more than
         * four tokens, returns null.
         */
        fun createBorderColor(colorValue: String?): TDFInsetsValue? {
            if (colorValue.isNullOrEmpty()) {
                return null
            }
            // 切割为多个子项目
            val list = colorValue.split(' ').filter { it.isNotEmpty() }
            when (list.size) {
                1 -> {
                    // Only the single-token case returns null on an unparseable color. With two to
                    // four tokens, a bad token leaves that side null and the insets are still
                    // built.
                    val color = TDFColorValue.createWithRawValue(list[0]) ?: return null
                    return TDFInsetsValue(colorValue, color, color, color, color)
                }
                2 -> {
                    val topColor = TDFColorValue.createWithRawValue(list[0])
                    val rightColor = TDFColorValue.createWithRawValue(list[1])
                    return TDFInsetsValue(colorValue, topColor, rightColor, topColor, rightColor)
                }
                3 -> {
                    val topColor = TDFColorValue.createWithRawValue(list[0])
                    val rightColor = TDFColorValue.createWithRawValue(list[1])
                    val bottomColor = TDFColorValue.createWithRawValue(list[2])
                    return TDFInsetsValue(colorValue, topColor, rightColor, bottomColor, rightColor)
                }
                4 -> {
                    val topColor = TDFColorValue.createWithRawValue(list[0])
                    val rightColor = TDFColorValue.createWithRawValue(list[1])
                    val bottomColor = TDFColorValue.createWithRawValue(list[2])
                    val leftColor = TDFColorValue.createWithRawValue(list[3])
                    return TDFInsetsValue(colorValue, topColor, rightColor, bottomColor, leftColor)
                }
                else -> return null
            }
        }

        /**
         * Maps the keyword to an integer code held as an INT number value. Matching is exact and
         * case-sensitive, so "Solid" returns null.
         */
        fun createBorderStyle(borderStyle: String?): TDFNumberValue? {
            if (borderStyle.isNullOrEmpty()) {
                return null
            }
            return when (borderStyle) {
                "none" -> TDFNumberValue(borderStyle, 0, TDFNumberType.INT)
                "solid" -> TDFNumberValue(borderStyle, 1, TDFNumberType.INT)
                "dashed" -> TDFNumberValue(borderStyle, 2, TDFNumberType.INT)
                "dotted" -> TDFNumberValue(borderStyle, 3, TDFNumberType.INT)
                else -> null
            }
        }

        /**
         * All width syntax, including the one-to-four-value shorthand handling, is left to
         * TDFInsetsValue.createWithRawValue.
         */
        fun createBorderWidth(borderWidth: String?): TDFInsetsValue? {
            if (borderWidth.isNullOrEmpty()) {
                return null
            }
            return TDFInsetsValue.createWithRawValue(borderWidth)
        }

        fun createWithFB(rawValue: String, fbValue: FBBorderInfoValueT?): TDFBorderInfoValue? {
            if (fbValue == null) {
                return null
            }
            val borderInfoValue = TDFBorderInfoValue(rawValue)
            // Each nested protocol field goes through the generic dispatcher, so a child can be
            // any value subclass, or null for a missing field or unlisted tag. The radius, width
            // and color assignments run their setters, which clear isExecutedFixed on the new
            // object.
            borderInfoValue.borderStyle = TDFAttributeValue.createWithFB(fbValue.borderStyle)
            borderInfoValue.radius = TDFAttributeValue.createWithFB(fbValue.radius)
            borderInfoValue.borderWidth = TDFAttributeValue.createWithFB(fbValue.borderWidth)
            borderInfoValue.borderColor = TDFAttributeValue.createWithFB(fbValue.borderColor)
            return borderInfoValue
        }
    }
}
