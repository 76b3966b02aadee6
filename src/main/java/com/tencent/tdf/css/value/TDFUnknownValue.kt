/*
 * Keeps a CSS value that could not be parsed, together with its property key, and executes to its
 * unchanged raw text.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBUnknownValueT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 解析属性失败时，尽量保留原始数据，万一有用。
 */
@SdkMark(code = 111)
class TDFUnknownValue(
    /**
     * CSS 属性。
     */
    val propertyKey: String?,
    /**
     * 数据值
     */
    rawValue: String
) : TDFAttributeValue(rawValue) {

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A null flatbuffer gives null. The property key comes from the flatbuffer, while the text
         * comes from rawValue.
         */
        fun createWithFB(rawValue: String, fbValue: FBUnknownValueT?): TDFUnknownValue? {
            fbValue ?: return null
            return TDFUnknownValue(
                fbValue.cssPropertyKey,
                rawValue
            )
        }
    }


    /**
     * The result does not depend on the context: both flags are set and the raw text is returned
     * as is.
     */
    override fun execute(context: ITDFCssContext?): Any {
        isCompiledFixed = true
        isExecutedFixed = true
        executedValue = rawValue
        return rawValue
    }
}
