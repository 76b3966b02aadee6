/*
 * Holds one RGB color with a 0–1 alpha, built from flatbuffer data, a packed Android int or
 * CSS-style text. createWithRawValue picks a parser by prefix: # goes to the hex parser, rgb(...)
 * or rgba(...) to the function parser, and anything else to Color.parseColor via parseWithStr. Any
 * exception thrown by these parsers is swallowed and yields null. execute returns the instance
 * itself, and toIntColor converts it back to a packed ARGB int.
 */
package com.tencent.tdf.css.value

import android.graphics.Color
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBColorValueT
import kotlin.math.roundToInt
import sdk.SdkMark

/**
 * TDFColorValue表示单一颜色值。
 *
 */
@SdkMark(code = 111)
class TDFColorValue(
    rawValue: String,
    val red: Int,
    val green: Int, val blue: Int, @Volatile var alpha: Float = 1f
) : TDFAttributeValue(
    rawValue
) {

    /**
     * The color needs no context, so the first call marks it compiled and executed with itself as
     * the value, and later calls return at once.
     */
    override fun execute(context: ITDFCssContext?): Any {
        if (isCompiledFixed) {
            return this
        }
        val result = this
        isCompiledFixed = true
        isExecutedFixed = true
        executedValue = result
        return result
    }


    fun toIntColor(): Int {
        // Alpha is scaled to 0–255 and rounded by adding 0.5 before truncating, so alpha 0.5 gives
        // 127.5 + 0.5 = 128.
        return Color.argb((alpha * 255 + 0.5f).toInt(), red, green, blue)
    }

    override fun toString(): String {
        return ("TDFColorValue[rawValue:" + rawValue + ", red:" + red + ", green:" + green + ", blue:"
                + blue + ", alpha:" + alpha + "]")
    }

    @SdkMark(code = 111)
    companion object {
        fun createWithFB(rawValue: String, fbColorValue: FBColorValueT?): TDFColorValue? {
            return if (fbColorValue == null) {
                null
            } else {
                TDFColorValue(
                    rawValue,
                    fbColorValue.red,
                    fbColorValue.green,
                    fbColorValue.blue,
                    fbColorValue.alpha
                )
            }
        }

        fun isColor(token: String?): Boolean {
            // Parses the token fully and discards the result, so anything createWithRawValue
            // accepts, including color names, counts as a color.
            return createWithRawValue(token) != null
        }

        fun createWithInt(color: Int): TDFColorValue {
            // rawValue is left empty and alpha becomes a fraction: 0x80FF0000 gives red 255 and
            // alpha 128/255, about 0.502.
            return TDFColorValue(
                "",
                Color.red(color),
                Color.green(color),
                Color.blue(color),
                Color.alpha(color) / 255f
            )
        }

        fun createWithRawValue(rawValue: String?): TDFColorValue? {
            var color: TDFColorValue? = null
            // Null or empty input returns null without trying any parser.
            if (rawValue != null && rawValue.isNotEmpty()) {
                try {
                    if (rawValue.startsWith("#")) {
                        color = parseColorWithHex(rawValue)
                    } else if ((rawValue.startsWith("rgb(") || rawValue.startsWith("rgba(")) && rawValue.endsWith(
                            ")"
                        )
                    ) {
                        color = parseColorWithFun(rawValue)
                    } else {
                        color = parseWithStr(rawValue)
                    }
                } catch (e: Exception) {
                }
            }
            return color
        }

        // 使用 Android 的 Color 解析颜色名称等其它形式的颜色值
        private fun parseWithStr(rawValue: String): TDFColorValue? {
            var color: TDFColorValue? = null
            // transparent, in any letter case, maps to int 0, so all channels and alpha are 0.
            // Names that Color.parseColor rejects give null instead of throwing.
            val colorStr = if ("transparent".equals(rawValue, ignoreCase = true)) 0 else {
                try {
                    Color.parseColor(rawValue)
                } catch (ex: Exception) {
                    null
                }
            }
            if (colorStr != null) {
                color = TDFColorValue(
                    rawValue,
                    Color.red(colorStr),
                    Color.green(colorStr),
                    Color.blue(colorStr),
                    Color.alpha(colorStr) / 255f
                )

            }
            return color
        }

        // 解析 #RGB、#RGBA、#RRGGBB、#RRGGBBAA 形式的颜色值
        private fun parseColorWithHex(rawValue: String): TDFColorValue? {
            var color: TDFColorValue? = null
            var redStr = ""
            var greenStr = ""
            var blueStr = ""
            var alphaStr = ""
            val rgb = rawValue.substring(1)
            // Shorthand digits are doubled, so #F80 becomes FF, 88, 00. Lengths other than 3, 4, 6
            // or 8 leave the strings empty, and the result is null.
            when (rgb.length) {
                3 -> {
                    redStr = rgb.substring(0, 1)
                    redStr += redStr
                    greenStr = rgb.substring(1, 2)
                    greenStr += greenStr
                    blueStr = rgb.substring(2, 3)
                    blueStr += blueStr
                }
                4 -> {
                    redStr = rgb.substring(0, 1)
                    redStr += redStr
                    greenStr = rgb.substring(1, 2)
                    greenStr += greenStr
                    blueStr = rgb.substring(2, 3)
                    blueStr += blueStr
                    alphaStr = rgb.substring(3, 4)
                    alphaStr += alphaStr
                }
                6 -> {
                    redStr = rgb.substring(0, 2)
                    greenStr = rgb.substring(2, 4)
                    blueStr = rgb.substring(4, 6)
                }
                8 -> {
                    redStr = rgb.substring(0, 2)
                    greenStr = rgb.substring(2, 4)
                    blueStr = rgb.substring(4, 6)
                    alphaStr = rgb.substring(6, 8)
                }
            }
            val valid = redStr.isNotEmpty() && greenStr.isNotEmpty() && blueStr.isNotEmpty()
            if (valid) {
                // Hex alpha is rounded to two decimals: 80 gives 128/255*100 = 50.196, which
                // rounds to 50, so alpha is 0.5. Non-hex digits make toInt throw, and
                // createWithRawValue turns that into null.
                color = TDFColorValue(
                    rawValue,
                    redStr.toInt(16),
                    greenStr.toInt(16),
                    blueStr.toInt(16),
                    if (alphaStr.isEmpty()) 1f else (
                        alphaStr.toInt(16) / 255f * 100
                    ).roundToInt() / 100f
                )
            }
            return color
        }

        private fun parseColorWithFun(rawValue: String): TDFColorValue? {
            var color: TDFColorValue? = null
            var red = 0
            var blue = 0
            var green = 0
            var alpha = 1f
            val indexOfParenLeft = rawValue.indexOf('(', 0, false)
            // Takes the text between the first ( and the last character, which the caller has
            // checked is ), and splits it on commas.
            val rgbPart = rawValue.substring(indexOfParenLeft + 1, rawValue.length - 1)
            val splits = rgbPart.split(',')
            // The prefix does not fix the number of parts: rgb(...) with four parts and rgba(...)
            // with three are both accepted. rgba(255, 0, 0, 0.5) gives 255, 0, 0 and alpha 0.5.
            // Non-integer channels such as percentages throw and end as null.
            when (splits.size) {
                3 -> {
                    red = splits[0].trim().toInt()
                    green = splits[1].trim().toInt()
                    blue = splits[2].trim().toInt()
                    color = TDFColorValue(rawValue, red, green, blue)
                }
                4 -> {
                    red = splits[0].trim().toInt()
                    green = splits[1].trim().toInt()
                    blue = splits[2].trim().toInt()
                    alpha = splits[3].trim().toFloat()
                    color = TDFColorValue(rawValue, red, green, blue, alpha)
                }
                else -> color = null
            }
            return color
        }
    }
}
