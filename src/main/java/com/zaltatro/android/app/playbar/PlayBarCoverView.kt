/*
 * Shows a song cover inside a circular progress ring. The constructor inflates the cover layout
 * into this frame and sets the default music icon. setCoverWithTag changes the cover only when its
 * unique tag differs, using crossFadeCover to blend the old image into the new one. setProgress
 * stores a value from 0 to 1000 and redraws, and onDraw paints a faint full circle with a black
 * arc on top sized to that progress.
 */
package com.zaltatro.android.app.playbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zaltatro.android.R
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import math.MathUtils2

class PlayBarCoverView : FrameLayout {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcBounds: RectF = RectF()
    /**
     * Progress on a 0 to 1000 scale, not a fraction.
     */
    private var progress = 0f

    private var coverView: ImageView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.tt_playbar_cover_with_progress, this, true)
        // Without this, a FrameLayout skips onDraw and the progress ring would never be painted.
        setWillNotDraw(false)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = SystemUtils.dipToPx(2f).toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = Color.BLACK
        coverView = findViewById(R.ViewIdResources.iv_cover)
        coverView?.setImageDrawable(getDefaultAvatarDrawable())
    }

    private fun getDefaultAvatarDrawable(): Drawable? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 43168716935178L)
            if (result.isSupported) {
                return result.result as Drawable?
            }
        }
        return ContextCompat.getDrawable(context, com.zaltatro.common.R.drawable.tt_icon_def_music)
    }


    fun crossFadeCover(ivCover: ImageView, newDrawable: Drawable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(ivCover, newDrawable, this, 43177306869772L).isSupported) {
            return
        }
        var currentDrawable: Drawable? = ivCover.drawable
        if (currentDrawable != null) {
            if (currentDrawable is TransitionDrawable) {
                // If a cross fade is already in place, only its target layer is kept. This stops
                // fades from nesting inside each other.
                currentDrawable = currentDrawable.getDrawable(1)
            }
            // Fades from the current image to the new one over 300 ms.
            val transitionDrawable: TransitionDrawable = TransitionDrawable(arrayOf(currentDrawable, newDrawable))
            ivCover.setImageDrawable(transitionDrawable)
            transitionDrawable.startTransition(300)
        } else {
            ivCover.setImageDrawable(newDrawable)
        }
    }


    fun setCoverWithTag(unique: String, dr: Drawable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(unique, dr, this, 43173011902475L).isSupported) {
            return
        }
        coverView?.let {
            // The tag stores the unique key of the cover shown now. The same key skips the fade,
            // and a new key fades and then records itself. If coverView is null, nothing happens.
            if (TextUtils.equals(unique, it.getTag() as? String?)) {
                return
            }

            crossFadeCover(it, dr)
            it.setTag(unique)
        }
    }

    val imageView: ImageView?
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 43160127000584L)
                if (result.isSupported) {
                    return result.result as ImageView?
                }
            }
            return coverView
        }

    val progressInt: Int
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 43155832032783L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Truncates toward zero, so 523.7 becomes 523.
            return progress.toInt()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The radius is reduced by half the stroke so the ring stays inside the view. For example,
        // a 48 by 48 px view with a 4 px stroke gives r = 24 - 2 = 22.
        val r = MathUtils2.min(cx, cy) - paint.strokeWidth / 2

        // progress background
        paint.color = ColorUtils2.withAlpha(Color.BLACK, 0.1f)
        canvas.drawCircle(cx, cy, r, paint)

        // progress
        paint.color = Color.BLACK
        arcBounds.set(cx - r, cy - r, cx + r, cy + r)
        // Starts at the top (-90 degrees) and sweeps clockwise by progress / 1000 of a full
        // circle. A progress of 250 sweeps 90 degrees, ending at the right side.
        canvas.drawArc(arcBounds, -90f, 360 * (progress / 1000), false, paint)
    }

    fun setProgress(progress: Float) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 43164421967881L).isSupported) {
            return
        }
        // Out-of-range input is clamped, so 1200 becomes 1000 and -5 becomes 0.
        this.progress = MathUtils2.clamp(progress, 0f, 1000f)

        invalidate()
    }

    companion object
}
