/*
 * Wraps another var value together with the CSS context it must be resolved in. Execution is
 * forwarded to the wrapped value, and its fixed flag and result are copied back. Callers therefore
 * see the wrapped value's state through this wrapper.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.core.attribute.TDFAttributeType
import com.tencent.tdf.css.ITDFCssContext
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFContextVarValue(val realValue: TDFVarValue, val cssContext: ITDFCssContext) :
        TDFVarValue(realValue.rawValue) {

    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * These five properties are copied from realValue once at construction, so later reassignments
     * on realValue do not show up here.
     */
    override var propertyName: String? = realValue.propertyName

    override var declarationValue: TDFAttributeValue? = realValue.declarationValue

    override var cssPropertyKey: String? = realValue.cssPropertyKey

    override var mediaHitAsts: List<String>? = realValue.mediaHitAsts

    override var parseType: TDFAttributeType<*>? = realValue.parseType

    override fun execute(context: ITDFCssContext?): Any {
        // The context argument is ignored, and the wrapped value always runs against the
        // cssContext captured at construction.
        val ret = realValue.execute(cssContext)
        isExecutedFixed = realValue.isExecutedFixed
        executedValue = realValue.executedValue
        return ret
    }

    override var originExecutedValue: TDFAttributeValue?
        get() = realValue.originExecutedValue
        /**
         * The setter discards its argument, so reads always come from realValue.
         */
        protected set(_) {}
}
