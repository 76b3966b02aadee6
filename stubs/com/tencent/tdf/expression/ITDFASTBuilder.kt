// Stand-in for the part of the TDF card framework's expression engine (com.tencent.tdf.expression, no
// registry serves it) that the tree does not hold: a builder of an
// expression from its encoded form (null when it cannot be built).
package com.tencent.tdf.expression

import com.tencent.tdf.expression.ast.TDFAST

interface ITDFASTBuilder<T> {
    fun build(data: T): TDFAST?
}
