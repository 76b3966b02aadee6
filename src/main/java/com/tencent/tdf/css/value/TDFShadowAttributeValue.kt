/*
 * Turns a shadow value into its parts: horizontal and vertical offsets, optional blur and spread,
 * an optional color and an optional inset flag. createWithRawValue parses text and checks token
 * order and count, while createWithFB fills the same six fields from a protocol object without
 * those checks. execute runs each non-null child and returns the shadow object itself, so callers
 * read results from the child fields. Each parser sets the @Volatile fields once, inside apply,
 * right after construction.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBShadowAttributeValueT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
public class TDFShadowAttributeValue(rawValue: String) : TDFAttributeValue(rawValue) {
    @Volatile
    public var horizontalShadow: TDFAttributeValue? = null

    @Volatile
    public var verticalShadow: TDFAttributeValue? = null

    @Volatile
    public var shadowBlur: TDFAttributeValue? = null

    @Volatile
    public var shadowSpread: TDFAttributeValue? = null

    @Volatile
    public var shadowColor: TDFAttributeValue? = null

    @Volatile
    public var inset: TDFAttributeValue? = null

    // Executes each child; stays compiled-fixed only while every non-null child is fixed
    private fun executeAndMergeFixed(context: ITDFCssContext?, vararg values: TDFAttributeValue?) {
        // A null child counts as fixed. Every child is executed even after the flag is already
        // false, because execute runs before the AND. The AND can only clear isCompiledFixed,
        // never set it.
        for (value in values) {
            val childFixed = if (value == null) {
                true
            } else {
                value.execute(context)
                value.isCompiledFixed
            }
            isCompiledFixed = isCompiledFixed && childFixed
        }
    }

    public override fun execute(context: ITDFCssContext?): Any {
        // 子节点已经是常量，直接用自己当常量
        if (isCompiledFixed) return this
        // 子节点去执行并判断孙子节点的value是否都是常量
        executeAndMergeFixed(context, horizontalShadow, verticalShadow, shadowBlur, shadowSpread, shadowColor, inset)
        // The shadow object itself, not a plain value, is cached as the executed value. The
        // children keep their own executed values.
        isExecutedFixed = true
        executedValue = this
        return this
    }

    @SdkMark(code = 111)
    public companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        public fun createWithRawValue(rawValue: String?): TDFShadowAttributeValue? {
            // 目前的三种形式：
            //  "0px 2px 4px #xxxxxx"
            //  "0px 2px 4px 2px #xxxxxx" 有color在最后
            //  "#xxxxxx 0px 2px 4px 2px" 有color在开头
            if (rawValue.isNullOrEmpty()) return null
            // Splitting on single spaces and then dropping empty pieces lets runs of spaces
            // separate tokens. For example, "0px  2px" gives two parts.
            val parts = rawValue.trim().split(' ').filter { it.isNotEmpty() }
            // Two tokens are the fewest that can hold both required offsets. Six is four lengths
            // plus one color plus inset.
            if (parts.size < 2 || parts.size > 6) return null
            var color: TDFColorValue? = null
            var inset: TDFNumberValue? = null
            var hShadow: TDFLengthUnitValue? = null
            var vShadow: TDFLengthUnitValue? = null
            var blur: TDFLengthUnitValue? = null
            var spread: TDFLengthUnitValue? = null
            var illegalParam = false

            // Counts the lengths read so far. The value 5 makes any later length fail the >= 4
            // check. For "2px 4px #000 6px", the color sets it to 5 and "6px" then returns null.
            // "#000 2px 4px" parses, because the color comes before any length.
            var parsedNumber = 0

            for (subString in parts) {
                if (TDFLengthUnitValue.isLengthValue(subString)) {
                    if (parsedNumber >= 4) {
                        illegalParam = true; break
                    }
                    // Post-increment picks the slot by position: the first length is horizontal,
                    // the second vertical, the third blur and the fourth spread.
                    when (parsedNumber++) {
                        0 -> hShadow = TDFLengthUnitValue.createWithRawValue(subString)
                        1 -> vShadow = TDFLengthUnitValue.createWithRawValue(subString)
                        2 -> blur = TDFLengthUnitValue.createWithRawValue(subString)
                        3 -> spread = TDFLengthUnitValue.createWithRawValue(subString)
                    }
                } else if (subString == "inset") {
                    if (inset != null) {
                        illegalParam = true; break
                    }
                    // no further lengths are accepted after inset
                    if (parsedNumber > 0) {
                        parsedNumber = 5
                    }
                    // The presence of inset is stored as the number ONE. Without the keyword the
                    // field stays null.
                    inset = TDFNumberValue.ONE
                } else {
                    // should be color
                    if (color != null) {
                        illegalParam = true; break
                    }
                    // no further lengths are accepted after the color
                    if (parsedNumber > 0) {
                        parsedNumber = 5
                    }
                    // Any token that is neither a length nor inset is tried as a color, so an
                    // unknown word rejects the whole value.
                    color = TDFColorValue.createWithRawValue(subString)
                    // 解析颜色失败，略过该属性
                    if (color == null) {
                        illegalParam = true; break
                    }
                }
            }

            // maybe no color but other param
            if (illegalParam || hShadow == null || vShadow == null) return null

            return TDFShadowAttributeValue(rawValue).apply {
                horizontalShadow = hShadow
                verticalShadow = vShadow
                shadowBlur = blur
                shadowSpread = spread
                shadowColor = color
                this.inset = inset
            }
        }

        /**
         * Returns null only when the protocol object is null. Each field is converted on its own,
         * and nothing here requires the offsets to be present.
         */
        public fun createWithFB(
            rawValue: String,
            fbShadowValue: FBShadowAttributeValueT?
        ): TDFShadowAttributeValue? {
            if (fbShadowValue == null) return null
            return TDFShadowAttributeValue(rawValue).apply {
                horizontalShadow = TDFAttributeValue.createWithFB(fbShadowValue.horizontalShadow)
                verticalShadow = TDFAttributeValue.createWithFB(fbShadowValue.verticalShadow)
                shadowBlur = TDFAttributeValue.createWithFB(fbShadowValue.shadowBlur)
                shadowSpread = TDFAttributeValue.createWithFB(fbShadowValue.shadowSpread)
                shadowColor = TDFAttributeValue.createWithFB(fbShadowValue.shadowColor)
                inset = TDFAttributeValue.createWithFB(fbShadowValue.inset)
            }
        }
    }
}
