/*
 * Shades a View with a translucent red layer and a number label when its bitmap holds more pixels
 * than the View shows. attachTo computes the bitmap-to-view pixel ratio and stores it in one
 * drawable kept in the view's tag and overlay. Setting scale recomputes the color and label, and
 * setBounds then centers the label. The companion reads debug preferences once to pick the
 * smallest ratio that is drawn and the smallest view area that is checked. Each method first asks
 * SwordProxy when SwordSwitches.switches2 is set, and a supported proxy answer replaces the normal
 * path.
 */
package app.overlay.drawable

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.setting.operator.DebugPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.text.DecimalFormat
import kotlin.math.pow

class OverSizeDrawable : Drawable() {
    // 图片像素数与 View 像素数之比
    var scale: Float = 0.0f
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 186603445353494L)
                if (proxy.isSupported) {
                    return proxy.result as Float
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 186607740320791L).isSupported) {
                return
            }
            field = value
            val maxAlpha = maxAlpha
            // Alpha rises linearly from maxAlpha at scale 4 to 255 at scale 20 and is clamped
            // outside that range; scale 12 gives 127 + 128 * 0.5 = 191, always on pure red.
            overlayColor = Color.argb(
                maxAlpha + ((255 - maxAlpha) * Math.min(1.0f, Math.max(0.0f, value - 4) / 16)).toInt(),
                255,
                0,
                0
            )
            // The label keeps at most one decimal digit, so 12.34 shows as 12.3 and 12.0 as 12.
            text = DecimalFormat("#.#").format(value)
        }
    private val maxAlpha = 127
    private var text = ""

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = SystemUtils.dipToPx(8f).toFloat()
        color = Color.WHITE
        isFakeBoldText = true
    }
    /**
     * Label center x and baseline y, filled in by setBounds.
     */
    private val textPosition = floatArrayOf(0f, 0f)
    /**
     * Stays 0, fully transparent, until scale is assigned, because the initializer of scale writes
     * the field without running the setter.
     */
    private var overlayColor = 0

    override fun draw(canvas: Canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 186616330255889L).isSupported) {
            return
        }
        // A ratio at or below minScale draws nothing, so a drawable whose scale was set to 0 stays
        // invisible.
        if (scale <= minScale) return
        canvas.drawColor(overlayColor)
        canvas.drawText(text, textPosition[0], textPosition[1], paint)
    }

    override fun getOpacity(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 186629215157780L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Alpha is passed only to the proxy; overlayColor alone sets transparency.
     */
    override fun setAlpha(alpha: Int) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(alpha, this, 186620625223186L)
        }
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy4Arg(left, top, right, bottom, this, 186612035288592L).isSupported
        ) {
            return
        }
        super.setBounds(left, top, right, bottom)
        textPosition[0] = bounds.width() / 2f
        // The baseline sits half the text size below center, raised by the font's bottom metric,
        // so the text's middle lands near the vertical center.
        textPosition[1] = bounds.height() / 2f + paint.textSize / 2f - paint.fontMetrics.bottom
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(colorFilter, this, 186624920190483L)
        }
    }

    companion object {
        /**
         * isFeatureEnabled runs at most once, on the first read of isSupported, and only then sets
         * threshold and minScale; before that they keep 0 and 4.
         */
        private val supportedLazy = lazy { isFeatureEnabled() }
        /**
         * Smallest view area in pixels that attachTo handles: (30 dp)^2, e.g. 8100 at 3 px per dp,
         * or 0 when all views are checked.
         */
        private var threshold = 0
        private var minScale = 4f

        val isSupported: Boolean
            get() {
                SwordSwitches.switches2 ?: return supportedLazy.value
                val proxy = SwordProxy.proxy0Arg(this, 186637805092374L)
                return if (proxy.isSupported) proxy.result as Boolean else supportedLazy.value
            }

        /**
         * @return 是否需要进行超尺寸检查
         */
        private fun isFeatureEnabled(): Boolean {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(null, 186633510125077L)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
            }
            // With the all-view option, any ratio above 0.9 is drawn on views of any size;
            // otherwise only ratios above 4 on views of at least 30x30 dp.
            if (DebugPrefs.getInstance().isImgOverSizeAllView()) {
                minScale = 0.9f
                threshold = 0
            } else {
                minScale = 4f
                threshold = SystemUtils.dipToPx(30f).toDouble().pow(2.0).toInt()
            }
            // The returned flag is read apart from the all-view option, which changes only the
            // thresholds.
            return DebugPrefs.getInstance().isImgOverSizeEnabled()
        }

        @SuppressLint("NewApi")
        fun attachTo(view: View, bitmap: Bitmap) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy2Arg(view, bitmap, this, 186642100059671L)
                if (proxy.isSupported) {
                    return
                }
            }
            val viewWidth = view.width
            val viewHeight = view.height
            // A small view returns before any drawable is created or updated, so an overlay added
            // earlier keeps its old scale.
            if (viewWidth * viewHeight < threshold) return
            val tag = view.getTag(R.id.over_size_drawable)
            // Reusing the drawable stored under the tag means repeated calls on one view add only
            // one overlay.
            val drawable = if (tag is OverSizeDrawable) {
                tag
            } else {
                OverSizeDrawable().also {
                    view.setTag(R.id.over_size_drawable, it)
                    view.overlay.add(it)
                }
            }
            val bitmapSize = bitmap.width * bitmap.height
            val viewSize = viewWidth * viewHeight
            if (viewSize != 0 && bitmapSize != 0) {
                // A 1000x1000 bitmap in a 250x250 view gives 1000000 / 62500 = 16.
                drawable.scale = bitmapSize.toFloat() / viewSize.toFloat()
                drawable.setBounds(0, 0, viewWidth, viewHeight)
            } else {
                // A zero view or bitmap size sets scale 0 and empty bounds, which hides the
                // overlay.
                drawable.scale = 0F
                drawable.setBounds(0, 0, 0, 0)
            }
            // Invalidation is posted to the view's queue instead of running inline.
            view.post {
                invalidateView(view)
            }
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logInfoWithStack("OverSizeInfoDrawable", "checkOverSize:${drawable.scale}, view:$view")
            }
        }

        private fun invalidateView(view: View) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(view, null, 186646395027472L)
                if (proxy.isSupported) {
                    return
                }
            }
            view.invalidate()
        }
    }
}
