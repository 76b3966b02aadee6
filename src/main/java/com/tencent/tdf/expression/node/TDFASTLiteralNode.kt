/*
 * Holds a constant that is parsed once, at construction, from its type tag and source text;
 * evaluate returns a closure that yields this same value and ignores the context.
 */
package com.tencent.tdf.expression.node

import com.tencent.tdf.expression.base.TDFASTLiteralValueType
import com.tencent.tdf.expression.eval.TDFASTEvalContext
import com.tencent.tdf.expression.eval.decimalNumberValue
import com.tencent.tdf.expression.eval.integerNumberValue

import java.io.Serializable

import sdk.SdkMark

@SdkMark(code = 111)
class TDFASTLiteralNode(valueType: TDFASTLiteralValueType, value: String) : TDFASTNode() {

    override fun nodeType(): TDFASTNodeType {
        return TDFASTNodeType.LITERAL
    }

    /**
     * If integerNumberValue or decimalNumberValue throws, or the tag matches no branch, data is
     * null, so the literal evaluates to null instead of failing.
     */
    private val data: Serializable? = try {
        when (valueType) {
            TDFASTLiteralValueType.STRING -> value
            TDFASTLiteralValueType.TRUE -> true
            TDFASTLiteralValueType.FALSE -> false
            TDFASTLiteralValueType.INTEGER -> integerNumberValue(value)
            TDFASTLiteralValueType.FLOAT -> decimalNumberValue(value)
            else -> null
        }
    } catch (exp: Exception) {
        null
    }

    override fun evaluate(): (TDFASTEvalContext) -> Any? {
        // Copying data into a local makes the closure capture only the value, not this.
        val result = this.data
        return { result }
    }
}
