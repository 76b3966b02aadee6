/*
 * Draws an animated price plate made of a nine-patch background, an arrow that nudges sideways,
 * one of two text lines, a light sweep and a price icon. The icon is replaced by an animated WebP
 * once it has loaded. Construction computes every rectangle once and starts the WebP fetch on an
 * IO thread; WebpLoadTarget then stores the result in iconWebp and calls startAnim when the plate
 * is visible. From then on, WebP frame callbacks drive the light and the text slide, a
 * ValueAnimator drives the arrow, and onAnimationEnd either replays once or resets. The callbacks
 * write transTextX, lightDes, textLayoutShow and curCount, and draw only reads them.
 */
package com.zaltatro.common.useraccount.widget

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.StyleSpan
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import com.bumptech.glide.Glide
import com.bumptech.glide.WebpTypeRequest
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.webp.WebpDrawable
import com.zaltatro.common.R
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import app.account3.SvipLevelDrawableUtil
import app.context2.AppState
import app.braleren.ObleVelBarText
import lazy.LazyFactory
import price.PriceInfo
import kotlin.math.max

/**
 * The SSVIP look is chosen only by the icon resource id in priceInfo (see isSsvipType), and every
 * size and colour below branches on it.
 */
class Vip20PriceAnimDrawable(private val priceInfo: PriceInfo) : SvipPriceDrawable(), WebpDrawable.WebpCallback,
    Drawable.Callback,
    ValueAnimator.AnimatorUpdateListener, IPlateAnimDrawable, INoProguard {

    /**
     * Maximum rightward shift of the arrow; the 0→1→0 animator reaches the full shift halfway
     * through each one-second cycle.
     */
    private val disArrow = SystemUtils.dipToPx(2f)
    private var textLeftPad = SystemUtils.dipToPx(11f)

    private var textTopPad = if (isSsvipType) SystemUtils.dipToPx(7f) else {
        SystemUtils.dipToPx(6.5f)
    }
    private val bgHeight = if (isSsvipType) SystemUtils.dipToPx(14.5f) else {
        SystemUtils.dipToPx(14f)
    }
    private val bgLeftPad = if (isSsvipType) {
        SystemUtils.dipToPx(13.5f)
    } else SystemUtils.dipToPx(10f)

    /**
     * Exposed unchanged through plateType and displayTime for IPlateAnimDrawable.
     */
    var plateDrawableType = 0
    var plateShowTime = 0L
    /**
     * Layout runs before the WebP request so mIntrinsicHeight is already set when WebpLoadTarget
     * sizes the loaded icon from it.
     */
    private fun initDraw() {
        initLayout()
        textLayoutShow = textLayout1
        initWebp()
    }

    private val lightDesRightPadding = if (isSsvipType) {
        SystemUtils.dipToPx(7f)
    } else SystemUtils.dipToPx(5.5f)


    private val animInterpolator by LazyFactory.create<AccelerateDecelerateInterpolator> {
        AccelerateDecelerateInterpolator()
    }


    private fun getStaticLayout(originStr: String): StaticLayout {
        val textPaint = TextPaint()
        textPaint.run {
            isAntiAlias = true
            textSize = SystemUtils.dipToPx(8f).toFloat()
            color =
                if (isSsvipType) Color.parseColor("#FFF1E6") else Color.parseColor("#563101")
            isFakeBoldText = true
        }

        val str1 = ObleVelBarText.stripPlaceholderBraces(originStr)

        val textStyle1 = SpannableString(str1)
        textStyle1.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD), 0, textStyle1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return StaticLayout(
            textStyle1, textPaint, 10000, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
        )
    }

    /**
     * Counts replays started by repeatRunnable since the last reset; onAnimationEnd allows a
     * replay only while curCount + 1 < 2, so each run plays at most twice.
     */
    private var curCount = 0

    private val arrowBitmap by LazyFactory.create<Bitmap> {
        if (isSsvipType) SvipLevelDrawableUtil.loadBitmap(R.drawable.kg_20_ssvip_price_plate_arrow)
        else SvipLevelDrawableUtil.loadBitmap(R.drawable.kg_20_vip_price_plate_arraw)
    }

    private val bgDrawable by LazyFactory.create {
        if (isSsvipType) ContextCompat.getDrawable(
            AppState.getContext(), R.drawable.kg_20_ssvip_price_plate_bg
        ) as NinePatchDrawable else ContextCompat.getDrawable(
            AppState.getContext(), R.drawable.kg_20_vip_price_plate_bg
        ) as NinePatchDrawable

    }

    private val iconBitmap by LazyFactory.create {
        SvipLevelDrawableUtil.loadBitmap(priceInfo.iconResId)
    }

    private val iconPaint by LazyFactory.create {
        Paint().apply {
            isAntiAlias = true
        }
    }


    private val lightBitmap by LazyFactory.create {
        SvipLevelDrawableUtil.loadBitmap(R.drawable.kg_20_price_plate_light)
    }


    private val textLayout1 by LazyFactory.create {
        val texStr = priceInfo.text
        getStaticLayout(texStr)
    }

    private val textLayout2 by LazyFactory.create {
        val texStr = priceInfo.midText
        getStaticLayout(texStr)
    }

    internal var iconWebp: WebpDrawable? = null

    private val textLength by LazyFactory.create {
        max(textLayout1.getLineWidth(0), textLayout2.getLineWidth(0)).toInt()
    }

    /**
     * Posted both immediately and after one second. The isRunning check makes whichever post runs
     * second do nothing while the first replay is still playing.
     */
    private val repeatRunnable by LazyFactory.create {
        Runnable {
            val webp = iconWebp
            if (webp != null && !webp.isRunning) {
                curCount++
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                        "Vip20PriceAnimDrawable",
                        "start anim again $this, curCount: $curCount}"
                    )
                }
                webp.start()
            }
        }
    }

    /**
     * Filled once by initLayout; the isEmpty checks there keep existing values on later calls.
     */
    private val iconSrc = Rect()
    private val bgSrc = Rect()
    private val arrowSrc = Rect()
    private val lightSrc = Rect()
    private val textRect = Rect()
    private val arrowDes = Rect()
    private val lightDes = Rect()

    /**
     * Widths add left to right. Text starts at textLeftPad + bgLeftPad and spans textLength + 1dp.
     * The background extends further by rightBgPad, the arrow bitmap's raw width and
     * rightTextPadding, and that right edge becomes mIntrinsicWidth. Vertically, the icon spans
     * 2dp to 19dp, so a VIP background sits from 4dp to 18dp.
     */
    private fun initLayout() {
        if (iconSrc.isEmpty) {
            val width = SystemUtils.dipToPx(20f)
            val height = SystemUtils.dipToPx(17f)
            val leftP = SystemUtils.dipToPx(1f)
            val topP = SystemUtils.dipToPx(2f)
            iconSrc.set(leftP, topP, leftP + width, topP + height)
        }

        val rightBgPad = SystemUtils.dipToPx(2.5f)
        val rightTextPadding = SystemUtils.dipToPx(5.5f)


        val arrowWidth = arrowBitmap.width
        val arrowHeight = arrowBitmap.height.toFloat()

        // Width-to-height ratio, used to draw the arrow 7.5dp tall without distortion.
        val zoom = arrowWidth.toFloat() / arrowHeight

        if (textRect.isEmpty) {
            val textRight =
                textLeftPad + bgLeftPad + textLength + SystemUtils.dipToPx(1f)
            textRect.set(textLeftPad + bgLeftPad, textTopPad, textRight, iconSrc.bottom)
        }

        if (bgSrc.isEmpty) {
            val right =
                textLeftPad + bgLeftPad + textLength + rightBgPad + arrowWidth + rightTextPadding
            val bottom = iconSrc.bottom - SystemUtils.dipToPx(1f)
            val h = bgHeight
            bgSrc.set(bgLeftPad, bottom - h, right, bottom)
            bgDrawable.bounds = bgSrc
            mIntrinsicHeight = SystemUtils.dipToPx(20f)
            mIntrinsicWidth = right
        }

        if (arrowSrc.isEmpty) {
            val height = SystemUtils.dipToPx(7.5f)
            val right = textRect.right + SystemUtils.dipToPx(1f)
            val top = textTopPad + SystemUtils.dipToPx(1f)
            // arrowDes starts at rest; calculateArrow later moves it.
            arrowSrc.set(right, top, (height * zoom).toInt() + right, top + height)
            arrowDes.set(arrowSrc)
        }

        if (lightSrc.isEmpty) {
            val lightHeight = if (isSsvipType) {
                bgSrc.height() - SystemUtils.dipToPx(1f)
            } else bgSrc.height()
            // The light keeps a 29:32 aspect, e.g. a height of 32px gives a width of 29px.
            val lightWidth = (lightHeight * (29f / 32f)).toInt()
            val top = bgSrc.bottom - lightHeight
            val left = if (isSsvipType) SystemUtils.dipToPx(5f) else SystemUtils.dipToPx(3f)
            lightSrc.set(left, top, left + lightWidth, bgSrc.bottom)
        }

        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(
            "Vip20PriceAnimDrawable",
            "initLayout, iconSrc: $iconSrc, bgSrc: $bgSrc, arrowBitmap height: " + "${arrowBitmap.height}, width: ${arrowBitmap.width}\uff0c " + "arrowSrc: $arrowSrc, lightSrc: $lightSrc, textRect: $textRect, " + "textTopPad: $textTopPad, textLeftPad: $textLeftPad " + "mIntrinsicHeight: $mIntrinsicHeight, " + "mIntrinsicWidth: $mIntrinsicWidth,",
        )
    }

    /**
     * Only four icon ids have an animated version. Any other id throws only when both debug flags
     * are on; otherwise it is logged and no request is made, so draw keeps using the static
     * iconBitmap.
     */
    private fun initWebp() {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("Vip20PriceAnimDrawable", "initWebp")
        val icon = priceInfo.iconResId
        val url = when (icon) {
            R.drawable.ic_ssign_vip_v2 -> "https://img.music.example/commendpic/20241212/20241212112211931321.webp"
            R.drawable.ic_sign_vip_v2 -> "https://img.music.example/commendpic/20241212/20241212112227861492.webp"
            R.drawable.ic_ssign_vip_none_v2 -> "https://img.music.example/commendpic/20241212/20241212112220812577.webp"
            R.drawable.ic_sign_vip_none_v2 -> "https://img.music.example/commendpic/20241212/20241212112234812274.webp"
            else -> {
                if (DebugLog.anyLogEnabled && DebugLog.flag16Enabled) {
                    throw IllegalAccessError("no icon id match!!! id: $icon")
                } else DebugLog.logErrorPair(
                    "Vip20PriceAnimDrawable", "no icon id match!!! id: $icon"
                )
                null
            }
        }

        url ?: return
        ThreadUtils2.runOnIoThread {
            // The result goes to WebpLoadTarget, which attaches it to this drawable.
            WebpTypeRequest.asWebp(Glide.with(AppState.getContext()).load(url)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(WebpLoadTarget(this))
        }
    }

    /**
     * Example: with disArrow = 4px and process = 0.5, the arrow sits 2px right of rest. The clamp
     * never lets it move left of arrowSrc.left.
     */
    private fun calculateArrow(process: Float) {
        val srcLeft = arrowSrc.left
        val des = (disArrow * process).toInt() + srcLeft
        val finalL = if (des < srcLeft) srcLeft else des
        arrowDes.set(finalL, arrowSrc.top, finalL + arrowSrc.width(), arrowSrc.bottom)
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(
            "Vip20PriceAnimDrawable",
            "calculateArrow process:" + " $process, arrowDes: $arrowDes",
        )
    }

    private var isRunning = false

    private var textLayoutShow: StaticLayout? = null

    private var transTextX = 0


    // Frames after the 15th drive the light sweep and the text slide
    private fun calculateLayout(frameIndex: Int) {
        // count is the frame count minus 15 once past frame 15, otherwise 0.
        val count = (iconWebp?.let {
            if (frameIndex > 15) {
                it.getFrameCount() - 15
            } else 0
        }) ?: 0

        val realFrame = frameIndex - 15

        val lightTransXDis =
            bgSrc.width() - lightDesRightPadding
        val disText = (textRect.width()) + textLeftPad

        // Cleared first so frames up to 15 draw no light.
        lightDes.set(0, 0, 0, 0)
        if (realFrame > 0) {
            val midIndex = count / 2
            // The light appears only in the second half of the post-intro frames.
            if (realFrame <= midIndex - 1) {
                lightDes.set(0, 0, 0, 0)
            } else {

                val p = (realFrame - midIndex + 1).toFloat() / (midIndex - 1)
                val p1 = animInterpolator.getInterpolation(p)
                val left = (lightSrc.left + p1 * lightTransXDis).toInt()
                val right = left + lightBitmap.width
                val bgRight = left + lightTransXDis
                if (right >= bgRight) {
                    lightDes.set(0, 0, 0, 0)
                } else {
                    lightDes.set(left, lightSrc.top, right, lightSrc.bottom)
                }
            }


            // Once transTextX reaches disText, draw shows only the other layout.
            transTextX = if (realFrame > midIndex) {
                disText
            } else {
                (animInterpolator.getInterpolation(
                    realFrame * 1F / midIndex
                ) * disText).toInt()
            }


            // On the first frame of a replay the layouts swap. The previous pass ended showing the
            // other text, so this replay slides from that text back again.
            if (realFrame == 1 && curCount > 0) {
                flipTextLayout()
            }
        }

        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(
            "Vip20PriceAnimDrawable",
            "calculateLayout frame: $realFrame, count: $count, " +
                    "arrowDes: $arrowDes, lightDes: $lightDes, disText:$disText," + " transTextX: $transTextX",
        )
    }

    private fun flipTextLayout() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "Vip20PriceAnimDrawable",
                "flipTextLayout, show: ${textLayoutShow?.text} , layout1: ${textLayout1.text}, layout2: ${textLayout2.text}",
            )
        }
        textLayoutShow = if (textLayoutShow == textLayout1) textLayout2 else textLayout1
    }


    /**
     * Paint order is background, arrow, text, light, then icon, so the icon overlaps everything
     * else.
     */
    override fun draw(canvas: Canvas) {
        // Draw background
        bgDrawable.draw(canvas)
        // Draw arrow
        canvas.drawBitmap(arrowBitmap, null, arrowDes, iconPaint)

        // Before initDraw has set it, the first text is used.
        val layout = textLayoutShow ?: textLayout1
        val layoutNext = if (layout == textLayout1) textLayout2 else textLayout1
        canvas.withSave {
            // While transTextX is between 0 and disText, the current text is shifted right and
            // clipped. The other text comes in from the left at transTextX − textRect.width() +
            // textLeftPad.
            if (transTextX == 0) {
                translate(textRect.left.toFloat(), textTopPad.toFloat())
                layout.draw(canvas)
            } else {
                val disText = (textRect.width()) + textLeftPad
                if (transTextX >= disText) {
                    translate(textRect.left.toFloat(), textTopPad.toFloat())
                    layoutNext.draw(canvas)
                } else {
                    translate((textRect.left + transTextX).toFloat(), textTopPad.toFloat())
                    clipRect(0, 0, textRect.width() - transTextX, textRect.height())
                    layout.draw(canvas)
                    restore()
                    if (transTextX > 0) {
                        withSave {
                            translate((transTextX - textRect.width() + textLeftPad).toFloat(), textTopPad.toFloat())
                            // clipRect必不可少，可以文字跑出去
                            val des = Rect(clipBounds.left + bgLeftPad, 0, bgSrc.right, bgSrc.bottom)
                            clipRect(des)
                            layoutNext.draw(canvas)
                            restore()
                        }
                    }
                }
            }
        }

        if (!lightDes.isEmpty) {
            canvas.withSave {
                // Keeps the sweeping light within the background's horizontal span.
                val des = Rect(clipBounds.left + bgLeftPad, 0, bgSrc.right, bgSrc.bottom)
                clipRect(des)
                drawBitmap(lightBitmap, null, lightDes, iconPaint)
            }
        }

        // Draw icon
        iconWebp?.let {
            // Draw the webp bitmap
            it.draw(canvas)
        } ?: canvas.drawBitmap(iconBitmap, null, iconSrc, iconPaint)

    }

    internal var needStart = false

    private var arrowAnim: ValueAnimator? = null

    /**
     * True only when this drawable and the WebP are both animating.
     */
    private fun running(): Boolean {
        return isRunning && iconWebp?.isRunning == true
    }

    /**
     * Clears only animation state; stopping the WebP and the arrow is left to the caller.
     */
    private fun resetToFirstFrame() {
        isRunning = false
        lightDes.set(Rect())
        textLayoutShow = textLayout1
        transTextX = 0
        curCount = 0
    }

    /**
     * Re-entry is ignored. The arrow animator loops forever and ends only in onAnimationUpdate,
     * once isRunning is false and its value is ≤ 0.1, or through stopAnim.
     */
    internal fun startAnim(webp: WebpDrawable) {
        if (isRunning) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning("Vip20PriceAnimDrawable", "is already running!")
            }
            return
        }
        isRunning = true
        webp.start()
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener(this@Vip20PriceAnimDrawable)
        }
        arrowAnim = valueAnimator
        valueAnimator.start()
    }

    private fun stopAnim(webp: WebpDrawable) {
        webp.stop()
        arrowAnim?.let { stopArrowAnim(it) }
        resetToFirstFrame()
    }

    /**
     * The loaded WebP uses this object as its callback, so each of its frame invalidations redraws
     * the whole plate.
     */
    override fun invalidateDrawable(who: Drawable) {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(
            "Vip20PriceAnimDrawable", "invalidateDrawable who: $this"
        )
        invalidateSelf()
    }

    override val displayTime: Long
        get() {
            return plateShowTime
        }

    override val plateType: Int
        get() {
            return plateDrawableType
        }

    val isSsvipType: Boolean
        get() = priceInfo.iconResId == R.drawable.ic_ssign_vip_v2 || priceInfo.iconResId == R.drawable.ic_ssign_vip_none_v2

    /**
     * Returns a new plate built from the same priceInfo, with fresh layout and no animation state.
     */
    override fun mutate(): Drawable {
        return Vip20PriceAnimDrawable(priceInfo)
    }


    /**
     * Example: on the first end curCount is 0, and 0 + 1 < 2 with needStart true, so a replay
     * starts and repeatRunnable raises curCount to 1. On the second end 1 + 1 < 2 fails, so the
     * plate resets and isRunning becomes false; the arrow animator then stops itself near 0.
     */
    override fun onAnimationEnd() {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(
            "Vip20PriceAnimDrawable",
            "onAnimationEnd $this, curCount: $curCount}, needStart: $needStart"
        )
        if (curCount + 1 < 2 && needStart) {
            lightDes.set(Rect())
            ThreadUtils2.runOnMainThread(repeatRunnable)
            ThreadUtils2.postDelayed(repeatRunnable, 1000)
        } else {
            resetToFirstFrame()
            invalidateSelf()
        }
    }

    private fun stopArrowAnim(animation: ValueAnimator) {
        animation.removeUpdateListener(this)
        animation.end()
        arrowAnim = null
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val process = animation.animatedValue as Float
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                "Vip20PriceAnimDrawable", "onAnimationUpdate process $process"
            )
        }
        calculateArrow(process)
        // Stopping only near the low end lets the arrow come to rest close to its start position.
        if (process <= 0.1f && !isRunning) {
            stopArrowAnim(animation)
        }
        invalidateSelf()
    }


    /**
     * The WebP frame index drives the light and text positions; redrawing happens through
     * invalidateDrawable.
     */
    override fun onFrameReady(index: Int) {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(
            "Vip20PriceAnimDrawable", "onFrameReady index: $index，$this"
        )
        calculateLayout(index)
    }

    /**
     * Scheduling requests from the child drawable are ignored here.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, whenTime: Long) {

    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {

    }


    /**
     * needStart tracks visibility, and an unchanged value returns early so repeated calls don't
     * restart anything. If the WebP has not loaded yet, only needStart is set, and WebpLoadTarget
     * starts the animation on arrival.
     */
    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val setVisible = super.setVisible(visible, restart)
        val webp = iconWebp
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(
            "Vip20PriceAnimDrawable",
            "needStart, $needStart, visible: $visible, webp: $webp, ${DebugLog.currentStackTrace()}",
        )
        if (needStart == visible) return setVisible
        if (visible) {
            needStart = true
            webp?.let {
                if (!running()) {
                    startAnim(it)
                }
            }
        } else {
            needStart = false
            webp?.let {
                if (running()) {
                    stopAnim(it)
                }
            }
        }
        return setVisible
    }

    /**
     * Runs after all property initializers above, so initDraw sees every field; the parent's
     * svipPriceTextInfo is set first.
     */
    init {
        svipPriceTextInfo = priceInfo
        initDraw()
    }

}
