/*
 * Keeps a text view's compound drawables tinted in the same colour as its text, so icons follow
 * every colour set through either setTextColor overload.
 */
package com.zaltatro.common.skinpro.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SkinDrawableText : KGUITextView {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 设置文本和 compoundDrawables 着色
     */
    override fun setTextColor(colors: ColorStateList?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(colors, this, 189000037140500L).isSupported) return
        super.setTextColor(colors)
        // getCompoundDrawables gives four slots (left, top, right, bottom), with null for empty
        // ones. mutate() gives each drawable its own state, so tinting here does not recolour
        // other views that share the same drawable resource.
        val drawables: Array<Drawable?>? = this.compoundDrawables
        if (drawables != null) {
            for (drawable in drawables) {
                // A null colors clears the tint, as setTintList(null) does.
                drawable?.mutate()?.let {
                    it.setTintList(colors)
                }
                drawable?.invalidateSelf()
            }
        }
    }
    /**
     * This overload takes the same steps for a single colour, and setTint applies that colour to
     * every drawable state instead of a per-state list.
     */
    override fun setTextColor(color: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(color, this, 189004332107797L).isSupported) return
        super.setTextColor(color)
        val drawables: Array<Drawable?>? = compoundDrawables
        if (drawables != null) {
            for (drawable in drawables) {
                drawable?.mutate()?.let {
                    it.setTint(color)
                }
                drawable?.invalidateSelf()
            }
        }
    }
}
