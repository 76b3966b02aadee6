// Stand-in for a part of the VectorLayout SDK's page layer (com.tencent.vectorlayout.core.page, no registry serves
// it) that the tree does not hold: a card as its bundle's script modules see it (the per-card common, data and DOM
// script modules), as TDFCardImpl implements it and TDFScriptModuleProvider reads it. Kotlin: the implementer
// overrides properties.
package com.tencent.vectorlayout.core.page

import com.tencent.vectorlayout.easyscript.AbsScriptModule

interface ICardLike {
    val commonModule: AbsScriptModule?

    val dataModule: AbsScriptModule?

    val domModule: AbsScriptModule?
}
