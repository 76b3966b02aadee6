/*
 * Receives the Glide load result for the plate's animated icon and hands it to
 * Vip20PriceAnimDrawable. It sets one loop, routes frame callbacks and invalidation to the plate,
 * sizes the bounds from the plate's height, and starts the animation only if the plate wants to
 * start. A failed load is only logged, so the static icon stays in use.
 */
package com.zaltatro.common.useraccount.widget

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.webp.WebpDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.common.utils.DebugLog

class WebpLoadTarget(private val drawable: Vip20PriceAnimDrawable) :
    SimpleTarget<WebpDrawable>() {

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
        DebugLog.logErrorPair("Vip20PriceAnimDrawable", "load webp failed: $e")
    }

    override fun onResourceReady(
        resource: WebpDrawable?, glideAnimation: GlideAnimation<in WebpDrawable>?
    ) {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(
            "Vip20PriceAnimDrawable", "load webp onResourceReady: $resource, needStart: ${drawable.needStart}"
        )
        resource?.apply {
            setLoopCount(1)
            setWebpCallback(drawable)
            callback = drawable
            val size = drawable.mIntrinsicHeight + 1
            // Example: a 20dp height of 60px gives size 61 and width (61 × 1.125 = 68.6 → 68) + 1
            // = 69.
            setBounds(0, 0, (size * 1.125f).toInt() + 1, size)
            drawable.iconWebp = this
            if (drawable.needStart) {
                drawable.startAnim(this)
            }
        }
    }

}
