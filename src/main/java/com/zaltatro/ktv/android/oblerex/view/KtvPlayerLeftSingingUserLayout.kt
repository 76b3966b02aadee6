/*
 * Builds a fixed row of overlapping bordered icon views in init. It uses the same styleable
 * attributes and dimen defaults as KtvCenterFunCardOnlineLayout, but inflates
 * ktv_player_left_singing_usr_layout and has no cover-direction option. Nothing in this class
 * fills the icons after construction.
 */
package com.zaltatro.ktv.android.oblerex.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.zaltatro.common.R
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout


class KtvPlayerLeftSingingUserLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : KGUIFrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.KtvCenterFunCardOnlineLayout)
        val iconSize = array.getDimensionPixelSize(
            R.styleable.KtvCenterFunCardOnlineLayout_ktv_o_iconSize,
            context.resources.getDimensionPixelOffset(R.dimen.ktv_center_card_online_icon_size)
        )
        val coverSize = array.getDimensionPixelSize(
            R.styleable.KtvCenterFunCardOnlineLayout_ktv_o_iconOverlapSize,
            context.resources.getDimensionPixelOffset(R.dimen.ktv_center_card_online_overlap_size)
        )
        val borderWidth = array.getDimensionPixelSize(
            R.styleable.KtvCenterFunCardOnlineLayout_ktv_o_border_width,
            context.resources.getDimensionPixelOffset(R.dimen.ktv_center_card_online_icon_border_width)
        )
        val size =
            array.getInt(R.styleable.KtvCenterFunCardOnlineLayout_ktv_o_size, 3).coerceAtLeast(1)
        // The index runs from size down to 1, as in the fun card layout with coverRight. iconSize
        // 30 and overlap 10 with size 3 give margins 40, 20 and 0, so the leftmost icon is added
        // last and drawn on top of its neighbour.
        for (index in size downTo 1) {
            var imageView =
                LayoutInflater.from(context).inflate(R.layout.ktv_player_left_singing_usr_layout, this, false)
            val params = imageView?.layoutParams as? MarginLayoutParams
            (imageView as KGUIImageView).setBorderWidth(borderWidth)
            params?.leftMargin = (iconSize - coverSize) * (index - 1)
            params?.width = iconSize
            params?.height = iconSize
            addView(imageView)
        }
        array.recycle()
    }

    private companion object {

    }
}
