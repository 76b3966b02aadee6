// Stand-in for the VectorLayout SDK's VLCard(TDFCard) constructor (com.tencent.vectorlayout, no registry serves it; the
// SDK's VLCard is a class over a compat card, the tree's VLCard an interface): a VL card over a TDF card is the
// TDF-backed compat card, TDFCardInternal (itself a VLCard through VLCardCompat). Kotlin callers write VLCard(card).
package com.tencent.vectorlayout

import com.tencent.tdf.card.TDFCard
import com.tencent.vectorlayout.delegate.v2.TDFCardInternal

fun VLCard(card: TDFCard): VLCard = TDFCardInternal(card)
