/*
 * Shows a single-line, marquee-scrolling list of singer names inside a horizontal layout.
 * setTalleRel stores the relation, derives the names through SingerNameHelper and tags the view
 * with the relation's mix id. setText runs for both derived and caller-supplied text: it skips
 * unchanged text and otherwise turns on the marquee and copies the text into the content
 * description. The text color is fixed at white with 70% alpha, and any requested color is only
 * kept for getCachedTextColor.
 */
package com.zaltatro.android.app.nplayer.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.framework.service.entity.KGTalleRel
import java.nio.charset.StandardCharsets

class NPlayerSingerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val textView: TextView
    private var talleRel: KGTalleRel? = null
    var defaultText: String = ""

    init {
        textView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            includeFontPadding = false
            gravity = Gravity.CENTER_VERTICAL
            // setText marks the TextView selected to run the marquee, so this delegate clears the
            // selected flag from accessibility info. Without it, screen readers would announce the
            // name as selected.
            accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isSelected = false
                }
            }
        }
        addView(
            textView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                // A weight of 1 lets the text take the row's remaining width.
                weight = 1f
            }
        )
    }

    fun setMaxWidth(maxWidth: Int) {
        textView.setMaxWidth(maxWidth)
    }

    fun setTalleRel(talleRel: KGTalleRel) {
        this.talleRel = talleRel
        refreshText()
        // The tag is set after the text, so it holds the mix id of the relation now shown.
        setTag(talleRel.mixId)
    }

    private fun refreshText() {
        val allSingerNames = SingerNameHelper.getAllSingerNames(talleRel)
        if (allSingerNames != null) {
            setText(allSingerNames)
        } else {
            // When no names can be derived, the empty string clears any previous singer text.
            setText("")
        }
    }

    fun setText(text: String) {
        // Encodes the text with the platform default charset and decodes it as UTF-8. Android's
        // default is UTF-8, so well-formed text comes back unchanged.
        val next = String(text.toByteArray(), StandardCharsets.UTF_8)
        // Returns early when the text equals what is shown, so an unchanged name does not reset
        // the TextView.
        if (TextUtils.equals(next, textView.getText())) return
        textView.setText(next)
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        textView.setSingleLine(true)
        // A marquee scrolls only while its TextView is selected.
        textView.isSelected = true
        textView.setContentDescription(textView.getText())
    }

    /**
     * Starts at 0 until a color is set through setCachedTextColor or setTextColor.
     */
    private var cachedTextColor: Int = 0

    fun getCachedTextColor(): Int = cachedTextColor

    fun setCachedTextColor(color: Int) {
        cachedTextColor = color
    }

    /** Only caches the requested color; the text itself is always drawn white at 70% alpha. */
    fun setTextColor(color: Int) {
        cachedTextColor = color
        textView.setTextColor(Color.WHITE)
        textView.setAlpha(0.7f)
    }
}
