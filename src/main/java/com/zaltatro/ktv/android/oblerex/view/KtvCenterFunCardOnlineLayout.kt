/*
 * Shows a row of overlapping bordered user avatars whose count and sizes come from XML attributes,
 * with dimen resources as defaults. The constructor inflates a fixed number of image children
 * once. updateUserIcons then loads avatars into as many of them as there are users and hides the
 * rest. The coverRight flag, read once in init, decides both where each child sits and which
 * children updateUserIcons fills, so the two parts must agree.
 */
package com.zaltatro.ktv.android.oblerex.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.ktv.android.common.util.ImageUrlUtil
import com.zaltatro.ktv.android.oblerex.entity.UserData
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches


class KtvCenterFunCardOnlineLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : KGUIFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read from ktv_o_cover_right with a default of true, and never reassigned after init.
     */
    private var coverRight: Boolean = true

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
        val size = array.getInt(R.styleable.KtvCenterFunCardOnlineLayout_ktv_o_size, 3).coerceAtLeast(1)
        coverRight = array.getBoolean(R.styleable.KtvCenterFunCardOnlineLayout_ktv_o_cover_right, true)
        // Children are added from index size down to 1. With iconSize 30, overlap 10 and size 3,
        // coverRight gives margins 40, 20 and 0 in add order, so the leftmost icon is added last
        // and drawn over its right neighbour. With coverRight false the margins are 0, 20 and 40.
        for (index in size downTo 1) {
            var imageView =
                LayoutInflater.from(context)
                    .inflate(R.layout.ktv_oblerex_center_list_online_usr_layout, this, false)
            val params = imageView?.layoutParams as? MarginLayoutParams
            (imageView as KGUIImageView).setBorderWidth(borderWidth)
            params?.leftMargin = if (coverRight) {
                (iconSize - coverSize) * (index - 1)
            } else {
                (iconSize - coverSize) * (size - index)
            }
            params?.width = iconSize
            params?.height = iconSize
            addView(imageView)
        }
        array.recycle()
    }


    fun updateUserIcons(data: List<UserData>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, this, 137018047182357L).isSupported) {
            return
        }
        // toList copies the input, so the loops below read a fixed snapshot. Null data counts as
        // zero users and hides every child.
        var userDatas = data?.toList()
        val size = childCount
        val required = userDatas?.size ?: 0
        // The user count is capped at childCount, so with 3 children and 5 users only 3 avatars
        // are shown.
        val need = required.coerceAtMost(size).coerceAtLeast(0)
        // With coverRight the shown icons are the last children, otherwise the first ones
        val startPositionIndex: Int
        startPositionIndex = if (coverRight) size - need else 0
        val endPositionIndex: Int = if (coverRight) size else need
        var userIndex = 0
        // With 3 children, 2 users and coverRight, children 1 and 2 are filled at margins 20 and
        // 0. The first user lands in the middle slot and the second at the far left.
        for (index in startPositionIndex until endPositionIndex) {
            val imageView = getChildAt(index) as? ImageView
            imageView?.also {
                val userData = userDatas?.getOrNull(userIndex)
                it.visibility = View.VISIBLE
                Glide.with(context)
                    .load(ImageUrlUtil.resolveUrl(userData?.img_url))
                    .placeholder(R.drawable.kg_default_user_head)
                    .into(imageView)
                userIndex++
            }
        }
        // Any pending Glide load on the remaining children is cleared before they go GONE, so a
        // stale avatar cannot arrive later.
        for (index in if (coverRight) 0 until startPositionIndex else endPositionIndex..<size) {
            val imageView = getChildAt(index) as? ImageView
            imageView?.also {
                Glide.clear(it)
                it.visibility = View.GONE
            }
        }
    }

    private companion object {

    }
}
