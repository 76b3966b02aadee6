/*
 * Adapts three function values for parse, read and write into ITDFAttributeHandler, forwarding
 * each call's arguments unchanged. Only the string form is fixed rather than supplied: it is taken
 * directly from the value itself.
 */
package com.tencent.tdf.core.attribute

import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import sdk.SdkMark

@SdkMark(code = 111)
class InlinedAttributeHandler(
    private val parser: (rawValue: String, type: TDFAttributeType<*>) -> TDFAttributeValue?,
    private val getter: (compiledStyle: TDFCompiledStyle) -> TDFAttributeValue?,
    private val setter: (compiledStyle: TDFCompiledStyle, value: TDFAttributeValue?) -> Unit,
) : ITDFAttributeHandler {
    override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
        return getter(style)
    }

    /**
     * No formatter is taken, so the result is the value's own rawValue with no conversion, and it
     * depends only on how that value was built.
     */
    override fun getAttributeString(value: TDFAttributeValue): String {
        return value.rawValue
    }

    override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
        return parser(rawValue, type)
    }

    override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
        setter(style, value)
    }
}
