/*
 * Supplies the normal-state look of a follow button through AbsButtonState's hooks. The background
 * is a rounded rectangle whose fill is the skin's GRADIENT_COLOR passed through replaceAlpha with
 * 0.1f. The text uses the skin's HEADLINE_TEXT color. Both methods return the SwordProxy result
 * instead when it reports the call supported.
 */
package com.zaltatro.common.widget.button

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.zaltatro.common.R
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.skin2.SkinColorUtil
import skincolor.SkinColorKey

class FollowBtnState : AbsButtonState() {
    override fun initNormalDrawable(): Drawable {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189107411324437L)
            if (result.isSupported) {
                return result.result as Drawable
            }
        }
        // Each call builds a new drawable, so skin colors are read at the time of the call.
        return GradientDrawable().apply {
            setColor(
                SkinColorUtil.replaceAlpha(
                    obtainSkinColor(SkinColorKey.GRADIENT_COLOR),
                    0.1f
                )
            )
            shape = GradientDrawable.RECTANGLE
            // Corner radius comes from the common_corner_radius_9_0 dimension in whole pixels.
            cornerRadius = resources.getDimensionPixelSize(R.dimen.common_corner_radius_9_0).toFloat()
        }
    }

    override fun initNormalTextColor(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189111706291734L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        return obtainSkinColor(SkinColorKey.HEADLINE_TEXT)
    }

}
