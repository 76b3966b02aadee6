/*
 * Evaluates a calc(...) expression whose AST is fetched from the CSS context by id and returns the
 * result as a dp length. execute gives the evaluator a delegate: member lookups go to
 * doGetMemberObject for unit factors, and function calls go to doInvokeFunction, which handles
 * only _var. Both read the same ITDFCssContext that was passed to execute. A numeric result is
 * wrapped as a DP TDFLengthUnitValue and executed. An empty id, a missing AST, or a failed or
 * non-numeric evaluation yields 0.
 */
package com.tencent.tdf.css.value

import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.core.attribute.TDFAttributeTypes
import com.tencent.tdf.css.ITDFCssContext
import com.tencent.tdf.expression.ast.TDFAST
import com.tencent.tdf.expression.eval.TDFASTEvalContext
import com.tencent.tdf.expression.eval.TDFASTInvokeDelegate
import com.tencent.vectorlayout.protocol.FBCalcValueT
import org.json.JSONObject
import sdk.SdkMark

/**
 * TDFCalcValue表示一个calc(...)表达式，执行时根据astId从上下文中取得AST并求值，返回计算结果（dp单位的数字）。
 *
 */
@SdkMark(code = 111)
class TDFCalcValue(rawValue: String, private val astId: String) : TDFAttributeValue(rawValue) {
    @SdkMark(code = 111)
    companion object {
        private const val TAG = "TDFCalcValue"
        private const val FUNC_NAME_VAR = "_var"
        private const val PARAM_SCREEN_WIDTH = "sw"

        fun createWithFB(rawValue: String, fbValue: FBCalcValueT?): TDFCalcValue? {
            return if (fbValue == null) {
                null
            } else {
                TDFCalcValue(rawValue, fbValue.astId)
            }
        }
    }

    override fun execute(context: ITDFCssContext?): Any {
        TDFLogger.d(TAG, "execute: astId:$astId, rawValue:$rawValue")
        // With no id there is no AST to look up, so the value is pinned to 0 and marked fixed.
        if (astId.isEmpty()) {
            isExecutedFixed = true
            executedValue = 0
            return 0
        }

        val ast: TDFAST? = context?.getAST(astId)
        if (ast == null) {
            TDFLogger.d(TAG, "can't find AST by astId")
            isExecutedFixed = true
            executedValue = 0
            return 0
        }
        // The data object is an empty JSONObject, so names must resolve through the delegate. The
        // delegate ignores memberObject and uses only key.
        val evalContext = TDFASTEvalContext(JSONObject(), object : TDFASTInvokeDelegate {
            override fun memberObject(memberObject: Any?, key: Any?): Any {
                val result = doGetMemberObject(key, context)
                TDFLogger.d(TAG, "memberObject($memberObject, $key), result = $result")
                return result
            }

            override fun invokeFunction(name: String, params: List<Any>): Any {
                val result = doInvokeFunction(name, params, context)
                TDFLogger.d(TAG, "invokeFunction: name=$name, params=$params, result=$result")
                return result
            }

        })
        var result: Any? = null
        // Any evaluation error is logged and leaves result null, which falls through to the final
        // 0.
        try {
            result = ast.evaluate(evalContext)
        } catch (e: Exception) {
            TDFLogger.w(
                TAG, e, "exception found when eval expression"
            )
        }
        if (result is Number) {
            val length = result.toFloat()
            val number = TDFLengthUnitValue(
                length.toString(), length, TDFLengthUnitType.DP
            )
            // The dp length is handed to TDFLengthUnitValue.execute with the same context, and
            // that result, not the raw float, is cached and returned.
            val executedValue = number.execute(context)
            TDFLogger.d(TAG, "execute: astId = $astId, result = $length")
            this.executedValue = executedValue
            return executedValue
        }
        // Unlike the two early exits, a non-numeric result leaves isExecutedFixed and
        // executedValue untouched.
        return 0
    }


    /**
     * Gives how many dp one unit is worth. With density 2, px gives 1/2 = 0.5 and pt gives
     * pt2pxRatio / 2. Unknown keys, non-string keys or a null context give 1.
     */
    private fun doGetMemberObject(key: Any?, context: ITDFCssContext?): Any {
        var result: Any? = null
        if (key is String && context != null) {
            when (key) {
                "px" -> {
                    result = 1 / context.density
                }
                "pt" -> {
                    result = context.pt2pxRatio / context.density
                }
                "rpx" -> {
                    result = context.rpx2pxRatio / context.density
                }
            }
        }
        return result ?: 1
    }

    /**
     * Any other function name, or a _var call that resolves to null, evaluates to 0.
     */
    private fun doInvokeFunction(name: String, params: List<Any?>, context: ITDFCssContext?): Any {
        var result: Any? = null
        when (name) {
            FUNC_NAME_VAR -> result = invokeVarFunction(params, context)
        }
        return result ?: 0
    }

    private fun invokeVarFunction(
        params: List<Any?>,
        context: ITDFCssContext?
    ): Any? {
        // The first argument picks the source: sw is the context width converted from px to dp,
        // and any other string names a stylesheet constant.
        return when (val name = params.firstOrNull()) {
            PARAM_SCREEN_WIDTH -> {
                if (context != null) {
                    context.px2dp(context.width.toFloat())
                } else {
                    0
                }
            }
            is String -> {
                // The constant is read as a WIDTH-typed value, which TDFConstantComboValue parses
                // and caches on first request. A missing constant or a non-length value gives
                // null.
                val unit = (context?.styleSheet?.queryConstant(name) as? TDFConstantComboValue)
                    ?.getValue(TDFAttributeTypes.WIDTH) as? TDFLengthUnitValue
                if (unit == null) null else {
                    when (unit.unitType) {
                        // The result is always dp: DP and NUM pass through, PX, PT and RPX are
                        // converted by the context, and other unit types give null.
                        TDFLengthUnitType.DP, TDFLengthUnitType.NUM -> unit.numValue.toFloat()
                        TDFLengthUnitType.PX -> context?.px2dp(unit.numValue.toFloat()) ?: 0
                        TDFLengthUnitType.PT -> context?.pt2dp(unit.numValue.toFloat()) ?: 0
                        TDFLengthUnitType.RPX -> context?.rpx2dp(unit.numValue.toFloat()) ?: 0
                        else -> null
                    }
                }
            }
            else -> null
        }
    }


}
