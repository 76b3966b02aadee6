/*
 * Dispatches binary, unary and update operations to the handler found for each operation type.
 * When no handler exists, it returns whatever the matching log helper returns instead of throwing
 * an error. Update operations also take a prefix flag, which is passed on to the handler.
 */
package com.tencent.tdf.expression.eval

import com.tencent.tdf.expression.base.TDFASTOperationType
import com.tencent.tdf.expression.eval.op.logUnexpectedBinaryOperation
import com.tencent.tdf.expression.eval.op.logUnexpectedUnaryOperation
import com.tencent.tdf.expression.eval.op.logUnexpectedUpdateOperation

// 操作执行类
class TDFASTOperationExecutor {

    companion object {

        fun executeBinaryOperation(lhs: Any?, rhs: Any?, operationType: TDFASTOperationType): Any? {
            val operation = getBinaryOperation(operationType)
                ?: return logUnexpectedBinaryOperation(lhs, rhs, operationType)
            return operation.exec(lhs, rhs)
        }

        fun executeUnaryOperation(param: Any?, operationType: TDFASTOperationType): Any? {
            val operation = getUnaryOperation(operationType)
                ?: return logUnexpectedUnaryOperation(param, operationType)
            return operation.exec(param)
        }

        fun executeUpdateOperation(param: Any?, prefix: Boolean, operationType: TDFASTOperationType): Any? {
            val operation = getUpdateOperation(operationType)
                ?: return logUnexpectedUpdateOperation(param, prefix, operationType)
            return operation.exec(param, prefix)
        }

        /**
         * Forwards to getBuiltInFunctionByName, so the names it knows are only "min", "max" and
         * "trim".
         */
        fun getBuiltInFunction(name: String): ((List<Any?>) -> Any?)? {
            return getBuiltInFunctionByName(name)
        }
    }
}
