/*
 * Gallery banner widget that hands flip-specific work to a FlipGalleryBannerWidgetImpl. The impl
 * is created on the first createAdapter call and reused after that. Lifecycle overrides run the
 * base behaviour first, then forward to impl. Before an adapter exists, every forwarded call is
 * silently skipped.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner

import android.content.Context

import androidx.annotation.RequiresApi

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.gallery.GalleryBannerAdapter
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipGalleryBannerWidgetImpl
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

@Keep2
class FlipGalleryBannerWidget(flipConfig: FlipGalleryBannerWidgetConfig) : GalleryBannerWidget(flipConfig) {

    /**
     * Null until createAdapter runs; later adapters are built by the same impl instance.
     */
    private var impl: FlipGalleryBannerWidgetImpl? = null

    override fun createAdapter(
        context: Context,
        config: GalleryBannerWidgetConfig,
        autoPlay: Boolean
    ): GalleryBannerAdapter {
        if (impl == null) {
            impl = FlipGalleryBannerWidgetImpl(this)
        }
        // Non-null here because it was assigned just above if missing.
        return impl!!.createAdapter(context, config, autoPlay)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impl?.onAttachedToWindow()
    }

    override fun pause() {
        super.pause()
        impl?.pause()
    }

    override fun release() {
        super.release()
        impl?.release()
    }

    override fun resume() {
        super.resume()
        impl?.resume()
    }

    fun setSubTitleFadeDuration(duration: Long) {
        // Does nothing if no adapter has been created yet.
        if (impl != null) impl!!.setSubTitleFadeDuration(duration)
    }

    /**
     * 开始缩小动画
     */
    @RequiresApi(19)
    fun startScaleDown(onEnd:(() -> Unit)? = null) {
        // If impl is still null, the animation does not run and onEnd is never called.
        impl?.startScaleDown(onEnd)
    }

    /**
     * 开始放大动画
     */
    @RequiresApi(19)
    fun startScaleUp(onEnd: (() -> Unit)? = null) {
        // Same as scale-down: onEnd is skipped when impl is null.
        impl?.startScaleUp(onEnd)
    }
}
