/*
 * Builds a swipe-menu cell: an inflated icon-and-label layout placed inside a RelativeLayout that
 * fills this FrameLayout. Styled attributes set the background, label, icon, label color, a fixed
 * content width and the side the content is pinned to. setIcon and setName change the icon and
 * label afterwards. contentWidth reports the fixed width when one was given, and otherwise this
 * view's layout-params width. The two-argument constructor delegates to the three-argument one
 * with defStyleAttr 0, which does all the building.
 */
package com.zaltatro.android.mymusic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.zaltatro.common.R
import com.zaltatro.common.base.KGImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@SuppressLint("NewApi")
class SwipeMenuItem : FrameLayout {
    private var menuContentWidth = 0
    private var lastLayoutWidth = 0
    private val clContent: View
    private val favMenuIcon: KGImageView
    private val favMenuTxt: TextView

    val contentWidth: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 157689725086226L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }

            // A styled width of 80px returns 80. An unset width stays 0 and falls back to
            // layoutParams.width, which is -1 for MATCH_PARENT. Reading this before layout params
            // exist throws, because layoutParams is then null.
            return if (menuContentWidth > 0) menuContentWidth else layoutParams.width
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated without attaching so it can be added later with the params built from the
        // attributes.
        clContent = LayoutInflater.from(context).inflate(R.layout.layout_swipe_menu_item, this, false)
        favMenuIcon = clContent.findViewById(R.id.menu_item_icon)
        favMenuTxt = clContent.findViewById(R.id.menu_item_name)

        val vgEndMenuContainer = RelativeLayout(context)
        // Starts as MATCH_PARENT on both axes; the width and align attributes adjust these params
        // before the content is added.
        val nameRlp = RelativeLayout.LayoutParams(-1, -1)
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SwipeMenuItem, defStyleAttr, 0)
        var i: Int
        try {
            i = 0
            val indexCount = typedArray.indexCount
            // Attributes are handled in the order the TypedArray lists them, and any not matched
            // below are ignored.
            while (i < indexCount) {
                val attr = typedArray.getIndex(i)
                when (attr) {
                    R.styleable.SwipeMenuItem_swipe_menu_background -> {
                        background = typedArray.getDrawable(attr)
                    }
                    R.styleable.SwipeMenuItem_swipe_menu_name -> {
                        favMenuTxt.text = typedArray.getString(attr)
                    }
                    R.styleable.SwipeMenuItem_swipe_menu_drawable -> {
                        favMenuIcon.setImageDrawable(typedArray.getDrawable(attr))
                    }
                    R.styleable.SwipeMenuItem_swipe_menu_name_color -> {
                        favMenuTxt.setTextColor(typedArray.getColor(attr, -0x1))
                    }
                    R.styleable.SwipeMenuItem_swipe_menu_content_width -> {
                        menuContentWidth = typedArray.getDimensionPixelSize(attr, -0x1)
                        // Also sets the content's layout width, so the laid-out content and
                        // contentWidth use the same value.
                        nameRlp.width = menuContentWidth
                    }
                    R.styleable.SwipeMenuItem_swipe_menu_align_left -> {
                        // Drop the alignment to the other side, then pin the content to the chosen side
                        val alignLeft = typedArray.getBoolean(attr, false)
                        // alignLeft=true removes END and RIGHT and adds START and LEFT; false does
                        // the reverse. Both the relative and the absolute pair are updated so they
                        // never point to opposite sides.
                        val removedRelativeRule = if (alignLeft) RelativeLayout.ALIGN_PARENT_END else RelativeLayout.ALIGN_PARENT_START
                        nameRlp.removeRule(removedRelativeRule)
                        val removedAbsoluteRule = if (alignLeft) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT
                        nameRlp.removeRule(removedAbsoluteRule)
                        nameRlp.addRule(if (alignLeft) RelativeLayout.ALIGN_PARENT_START else RelativeLayout.ALIGN_PARENT_END)
                        nameRlp.addRule(if (alignLeft) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    else -> {
                    }
                }
                i++
            }
        } catch (e: Exception) {
        }
        // An exception while reading stops the loop and leaves later attributes unapplied, but the
        // array is still recycled here and the content is still attached.
        typedArray.recycle()
        vgEndMenuContainer.addView(clContent, nameRlp)
        // The container fills this FrameLayout, and the content's position inside it follows
        // nameRlp.
        addView(vgEndMenuContainer, FrameLayout.LayoutParams(-1, -1))
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        lastLayoutWidth = layoutParams.width
    }

    /**
     * Replaces any icon set from attributes, unless the proxy handles the call.
     */
    fun setIcon(@DrawableRes drawableInt: Int) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(drawableInt, this, 157685430118929L)
            if (proxyResult.isSupported) {
                return
            }
        }

        favMenuIcon.setImageResource(drawableInt)
    }

    /**
     * Replaces any label set from attributes, unless the proxy handles the call.
     */
    fun setName(name: String) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(name, this, 157681135151632L)
            if (proxyResult.isSupported) {
                return
            }
        }

        favMenuTxt.text = name
    }
}
