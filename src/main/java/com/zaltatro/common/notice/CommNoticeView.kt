/*
 * A FrameLayout that inflates one fixed notice layout into itself and offers chainable setters for
 * its icon, message text and forward arrow. Each constructor inflates the layout with this view as
 * the attached root, so the child views exist before any setter runs. The three child views are
 * found lazily on first use through companion helpers. Every setter and lookup first offers the
 * call to SwordProxy and uses its result instead when the proxy reports the call supported.
 */
package com.zaltatro.common.notice

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.common.R
import com.zaltatro.common.widget.ViewUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 文字公告View
 */

class CommNoticeView : FrameLayout {



    /**
     * Inflation must happen in every constructor, because the lazy lookups below expect iv_icon,
     * tv_message and iv_forward to be among the children.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.library_tunedcommon_notice_content, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.library_tunedcommon_notice_content, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.library_tunedcommon_notice_content, this, true)
    }

    /**
     * Lazy so findViewById runs once, on first access, after the constructor has inflated the
     * layout; a missing id or a view of another type makes the cast throw at that first access.
     */
    private val ivIcon: ImageView by lazy<ImageView> { findIconView(this) }
    private val tvMsg: TextView by lazy<TextView> { findMessageView(this) }
    private val ivForward: ImageView by lazy<ImageView> { findForwardView(this) }


    /**
     * 设置icon，icon的加载由外面设置，icon类型为Bitmap类型走设置了该方法
     */
    fun setIconBitmap(bm: Bitmap): CommNoticeView {
        // A supported proxy result is cast to CommNoticeView and returned, and the icon is left
        // untouched in that case.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(bm, this, 187891935561746L)
            if (result.isSupported) {
                return result.result as CommNoticeView
            }
        }
        ivIcon.setImageBitmap(bm)
        // The icon becomes visible only once a bitmap is set; nothing in this class hides it
        // again.
        ivIcon.visibility = View.VISIBLE
        return this
    }

    /**
     * 设置文字公告内容
     */
    fun setMessage(msg: String): CommNoticeView {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(msg, this, 187900525496340L)
            if (result.isSupported) {
                return result.result as CommNoticeView
            }
        }
        // Returns this so calls can be chained, for example
        // view.setIconBitmap(bm).setMessage(text).
        tvMsg.text = msg
        return this
    }

    /**
     * 设置forwardIcon是否显示
     */
    fun setForwardImageVisible(visible: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(visible, this, 187913410398231L).isSupported) {
            return
        }
        ViewUtils.setVisibleOrGone(ivForward, visible)
    }





    companion object {

        /**
         * The helpers take the view as a parameter so the lazy delegates can pass this; when the
         * switch is set but the proxy does not support the call, they fall back to the same
         * findViewById lookup as the plain branch.
         */
        private fun findIconView(element: CommNoticeView): ImageView {
            return if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(element, null, 187917705366032L)
                if (result.isSupported)
                    result.result as ImageView
                else
                    element.findViewById<View>(R.id.iv_icon) as ImageView
            } else {
                element.findViewById<View>(R.id.iv_icon) as ImageView
            }
        }

        private fun findMessageView(element: CommNoticeView): TextView {
            return if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(element, null, 187922000333329L)
                if (result.isSupported)
                    result.result as TextView
                else
                    element.findViewById<View>(R.id.tv_message) as TextView
            } else {
                element.findViewById<View>(R.id.tv_message) as TextView
            }
        }

        private fun findForwardView(element: CommNoticeView): ImageView {
            return if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(element, null, 187926295300626L)
                if (result.isSupported)
                    result.result as ImageView
                else
                    element.findViewById<View>(R.id.iv_forward) as ImageView
            } else {
                element.findViewById<View>(R.id.iv_forward) as ImageView
            }
        }
    }
}
