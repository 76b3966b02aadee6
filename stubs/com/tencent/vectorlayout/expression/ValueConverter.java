// Stand-in for a part of the VectorLayout SDK's expression support (com.tencent.vectorlayout.expression, no registry
// serves it) that the tree does not hold: reads a script/expression value as a condition. Truthiness as the tree's
// own expression engine reads it for '!' (TDFUnaryExclamation): a Boolean is itself, a number is true unless it is
// zero, a string unless it is empty, any other value unless it is null.
package com.tencent.vectorlayout.expression;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class ValueConverter {
    private ValueConverter() {
    }

    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof BigInteger) {
            return ((BigInteger) value).signum() != 0;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).signum() != 0;
        }
        if (value instanceof Number) {
            return Double.compare(((Number) value).doubleValue(), 0.0) != 0;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        return value != null;
    }
}
