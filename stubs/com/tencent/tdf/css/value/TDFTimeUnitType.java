// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the unit of a CSS
// time value (milliseconds or seconds).
package com.tencent.tdf.css.value;

public enum TDFTimeUnitType {
    MS,
    S
}
