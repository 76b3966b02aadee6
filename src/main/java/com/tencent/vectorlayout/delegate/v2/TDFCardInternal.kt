/*
 * Adapts a TDFCard to the VLCardCompat API, with most calls forwarded to the card. The surface
 * link goes through one fixed ITDFSurface adapter that the card attaches and detaches. That
 * adapter relays tree updates to whichever IVLSurface is currently set. Card id and type are kept
 * here only, and several getters return null.
 */
package com.tencent.vectorlayout.delegate.v2

import android.view.View

import com.facebook.litho.ComponentTree
import com.tencent.tdf.card.ILifecycleListener
import com.tencent.tdf.card.TDFCard
import com.tencent.tdf.core.surface.ITDFSurface
import com.tencent.vectorlayout.VLBundle
import com.tencent.vectorlayout.VLCard
import com.tencent.vectorlayout.VLCardConfigurations
import com.tencent.vectorlayout.core.page.IVLCardBusinessDelegate
import com.tencent.vectorlayout.core.root.IVLSurface
import com.tencent.vectorlayout.core.url.VLCardUrl
import com.tencent.vectorlayout.data.keypath.VLKeyPath
import com.tencent.vectorlayout.delegate.compat.VLCardCompat

import org.json.JSONObject

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCardInternal(val card: TDFCard) : VLCardCompat {

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    /**
     * Volatile so that a value set on one thread is seen by reads on another; the value is never
     * passed to the card.
     */
    @Volatile
    private var cardId: String? = null

    @Volatile
    private var cardType: String? = null
    /**
     * The same object is used for every attach and detach, so detachSurface removes exactly what
     * attachSurface added. Updates that arrive with no surface set are dropped. view may be read
     * only while a surface is set, since the !! throws otherwise.
     */
    private val surfaceCallback = object : ITDFSurface<ComponentTree> {
        override fun onSurfaceUpdate(cardToken: Any, uiTree: ComponentTree) {
            surface?.onSurfaceUpdated(cardToken, uiTree)
        }

        override val view: View
            get() = surface!!.asView()
    }
    private var surface: IVLSurface? = null

    override fun getCardUrl(): VLCardUrl? = null

    override fun getData(): VLCard.Data? = null

    /**
     * The field is set before the card attaches the callback, so any update delivered during the
     * attach can reach the surface. A previous surface is replaced without being detached.
     */
    override fun attachSurface(surface: IVLSurface) {
        this.surface = surface
        this.card.attachSurface(surfaceCallback)

    }

    override fun build() {
        card.build()
    }

    override fun updateData(data: VLCard.Data) {
        card.updateData(data.mData)
    }

    override fun build(async: Boolean) {
        card.build(async)
    }

    /**
     * The key path string is wrapped in VLKeyPath before it reaches the card.
     */
    override fun updateData(keyPath: String, value: Any?) {
        card.updateData(VLKeyPath(keyPath), value);
    }

    override fun destroy() {
        card.destroy()
    }

    /**
     * The argument is ignored, and whatever surface is set gets cleared.
     */
    override fun detachSurface(surface: IVLSurface?) {
        this.surface = null
        this.card.detachSurface(surfaceCallback)
    }

    override fun dumpBoundsRectTree(): JSONObject? = null

    override fun getCardId(): String? = cardId

    override fun getCardType(): String? = cardType

    override fun getVLBundle(): VLBundle? = null

    override fun isDestroyed(): Boolean = card.isDestroyed()

    override fun isValidCard(): Boolean = card.isValidCard()


    override fun manageCardData(callback: VLCard.VLOnManageCardDataCallback) {
        card.manageCardData { callback.onManageCardData(it) }
    }

    override fun setBusinessDelegate(delegate: IVLCardBusinessDelegate) {
        card.setBusinessDelegate(delegate)
    }

    override fun setCardId(cardId: String?) {
        this.cardId = cardId
    }

    override fun setCardType(cardType: String?) {
        this.cardType = cardType
    }

    override fun setLifecycleListener(lifecycleListener: ILifecycleListener) {
        card.setLifecycleListener(lifecycleListener)
    }

    override fun triggerRender(allowAsync: Boolean, forceUpdate: Boolean) {
        card.triggerRender(allowAsync, forceUpdate, null)
    }

    /**
     * Null configurations are ignored, leaving the card's current ones in place.
     */
    override fun updateCardConfigurations(configurations: VLCardConfigurations?) {
        if (configurations != null) {
            card.updateCardConfigurations(configurations)
        }
    }

}
