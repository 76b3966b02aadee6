/*
 * Builds the default views and sizes for a horizontal gallery banner ad: a header row with a
 * title, an optional ad mark and an optional close button, and an over-scroll item shown at the
 * end of the list with an arrow and a guide text. The outer class implements
 * GalleryBannerCustomView by returning fixed dp values, pixel sizes scaled from
 * config.tmeTemplateParams, and new instances of the two nested views. The over-scroll item reads
 * its colors and arrow drawable from globalSetting.params when it is built. If a value is absent,
 * or applying it throws, it uses a white background, gray text and a built-in arrow bitmap. The
 * update methods let callers restyle both views later, logging success or failure instead of
 * throwing.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import resources.DrawableRes
import com.norratra.ad.gallery.GalleryBannerContext
import com.norratra.ad.gallery.GalleryBannerUtils
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerCustomView
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import com.norratra.ad.viewability.ViewVisibilityChecker

/**
 * 画廊广告自定义布局类
 */
internal class GalleryBannerCustomViewDefaultImpl(
    private val config: GalleryBannerWidgetConfig,
    private val globalSetting: GalleryBannerContext
) : GalleryBannerCustomView {
    companion object {

        /**
         * Shared by both nested views and used as the tag for every log call here.
         */
        const val TAG = "GalleryBannerCustomViewDefaultImpl"

        /**
         * Fixed-size vertical column shown after the last gallery item; width and height come from
         * createOverScrollItemView, and radiusPx rounds only the left corners so the right side
         * stays square.
         */
        @SuppressLint("ViewConstructor")
        class OverScrollItemView(
            context: Context,
            width: Int,
            height: Int,
            private val radiusPx: Float,
            globalSetting: GalleryBannerContext
        ) : LinearLayout(context) {

            companion object {
                /**
                 * Decoded through bitmapFromBase64StringSafe at 16dp square whenever no custom
                 * arrow drawable is supplied or setting the custom one throws.
                 */
                @Deprecated("在base64中去供SDK使用")
                const val IMG_FOOTER_GUIDE_BASE64: String = "" +
                        "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAACXBIWXMAACE4AAAhOAFFljFgAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAASbSURBVHgB1VnbcdswEDzLGo//og7CVGCngqiDpANLM35+Sa7AUgWWv/ycsdxB0gFTQZQOmA6UXz+zyzkwEESKBEkxk52RCPC5CxwOd4DIf44NqQn39/fB09NTd2NjY+ft7a2DU4F9HefmOPzc3Nyc4b7ZyclJJDWgkoCbm5tdEP78+vraE4dwAUStVuvr8/PzRRUxpQTc3t520aJn+HWlBqARQvzGBwcHoXjCS8Dl5WUAE7jPIB6BxLeXl5cZy/qzEaDFd3Hk75Ok9Bien+L5sU+PFBYAcxmA+AjFjnV6DvO5wDHER0PxABsDgkayLIZjZXx0dDQp8p5CAq6vr89xGNofIfHt7e1Jv9+fSwVQCA49iBnIYuNMIOI07/lcAWh5mkwveQD2im7u1+VFDNLMkyZ1eHjYX/XcSgEuebQ67XMkawSEjNAbZ6aeJyJTgGs2IM9Wn0oDwLf53XPrVKY5tdJOcsDKos2fNkWe4ABmg1mnhipqCUs9oN7hh+iAqmI2d3d3ezDBAP59LCXgmBMdx0d37C31AAYSH4jJc8BWIY/BPsVHR5j4zqQE+G1y0GqHg9y9Z0GAzrA9rc7pbaQEDHlTR7jwQUpCOcSumh4KvdK1ry8IYHhgyvTzZVylSx7vecB7elISyuHC1NVCEiQCaPuWD+ZDU/FE3eQNtra2OCun9kIiALY2tMqhb+uvizyhs33SCxjY3aRsCgyLTZkBlXhgneQNwO+rVd0zhViAxiOBnot8Wr8J8gRmYxPlEgETKBZiARrmxrDcVi6aIm8A+/9mysz+eDQmtGvd9FMKoGnyBLjNrGrMORbAPNYiMst70b8gTzCftqrv+NfWShKHI8aPVr3EJQ/MYYIRYpWR1ADEQaOsa/guv2WqAf/a4oEU8gTFlwoVMjDyubnlczMGTm3LMHXBqwcYUsPl0mvZQdXCJNM0YgEY3b/MCbRyZ9UDKSI6cALv81K/OtButwM4jLiM428eYxPSVTOD3bwXUYSdcDCCZfopawai2sCU0WixRzIClvxrHv6FCLjRT1b1rwAglL9EPktBNC3CXrEw81VLiURixRlu0rAKTYnIitdsN/pgCna4WgRNiLATGS5hmrIdTtvh6gDRXkc8sE4RTrLFGTlZdkwEMFy1E+jHx8eheGJdIuA+Gf8HLLvJ1sJM7CQyA7U7L9QtghzwvmEGx0UBXGHOW8YoAlcEPvpLSgLjkSt0Zpln6q6CL8VC7jJGhTWdWESVhTH99hetztNS3dTgzF2bRE/09vf3H6RB6H6EvUdwmrZnkBqN8kY8nARoDKGz1ibXAV2STMiSS9aGR2Y4fXx8PGSmZZ06L2tOPuA33GyPXLLuz43v4QWmGEjJMkaTGxxFUtVCCcrV1dUExAfWKaZ2E0SHD1WFcMLEewbqKpPJk2azquUNCmdYOgaSlWtFpD0y9hVi7TEPnXfWv8lnYO0s7qVcjnQO+Y5jhNkzsi9qokTSOyBN1xgskSlhnqVyXEarDK7q3OjWXgzFE5WSdB14Q80hAvFDpF4uLEPcoLZVBjUvsxO/g1Z1o9kIv9+6kx/W7cX+W/wB1m0wBsgFWS0AAAAASUVORK5CYII="
            }

            /**
             * Held as fields so updateArrowDrawable and updateTextColor can restyle the children
             * after construction.
             */
            private val arrowView: ImageView
            private val guideTextView: TextView

            init {
                // Children stack top to bottom and are centered, so the arrow sits above the guide
                // text in the middle of the item.
                orientation = VERTICAL
                // Fixes the item's size from the constructor arguments instead of measuring
                // content.
                layoutParams = ViewGroup.LayoutParams(width, height)
                gravity = Gravity.CENTER

                val bgDrawable = GradientDrawable()
                bgDrawable.shape = GradientDrawable.RECTANGLE
                // 背景色
                globalSetting.params.overScrollBackgroundColor?.let {
                    // A null overScrollBackgroundColor and a failure while applying it both end in
                    // a white fill.
                    try {
                        bgDrawable.setColor(
                            it
                        )
                    } catch (e: Throwable) {
                        CoreLog.logException(
                            TAG,
                            "init set custom overScrollBackgroundColor error",
                            e
                        )
                        bgDrawable.setColor(
                            Color.WHITE
                        )
                    }
                } ?: run { bgDrawable.setColor(Color.WHITE) }
                // 圆角: 右上角和右下角不圆角
                bgDrawable.cornerRadii = floatArrayOf(
                    radiusPx, radiusPx,
                    0F, 0F,
                    0F, 0F,
                    radiusPx, radiusPx
                )
                // The drawable belongs to this view alone; updateBackgroundColor swaps in a whole
                // new one rather than changing this one.
                background = bgDrawable

                // 箭头
                arrowView = ImageView(context).apply {
                    // The custom drawable from globalSetting.params comes first. The embedded
                    // bitmap is used when there is none, and also when setImageDrawable throws.
                    val drawable = globalSetting.params.overScrollArrowDrawable
                    if (drawable != null) {
                        try {
                            setImageDrawable(drawable)
                        } catch (e: Throwable) {
                            CoreLog.logException(
                                TAG,
                                "init set custom arrow drawable error",
                                e
                            )
                            setImageBitmap(
                                GalleryBannerUtils.INSTANCE.bitmapFromBase64StringSafe(
                                    IMG_FOOTER_GUIDE_BASE64,
                                    GalleryBannerUtils.INSTANCE.dp2px(16f).toInt(),
                                    GalleryBannerUtils.INSTANCE.dp2px(16f).toInt()
                                )
                            )
                        }
                    } else {
                        setImageBitmap(
                            GalleryBannerUtils.INSTANCE.bitmapFromBase64StringSafe(
                                IMG_FOOTER_GUIDE_BASE64,
                                GalleryBannerUtils.INSTANCE.dp2px(16f).toInt(),
                                GalleryBannerUtils.INSTANCE.dp2px(16f).toInt()
                            )
                        )
                    }
                    // FIT_XY stretches whatever image is set to the 16dp by 16dp box given in
                    // addView below, ignoring its aspect ratio.
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                addView(
                    arrowView,
                    GalleryBannerUtils.INSTANCE.dp2px(16f).toInt(),
                    GalleryBannerUtils.INSTANCE.dp2px(16f).toInt()
                )

                // 引导语
                guideTextView = TextView(context).apply {
                    // setEms(1) makes the TextView one em wide, so the guide text wraps into a
                    // narrow vertical column that fits the thin item.
                    setEms(1)
                    // Same null-or-failure fallback as the background, here to gray #999999.
                    globalSetting.params.overScrollTextColor?.let {
                        try {
                            setTextColor(
                                it
                            )
                        } catch (e: Throwable) {
                            CoreLog.logException(
                                TAG,
                                "init set custom text color error",
                                e
                            )
                            setTextColor(
                                Color.parseColor("#999999")
                            )
                        }
                    } ?: run { setTextColor(Color.parseColor("#999999")) }
                    // Size is in dip rather than sp, so the text does not follow the system font
                    // scale.
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                    text = "继续滑动查看详情"
                }
                addView(
                    guideTextView,
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Leaves a 6dp gap between the arrow and the text.
                        topMargin = GalleryBannerUtils.INSTANCE.dp2px(6f).toInt()
                    }
                )
            }

            /**
             * 更新箭头Drawable
             */
            fun updateArrowDrawable(drawable: Drawable) {
                // Each update method catches any Throwable and only logs it, so a failed restyle
                // leaves the previous look in place instead of crashing the caller.
                try {
                    arrowView.setImageDrawable(drawable)
                    CoreLog.logInfo(
                        TAG,
                        "updateArrowDrawable success"
                    )
                } catch (e: Throwable) {
                    CoreLog.logException(
                        TAG,
                        "updateArrowDrawable error",
                        e
                    )
                }
            }

            /**
             * 更新背景色
             */
            fun updateBackgroundColor(color: Int) {
                try {
                    // Builds a fresh drawable instead of recoloring the current one. The corner
                    // radius is dp2px(radiusPx), and again only the top-left and bottom-left
                    // corners are rounded.
                    val radius = GalleryBannerUtils.INSTANCE.dp2px(radiusPx)
                    val bgDrawable = GradientDrawable()
                    bgDrawable.shape = GradientDrawable.RECTANGLE
                    bgDrawable.setColor(color)
                    // 圆角
                    bgDrawable.cornerRadii = floatArrayOf(
                        radius, radius,
                        0F, 0F,
                        0F, 0F,
                        radius, radius
                    )
                    background = bgDrawable
                    CoreLog.logInfo(
                        TAG,
                        "updateBackgroundColor success"
                    )
                } catch (e: Throwable) {
                    CoreLog.logException(
                        TAG,
                        "updateBackgroundColor error",
                        e
                    )
                }
            }

            /**
             * 更新文本颜色
             */
            fun updateTextColor(color: Int) {
                // Only the color changes; the guide text stays as set in init.
                try {
                    guideTextView.setTextColor(color)
                    CoreLog.logInfo(
                        TAG,
                        "updateTextColor success"
                    )
                } catch (e: Throwable) {
                    CoreLog.logException(
                        TAG,
                        "updateTextColor error",
                        e
                    )
                }
            }
        }

        /**
         * RelativeLayout with the title on the left and a right-aligned row holding the optional
         * ad mark and close icon; the constructor decides once whether those two children exist.
         */
        @SuppressLint("ViewConstructor")
        class HeaderView(
            context: Context,
            title: String,
            adMark: String?,
            showAdMarkView: Boolean,
            showCloseView: Boolean,
            onClickCloseListener: View.OnClickListener?
        ) : RelativeLayout(context) {

            /**
             * titleView is always created in init. adMarkView and closeView stay null when their
             * flags skip them, which turns the matching update methods into no-ops.
             */
            private val titleView: TextView?
            private var adMarkView: TextView? = null
            private var closeView: ImageView? = null

            init {
                // No left padding because the title brings its own 20dp left margin; there is 12dp
                // on the right and 6dp top and bottom.
                setPadding(
                    0,
                    GalleryBannerUtils.INSTANCE.dp2px(6f).toInt(),
                    GalleryBannerUtils.INSTANCE.dp2px(12f).toInt(),
                    GalleryBannerUtils.INSTANCE.dp2px(6f).toInt()
                )
                val markAndCloseContainer = LinearLayout(context)
                // This id lets the title be placed LEFT_OF the container so the two do not
                // overlap.
                val containerId = GalleryBannerUtils.INSTANCE.generateViewId()
                markAndCloseContainer.orientation = LinearLayout.HORIZONTAL
                markAndCloseContainer.setGravity(Gravity.CENTER)
                markAndCloseContainer.id = containerId

                // Needs both the flag and non-empty text; showAdMarkView true with a null or empty
                // adMark adds no ad mark view.
                if (showAdMarkView && !TextUtils.isEmpty(adMark)) {
                    adMarkView = TextView(context).apply {
                        text = adMark
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                        setTextColor(Color.parseColor("#B3000000"))
                    }
                    markAndCloseContainer.addView(
                        adMarkView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }

                if (showCloseView) {
                    closeView = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_XY
                        // The initial icon comes from DrawableRes.closeIcon;
                        // updateCloseViewDrawable can replace it later.
                        setImageResource(DrawableRes.closeIcon)
                    }
                    markAndCloseContainer.addView(
                        closeView,
                        GalleryBannerUtils.INSTANCE.dp2px(20f).toInt(),
                        GalleryBannerUtils.INSTANCE.dp2px(20f).toInt()
                    )
                }

                val highLightMarkAndCloseParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(ALIGN_PARENT_RIGHT)
                    addRule(CENTER_VERTICAL)
                }
                // The listener is on the whole container, so tapping the ad mark as well as the
                // close icon calls onClickCloseListener; with a null listener, taps do nothing.
                markAndCloseContainer.setOnClickListener { onClickCloseListener?.onClick(it) }
                addView(markAndCloseContainer, highLightMarkAndCloseParams)


                // Kept to one line ending in an ellipsis, so a long title is cut short rather than
                // pushing into the right-hand container.
                titleView = TextView(context).apply {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColor(Color.parseColor("#B3000000"))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    text = title
                }

                val titleParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(ALIGN_PARENT_LEFT)
                    addRule(CENTER_VERTICAL)
                    // If generateViewId yields View.NO_ID the LEFT_OF rule is skipped, and a long
                    // title is then no longer bounded by the container.
                    if (containerId != View.NO_ID) {
                        addRule(LEFT_OF, containerId)
                    }
                    // This 20dp margin gives the header its left inset, since the padding has
                    // none.
                    leftMargin = GalleryBannerUtils.INSTANCE.dp2px(20f).toInt()
                    rightMargin = GalleryBannerUtils.INSTANCE.dp2px(5f).toInt()
                }
                addView(titleView, titleParams)
            }

            /**
             * 更新标题颜色
             */
            fun updateTitleColor(color: Int) {
                // Follows the same catch-and-log pattern as the over-scroll item's update methods.
                try {
                    titleView?.setTextColor(color)
                    CoreLog.logInfo(
                        TAG,
                        "updateTitleColor success"
                    )
                } catch (e: Throwable) {
                    CoreLog.logException(
                        TAG,
                        "updateTitleColor error",
                        e
                    )
                }
            }

            /**
             * 更新广告标识颜色
             */
            fun updateAdMarkColor(color: Int) {
                try {
                    adMarkView?.setTextColor(color)
                    CoreLog.logInfo(
                        TAG,
                        "updateAdMarkColor success"
                    )
                } catch (e: Throwable) {
                    CoreLog.logException(
                        TAG,
                        "updateAdMarkColor error",
                        e
                    )
                }
            }

            /**
             * 更新关闭按钮Drawable
             */
            fun updateCloseViewDrawable(drawable: Drawable) {
                try {
                    closeView?.setImageDrawable(drawable)
                    CoreLog.logInfo(
                        TAG,
                        "updateCloseViewDrawable success"
                    )
                } catch (e: Throwable) {
                    CoreLog.logException(
                        TAG,
                        "updateCloseViewDrawable error",
                        e
                    )
                }
            }
        }
    }

    /**
     * Scales 64 by containerWidth/375 and truncates; for example, a width of 750 gives 128 px and
     * a width of 375 gives 64.
     */
    override val overScrollMaxDistancePx: Int
        get() = (64f * config.tmeTemplateParams.containerWidth / 375).toInt()

    override val recyclerViewMarginStartDp: Float
        get() = 20f

    override val itemDecorationDp: Float
        get() = 7f

    override val itemRadiusDp: Float
        get() = 4f

    /**
     * Read from config in pixels, not derived from itemRadiusDp; this is the radius handed to
     * OverScrollItemView.
     */
    override val itemRadiusPx: Float
        get() = config.cornerRadiusPx

    override fun checkBannerExposeRatio(
        view: View
    ): Int? {
        // Returns whatever ratio ViewVisibilityChecker computes for the view, null included.
        return ViewVisibilityChecker.calculateExposeRatio(view)
    }

    override fun createHeaderView(
        context: Context,
        title: String,
        adMarkContent: String?,
        showAdMarkView: Boolean,
        showCloseView: Boolean,
        onCloseClick: View.OnClickListener?
    ): View {
        return HeaderView(
            context,
            title,
            adMarkContent,
            showAdMarkView,
            showCloseView,
            onCloseClick
        )
    }

    /**
     * Height is 0.8675 of the container height and width is 0.20610687 of that height, each
     * truncated. For example, a containerHeight of 200 gives 173.5, truncated to 173, then 35.65,
     * truncated to 35: an item 35 px wide and 173 px tall.
     */
    override fun createOverScrollItemView(context: Context): View {
        val containerHeight = config.tmeTemplateParams.containerHeight
        val overScrollItemHeight = (containerHeight * 0.8675).toInt()
        val overScrollItemWidth = (overScrollItemHeight * 0.20610687f).toInt()
        // Passing itemRadiusPx means the item's left corners use config.cornerRadiusPx; its colors
        // and arrow come from globalSetting.
        return OverScrollItemView(
            context,
            overScrollItemWidth,
            overScrollItemHeight,
            itemRadiusPx,
            globalSetting
        )
    }

    /**
     * A fixed string; the over-scroll item's actual fill comes from
     * globalSetting.params.overScrollBackgroundColor or white, not from this value.
     */
    override val overScrollBackgroundColor: String
        get() = "#FFFFFF"
}
