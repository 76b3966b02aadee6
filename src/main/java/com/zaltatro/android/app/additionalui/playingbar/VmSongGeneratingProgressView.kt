/*
 * Shows a song-generation indicator: a tinted icon with a small looping PAG animation centered
 * over it and a progress ring drawn on top, which can switch to a circular-cropped cover image.
 * showProgress resets the view to this progress state, starts or reuses the PAG controller and
 * animates the ring percentage linearly. loadCover fetches a bitmap through Glide and, on success,
 * showCover replaces the progress state with the cover. While progressVisible is true, the attach,
 * detach and visibility callbacks pause and resume both the ring animator and the PAG controller.
 * Any PAG exception sets pagFailed, after which only the static icon is used.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.app.player.utils.SongGenerationPagInstaller
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.pag.PAGViewListener
import app.pag3.PagController
import kotlin.math.min

class VmSongGeneratingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * One paint serves both the ring track and the progress arc; dispatchDraw only swaps its color
     * between the two draws.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = SystemUtils.dipToPx(2f).toFloat()
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()
    /**
     * Circle rebuilt in onSizeChanged and applied to child drawing only while a cover is shown.
     */
    private val clipPath = Path()
    private val coverView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
    }
    /**
     * Holds the view that PAG loads into; it is a fixed 17dp square centered by init and stays
     * GONE unless startPag shows it.
     */
    private val pagContainer = FrameLayout(context).apply {
        visibility = GONE
        isClickable = false
        isFocusable = false
    }

    /**
     * Percent in 0..100; dispatchDraw turns it into sweep degrees at 3.6 per percent, so 25 gives
     * a 90 degree arc.
     */
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private var progressVisible = false
    private var coverShown = false
    /**
     * Kept in dp and converted to pixels on each draw.
     */
    private var ringDiameter = 25f
    private var progressColor = Color.WHITE
    /**
     * Ring track color until setRingColors or setGeneratingColor replaces it.
     */
    private var backgroundColor = 0x4dffffff
    private var generatingColor = Color.WHITE
    /**
     * The icon is tinted only after setGeneratingColor has been called once; before that
     * showProgress clears any color filter.
     */
    private var generatingColorSet = false
    /**
     * The Glide target of the load in flight; callbacks compare themselves to it, so a replaced or
     * cancelled load is ignored.
     */
    private var coverTarget: SimpleTarget<Bitmap>? = null
    private var pagController: PagController? = null
    /**
     * File the current controller was built from; releasePag nulls it, so the next startPag builds
     * a new controller even for the same name.
     */
    private var pagFileName: String? = null
    /**
     * Set on any PAG error and never cleared in this class, so later progress states show only the
     * icon.
     */
    private var pagFailed = false

    init {
        isClickable = false
        isFocusable = false
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val pagSize = SystemUtils.dipToPx(17f)
        addView(pagContainer, LayoutParams(pagSize, pagSize, Gravity.CENTER))
        // Starts with the 6.5dp padding that the progress state uses, as opposed to 1dp for a
        // cover.
        setImagePadding(6.5f)
    }

    fun showProgress(
        startPercent: Int,
        targetPercent: Int,
        durationMillis: Long,
        iconDrawable: Drawable?,
        pagFileName: String
    ) {
        // The same PAG animation is already on screen, so only the ring progress is updated.
        val preserveCurrentVisual = progressVisible &&
                this.pagFileName == pagFileName &&
                (pagFailed || pagController != null)
        // Otherwise the view is reset to the icon state. PAG is started before the view becomes
        // visible: if the view was GONE, isShown is false, so startPag does not play, and the
        // visibility change then calls resumePag.
        if (!preserveCurrentVisual) {
            cancelCoverLoad()
            // Drops any Glide request bound to the ImageView so it cannot later overwrite the
            // icon.
            Glide.clear(coverView)
            coverView.setImageDrawable(iconDrawable)
            if (generatingColorSet) {
                coverView.setColorFilter(generatingColor, PorterDuff.Mode.SRC_IN)
            } else {
                coverView.clearColorFilter()
            }
            coverView.visibility = VISIBLE
            coverShown = false
            coverView.scaleType = ImageView.ScaleType.FIT_CENTER
            setImagePadding(6.5f)
            progressVisible = true
            startPag(pagFileName)
            visibility = VISIBLE
        }

        // Progress restarts from the clamped start value rather than from the value on screen.
        animator?.cancel()
        val safeStart = startPercent.coerceIn(0, 100)
        // The target is never below the start, so the ring cannot run backwards: start 40 with
        // target 20 becomes 40 to 40, and the method returns below without animating.
        val safeTarget = targetPercent.coerceIn(safeStart, 100)
        progress = safeStart.toFloat()
        val startProgress = progress
        invalidate()
        if (DebugLog.debugEnabled) {
            val parent = parent as? View
            DebugLog.logDebugPair(
                SONG_GENERATE_LOG_TAG,
                "show progress, keepVisual=$preserveCurrentVisual, " +
                        "selfVisibility=$visibility, isShown=${isShown()}, " +
                        "parentVisibility=${parent?.visibility}, parentShown=${parent?.isShown}, " +
                        "centerImageVisibility=${coverView.visibility}"
            )
        }
        if (durationMillis <= 0L || safeTarget == safeStart) {
            return
        }
        // Each frame writes the animated value into progress and redraws the ring.
        animator = ValueAnimator.ofFloat(startProgress, safeTarget.toFloat()).apply {
            duration = durationMillis
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
            // An animator started while detached is paused at once, and onAttachedToWindow resumes
            // it.
            if (!isAttachedToWindow) {
                pause()
            }
        }
    }

    /**
     * onLoadResult gets false for an empty URL, a failed load, a null or recycled bitmap, or an
     * exception while starting the load. A load cancelled by a later call, clear, hideProgress or
     * a non-preserving showProgress never reports.
     */
    fun loadCover(coverUrl: String?, onLoadResult: (Boolean) -> Unit) {
        cancelCoverLoad()
        if (coverUrl.isNullOrEmpty()) {
            onLoadResult(false)
            return
        }
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                bitmap: Bitmap?,
                glideAnimation: GlideAnimation<in Bitmap>?
            ) {
                // Identity check, so a callback from a superseded load does nothing.
                if (coverTarget !== this) {
                    return
                }
                coverTarget = null
                if (bitmap?.isRecycled == false) {
                    showCover(BitmapDrawable(resources, bitmap))
                    onLoadResult(true)
                } else {
                    onLoadResult(false)
                }
            }

            override fun onLoadFailed(exception: Exception?, errorDrawable: Drawable?) {
                if (coverTarget !== this) {
                    return
                }
                coverTarget = null
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair(
                        SONG_GENERATE_LOG_TAG,
                        "load unread cover failed: ${exception?.message}"
                    )
                }
                onLoadResult(false)
            }
        }
        coverTarget = target
        try {
            Glide.with(context)
                .load(coverUrl)
                .asBitmap()
                .into(target)
        } catch (t: Throwable) {
            // Reports only if this load is still current, so no second result follows one already
            // delivered and nothing reports for a replaced load.
            if (coverTarget === target) {
                coverTarget = null
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair(SONG_GENERATE_LOG_TAG, "start unread cover load error: ${t.message}")
                }
                onLoadResult(false)
            }
        }
    }

    /**
     * Releases PAG and empties the image but leaves progressVisible and the view visibility
     * unchanged, unlike hideProgress.
     */
    fun clear() {
        cancelCoverLoad()
        animator?.cancel()
        animator = null
        releasePag()
        Glide.clear(coverView)
        coverView.setImageDrawable(null)
    }

    /**
     * Stops PAG but keeps the controller, so a later showProgress with the same file can replay it
     * without reloading.
     */
    fun hideProgress() {
        cancelCoverLoad()
        stopPag()
        animator?.cancel()
        animator = null
        progressVisible = false
        visibility = GONE
    }

    /**
     * True only in the cover state, with the view visible and a drawable set.
     */
    fun isCoverShown(): Boolean {
        return visibility == VISIBLE && coverShown && coverView.drawable != null
    }

    fun isProgressShown(): Boolean {
        return progressVisible && visibility == VISIBLE
    }

    fun setRingColors(progressColor: Int, backgroundColor: Int) {
        this.progressColor = progressColor
        this.backgroundColor = backgroundColor
        invalidate()
    }

    /**
     * The ring track uses the same color at alpha 77 of 255.
     */
    fun setGeneratingColor(color: Int) {
        generatingColor = color
        generatingColorSet = true
        setRingColors(color, Color.argb(77, Color.red(color), Color.green(color), Color.blue(color)))
        // Tints the icon only in the progress state, so a loaded cover keeps its own colors.
        if (progressVisible) {
            coverView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        try {
            pagController?.setPagColor(color)
        } catch (t: Throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(
                    SONG_GENERATE_LOG_TAG,
                    "update generating pag color error: ${t.message}"
                )
            }
        }
    }

    /**
     * Negative values are clamped to 0, which draws a zero-radius ring.
     */
    fun setProgressRingDiameter(diameterDp: Float) {
        ringDiameter = diameterDp.coerceAtLeast(0f)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes only when the view would actually be on screen; otherwise onVisibilityChanged
        // resumes later.
        if (progressVisible && visibility == VISIBLE && isShown) {
            animator?.takeIf { it.isPaused }?.resume()
            resumePag()
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(SONG_GENERATE_LOG_TAG, "attached to window, resume generating animation")
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Pauses before super, while the view is still attached.
        if (progressVisible) {
            animator?.takeIf { it.isStarted && !it.isPaused }?.pause()
            pausePag()
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(SONG_GENERATE_LOG_TAG, "detached from window, pause generating animation")
            }
        }
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(
                SONG_GENERATE_LOG_TAG,
                "visibility changed, changedView=${changedView.javaClass.simpleName}, " +
                        "visibility=$visibility, selfVisibility=${this.visibility}, isShown=${isShown()}, " +
                        "progressVisible=$progressVisible, hasPagController=${pagController != null}"
            )
        }
        // Called for changes on this view and on its ancestors; these are ignored outside the
        // progress state.
        if (!progressVisible) {
            return
        }
        if (visibility == VISIBLE && isShown) {
            animator?.takeIf { it.isPaused }?.resume()
            resumePag()
        } else {
            animator?.takeIf { it.isStarted && !it.isPaused }?.pause()
            pausePag()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Inset 1dp from half the smaller side: a 48 by 48 px view at 2 px per dp gives a radius
        // of 22 px.
        val radius = min(w, h) / 2f - SystemUtils.dipToPx(1f)
        clipPath.reset()
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Clips the children to the circle only for a cover; the icon and PAG are drawn unclipped.
        if (coverShown) {
            val saveCount = canvas.save()
            canvas.clipPath(clipPath)
            super.dispatchDraw(canvas)
            canvas.restoreToCount(saveCount)
        } else {
            super.dispatchDraw(canvas)
        }
        if (!progressVisible) {
            return
        }
        val cx = width / 2f
        val cy = height / 2f
        // The ring is drawn after the children, so it sits on top of them. At 2 px per dp, a 25dp
        // diameter gives a 25 px radius.
        val radius = SystemUtils.dipToPx(ringDiameter) / 2f
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        paint.color = backgroundColor
        canvas.drawCircle(cx, cy, radius, paint)
        paint.color = progressColor
        // The arc starts at 12 o'clock and sweeps clockwise.
        canvas.drawArc(rect, -90f, progress * 3.6f, false, paint)
    }

    private fun cancelCoverLoad() {
        // coverTarget is nulled before clearing, so the target's own callbacks fail their identity
        // check.
        val target = coverTarget ?: return
        coverTarget = null
        Glide.clear(target)
    }

    /**
     * Switches to the cover state: center-cropped, 1dp padding, no tint, ring off, PAG stopped and
     * animator dropped.
     */
    private fun showCover(drawable: Drawable?) {
        Glide.clear(coverView)
        coverView.setImageDrawable(drawable)
        coverView.clearColorFilter()
        coverView.visibility = VISIBLE
        coverShown = true
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        setImagePadding(1f)
        progressVisible = false
        stopPag()
        animator?.cancel()
        animator = null
        visibility = VISIBLE
        invalidate()
    }

    private fun setImagePadding(paddingDp: Float) {
        val padding = SystemUtils.dipToPx(paddingDp)
        coverView.setPadding(padding, padding, padding, padding)
    }

    private fun startPag(pagFileName: String) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(
                SONG_GENERATE_LOG_TAG,
                "start generating pag, file=$pagFileName, isShown=${isShown()}, " +
                        "progressVisible=$progressVisible, " +
                        "pagContainerVisibility=${pagContainer.visibility}, " +
                        "hasPagController=${pagController != null}"
            )
        }
        try {
            // A different file releases the old controller; the same file keeps it for reuse
            // below.
            if (pagFileName != this.pagFileName) {
                releasePag()
                this.pagFileName = pagFileName
            }
            if (pagFailed) {
                pagContainer.visibility = GONE
                coverView.visibility = VISIBLE
                return
            }
            pagContainer.visibility = VISIBLE
            val controller = pagController
            // Reuses the existing controller, playing only if the view is on screen.
            if (controller != null) {
                if (isShown()) {
                    controller.play()
                } else {
                    controller.stop()
                }
                return
            }
            val file = SongGenerationPagInstaller.getPagFile(pagFileName)
            // With no local PAG file, only the icon is shown.
            if (file == null) {
                pagContainer.visibility = GONE
                coverView.visibility = VISIBLE
                return
            }
            val newController = PagController()
            // The controller is assigned before loading so the listener identity check matches it;
            // if loading throws, the catch releases it.
            pagController = newController
            newController.apply {
                initModule()
                loadPag(
                    context,
                    file.absolutePath,
                    pagContainer,
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT),
                    false,
                    true,
                    false
                )
                addPagViewListener(object : PAGViewListener {
                    override fun onAnimationStart() {
                        // The icon is hidden only once the animation really starts, and only if
                        // this controller is still current and the progress state is shown. The
                        // stop and release paths set the icon visible again.
                        if (pagController === this@apply &&
                            progressVisible &&
                            pagContainer.visibility == VISIBLE
                        ) {
                            coverView.visibility = INVISIBLE
                        }
                    }

                    override fun onAnimationEnd() {
                    }

                    override fun onAnimationCancel() {
                    }
                })
                setPagColor(generatingColor)
                setPagRepeatCount(-1)
                if (isShown()) {
                    play()
                }
            }
        } catch (t: Throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(SONG_GENERATE_LOG_TAG, "start generating pag error: ${t.message}")
            }
            // From now on startPag keeps the PAG container hidden and shows the icon.
            pagFailed = true
            releasePag()
            coverView.visibility = VISIBLE
        }
    }

    /**
     * Unlike stopPag, it leaves the container visible and the icon hidden, so playback resumes in
     * place.
     */
    private fun pausePag() {
        try {
            pagController?.stop()
        } catch (t: Throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(SONG_GENERATE_LOG_TAG, "pause generating pag error: ${t.message}")
            }
            pagFailed = true
            releasePag()
        }
    }

    private fun resumePag() {
        try {
            pagController?.play()
        } catch (t: Throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(SONG_GENERATE_LOG_TAG, "resume generating pag error: ${t.message}")
            }
            pagFailed = true
            releasePag()
        }
    }

    /**
     * The icon is made visible before stopping, so something stays on screen even if stop throws.
     */
    private fun stopPag() {
        coverView.visibility = VISIBLE
        try {
            pagController?.stop()
        } catch (t: Throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(SONG_GENERATE_LOG_TAG, "stop generating pag error: ${t.message}")
            }
            pagFailed = true
            releasePag()
        }
        pagContainer.visibility = GONE
    }

    /**
     * Errors here are only logged and do not set pagFailed. The controller state, file name and
     * child views are cleared either way.
     */
    private fun releasePag() {
        coverView.visibility = VISIBLE
        try {
            pagController?.stop()
            pagController?.release()
        } catch (t: Throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(SONG_GENERATE_LOG_TAG, "release generating pag error: ${t.message}")
            }
        }
        pagController = null
        pagFileName = null
        pagContainer.removeAllViews()
        pagContainer.visibility = GONE
    }

    companion object {
        private const val SONG_GENERATE_LOG_TAG = "lsl_song_generate"
    }
}
