// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the FlatBuffers protocol's operator and literal
// value-type codes read as the AST's kinds. GUESS: the protocol's enums are not in the tree, so a code
// is read as the position of the kind in TDFASTOperationType / TDFASTLiteralValueType (0 = first);
// a code past the last kind throws, which FBASTBuilder.build() logs and turns into a null AST.
@file:JvmName("FBExpressionCodes")

package com.tencent.tdf.expression.ast

import com.tencent.tdf.expression.base.TDFASTLiteralValueType
import com.tencent.tdf.expression.base.TDFASTOperationType

internal fun Short.toOperationType(): TDFASTOperationType =
    TDFASTOperationType.values().getOrNull(toInt())
        ?: throw IllegalArgumentException("Invalid operator code: $this")

internal fun Short.toLiteralValueType(): TDFASTLiteralValueType =
    TDFASTLiteralValueType.values().getOrNull(toInt())
        ?: throw IllegalArgumentException("Invalid literal value type code: $this")
