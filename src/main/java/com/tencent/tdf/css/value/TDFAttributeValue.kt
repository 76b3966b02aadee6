/*
 * Base type for parsed CSS attribute values: each subclass computes a result in execute and may
 * cache it in executedValue, setting the fixed flags so later reads skip recomputation. The
 * companion builds the matching subclass from a protocol attribute (FBAttribute, unpacked to
 * FBAttributeT) by switching on the union's type tag, and passes the shared raw text along.
 * Readers use isFixed and runAsFixed, or the getValue/getNumber extensions, to choose between the
 * cached value and a fresh execute.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBAttribute
import com.tencent.vectorlayout.protocol.FBAttributeT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * isCompiledFixed and isExecutedFixed are independent, and either one makes isFixed true. After
 * that, executedValue is returned as it is, even if no subclass has stored anything in it yet and
 * it is still null.
 */
@SdkMark(code = 111)
abstract class TDFAttributeValue(val rawValue: String) {

    /**
     * 缓存的执行结果
     */
    var executedValue: Any? = null

    /**
     * 编译后的值是否固定
     */
    var isCompiledFixed: Boolean = false

    /**
     * 执行后的值是否固定
     */
    var isExecutedFixed: Boolean = false

    /**
     * The context may be null. The subclasses shown here return themselves and record that as
     * executedValue while setting the fixed flags.
     */
    abstract fun execute(context: ITDFCssContext?): Any

    /**
     * Receiver-nullable helper that lets subclasses test nullable child values directly; a null
     * child counts as not compiled.
     */
    protected fun TDFAttributeValue?.isCompiled(): Boolean {
        return this?.isCompiledFixed ?: false
    }

    /**
     * Same null-tolerant test for the executed flag; a null child gives false.
     */
    protected fun TDFAttributeValue?.isExecuted(): Boolean {
        return this?.isExecutedFixed ?: false
    }

    /**
     * This base class never clears either flag. Only subclasses reset them, as
     * TDFBorderInfoValue's setters do, to force re-execution.
     */
    fun isFixed() = isCompiledFixed || isExecutedFixed

    /**
     * The value as callers read it: the executed value when fixed, otherwise executed now against
     * the context.
     */
    fun runAsFixed(context: ITDFCssContext? = null): Any? = if (isFixed()) executedValue else execute(context)

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        // Unpacks to the object form first; a null input reaches the overload below as null and
        // yields null.
        fun createWithFB(fbValue: FBAttribute?): TDFAttributeValue? = createWithFB(fbValue?.unpack())
        fun createWithFB(fbValue: FBAttributeT?): TDFAttributeValue? {
            // A missing raw string becomes empty, but a missing attr union returns null. The raw
            // text is optional, while the payload is required.
            val rawValue = fbValue?.raw ?: ""
            val attr = fbValue?.attr ?: return null
            // 按联合体的类型标记分派
            return when (attr.type.toInt()) {
                // Each tag reads the union through its matching typed accessor and hands the
                // result, with the raw text, to that subclass's factory; only the string case does
                // not receive rawValue. Tags not listed here fall through to null.
                10 -> {
                    val strAttr = attr.asFBStringAttributeValue()
                    TDFStringAttributeValue.createWithFB(strAttr)
                }
                9 -> {
                    val color = attr.asFBColorValue()
                    TDFColorValue.createWithFB(rawValue, color)
                }
                6 -> {
                    val varValue = attr.asFBVarValue()
                    TDFVarValue.createWithFB(rawValue, varValue)
                }
                8 -> {
                    val shadow = attr.asFBShadowAttributeValue()
                    TDFShadowAttributeValue.createWithFB(rawValue, shadow)
                }
                3 -> {
                    val numValue = attr.asFBNumberValue()
                    TDFNumberValue.createWithFB(rawValue, numValue)
                }
                4 -> {
                    val fraction = attr.asFBFractionValue()
                    TDFFractionValue.createWithFB(rawValue, fraction)
                }
                2 -> {
                    val calc = attr.asFBCalcValue()
                    TDFCalcValue.createWithFB(rawValue, calc)
                }
                5 -> {
                    val lengthUnit = attr.asFBLengthUnitValue()
                    TDFLengthUnitValue.createWithFB(rawValue, lengthUnit)
                }
                14 -> {
                    val timeUnit = attr.asFBTimeUnitValue()
                    TDFTimeUnitValue.createWithFB(rawValue, timeUnit)
                }
                11 -> {
                    val insets = attr.asFBInsetsValue()
                    TDFInsetsValue.createWithFB(rawValue, insets)
                }
                12 -> {
                    val point = attr.asFBPointValue()
                    TDFPointValue.createWithFB(rawValue, point)
                }
                13 -> {
                    val borderInfo = attr.asFBBorderInfoValue()
                    TDFBorderInfoValue.createWithFB(rawValue, borderInfo)
                }
                1 -> {
                    TDFUnknownValue.createWithFB(rawValue, attr.asFBUnknownValue())
                }
                7 -> {
                    TDFBackgroundImageValue.createWithFB(rawValue, attr.asFBBackgroundImageValue())
                }
                15 -> {
                    TDFTransformValue.createWithFB(rawValue, attr.asFBTransformValue())
                }
                else -> null
            }
        }
    }
}
