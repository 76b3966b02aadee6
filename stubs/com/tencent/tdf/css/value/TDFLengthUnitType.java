// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the unit of a CSS
// length (UNKNOWN for a code the card's data does not name).
package com.tencent.tdf.css.value;

public enum TDFLengthUnitType {
    UNKNOWN,
    AUTO,
    PERCENT,
    RPX,
    DP,
    PX,
    PT,
    NUM
}
