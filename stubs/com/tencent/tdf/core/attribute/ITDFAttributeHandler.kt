// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: how one attribute is
// read from and written to a compiled style, parsed from its text and written back as text.
package com.tencent.tdf.core.attribute

import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.tdf.css.value.TDFAttributeValue

interface ITDFAttributeHandler {
    fun setAttribute(style: TDFCompiledStyle, value: TDFAttributeValue?)

    fun getAttribute(style: TDFCompiledStyle): TDFAttributeValue?

    fun parse(rawValue: String, type: TDFAttributeType<*>): TDFAttributeValue?

    fun getAttributeString(value: TDFAttributeValue): String
}
