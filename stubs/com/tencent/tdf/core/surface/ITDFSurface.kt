// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the view a card draws
// into; onSurfaceUpdate hands it a new UI tree.
package com.tencent.tdf.core.surface

import android.view.View

interface ITDFSurface<U> {
    val view: View

    fun onSurfaceUpdate(cardToken: Any, uiTree: U)
}
