package com.norratra.cylevel.singer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

/**
 * The cover at the top of the singer page: the singer's pictures shown one at a time,
 * centre-cropped, moving on to the next every [SWITCH_INTERVAL_MS] with a crossfade while it is
 * attached. [onPageChanged] hears which picture shows, [onBitmapLoaded] gets each picture as it
 * is loaded (the page takes its colours from it).
 */
class VmSingerCoverCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val backImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val frontImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    private var imageUrls: List<String> = emptyList()
    private var currentIndex = 0
    /** Raised on every new list, so a load of an older list is dropped when it arrives. */
    private var generation = 0
    private var placeholderRes = 0

    var onPageChanged: ((index: Int, count: Int) -> Unit)? = null
    var onBitmapLoaded: ((index: Int, bitmap: Bitmap) -> Unit)? = null

    private val switchTask = Runnable { showNext() }

    init {
        addView(backImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(frontImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The picture shown while nothing is loaded; 0 for none. */
    fun setPlaceholder(resId: Int) {
        placeholderRes = resId
        if (imageUrls.isEmpty() && resId != 0) {
            frontImage.setImageResource(resId)
        }
    }

    /** Shows these pictures from the first one; blank urls are dropped. */
    fun setImageUrls(urls: List<String>) {
        imageUrls = urls.filter { it.isNotBlank() }
        generation++
        currentIndex = 0
        removeCallbacks(switchTask)
        if (imageUrls.isEmpty()) {
            if (placeholderRes != 0) frontImage.setImageResource(placeholderRes)
            return
        }
        load(0)
    }

    fun getImageCount(): Int = imageUrls.size

    fun getCurrentIndex(): Int = currentIndex

    /** Stops the switching and drops the listeners. */
    fun release() {
        removeCallbacks(switchTask)
        generation++
        onPageChanged = null
        onBitmapLoaded = null
    }

    private fun showNext() {
        if (imageUrls.size < 2) return
        load((currentIndex + 1) % imageUrls.size)
    }

    private fun load(index: Int) {
        val url = imageUrls.getOrNull(index) ?: return
        val requestGeneration = generation
        Glide.with(context).load(url).asBitmap().into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, anim: GlideAnimation<in Bitmap>?) {
                if (requestGeneration != generation) return
                show(index, resource)
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: android.graphics.drawable.Drawable?) {
                if (requestGeneration != generation) return
                // A picture that fails to load is skipped; the next one is tried after the interval.
                currentIndex = index
                scheduleNext()
            }
        })
    }

    private fun show(index: Int, bitmap: Bitmap) {
        // The old picture stays behind while the new one fades in over it.
        backImage.setImageDrawable(frontImage.drawable)
        frontImage.alpha = 0f
        frontImage.setImageBitmap(bitmap)
        frontImage.animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
        currentIndex = index
        onPageChanged?.invoke(index, imageUrls.size)
        onBitmapLoaded?.invoke(index, bitmap)
        scheduleNext()
    }

    private fun scheduleNext() {
        removeCallbacks(switchTask)
        if (imageUrls.size > 1 && isAttachedToWindow) {
            postDelayed(switchTask, SWITCH_INTERVAL_MS)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleNext()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(switchTask)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SWITCH_INTERVAL_MS = 4000L
        private const val FADE_DURATION_MS = 500L
    }
}
