/*
 * Wraps a plain string whose raw value and content are the same text. execute returns that text
 * and marks it fixed.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBStringAttributeValueT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 字符串类型的CSS属性值，内容就是其 rawValue
 */
@SdkMark(code = 111)
public class TDFStringAttributeValue(public val content: String) : TDFAttributeValue(content) {
    public override fun execute(context: ITDFCssContext?): Any {
        // After the first call the flags are set, so later calls return content without touching
        // the cached fields.
        if (isCompiledFixed) return content
        isCompiledFixed = true
        isExecutedFixed = true
        executedValue = content
        return content
    }

    @SdkMark(code = 111)
    public companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        public fun createWithRawValue(rawValue: String?): TDFStringAttributeValue? {
            // Only null is rejected; an empty string still yields a value.
            return if (rawValue == null) null else TDFStringAttributeValue(rawValue)
        }

        public fun createWithFB(fbStringValue: FBStringAttributeValueT?): TDFStringAttributeValue? {
            if (fbStringValue == null) return null
            return TDFStringAttributeValue(fbStringValue.content)
        }
    }
}
