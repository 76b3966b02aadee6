/*
 * Builds and themes the owner work-release card. createOwnerCard inflates the layout only for
 * OWNER_WORK_RELEASE data, fills the texts with resource fallbacks, loads the cover and routes
 * clicks to the listener. initBlurView sets the blur radius, visibility and default dark overlay.
 * bindBlurCard points the blur view at a source root and picks a translucent overlay, caching it
 * on the NPlayerOwnerCardLayout so rebinding with the same root and mix reuses it. Each method
 * first lets SwordProxy replace its result when SwordSwitches.switches1 is non-null and the call
 * is supported.
 */
package app.nplayer.card

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.resources3.LayoutResources
import app.resources3.StringResources
import app.resources3.ViewResources
import com.bumptech.glide.Glide
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.android.app.nplayer.utils.BlurSwitch
import com.zaltatro.android.app.nplayer.utils.NPlayerBackdropBlurView
import com.zaltatro.android.app.nplayer.utils.NPlayerOwnerCardLayout
import com.zaltatro.android.app.nplayer.utils.NPlayerSongCardClickListener
import com.zaltatro.common.R
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object OwnerCardBinder {

    /**
     * Black at alpha 51 of 255, about 20%; it is the default overlay and the fallback when no mix
     * color exists.
     */
    private val darkOverlayColor = Color.argb(51, 0, 0, 0)
    /**
     * White at alpha 46 of 255, about 18%; used when the backdrop or the mix color is darker than
     * luminance 0.18.
     */
    private val lightOverlayColor = Color.argb(46, 255, 255, 255)

    fun createOwnerCard(context: Context, data: NPlayerSongCardData?, clickListener: NPlayerSongCardClickListener?): View? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(context, data, clickListener, this, 6579889995275L)
            if (result.isSupported) return result.result as View?
        }
        // Null data or any other card type yields null instead of a view.
        if (data?.type != CardType.OWNER_WORK_RELEASE) return null
        // Inflated without a parent, so no container layout params are applied here.
        val layout = LayoutInflater.from(context).inflate(LayoutResources.ownerCard, null, false)
        initBlurView(layout)
        layout.findViewById<TextView>(ViewResources.contentText).text = data.content.takeIf { !it.isNullOrBlank() }
            ?: context.getString(StringResources.defaultContent)
        layout.findViewById<TextView>(ViewResources.titleText).text = data.title.takeIf { !it.isNullOrBlank() }
            ?: context.getString(StringResources.defaultTitle)
        // The subtitle falls back in order: subtitleText, then tagsText, then the default string.
        layout.findViewById<TextView>(ViewResources.subtitleText).text =
            data.subtitleText.takeIf { !it.isNullOrBlank() }
                ?: data.tagsText.takeIf { !it.isNullOrBlank() }
                    ?: context.getString(StringResources.defaultSubtitle)
        layout.findViewById<TextView>(ViewResources.actionText).text = data.actionText
            ?.takeUnless { it.isNullOrBlank() }
            ?: context.getString(StringResources.defaultAction)
        val imageView = layout.findViewById<ImageView>(ViewResources.coverImage)
        // The cover URL is sized to 56dp converted to pixels, with the default music icon as
        // placeholder and on error.
        val size = SystemUtils.dipToPx(56f)
        Glide.with(context)
            .load(StringUtils2.sizedUrl(data.coverUrl, size))
            .placeholder(R.drawable.tt_icon_def_music)
            .error(R.drawable.tt_icon_def_music)
            .centerCrop()
            .into(imageView)
        layout.findViewById<View>(ViewResources.cardContainer).setOnClickListener {
            dispatchCardClick(clickListener, data, it)
        }
        layout.findViewById<View>(ViewResources.ownerButton).apply {
            // The owner button shows only when showCloseButton is set, and its click goes to
            // onCardAction.
            visibility = if (data.showCloseButton) View.VISIBLE else View.GONE
            setOnClickListener { dispatchOwnerClick(clickListener, data, it) }
        }
        return layout
    }

    fun bindBlurCard(view: View, sourceRoot: ViewGroup?, mixId: Long?) {
        if (SwordSwitches.switches1 != null
            && SwordProxy.proxy3Arg(view, sourceRoot, mixId, this, 6584184962572L).isSupported
        ) {
            return
        }
        // Views that are not NPlayerOwnerCardLayout, or that lack the blur view, are left
        // untouched, since the overlay cache lives on the layout.
        val layout = view as? NPlayerOwnerCardLayout ?: return
        val blurView = view.findViewById<NPlayerBackdropBlurView>(ViewResources.blurView) ?: return
        val overlayView = view.findViewById<View?>(ViewResources.blurOverlay)
        // Without blur or a source root, the cache is cleared and the overlay takes the mix color
        // or the dark default. The blur view is then hidden and released.
        if (!BlurSwitch.isEnabled() || sourceRoot == null) {
            layout.resetBlurOverlay()
            val fallbackColor = resolveMixColor(mixId) ?: darkOverlayColor
            overlayView?.setBackgroundColor(fallbackColor)
            blurView.setBottomLuminanceListener(null)
            blurView.visibility = View.GONE
            blurView.release()
            return
        }
        // Reuse the overlay color already resolved for the same source root and mix
        if (!layout.blurOverlayResolved || layout.blurSourceRoot != sourceRoot || mixId == null || layout.blurOverlayMixId != mixId) {
            layout.resetBlurOverlay()
            layout.blurSourceRoot = sourceRoot
            layout.blurOverlayMixId = mixId ?: 0L
            val color = resolveMixColor(mixId)
            // A known mix color is cached and applied at once, with no luminance listener.
            if (color != null) {
                layout.blurOverlayResolved = true
                layout.blurOverlayColor = color
                overlayView?.setBackgroundColor(color)
                blurView.setBottomLuminanceListener(null)
                blurView.visibility = View.VISIBLE
                blurView.setBlurSource(sourceRoot, layout)
                return
            }
            // No mix color known: derive the overlay from the first reported bottom luminance
            var needLuminanceCallback = true
            overlayView?.setBackgroundColor(darkOverlayColor)
            blurView.setBottomLuminanceListener { bottomLuminance ->
                if (needLuminanceCallback) {
                    needLuminanceCallback = false
                    // For example, a bottom luminance of 0.1 picks the light overlay and 0.5 the
                    // dark one; the result is cached like a mix color.
                    val overlayColor = pickOverlayColor(bottomLuminance)
                    layout.blurOverlayResolved = true
                    layout.blurOverlayColor = overlayColor
                    layout.blurSourceRoot = sourceRoot
                    layout.blurOverlayMixId = mixId ?: 0L
                    overlayView?.setBackgroundColor(overlayColor)
                    blurView.setBottomLuminanceListener(null)
                }
            }
            blurView.visibility = View.VISIBLE
            blurView.setBlurSource(sourceRoot, layout)
            return
        }
        // On a cache hit, the stored color is reused and the blur source is bound again.
        overlayView?.setBackgroundColor(layout.blurOverlayColor)
        blurView.setBottomLuminanceListener(null)
        blurView.visibility = View.VISIBLE
        blurView.setBlurSource(sourceRoot, layout)
    }

    fun initBlurView(view: View) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 6592774897166L).isSupported) {
            return
        }
        val blurView = view.findViewById<NPlayerBackdropBlurView>(ViewResources.blurView)
        // The radius is 20dp in pixels, and visibility follows BlurSwitch; bindBlurCard may later
        // change the visibility and the overlay.
        blurView?.setBlurRadius(SystemUtils.dipToPx(20f))
        val enabled = BlurSwitch.isEnabled()
        blurView?.visibility = if (enabled) View.VISIBLE else View.GONE
        view.findViewById<View?>(ViewResources.blurOverlay)?.setBackgroundColor(darkOverlayColor)
    }

    fun releaseBlur(view: View?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 6588479929869L).isSupported) {
            return
        }
        val blurView = view?.findViewById<NPlayerBackdropBlurView>(ViewResources.blurView) ?: return
        // requestBlur is called only when blur is enabled and the view is visible; a null view or
        // a missing blur view does nothing.
        if (BlurSwitch.isEnabled() && blurView.visibility == View.VISIBLE) {
            blurView.requestBlur()
        }
    }

    private fun pickOverlayColor(bottomLuminance: Float): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(bottomLuminance, this, 6597069864463L)
            if (result.isSupported) return result.result as Int
        }
        // Uses the same 0.18 threshold as resolveMixColor.
        return if (bottomLuminance < 0.18f) lightOverlayColor else darkOverlayColor
    }

    private fun resolveMixColor(mixId: Long?): Int? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(mixId, this, 6601364832264L)
            if (result.isSupported) return result.result as Int?
        }
        // Returns null when no main color is known for the mix, which sends bindBlurCard to the
        // luminance listener path.
        val mainColor = NPlayPageBgManager.getMainColorByMixId(mixId) ?: return null
        // For example, main color (200, 100, 50) has luminance (59.8 + 58.7 + 5.7) / 255 ≈ 0.49,
        // so the overlay is that color at alpha 51. (20, 20, 20) gives about 0.08, below 0.18, so
        // the light overlay is used.
        if (luminance(mainColor) < 0.18f) return lightOverlayColor
        return Color.argb(51, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor))
    }

    // Perceived brightness in the range 0..1
    private fun luminance(color: Int): Float {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(color, this, 6605659799561L)
            if (result.isSupported) return result.result as Float
        }
        // The weights 0.299, 0.587 and 0.114 are the Rec. 601 luma coefficients; alpha is ignored.
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return ((r * 0.299f + g * 0.587f + b * 0.114f) / 255f)
    }

    private fun dispatchCardClick(listener: NPlayerSongCardClickListener?, data: NPlayerSongCardData, view: View) {
        if (SwordSwitches.switches1 != null
            && SwordProxy.proxy3Arg(listener, data, view, null, 6609954766858L).isSupported
        ) {
            return
        }
        // With a null listener, clicks do nothing.
        listener?.onCardClick(data)
    }

    private fun dispatchOwnerClick(listener: NPlayerSongCardClickListener?, data: NPlayerSongCardData, view: View) {
        if (SwordSwitches.switches1 != null
            && SwordProxy.proxy3Arg(listener, data, view, null, 6614249734155L).isSupported
        ) {
            return
        }
        listener?.onCardAction(data)
    }
}
