/*
 * Links one TDFCardView to at most one card and acts as that card's surface. bindCard swaps cards
 * in a fixed order, while subclasses supply the content view and handle card changes and tree
 * updates.
 */
package com.tencent.tdf.view

import android.view.View
import android.view.ViewGroup

import com.tencent.tdf.card.ITDFCard
import com.tencent.tdf.core.surface.ITDFSurface

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFCardViewController<T : View?, U>(val cardView: TDFCardView) : ITDFSurface<U> {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
    
    private var card: ITDFCard? = null

    override val view: TDFCardView
        get() = cardView

    abstract override fun onSurfaceUpdate(cardToken: Any, uiTree: U)

    /**
     * Binding the same instance returns early, so the card is not attached or rendered twice. The
     * old card is detached before the field changes, and onCardChanged runs before the new card is
     * attached. This clears stale content before the new card can push updates.
     */
    fun bindCard(newCard: ITDFCard?, render: Boolean, renderAsync: Boolean) {
        val oldCard = card
        if (oldCard === newCard) {
            return
        }

        oldCard?.detachSurface(this)

        card = newCard
        onCardChanged(oldCard, newCard)

        if (newCard != null) {
            newCard.attachSurface(this)
            if (render) {
                newCard.triggerRender(renderAsync, false, null)
            }
        }
    }

    abstract fun onCardChanged(oldCard: ITDFCard?, newCard: ITDFCard?)

    fun getCurrentCard(): ITDFCard? = card

    abstract fun getContentView(): T

    /**
     * Kept out of the constructor because a subclass's content view property is not initialized
     * until the subclass constructor finishes.
     */
    fun initialize() {
        cardView.addView(
            getContentView(),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    abstract fun notifyVisibleBoundsChanged()

    fun release() {
        bindCard(null, false, false)
    }
}
