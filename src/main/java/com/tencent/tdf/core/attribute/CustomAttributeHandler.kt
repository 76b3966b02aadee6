/*
 * Implements ITDFAttributeHandler entirely through four function values given at construction,
 * covering parse, read, write and formatting a value back to text. Each attribute can supply its
 * own logic this way without a subclass, and each override simply forwards its arguments to the
 * matching function.
 */
package com.tencent.tdf.core.attribute

import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue
import sdk.SdkMark

@SdkMark(code = 111)
class CustomAttributeHandler(
    private val parser: (rawValue: String, type: TDFAttributeType<*>) -> TDFAttributeValue?,
    private val getter: (compiledStyle: TDFCompiledStyle) -> TDFAttributeValue?,
    private val setter: (compiledStyle: TDFCompiledStyle, value: TDFAttributeValue?) -> Unit,
    private val valueString: (value: TDFAttributeValue) -> String,
) : ITDFAttributeHandler {
    override fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue? {
        return getter(style)
    }

    /**
     * Unlike InlinedAttributeHandler, the text here comes from the supplied valueString function
     * rather than from the value's stored rawValue.
     */
    override fun getAttributeString(value: TDFAttributeValue): String {
        return valueString(value)
    }

    override fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue? {
        return parser(rawValue, type)
    }

    override fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?) {
        setter(style, value)
    }
}
