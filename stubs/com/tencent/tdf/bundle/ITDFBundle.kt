// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the tree does not
// hold: a card bundle as AbsTDFBundle/TDFBundle implement it (event bus, card and template creation, language
// change, release).
package com.tencent.tdf.bundle

import com.tencent.tdf.TDFResult
import com.tencent.tdf.card.ITDFCard
import com.tencent.tdf.card.TDFCardTemplate
import com.tencent.vectorlayout.VLEventBus

interface ITDFBundle {
    fun setEventBus(eventBus: VLEventBus)

    suspend fun createCard(cardId: String): TDFResult<ITDFCard>

    suspend fun parseCardTemplate(cardId: String): TDFResult<TDFCardTemplate>

    fun onLanguageChanged(i18nConfigStr: String?)

    fun isReleased(): Boolean

    fun release()
}
