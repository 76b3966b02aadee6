/*
 * Draws a rounded play-bar background in onDraw as stacked layers sized to the measured view: a
 * blurred shadow rectangle, an optional bitmap clipped to the rounded shape, three solid fills
 * (bgColor, middleColor, topBaseColor) over one inset rectangle, and an optional outline. Every
 * layer uses shadowRadius as its corner radius. The public fields are read on each draw, but only
 * setStroke requests a redraw, so a caller that changes any other field must invalidate the view
 * itself.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet

import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout

import nightmode.NightModeUtils

/**
 * 播放条背景：通过 Canvas 绘制，实现圆角+描边+模糊阴影。
 */
class KG11PlayingBarBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KGUIFrameLayout(context, attrs, defStyleAttr) {

    private val tag: String = "KG11PlayingBarBackground"

    private val presetLightColorA: Int = Color.parseColor("#FFF0F3FB")
    private val presetDarkColorA: Int = Color.parseColor("#FF262832")
    private val defaultLightBgColor: Int = Color.parseColor("#FFF7F7FB")
    private val defaultDarkBgColor: Int = Color.parseColor("#FF23242A")

    // 背景纯色 / bitmap
    // - bgColor: 最内层实心底色
    var bgColor = Color.WHITE
    // - bgBitmap: 按圆角裁剪后绘制的位图
    var bgBitmap: Bitmap? = null

    // 圆角半径，所有层共享同一套圆角数值。
    var shadowRadius = 0f
    // 各层圆角矩形相对 View 边缘的内缩值。
    var contentInset = 0f
    // 阴影偏移量，默认为 0。
    var xOffset = 0f
    var yOffset = 0f
    // 底座阴影模糊半径与颜色，blurRadius 大于 0 时才设置模糊。
    var blurRadius = SystemUtils.dipToPx(5f)
    var shadowColor = 0x296277C0

    private var cacheKey: String = ""

    fun getDefaultBgColor(): Int {
        // 纯色底默认值：夜间模式下用深色，否则用浅色。
        return if (NightModeUtils.isNightMode()) defaultDarkBgColor else defaultLightBgColor;
    }

    // 顶层颜色：绘制在最上方的环境色层
    var topBaseColor = 0

    // 中间层颜色：绘制在纯色底与顶层之间
    var middleColor = 0

    // 外描边（整体外轮廓）
    private var strokeColor: Int = 0
    /**
     * A width of 0 or less skips the outline entirely.
     */
    private var strokeWidth: Float = 0f

    private val shadowPaint = Paint()
    private val bgPaint = Paint()

    private val topBasePaint = Paint()

    private val middlePaint = Paint()

    private val strokePaint = Paint()


    init {

        // A FrameLayout skips onDraw unless this flag is cleared; without it drawBackground would
        // never run.
        setWillNotDraw(false)
        // The shadow relies on BlurMaskFilter, which needs software rendering, so the whole view
        // is drawn on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Only stores the radius, with no redraw; the new value applies at the next draw.
     */
    fun setLocalShadowRadius(shadowRadius: Float) {
        this.shadowRadius = shadowRadius
    }


    fun setStroke(color: Int, width: Float) {
        strokeColor = color
        strokeWidth = width
        invalidate()
    }

    private fun drawBackground(canvas: Canvas) {
// 1. 计算各层坐标（以当前 View 尺寸为基准）

        val viewWidth = measuredWidth
        val viewHeight = measuredHeight

        // Example: a 300x60 view with blurRadius 10, xOffset 0 and yOffset 2 gives (10, 12, 290,
        // 52), so the offsets move the rectangle without changing its size.
        val shadowRect = RectF(
            blurRadius + xOffset,
            blurRadius + yOffset,
            viewWidth.toFloat() - blurRadius + xOffset,
            viewHeight.toFloat() - blurRadius + yOffset
        )
        // 2. 绘制底座模糊阴影：
//        - setMaskFilter(BlurMaskFilter(..., NORMAL)) 让 drawRoundRect 形成羽化阴影；
//        - 阴影颜色由 shadowColor 控制。
        if (blurRadius > 0) {
            shadowPaint.setMaskFilter(BlurMaskFilter(blurRadius.toFloat(), BlurMaskFilter.Blur.NORMAL))
        }
        shadowPaint.setColor(shadowColor)
        shadowPaint.setAntiAlias(true)
        canvas.drawRoundRect(shadowRect, shadowRadius, shadowRadius, shadowPaint)


// 3. 绘制 bitmap
// : 先用抗锯齿把圆角画出来，再把 bitmap 作为 SRC_IN 套进去。
        bgBitmap?.let { bg ->
            val bgPaint = Paint().apply {
                isAntiAlias = true
            }

            // 4. 先绘制圆角矩形路径
            val path = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            // The paint's default opaque black fills the rounded shape, and its alpha is what
            // SRC_IN keeps when the bitmap is drawn next.
            canvas.drawRoundRect(path, shadowRadius, shadowRadius, bgPaint)

            // 5. 设置 Xfermode 为 SRC_IN，仅保留圆角区域内的背景
            bgPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

            // 6. 绘制位图
            val dst = Rect(0, 0, viewWidth, viewHeight)
            // The whole bitmap is stretched to the full view, so its aspect ratio is not kept.
            canvas.drawBitmap(
                bg,
                Rect(0, 0, bg.width, bg.height),
                dst,
                bgPaint
            )
        }

// 绘制最内层纯色底（bgColor）

        bgPaint.setColor(bgColor)

        bgPaint.setAntiAlias(true)
        // Unlike the bitmap, the fills use a rectangle inset by contentInset on every side.
        canvas.drawRoundRect(
            RectF(
                contentInset,
                contentInset,
                viewWidth - contentInset,
                viewHeight.toFloat() - contentInset,
            ),
            shadowRadius,
            shadowRadius,
            bgPaint
        )
// 绘制中间层（middleColor）
        middlePaint.setColor(middleColor)
        middlePaint.isAntiAlias = true
        // Uses the same rectangle as the bgColor fill and is drawn over it, so any alpha in
        // middleColor blends onto bgColor.
        canvas.drawRoundRect(
            RectF(
                contentInset,
                contentInset,
                viewWidth - contentInset,
                viewHeight - contentInset
            ),
            shadowRadius,
            shadowRadius,
            middlePaint
        )


// 绘制顶层（topBaseColor）
        topBasePaint.setColor(topBaseColor)
        topBasePaint.setAntiAlias(true)
        // Drawn last of the fills, so an opaque topBaseColor hides both lower fills.
        canvas.drawRoundRect(
            RectF(
                contentInset, contentInset,
                viewWidth - contentInset,
                viewHeight - contentInset
            ),
            shadowRadius, shadowRadius, topBasePaint
        )


        if (strokeWidth > 0f) {
            strokePaint.setColor(strokeColor)
            strokePaint.setAntiAlias(true)
            strokePaint.setStyle(Paint.Style.STROKE)
            strokePaint.setStrokeWidth(strokeWidth)
            // A stroke is centered on its path, so moving each edge in by half the width keeps the
            // line's outer edge at contentInset: inset 4 and width 2 put the path at 5, and the
            // line covers 4 to 6.
            val half = strokeWidth / 2f
            canvas.drawRoundRect(
                RectF(
                    contentInset + half,
                    contentInset + half,
                    viewWidth - contentInset - half,
                    viewHeight - contentInset - half
                ),
                shadowRadius,
                shadowRadius,
                strokePaint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // super.onDraw runs first, and children are drawn after onDraw, so any child views appear
        // on top of this background.
        drawBackground(canvas)
    }
}
