/*
 * Models a CSS transform as up to seven optional components (two translations, two scales and
 * three rotations) and builds it three ways: by parsing a transform string, from plain floats, or
 * from a flatbuffer FBTransformValueT. Parsing lowercases the text and cuts it into one piece per
 * closing parenthesis. Each piece goes to parseAndAssignValue, which picks the transform function
 * by substring and writes the matching fields of the shared instance, so a later piece of the same
 * kind overwrites fields an earlier one set. execute evaluates every set component against the
 * context and then yields the transform object itself.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBTransformValueT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark
import java.util.Locale

@SdkMark(code = 111)
class TDFTransformValue(rawValue: String) : TDFAttributeValue(rawValue) {

    /**
     * Each component stays null unless a parsed piece, a float or a flatbuffer field supplies it,
     * and execute skips null components.
     */
    var translateX: TDFAttributeValue? = null
    var translateY: TDFAttributeValue? = null
    var scaleX: TDFAttributeValue? = null
    var scaleY: TDFAttributeValue? = null
    var rotate: TDFAttributeValue? = null
    var rotateX: TDFAttributeValue? = null
    var rotateY: TDFAttributeValue? = null

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * 从字符串中读取两个值，最多支持两个值。
         */
        private fun readDoubleArgs(value: String): Array<String> {
            // Only the text between the first '(' and the first ')' is read, so each piece must
            // hold exactly one function call.
            val startIndex = value.indexOf('(') + 1
            val endIndex = value.indexOf(')')
            // An empty or inverted range gives two empty strings: in "scale()" the start index is
            // 6 and the end index is also 6.
            if (startIndex >= endIndex) return arrayOf("", "")
            val sub = value.substring(startIndex, endIndex).trim()
            // Without a comma the single argument is duplicated, so "translate(10px)" gives
            // ["10px", "10px"], while "translate(1px,2px)" gives ["1px", "2px"].
            val subs = if (sub.contains(",")) {
                sub.split(",")
            } else {
                listOf(sub, sub)
            }
            // Three or more parts, as in "translate(1px,2px,3px)", come back as two empty strings,
            // which the caller ignores, so the fields keep their earlier values.
            return if (subs.size == 2) {
                arrayOf(subs[0].trim(), subs[1].trim())
            } else {
                arrayOf("", "")
            }
        }

        /**
         * 从字符串中读取括号内的参数。
         */
        private fun readSingleArg(value: String): String {
            val startIndex = value.indexOf('(') + 1
            val endIndex = value.indexOf(')')
            // Uses the same range rule as readDoubleArgs; an empty result leaves the target field
            // untouched in parseAndAssignValue.
            if (startIndex >= endIndex) return ""
            val sub = value.substring(startIndex, endIndex)
            return sub.trim()
        }

        /**
         * The branches test translate, then scale, then rotate by substring, so a piece is handled
         * by the first name it contains. The input is already lowercase, which is why the inner
         * checks look for "translatex" rather than "translateX".
         */
        private fun parseAndAssignValue(value: String, target: TDFTransformValue) {
            when {
                /**
                 * 识别是否translate
                 */
                value.contains("translate") -> {

                    val translateX: String?
                    val translateY: String?

                    when {
                        /**
                         * 识别是否translatex
                         */
                        value.contains("translatex") -> {
                            translateX = readSingleArg(value)
                            translateY = null
                        }
                        /**
                         * 识别是否translatey
                         */
                        value.contains("translatey") -> {
                            translateX = null
                            translateY = readSingleArg(value)
                        }
                        /**
                         * 识别是否两个数值translate
                         */
                        else -> {
                            val result = readDoubleArgs(value)
                            translateX = result[0]
                            translateY = result[1]
                        }
                    }

                    // Null or empty arguments are skipped rather than stored, so an unreadable
                    // piece never clears a value set by an earlier piece.
                    if (!translateX.isNullOrEmpty()) {
                        // Translations become length values, so units such as px are parsed here.
                        target.translateX = TDFLengthUnitValue.createWithRawValue(translateX)
                    }
                    if (!translateY.isNullOrEmpty()) {
                        target.translateY = TDFLengthUnitValue.createWithRawValue(translateY)
                    }

                }
                /**
                 * 识别是否scale
                 */
                value.contains("scale") -> {
                    val scaleX: String?
                    val scaleY: String?

                    when {
                        /**
                         * 识别是否scalex
                         */
                        value.contains("scalex") -> {
                            scaleX = readSingleArg(value)
                            scaleY = null
                        }
                        /**
                         * 识别是否scaley
                         */
                        value.contains("scaley") -> {
                            scaleX = null
                            scaleY = readSingleArg(value)
                        }
                        /**
                         * 识别是否两个数值scale
                         */
                        else -> {
                            val result = readDoubleArgs(value)
                            scaleX = result[0]
                            scaleY = result[1]
                        }
                    }

                    // Scales are parsed as plain numbers, with no unit.
                    if (!scaleX.isNullOrEmpty()) {
                        target.scaleX = TDFNumberValue.createWithRawValue(scaleX)
                    }
                    if (!scaleY.isNullOrEmpty()) {
                        target.scaleY = TDFNumberValue.createWithRawValue(scaleY)
                    }
                }
                /**
                 * 识别是否rotate
                 */
                value.contains("rotate") -> {
                    val rotateX: String?
                    val rotateY: String?
                    val rotate: String?

                    when {
                        /**
                         * 识别是否rotatey
                         */
                        value.contains("rotatey") -> {
                            // rotatey is tested before rotatex. Both contain "rotate", so the else
                            // branch only sees a plain rotate(...).
                            rotateY = readSingleArg(value)
                            rotate = null
                            rotateX = null
                        }

                        /**
                         * 识别是否rotatex
                         */
                        value.contains("rotatex") -> {
                            rotateX = readSingleArg(value)
                            rotate = null
                            rotateY = null
                        }
                        /**
                         * 识别是否rotate
                         */
                        else -> {
                            rotate = readSingleArg(value)
                            rotateX = null
                            rotateY = null
                        }
                    }
                    if (!rotate.isNullOrEmpty()) {
                        // Rotations are kept as string values with their unit text, for example
                        // "45deg", and are not converted to numbers here.
                        target.rotate = TDFStringAttributeValue.createWithRawValue(rotate)
                    }
                    if(!rotateX.isNullOrEmpty()){
                        target.rotateX = TDFStringAttributeValue.createWithRawValue(rotateX)
                    }
                    if(!rotateY.isNullOrEmpty()){
                        target.rotateY = TDFStringAttributeValue.createWithRawValue(rotateY)
                    }
                }
            }

        }

        /**
         * Returns null only for null or empty input. Otherwise it returns an instance even when no
         * piece matched a transform function.
         */
        fun createWithRawValue(rawValue: String?): TDFTransformValue? {
            if (rawValue.isNullOrEmpty()) return null
            val instance = TDFTransformValue(rawValue)
            /**
             * 最简可用transform为"transform:transltaX(10px)"
             * 考虑兼容性，转小写
             */
            val lc = rawValue.trim().lowercase(Locale.getDefault())
            /**
             * 可能有多个子transform
             */
            val args = sequence {
                // Splitting on ')' removes the parentheses, so each piece gets one added back.
                // "translatex(10px) scale(2)" yields "translatex(10px", " scale(2" and "", which
                // become "translatex(10px)", "scale(2)" and ")". The length test drops the lone
                // ")".
                val subWords = lc.split(')')
                subWords.forEach {
                    val trimmedWord = it.trim()
                    val restoredWord = "$trimmedWord)"
                    /**
                     * 最简可用transform为"translateX(10px)"
                     */
                    if (restoredWord.length > 2) {
                        yield(restoredWord)
                    }
                }
            }

            // The sequence is lazy, so pieces are produced and applied one at a time, in source
            // order, during this single pass.
            args.forEach {
                parseAndAssignValue(it, instance)
            }
            return instance
        }

        /**
         * Returns null only when all seven arguments are null; the rotation parameters come in the
         * order ro, roY, roX. For example, tX = 10f becomes a PX length with raw text "10.0px", sX
         * = 1.5f becomes a FLOAT number "1.5", and ro = 45f becomes the string "45.0deg".
         */
        fun createWithSpecified(
            tX: Float?,
            tY: Float?,
            sX: Float?,
            sY: Float?,
            ro: Float?,
            roY:Float?,
            roX:Float?
        ): TDFTransformValue? {
            return if (tX == null && tY == null && sX == null && sY == null && ro == null && roY == null && roX == null) {
                null
            } else {
                TDFTransformValue("").also { result ->
                    val constX = tX
                    if (constX != null) {
                        result.translateX = TDFLengthUnitValue(
                            "${constX}px",
                            constX,
                            TDFLengthUnitType.PX
                        )
                    }
                    val constY = tY
                    if (constY != null) {
                        result.translateY = TDFLengthUnitValue(
                            "${constY}px",
                            constY,
                            TDFLengthUnitType.PX
                        )
                    }
                    val constSX = sX
                    if (constSX != null) {
                        result.scaleX = TDFNumberValue(
                            constSX.toString(),
                            constSX,
                            TDFNumberType.FLOAT
                        )
                    }
                    val constSY = sY
                    if (constSY != null) {
                        result.scaleY = TDFNumberValue(
                            constSY.toString(),
                            constSY,
                            TDFNumberType.FLOAT
                        )
                    }
                    val constRo = ro
                    if (constRo != null) {
                        result.rotate = TDFStringAttributeValue.createWithRawValue(
                            "${constRo}deg"
                        )
                    }
                    val constRoY = roY
                    if(constRoY != null){
                        result.rotateY = TDFStringAttributeValue.createWithRawValue("${constRoY}deg")
                    }
                    val constRoX = roX
                    if(constRoX != null){
                        result.rotateX = TDFStringAttributeValue.createWithRawValue("${constRoX}deg")
                    }
                }
            }
        }

        /**
         * A null flatbuffer gives null. Otherwise all seven fields are set through
         * TDFAttributeValue.createWithFB, and any earlier value of a field is replaced.
         */
        fun createWithFB(rawValue: String, fbTransform: FBTransformValueT?): TDFTransformValue? {
            fbTransform ?: return null
            return TDFTransformValue(rawValue).also {
                it.translateX = TDFAttributeValue.createWithFB(fbTransform.translateX)
                it.translateY = TDFAttributeValue.createWithFB(fbTransform.translateY)
                it.scaleX = TDFAttributeValue.createWithFB(fbTransform.scaleX)
                it.scaleY = TDFAttributeValue.createWithFB(fbTransform.scaleY)
                it.rotate = TDFAttributeValue.createWithFB(fbTransform.rotate)
                it.rotateY = TDFAttributeValue.createWithFB(fbTransform.rotateY)
                it.rotateX = TDFAttributeValue.createWithFB(fbTransform.rotateX)
            }
        }
    }


    /**
     * Runs execute on each non-null component with the same context and discards what they return.
     * It then records this object as its own executed value and marks it fixed.
     */
    override fun execute(context: ITDFCssContext?): Any {

        translateX?.execute(context)
        translateY?.execute(context)
        scaleX?.execute(context)
        scaleY?.execute(context)
        rotate?.execute(context)
        rotateY?.execute(context)
        rotateX?.execute(context)

        executedValue = this
        isExecutedFixed = true
        return this
    }
}
