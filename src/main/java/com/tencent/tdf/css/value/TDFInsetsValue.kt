/*
 * Holds top, right, bottom and left insets plus an optional all value, parsed from CSS-style
 * shorthand or from a FlatBuffers FBInsetsValueT. Each side keeps a declared value (fieldX) and a
 * computed result (computedX), and the public side properties read only the computed one. execute
 * first resolves all and copies its sides, then lets each declared side override them. Var values
 * are unwrapped to their resolved origin value. Setters clear the executed flag so the next
 * execute recomputes.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBInsetsValueT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFInsetsValue(
    rawValue: String = "",
    top: TDFAttributeValue? = null,
    right: TDFAttributeValue? = null,
    bottom: TDFAttributeValue? = null,
    left: TDFAttributeValue? = null,
    all: TDFAttributeValue? = null
) : TDFAttributeValue(rawValue) {

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * The value is run only for its effects. For a var value, the resolved originExecutedValue
         * is stored instead of the var itself; any other value is stored as is.
         */
        private fun executeFiled(
            value: TDFAttributeValue,
            context: ITDFCssContext?
        ): TDFAttributeValue? {
            value.execute(context)
            return if (value is TDFVarValue) {
                value.originExecutedValue
            } else {
                value
            }
        }

        /**
         * A non-empty raw text wins. Otherwise the four public sides, which are computed values,
         * are joined in top-right-bottom-left order. For example, top "1px" with the rest null and
         * absentString "0" gives "1px 0 0 0". The all value is not consulted.
         */
        fun convertValueToString(insetsValue: TDFInsetsValue?, absentString: String): String {
            if (insetsValue == null) {
                return ""
            }

            if (insetsValue.rawValue.isNotEmpty()) {
                return insetsValue.rawValue
            }

            return if (insetsValue.top == null && insetsValue.right == null && insetsValue.bottom == null && insetsValue.left == null) {
                ""
            } else {
                val top = insetsValue.top?.rawValue ?: absentString
                val right = insetsValue.right?.rawValue ?: absentString
                val bottom = insetsValue.bottom?.rawValue ?: absentString
                val left = insetsValue.left?.rawValue ?: absentString
                "$top $right $bottom $left"
            }
        }

        /**
         * Sides are assigned through the setters, so both declared and computed copies are filled
         * at once; all is stored as given.
         */
        fun createWithFB(rawValue: String, i: FBInsetsValueT?): TDFInsetsValue? {
            i ?: return null
            val value = TDFInsetsValue(rawValue = rawValue)
            value.top = TDFAttributeValue.createWithFB(i.top)
            value.right = TDFAttributeValue.createWithFB(i.right)
            value.bottom = TDFAttributeValue.createWithFB(i.bottom)
            value.left = TDFAttributeValue.createWithFB(i.left)
            value.all = TDFAttributeValue.createWithFB(i.all)
            return value
        }

        fun createWithRawValue(rawValue: String?): TDFInsetsValue? {
            if (rawValue.isNullOrEmpty()) {
                return null
            }
            // Splitting on single spaces leaves empty tokens for repeated or leading spaces. The
            // filter drops them, so a string of only spaces reaches the 0 case.
            val vals = rawValue.split(" ").filter { it.isNotEmpty() }
            // Follows CSS shorthand order. For example, "1px 2px 3px" gives top 1px, right 2px,
            // bottom 3px and left 2px. Tokens past the fourth are ignored, and any token that
            // fails to parse makes the whole result null.
            when (vals.size) {
                0 -> {
                    return null
                }
                1 -> {
                    val val_ = TDFLengthUnitValue.createWithRawValue(vals[0]) ?: return null
                    // Sides passed through the constructor land only in the fieldX copies, so top,
                    // right, bottom and left read null until execute fills the computed ones.
                    return TDFInsetsValue(
                        rawValue = rawValue,
                        top = val_,
                        right = val_,
                        bottom = val_,
                        left = val_
                    )
                }
                2 -> {
                    val first = TDFLengthUnitValue.createWithRawValue(vals[0]) ?: return null
                    val second = TDFLengthUnitValue.createWithRawValue(vals[1]) ?: return null
                    return TDFInsetsValue(
                        rawValue = rawValue,
                        top = first,
                        right = second,
                        bottom = first,
                        left = second
                    )
                }
                3 -> {
                    val first = TDFLengthUnitValue.createWithRawValue(vals[0]) ?: return null
                    val second = TDFLengthUnitValue.createWithRawValue(vals[1]) ?: return null
                    val third = TDFLengthUnitValue.createWithRawValue(vals[2]) ?: return null
                    return TDFInsetsValue(
                        rawValue = rawValue,
                        top = first,
                        right = second,
                        bottom = third,
                        left = second
                    )
                }
                else -> {
                    val first = TDFLengthUnitValue.createWithRawValue(vals[0]) ?: return null
                    val second = TDFLengthUnitValue.createWithRawValue(vals[1]) ?: return null
                    val third = TDFLengthUnitValue.createWithRawValue(vals[2]) ?: return null
                    val foruth = TDFLengthUnitValue.createWithRawValue(vals[3]) ?: return null
                    return TDFInsetsValue(
                        rawValue = rawValue,
                        top = first,
                        right = second,
                        bottom = third,
                        left = foruth
                    )
                }
            }
        }
    }

    // Results of execute(); the public sides read these, while fieldX keep the declared values
    @Volatile
    private var computedTop: TDFAttributeValue? = null
    @Volatile
    private var computedRight: TDFAttributeValue? = null
    @Volatile
    private var computedBottom: TDFAttributeValue? = null
    @Volatile
    private var computedLeft: TDFAttributeValue? = null

    /**
     * The declared side as written. Its setter updates both copies and clears isExecutedFixed but
     * leaves isCompiledFixed unchanged.
     */
    @Volatile
    private var fieldTop: TDFAttributeValue? = top
    var top: TDFAttributeValue?
        set(value) {
            computedTop = value
            fieldTop = value
            isExecutedFixed = false
        }
        get() = computedTop

    @Volatile
    private var fieldRight: TDFAttributeValue? = right
    var right: TDFAttributeValue?
        set(value) {
            computedRight = value
            fieldRight = value
            isExecutedFixed = false
        }
        get() = computedRight

    @Volatile
    private var fieldBottom: TDFAttributeValue? = bottom
    var bottom: TDFAttributeValue?
        set(value) {
            computedBottom = value
            fieldBottom = value
            isExecutedFixed = false
        }
        get() = computedBottom

    @Volatile
    private var fieldLeft: TDFAttributeValue? = left
    var left: TDFAttributeValue?
        set(value) {
            computedLeft = value
            fieldLeft = value
            isExecutedFixed = false
        }
        get() = computedLeft

    /**
     * Changing all clears both flags, so the next execute cannot take the early return.
     */
    @Volatile
    var all: TDFAttributeValue? = all
        set(value) {
            field = value
            isCompiledFixed = false
            isExecutedFixed = false
        }
        get() = field

    override fun execute(context: ITDFCssContext?): Any {
        if (isCompiledFixed) {
            return this
        }
        // If all yields 4px on every side and fieldTop is 1px, the result is top 1px with 4px
        // elsewhere. If all does not execute to an insets value, the four computed sides are
        // cleared before the declared sides are applied.
        all?.let {
            val t = it.execute(context)
            if (t is TDFInsetsValue) {
                computedTop = t.top
                computedRight = t.right
                computedBottom = t.bottom
                computedLeft = t.left
            } else {
                computedTop = null
                computedRight = null
                computedBottom = null
                computedLeft = null
            }
        }

        // A null declared side keeps whatever all, a setter, or the previous execute left in the
        // computed side.
        fieldTop?.let {
            computedTop = executeFiled(it, context)
        }

        fieldRight?.let {
            computedRight = executeFiled(it, context)
        }

        fieldBottom?.let {
            computedBottom = executeFiled(it, context)
        }

        fieldLeft?.let {
            computedLeft = executeFiled(it, context)
        }

        // Compile-fixed only when all four computed sides exist and are compile-fixed and no all
        // value is set. A null side counts as not fixed.
        isCompiledFixed = top?.isCompiledFixed == true
                        && left?.isCompiledFixed == true
                        && bottom?.isCompiledFixed == true
                        && right?.isCompiledFixed == true && all == null
        // Unlike the compile check, this one does not look at all.
        isExecutedFixed = top?.isExecutedFixed == true
                        && left?.isExecutedFixed == true
                        && bottom?.isExecutedFixed == true
                        && right?.isExecutedFixed == true
        executedValue = this
        return this
    }
}
