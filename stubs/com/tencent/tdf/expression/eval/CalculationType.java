// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: the number type a
// two-operand operation computes in. calculationType() takes the smaller ordinal of the two
// operands' types, so the order runs from the widest (keeps fractions and size) to the narrowest.
package com.tencent.tdf.expression.eval;

public enum CalculationType {
    BIG_DECIMAL,
    DOUBLE,
    BIG_INTEGER,
    LONG
}
