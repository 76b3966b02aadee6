// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the kinds of a
// literal node's text.
package com.tencent.tdf.expression.base;

public enum TDFASTLiteralValueType {
    STRING,
    TRUE,
    FALSE,
    INTEGER,
    FLOAT
}
