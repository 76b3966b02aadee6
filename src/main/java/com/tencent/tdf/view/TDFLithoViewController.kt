/*
 * Shows a card's Litho ComponentTree in a LithoView that serves as the card view's content, and
 * accepts updates only from the card that is currently bound.
 */
package com.tencent.tdf.view

import android.content.Context

import androidx.annotation.UiThread

import com.facebook.litho.ComponentTree
import com.facebook.litho.LithoView
import com.tencent.tdf.card.ITDFCard

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLithoViewController(
    cardView: TDFCardView,
    context: Context
) : TDFCardViewController<LithoView, ComponentTree>(cardView) {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    private val contentView: LithoView = LithoView(context)

    @UiThread
    override fun onSurfaceUpdate(cardToken: Any, uiTree: ComponentTree) {
        // The token check drops updates from a card that was unbound before its tree arrived. An
        // unchanged tree is not set again, but the card view's hook still runs.
        getCurrentCard()?.let { card ->
            if (card.getToken() === cardToken) {
                if (contentView.componentTree !== uiTree) {
                    contentView.setComponentTree(uiTree)
                }
                cardView.onSurfaceUpdate(card)
            }
        }
    }

    override fun notifyVisibleBoundsChanged() {
        if (getCurrentCard() != null) {
            contentView.notifyVisibleBoundsChanged()
        }
    }

    override fun onCardChanged(oldCard: ITDFCard?, newCard: ITDFCard?) {
        // Clears the shown tree whenever the bound card changes, including on release, so the old
        // card's UI does not stay visible.
        contentView.setComponentTree(null)
    }

    override fun getContentView(): LithoView = contentView
}
