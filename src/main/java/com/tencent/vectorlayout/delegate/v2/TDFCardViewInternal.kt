/*
 * Hosts a TDFCardView inside a VLCardView and implements VLCardViewCompat by forwarding calls to
 * it. The constructor adds the TDF view to the host, sized to fill it. bindCard stores the VLCard
 * and passes its TDF card on only when the card's compat object is a TDFCardInternal. Attach and
 * detach events are reported to TDFDevCardTrace, and surface updates are ignored.
 */
package com.tencent.vectorlayout.delegate.v2

import android.content.Context
import android.view.ViewGroup

import com.facebook.litho.ComponentTree
import com.tencent.tdf.develop.TDFDevCardTrace
import com.tencent.tdf.view.TDFCardView
import com.tencent.vectorlayout.VLCard
import com.tencent.vectorlayout.VLCardView
import com.tencent.vectorlayout.delegate.compat.VLCardCompat
import com.tencent.vectorlayout.delegate.compat.VLCardViewCompat

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * 映射v1的VLCardView，默认常规实现。
 */
@SdkMark(code = 111)
class TDFCardViewInternal(val context: Context, val cardView: VLCardView) : VLCardViewCompat {
    private val tdfCardView = TDFCardView(context)
    private var vlcard: VLCard? = null

    init {
        cardView.addView(tdfCardView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun bindCard(card: VLCard?) {
        this.vlcard = card
        // If the card is null or its compat object is not a TDFCardInternal, this returns early
        // after the card has already been stored. getCard then returns the new card while the TDF
        // view keeps its old binding. This overload always renders synchronously.
        tdfCardView.bindCard((this.vlcard?.vlCardCompat as? TDFCardInternal)?.card ?: return,
            false)
    }

    override fun bindCard(card: VLCard?, renderAsync: Boolean) {
        this.vlcard = card
        tdfCardView.bindCard((this.vlcard?.vlCardCompat as? TDFCardInternal)?.card ?: return, renderAsync)
    }

    override fun getCard(): VLCard? {
        return vlcard
    }

    override fun notifyVisibleBoundsChanged() {
        tdfCardView.notifyVisibleBoundsChanged()
    }

    override fun onAttachedToWindow() {
        TDFDevCardTrace.onCardAttachedToActivity(tdfCardView)
    }

    override fun onDetachedFromWindow() {
        TDFDevCardTrace.onCardDetachedFromActivity(tdfCardView)
    }

    override fun onSurfaceUpdated(uiToken: Any?, uiTree: ComponentTree?) {

    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
