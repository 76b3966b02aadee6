package com.zaltatro.android.app.nplayer.queue

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import skin.custom.SkinManager
import skincolor.SkinColorKey

/**
 * Title row of a queue song item: the playing-animation frame (flAnim, gone until the adapter
 * shows it for the current song) followed by the one-line song name (tvSongName). The layouts
 * declare it without children, so it builds both itself.
 */
class SongTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val flAnim: FrameLayout
    val tvSongName: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        val animSize = (ANIM_SIZE_DP * density + 0.5f).toInt()
        flAnim = FrameLayout(context).apply {
            visibility = View.GONE
        }
        addView(flAnim, LayoutParams(animSize, animSize).apply {
            marginEnd = (ANIM_MARGIN_DP * density + 0.5f).toInt()
        })
        tvSongName = TextView(context).apply {
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SP)
            setTextColor(getNormalTextColor())
        }
        addView(tvSongName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    companion object {
        private const val ANIM_SIZE_DP = 14f
        private const val ANIM_MARGIN_DP = 4f
        private const val TITLE_SIZE_SP = 15f

        /** The current song's title: the skin's widget (accent) color. */
        @JvmStatic
        fun getHighlightTextColor(): Int = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)

        /** Any other song's title: the skin's primary text color. */
        @JvmStatic
        fun getNormalTextColor(): Int = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)
    }
}
