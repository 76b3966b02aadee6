// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the operator kinds of
// an expression node (the constants the tree's nodes and operations name; UNARY_PLUS/UNARY_MINUS are
// also the binary + and - and the update ++ and --).
package com.tencent.tdf.expression.base;

public enum TDFASTOperationType {
    UNARY_PLUS,
    UNARY_MINUS,
    UNARY_MULTI,
    UNARY_DIVIDE,
    UNARY_MOD,
    UNARY_TILDE,
    BIT_SHIFT_LEFT,
    BIT_SHIFT_RIGHT,
    BIT_SHIFT_AND,
    BIT_SHIFT_OR,
    BIT_SHIFT_XOR,
    EQUAL,
    NOT_EQUAL,
    LESS,
    LESS_EQUAL,
    GREATER,
    GREATER_EQUAL,
    LOGIC_AND,
    LOGIC_OR
}
