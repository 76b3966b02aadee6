/*
 * Builds a splash button: a RelativeLayout with a background drawable, holding a centered
 * horizontal row with the ad's button text followed by a small image. The first getView call
 * builds the layout and caches it, and the lifecycle methods do nothing. Sizes are given in dp and
 * converted to pixels through DisplayUtil.dpToPx.
 */
package com.norratra.ad.splash6

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.splash5.SplashContent
import com.norratra.ad.storage2.DisplayUtil
import app.resources5.DrawableRes2

/**
 * 文本按钮
 */
class SplashTextButtonView(val context: Context, private val splashAdBean: SplashAdBean) :
    SplashContent {

    /**
     * Widths are in dp. The text is capped at 327 and the whole button is at least 288 wide, so
     * with 26 dp of padding on each side at least 236 is left for the row.
     */
    private val TEXT_VIEW_MAX_WIDTH = 327
    private val LAYOUT_WIDTH_MIN_WIDTH = 288
    private var mLayout: RelativeLayout? = null

    override fun start() {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun destroy() {
    }

    override fun getView(): View {
        mLayout?.let {
            return it
        }
        val buttonLayout = RelativeLayout(context)
        mLayout = buttonLayout
        buttonLayout.minimumWidth = DisplayUtil.dpToPx(buttonLayout.context, LAYOUT_WIDTH_MIN_WIDTH.toFloat())
        buttonLayout.setPadding(DisplayUtil.dpToPx(buttonLayout.context, 26f), 0, DisplayUtil.dpToPx(buttonLayout.context, 26f), 0)
        buttonLayout.setBackgroundResource(DrawableRes2.drawableLowerX)
        // The row is built inside run and let, but the value returned is the outer buttonLayout,
        // not the row.
        return run {
            return@run LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                // The row is attached to the outer layout before its children are added, and it
                // sits centered there at 65 dp high.
                buttonLayout.addView(this, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DisplayUtil.dpToPx(context, 65f))
                        .apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
                addView(TextView(context).apply {
                    maxWidth = DisplayUtil.dpToPx(context, TEXT_VIEW_MAX_WIDTH.toFloat())
                    gravity = Gravity.CENTER
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    text = splashAdBean.getButtonText()
                    // DIP units keep the text at 18 dp whatever the user's font scale setting is.
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    setTextColor(Color.WHITE)
                }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(context, 65f)))
                addView(ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageResource(DrawableRes2.drawableLowerW)
                }, RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 10f), DisplayUtil.dpToPx(context, 17f))
                        .apply { leftMargin = DisplayUtil.dpToPx(context, 15f) })
            }.let {
                return@let buttonLayout
            }
        }
    }
}
