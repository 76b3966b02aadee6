/*
 * Declares a constraint-layout view that registers as a standard view click listener and nests its
 * own click callback interface.
 */
package com.zaltatro.android.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zaltatro.uilib.widget.layout.constraintLayout.KGUIConstraintLayout

/**
 *
 *
 * 个页面  顶部我的音乐们
 *
 */
class MineIndexHeadTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KGUIConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Has no members, so implementing it adds no obligations.
     */
    interface OnClickListener {

    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }
}
