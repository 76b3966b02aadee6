/*
 * Shows its check state as a left compound drawable instead of a button drawable. It picks the
 * checked or the unchecked drawable whenever the state or the drawables change. The checked
 * drawable is a rounded square filled with the skin's widget color, with a check icon centered on
 * it. applySkin rebuilds it at construction and on each skin update.
 */
package com.zaltatro.android.app.eq.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zaltatro.common.R
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate
import com.zaltatro.common.utils.DebugLog
import skincolor.SkinColorKey
import skin.custom.SkinManager

class EQSkinCheckbox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.checkboxStyle
) : CheckBox(context, attrs, defStyleAttr), ISkinViewUpdate {
    private var checkedDrawable: Drawable? = null
    private var uncheckedDrawable: Drawable? = null

    /**
     * The view is not clickable by itself, and the default button is removed so only the compound
     * drawable shows the state.
     */
    init {
        isClickable = false
        buttonDrawable = null
        applySkin(context)
    }

    /**
     * When set, toggle calls this listener instead of flipping the checked state, so the listener
     * decides whether setChecked is called.
     */
    var switchItemClickListener: View.OnClickListener? = null

    private fun updateDrawable() {
        val drawable = if (isChecked) checkedDrawable else uncheckedDrawable
        if (DebugLog.isDebugEnabled) {
            DebugLog.logDebugPair("xj2", "isChecked: $isChecked")
        }
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    private fun applySkin(context: Context) {
        setCheckDrawables(
            createCheckDrawable(
                context,
                SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET),
                3,
                16,
                R.drawable.kg_sing_accompany_checkbox2
            ), getDefaultCheckDrawable()
        )
        updateDrawable()
    }

    /**
     * Background and icon are both sized sizeDp square and the icon is centered, so the two layers
     * overlap fully. The icon is mutated so changes to it do not reach other users of the same
     * resource.
     */
    fun createCheckDrawable(
        context: Context, @ColorInt bgColor: Int, cornerRadiusDp: Int, sizeDp: Int, @DrawableRes checkIconRes: Int
    ): Drawable {
        // 创建背景圆角矩形
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dpToPx(cornerRadiusDp, context).toFloat()
            setColor(bgColor)
            setSize(dpToPx(sizeDp, context), dpToPx(sizeDp, context))
        }

        val icon = ContextCompat.getDrawable(context, checkIconRes)?.mutate()

        val layerDrawable = LayerDrawable(arrayOf(background, icon))

        layerDrawable.setLayerSize(
            0, dpToPx(sizeDp, context), dpToPx(sizeDp, context)
        )
        layerDrawable.setLayerSize(
            1, dpToPx(sizeDp, context), dpToPx(sizeDp, context)
        )

        layerDrawable.setLayerGravity(1, Gravity.CENTER)

        return layerDrawable
    }

    fun getDefaultCheckDrawable(): Drawable {
        return resources.getDrawable(R.drawable.v20_ic_songlist_checkbox).mutate()
    }

    // Converts dp to px, rounded to the nearest pixel
    fun dpToPx(dp: Int, context: Context): Int {
        // Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun setCheckDrawables(checked: Drawable, unchecked: Drawable) {
        checkedDrawable = checked
        uncheckedDrawable = unchecked
        updateDrawable()
    }

    /**
     * The drawable is refreshed after the super call, so it reflects the new state.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        updateDrawable()
    }

    override fun toggle() {
        // onClick returns Unit, which is never null, so super.toggle runs only when no listener is
        // set.
        switchItemClickListener?.onClick(this) ?: super.toggle()
    }

    override fun updateSkin() {
        if (DebugLog.isDebugEnabled) {
            DebugLog.logDebugPair("EQSkinCheckbox", "updateSkin: ")
        }
        applySkin(context)
    }
}
