/*
 * Builds in code a vertically centred row of three children: a small bordered "no source" label, a
 * recommendation text and a small arrow icon. The constructor adds them in that order and ends by
 * applying skin colours. setRecommendType fills the middle text from a numeric type. updateSkin
 * recolours the label text, its border, the text and the arrow from the current skin.
 */
package com.zaltatro.android.common.widget.songItem

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.SystemUtils
import skin.custom.SkinManager
import skincolor.SkinColorKey

/**
 * 无音源标签 + 推荐提示文案 + 箭头
 */
class SongItemForbiddenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ISkinViewUpdate {

    private val noSourceLabel = TextView(context)
    private val recommendText = TextView(context)
    private val arrowIcon = ImageView(context)

    /**
     * Kept as a field because updateSkin restyles its stroke after construction.
     */
    private val borderDrawable = GradientDrawable()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )

        noSourceLabel.text = "无音源"
        // Sizes are converted to pixels and set with COMPLEX_UNIT_PX, so the user's font scale
        // does not enlarge them.
        noSourceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dpToPx(7f).toFloat())
        noSourceLabel.gravity = Gravity.CENTER
        val vpd = SystemUtils.dpToPx(1f)
        val hpd = SystemUtils.dpToPx(2.5f)
        noSourceLabel.setPadding(hpd, vpd, hpd, vpd)

        borderDrawable.shape = GradientDrawable.RECTANGLE
        // The fill is transparent, so only the 1dp stroke that updateSkin sets is visible around
        // the label.
        borderDrawable.setColor(Color.TRANSPARENT)
        borderDrawable.cornerRadius = SystemUtils.dpToPx(2f).toFloat()
        noSourceLabel.background = borderDrawable

        val noSourceLabelLp = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        noSourceLabelLp.gravity = Gravity.CENTER_VERTICAL
        addView(noSourceLabel, noSourceLabelLp)

        recommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dpToPx(11f).toFloat())
        val recommendTextLp =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Leaves a 5dp gap after the label.
        recommendTextLp.leftMargin = SystemUtils.dpToPx(5f)
        addView(recommendText, recommendTextLp)

        arrowIcon.setImageResource(R.drawable.kg_ic_search_more_arrow_small)
        arrowIcon.alpha = 0.6f
        // The arrow is a fixed 9dp square, drawn at 60% opacity with a 2dp gap on its left.
        val arrowIconLp =
            LayoutParams(SystemUtils.dpToPx(9f), SystemUtils.dpToPx(9f))
        arrowIconLp.setMargins(SystemUtils.dpToPxWithContext(context, 2f), 0, 0, 0)
        arrowIconLp.gravity = Gravity.CENTER_VERTICAL
        addView(arrowIcon, arrowIconLp)

        // Called here so the border stroke and colours exist before the first draw.
        updateSkin()
    }

    /**
     * Types 1, 2 and 6 get their own text; any other value, including 0 or a negative number, gets
     * the "replaceable version" text.
     */
    fun setRecommendType(recommendType: Int) {
        recommendText.text =
            when (recommendType) {
                1 -> {
                    "官方MV可播放"
                }
                2 -> {
                    "相关视频可播放"
                }
                6 -> {
                    "相关歌曲可播放"
                }
                else -> {
                    "推荐版本可替换"
                }
            }
    }

    override fun updateSkin() {
        val titleColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)

        val blockColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET)

        // The label text, its border and the arrow all use the widget colour; only the
        // recommendation text uses the primary text colour.
        noSourceLabel.setTextColor(blockColor)
        borderDrawable.setStroke(SystemUtils.dpToPx(1f), blockColor)

        recommendText.setTextColor(titleColor)
        arrowIcon.setColorFilter(blockColor)
    }
}
