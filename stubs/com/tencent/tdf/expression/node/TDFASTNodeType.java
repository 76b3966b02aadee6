// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the kinds of an
// expression node.
package com.tencent.tdf.expression.node;

public enum TDFASTNodeType {
    PROGRAM,
    BLOCK_STATEMENT,
    EXPRESSION_STATEMENT,
    IF_STATEMENT,
    IDENTIFIER,
    LITERAL,
    UNARY,
    UPDATE,
    BINARY,
    LOGICAL,
    MEMBER,
    CONDITIONAL,
    CALL
}
