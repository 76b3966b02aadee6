/*
 * Draws one survey option as a padded text chip whose background and text colour follow its
 * selected state. Every constructor applies 17 dp horizontal and 6 dp vertical padding.
 * refreshDrawableState, which Android calls when the selected state changes, builds the two
 * background drawables on first use and then swaps between them: white text on the selected
 * drawable, primary text colour on the stroked normal drawable.
 */
package com.zaltatro.android.app.util.survey.lite.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import app.dimens.Dimens
import com.zaltatro.common.utils.SystemUtils
import skincolor.SkinColorKey
import nightmode.NightModeUtils
import skin.custom.SkinManager

class ClientSurveyTagItemView : TextView {

    private var selectedDrawable: GradientDrawable? = null
    private var normalDrawable: GradientDrawable? = null

    private val horizontalPadding: Int = SystemUtils.dipToPx(17f)
    private val verticalPadding: Int = SystemUtils.dipToPx(6f)

    constructor(context: Context?) : super(context) {
        applyPadding()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyPadding()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        applyPadding()
    }

    private fun updateBackground() {
        if (selectedDrawable == null) {
            // Night mode is checked only when the selected drawable is first built: it gives a
            // solid COMMON_WIDGET fill, otherwise a left-to-right gradient from GRADIENT_COLOR to
            // COMMON_WIDGET, and the cached drawable is kept afterwards.
            if (NightModeUtils.isNightMode()) {
                selectedDrawable = GradientDrawable()
                selectedDrawable?.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET))
            } else {
                selectedDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR),
                        SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)
                    )
                )
            }
            selectedDrawable?.cornerRadius = Dimens.marginSmall.toFloat()
        }
        // The normal drawable uses the same fill, stroke and corner values as the input box in
        // CClientSurveyTagView, so unselected chips and the box look alike.
        if (normalDrawable == null) {
            normalDrawable = GradientDrawable()
            normalDrawable?.setColor(Dimens.boldLineSpacing)
            normalDrawable?.setStroke(Dimens.lineWidth, Dimens.accentColor)
            normalDrawable?.cornerRadius = Dimens.marginSmall.toFloat()
        }
    }

    private fun applyPadding() {
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setWillNotDraw(false)
    }

    /**
     * super runs first, so the drawable state is current before the text colour and background are
     * chosen from isSelected.
     */
    override fun refreshDrawableState() {
        super.refreshDrawableState()
        updateBackground()
        if (isSelected) {
            this.setTextColor(Color.WHITE)
            this.setBackgroundDrawable(selectedDrawable)
        } else {
            this.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
            this.setBackgroundDrawable(normalDrawable)
        }
    }
}
