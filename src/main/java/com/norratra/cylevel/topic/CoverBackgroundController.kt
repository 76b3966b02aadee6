/*
 * Loads a cover image with Glide into the cover view, then derives one background color from it
 * and paints the page around the cover with that color. A successful Glide result is posted to the
 * page background view; that task copies the bitmap and computes its dominant color on an IO
 * thread, then returns to the main thread to set the page background, top bar and two gradient
 * masks. Results reach the host through onColorsReady and onCoverProcessed. The released flag, set
 * by release(), and a missing fragment view both make every later callback return silently, so no
 * result is reported after teardown.
 */
package com.norratra.cylevel.topic

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import app.topic.ImageColorHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * onCoverProcessed gets true only after a color has been applied; it gets false for a blank URL, a
 * failed load, a null or recycled bitmap, a zero-sized page view, a failed copy or an extraction
 * error.
 */
class CoverBackgroundController(
    private val fragment: Fragment,
    private val coverView: KGUIImageView,
    private val pageBgView: View,
    private val coverTopMask: View,
    private val coverFade: View,
    private val topBar: View,
    private val publishMask: View,
    private val onColorsReady: (TopicColorUtils.TopicColors) -> Unit,
    private val onCoverProcessed: (Boolean) -> Unit
) {

    /**
     * Kept so that a new load or release() can clear the previous request through Glide.clear.
     */
    private var coverTarget: SimpleTarget<Bitmap>? = null
    private var coverSubscription: Subscription? = null
    /**
     * Never reset, so a released controller ignores later loadCover calls without reporting
     * anything.
     */
    private var released: Boolean = false

    fun loadCover(coverUrl: String) {
        if (released) return
        // A blank URL reports false at once and leaves the current image and the previous target
        // in place.
        if (coverUrl.isBlank()) {
            onCoverProcessed(false)
            return
        }
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>) {
                if (released || fragment.view == null) return
                if (bitmap == null || bitmap.isRecycled) {
                    coverView.setImageDrawable(null)
                    onCoverProcessed(false)
                    return
                }
                coverView.setImageBitmap(bitmap)
                handleCoverBitmap(bitmap)
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                if (released || fragment.view == null) return
                coverView.setImageDrawable(null)
                onCoverProcessed(false)
            }
        }
        // Clearing the old target first stops an earlier, slower load from delivering its bitmap
        // after this one.
        coverTarget?.let {
            Glide.clear(it)
        }
        coverTarget = target
        Glide.with(fragment)
            .load(coverUrl)
            .asBitmap()
            .placeholder(R.drawable.tt_icon_def_music)
            .error(R.drawable.tt_icon_def_music)
            .into(target)
    }

    /**
     * Sets neutral, cover-independent overlays; a later applyColors call replaces the top bar,
     * fade and publish mask backgrounds, so calling this afterwards reverts them to black.
     */
    fun applyGradientOverlays() {
        val coverBottomGradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(TopicColorUtils.withAlpha(Color.parseColor("#1A1A1A"), 0.3f), Color.TRANSPARENT)
        )
        coverTopMask.setBackground(coverBottomGradient)

        val coverFadeGradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, Color.BLACK)
        )
        coverFade.setBackground(coverFadeGradient)

        topBar.setBackgroundColor(Color.BLACK)

        val publishMaskGradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, Color.BLACK)
        )
        publishMask.setBackground(publishMaskGradient)
    }

    /**
     * Unsubscribing sets the emitter's isUnsubscribed, so a color computed after this point is
     * dropped; the copied bitmap is still recycled in computeDominantColor's finally block.
     */
    fun release() {
        released = true
        coverTarget?.let {
            Glide.clear(it)
        }
        coverTarget = null
        coverSubscription?.unsubscribe()
        coverSubscription = null
        pageBgView.setBackground(null)
    }

    private fun handleCoverBitmap(bitmap: Bitmap) {
        // Deferring through the view's queue gives the page view a chance to be laid out before
        // its width and height are read.
        pageBgView.post {
            extractColors(bitmap)
        }
    }

    private fun extractColors(bitmap: Bitmap) {
        if (released || fragment.view == null) return
        val width = pageBgView.width
        val height = pageBgView.height
        // The recycled check covers a bitmap that became recycled between the post and this run.
        if (width <= 0 || height <= 0 || bitmap.isRecycled) {
            onCoverProcessed(false)
            return
        }

        // Work on a private copy, which is recycled once the color has been computed
        val sourceBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
        // Bitmap.copy returns null when the copy cannot be made, which is reported as a failure.
        if (sourceBitmap == null) {
            onCoverProcessed(false)
            return
        }

        // Only the newest cover's extraction may deliver a color, so any earlier one is cancelled
        // here.
        coverSubscription?.unsubscribe()
        coverSubscription = Observable.create<Int>({ emitter -> computeDominantColor(sourceBitmap, emitter) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { cachedColor ->
                    onColorExtracted(cachedColor)
                },
                { throwable ->
                    onColorError(throwable)
                }
            )
    }

    /**
     * Runs on the IO thread and emits either one color followed by completion or one error. The
     * finally block recycles the copy on every path, so the copy must not be used after this
     * returns.
     */
    private fun computeDominantColor(sourceBitmap: Bitmap, emitter: Subscriber<in Int>) {
        try {
            val cachedColor: Int = ImageColorHelper.getDominantColor(sourceBitmap)
            if (!emitter.isUnsubscribed) {
                emitter.onNext(cachedColor)
                emitter.onCompleted()
            }
        } catch (t: Throwable) {
            if (!emitter.isUnsubscribed) {
                emitter.onError(t)
            }
        } finally {
            sourceBitmap.recycle()
        }
    }

    /**
     * This is the only path that reports true, and it does so only after the background and masks
     * have been updated.
     */
    private fun onColorExtracted(cachedColor: Int) {
        if (released || fragment.view == null) return
        pageBgView.setBackgroundColor(cachedColor)
        applyColors(cachedColor)
        onCoverProcessed(true)
    }

    private fun onColorError(throwable: Throwable) {
        if (released || fragment.view == null) return
        DebugLog.logErrorFormatted("lsl_topic", throwable, "create topic background failed")
        onCoverProcessed(false)
    }

    private fun applyColors(backgroundColor: Int) {
        val colors = TopicColorUtils.TopicColors(
            accentColor = Color.WHITE,
            bgColor = backgroundColor
        )
        topBar.setBackgroundColor(backgroundColor)

        val gradientColors = intArrayOf(Color.TRANSPARENT, backgroundColor)
        val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
        // On API 29 and higher the fade reaches the full background color at 74% of its height and
        // stays solid below that; on older versions the two colors blend over the whole height.
        val stops = floatArrayOf(0.0f, 0.74f)
        if (Build.VERSION.SDK_INT >= 29) {
            gradient.setColors(gradientColors, stops)
        }
        coverFade.setBackground(gradient)

        val publishMaskGradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, backgroundColor)
        )
        publishMask.setBackground(publishMaskGradient)
        // Called last, so the host sees the colors only after every view has been repainted.
        onColorsReady(colors)
    }

    companion object
}
