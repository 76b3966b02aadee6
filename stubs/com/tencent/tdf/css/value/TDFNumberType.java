// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the kind of a CSS
// number value.
package com.tencent.tdf.css.value;

public enum TDFNumberType {
    INT,
    FLOAT,
    BOOL
}
