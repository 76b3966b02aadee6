/*
 * Converts a FlatBuffers-encoded FBProgram into a tree of TDFASTNode objects wrapped in a TDFAST.
 * build hands the program to programBuilder, which reads each top-level statement's union tag,
 * picks a statement Processor through getStmtProcessor and lets it decode the union body. The
 * statement and expression processors then recurse through getStmtProcessor and
 * getExpressionProcessor for every child. Each Processor pairs getTable, which supplies an empty
 * FlatBuffers table object for the union accessor to fill, with buildNode, which casts that table
 * and builds the node. A failure anywhere in the tree is caught in build, so callers get either a
 * complete tree or null.
 */
package com.tencent.tdf.expression.ast

import com.google.flatbuffers.Table
import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.expression.ITDFASTBuilder
import com.tencent.tdf.expression.node.TDFASTBinaryNode
import com.tencent.tdf.expression.node.TDFASTBlockStatementNode
import com.tencent.tdf.expression.node.TDFASTCallNode
import com.tencent.tdf.expression.node.TDFASTConditionalNode
import com.tencent.tdf.expression.node.TDFASTExpressionStatement
import com.tencent.tdf.expression.node.TDFASTIfStatementNode
import com.tencent.tdf.expression.node.TDFASTLogicalNode
import com.tencent.tdf.expression.node.TDFASTMemberNode
import com.tencent.tdf.expression.node.TDFASTNode
import com.tencent.tdf.expression.node.TDFASTProgramNode
import com.tencent.tdf.expression.node.TDFASTUnaryNode
import com.tencent.tdf.expression.node.TDFASTUpdateNode
import com.tencent.vectorlayout.protocol.FBBinaryExpression
import com.tencent.vectorlayout.protocol.FBBlockStatement
import com.tencent.vectorlayout.protocol.FBCallExpression
import com.tencent.vectorlayout.protocol.FBConditionalExpression
import com.tencent.vectorlayout.protocol.FBExpressionStatement
import com.tencent.vectorlayout.protocol.FBIfStatement
import com.tencent.vectorlayout.protocol.FBLogicalExpression
import com.tencent.vectorlayout.protocol.FBMemberExpression
import com.tencent.vectorlayout.protocol.FBProgram
import com.tencent.vectorlayout.protocol.FBUnaryExpression
import com.tencent.vectorlayout.protocol.FBUpdateExpression

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class FBASTBuilder : ITDFASTBuilder<FBProgram> {
    companion object {
        init {
            // Runs once, when the FBASTBuilder class is first initialised, before any builder
            // instance is used.
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * This is a receiver lambda over FBProgram, so the generated accessors are called unqualified,
     * and the children keep the order of the program body. For example, bodyLength 2 with tags 1
     * and 3 gives an expression statement followed by an if statement, and an empty body gives a
     * program node with an empty array. It reaches processors only through getStmtProcessor at
     * call time, so it can be declared before them.
     */
    private val programBuilder: FBProgram.() -> TDFASTNode = {
        val len = bodyLength()
        val nodes = Array(len) {
            // The tag picks the processor. A tag outside 1 to 3 has no statement processor and
            // throws, and build turns that into a null result.
            val type = bodyType(it)
            (getStmtProcessor(type) ?: throw IllegalArgumentException()).run {
                // getTable returns a new table object on every call, so nested recursion through
                // the same shared processor never reuses a table that an outer call is still
                // reading.
                buildNode(body(getTable(), it))
            }
        }
        TDFASTProgramNode(nodes)
    }
    /**
     * Block statements recurse through getStmtProcessor, so blocks can hold blocks, and the
     * children are decoded in index order.
     */
    private val blockStmtProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBBlockStatement()

        override fun buildNode(table: Table): TDFASTNode {
            return TDFASTBlockStatementNode(
                (table as FBBlockStatement).run {
                    Array(bodyLength()) {
                        val type = bodyType(it)
                        (getStmtProcessor(type) ?: throw IllegalArgumentException()).run {
                            buildNode(body(getTable(), it))
                        }
                    }
                }
            )
        }
    }

    private val expressionStmtProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBExpressionStatement()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBExpressionStatement).run {
                // Unlike the other lookups, this failure puts the offending tag in its message,
                // which reaches the warning logged by build.
                val type = expressionType()
                TDFASTExpressionStatement(
                    ((getExpressionProcessor(type) ?: throw IllegalArgumentException("Invalid expr type: $type")).run {
                        this.buildNode(expression(getTable()))
                    })
                )
            }
        }
    }

    private val ifStmtProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBIfStatement()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBIfStatement).run {
                // All three processors are looked up before any child is built, so an unknown tag
                // fails before any recursion starts. The children are then built in test,
                // consequent, alternate order.
                val testProcess = getExpressionProcessor(testType()) ?: throw IllegalArgumentException()
                val consProcess = getExpressionProcessor(consequentType()) ?: throw IllegalArgumentException()
                val altProcess = getExpressionProcessor(alternateType()) ?: throw IllegalArgumentException()
                TDFASTIfStatementNode(
                    testProcess.buildNode(test(testProcess.getTable())),
                    consProcess.buildNode(consequent(consProcess.getTable())),
                    altProcess.buildNode(alternate(altProcess.getTable()))
                )
            }
        }
    }

    private val binaryExprProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBBinaryExpression()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBBinaryExpression).run {
                // Both operand processors are resolved first. The operator code is then mapped
                // with toOperationType, and the left subtree is built before the right.
                val leftProcess = getExpressionProcessor(leftType()) ?: throw IllegalArgumentException()
                val rightProcess = getExpressionProcessor(rightType()) ?: throw IllegalArgumentException()
                TDFASTBinaryNode(
                    this.operator().toOperationType(),
                    leftProcess.buildNode(left(leftProcess.getTable())),
                    rightProcess.buildNode(right(rightProcess.getTable()))
                )
            }
        }
    }

    private val callExprProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBCallExpression()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBCallExpression).run {
                // The callee is built first, then each argument by index. For example, two
                // arguments tagged 1 and 9 yield an identifier node and a literal node in that
                // order, and callArgumentsLength of zero gives an empty argument array. optional()
                // is passed through unchanged.
                TDFASTCallNode(
                    (getExpressionProcessor(calleeType()) ?: throw IllegalArgumentException()).run {
                        buildNode(callee(getTable()))
                    },
                    Array(callArgumentsLength()) {
                        (getExpressionProcessor(this.callArgumentsType(it)) ?: throw IllegalArgumentException()).run {
                            buildNode(callArguments(getTable(), it))
                        }
                    },
                    optional()
                )
            }
        }
    }

    private val conditionalExprProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBConditionalExpression()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBConditionalExpression).run {
                // Uses the same lookup-then-build order as the if statement; only the resulting
                // node type differs.
                val testProcess = getExpressionProcessor(testType()) ?: throw IllegalArgumentException()
                val consProcess = getExpressionProcessor(consequentType()) ?: throw IllegalArgumentException()
                val altProcess = getExpressionProcessor(alternateType()) ?: throw IllegalArgumentException()
                TDFASTConditionalNode(
                    testProcess.buildNode(test(testProcess.getTable())),
                    consProcess.buildNode(consequent(consProcess.getTable())),
                    altProcess.buildNode(alternate(altProcess.getTable()))
                )
            }
        }
    }

    /**
     * The identifier and literal processors are standalone classes. They build leaf nodes and
     * never call back into this builder.
     */
    private val identifierExprProcessor: Processor = FBIdentifierExprProcessor()

    private val literalExprProcessor: Processor = FBLiteralExprProcessor()

    private val logicalExprProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBLogicalExpression()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBLogicalExpression).run {
                // Decoded exactly like a binary expression, but the result is a TDFASTLogicalNode.
                val leftProcess = getExpressionProcessor(leftType()) ?: throw IllegalArgumentException()
                val rightProcess = getExpressionProcessor(rightType()) ?: throw IllegalArgumentException()
                TDFASTLogicalNode(
                    this.operator().toOperationType(),
                    leftProcess.buildNode(left(leftProcess.getTable())),
                    rightProcess.buildNode(right(rightProcess.getTable()))
                )
            }
        }
    }

    private val memberExprProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBMemberExpression()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBMemberExpression).run {
                // The object subtree is built before the property subtree. computed() and
                // optional() are copied from the table as they are.
                val objProcess = getExpressionProcessor(objectType()) ?: throw IllegalArgumentException()
                val propProcess = getExpressionProcessor(propertyType()) ?: throw IllegalArgumentException()
                TDFASTMemberNode(
                    objProcess.buildNode(`object`(objProcess.getTable())),
                    propProcess.buildNode(property(propProcess.getTable())),
                    computed(),
                    optional()
                )
            }
        }
    }

    private val unaryExprProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBUnaryExpression()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBUnaryExpression).run {
                // The single argument subtree is built after the operator lookup, and the prefix()
                // flag is forwarded unchanged.
                val argProcess = getExpressionProcessor(argumentType()) ?: throw IllegalArgumentException()
                TDFASTUnaryNode(
                    this.operator().toOperationType(),
                    argProcess.buildNode(argument(argProcess.getTable())),
                    prefix()
                )
            }
        }
    }

    private val updateExprProcessor: Processor = object : Processor {
        override fun getTable(): Table = FBUpdateExpression()

        override fun buildNode(table: Table): TDFASTNode {
            return (table as FBUpdateExpression).run {
                // Has the same shape as the unary case: the converted operator, one argument
                // subtree and the prefix() flag.
                val argProcess = getExpressionProcessor(argumentType()) ?: throw IllegalArgumentException()
                TDFASTUpdateNode(
                    this.operator().toOperationType(),
                    argProcess.buildNode(argument(argProcess.getTable())),
                    prefix()
                )
            }
        }
    }

    /**
     * Catches every Exception from the whole recursive build, including the
     * IllegalArgumentException thrown for unknown tags, logs it as a warning and returns null.
     * Otherwise the root node is wrapped in TDFAST.
     */
    override fun build(data: FBProgram): TDFAST? {
        return run {
            (try {
                programBuilder(data)
            } catch (e: Exception) {
                TDFLogger.w("FBASTBuilder", e, "Error build AST")
                null
            }?.let {
                TDFAST(it)
            })
        }
    }

    // Maps the expression union type tag to its processor
    private fun getExpressionProcessor(type: Byte): Processor? {
        // Tags 1 to 9 map to one processor each; for example, tag 4 gives binaryExprProcessor. Any
        // other value, including 0, returns null, and every caller turns that null into an
        // IllegalArgumentException.
        return when (type) {
            1.toByte() -> {
                identifierExprProcessor
            }
            2.toByte() -> {
                unaryExprProcessor
            }
            3.toByte() -> {
                updateExprProcessor
            }
            4.toByte() -> {
                binaryExprProcessor
            }
            5.toByte() -> {
                logicalExprProcessor
            }
            6.toByte() -> {
                memberExprProcessor
            }
            7.toByte() -> {
                conditionalExprProcessor
            }
            8.toByte() -> {
                callExprProcessor
            }
            9.toByte() -> {
                literalExprProcessor
            }
            else -> {
                null
            }
        }
    }

    // Maps the statement union type tag to its processor
    private fun getStmtProcessor(type: Byte): Processor? {
        // Only tags 1, 2 and 3 are recognised. The branches are not in numeric order, but when
        // matches by value, so their order has no effect.
        return when (type) {
            2.toByte() -> {
                blockStmtProcessor
            }
            1.toByte() -> {
                expressionStmtProcessor
            }
            3.toByte() -> {
                ifStmtProcessor
            }
            else -> {
                null
            }
        }
    }
}
