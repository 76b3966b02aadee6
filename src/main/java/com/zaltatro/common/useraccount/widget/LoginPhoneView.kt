/*
 * Shows a phone number for one-click login and forwards three taps to a host OnClickListener: the
 * number, the switch-phone icon and the quick-login button. The constructor inflates the layout
 * and wires all three click listeners, and setPhoneInfo later fills the number. The number view
 * and the switch icon are found lazily and may be null, so every use goes through ?. and a missing
 * view is skipped rather than failing. Each method first asks SwordProxy, and when the proxy
 * result isSupported its result is used and the local body is skipped.
 */
package com.zaltatro.common.useraccount.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltatro.common.R
import com.zaltatro.common.base.KGTextView
import com.zaltatro.common.font.KGFontManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.lazy

class LoginPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface OnClickListener {
        fun onPhoneNumberClick()
        fun onSwitchPhoneClick()
        fun onQuickLoginClick()
    }

    /**
     * Stays null until setOnClickListener is called; taps before that are ignored.
     */
    private var listener: OnClickListener? = null

    /**
     * Nullable lazies, because findViewById may find nothing; NONE mode means the first read must
     * not race with another thread.
     */
    private val phoneNumTxt: Lazy<KGTextView?> = lazy(LazyThreadSafetyMode.NONE) { findPhoneNumTxt(this) }
    private val switchPhoneView: Lazy<ImageView?> = lazy(LazyThreadSafetyMode.NONE) { findSwitchPhoneView(this) }

    fun setPhoneInfo(phoneNumber: String?, mobileTypeDesc: String?) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(
                phoneNumber,
                mobileTypeDesc,
                this,
                27582280385549L
            ).isSupported
        ) {
            // Only the number is written; mobileTypeDesc is passed to the proxy check but not
            // shown here.
            getPhoneNumTextView()?.text = phoneNumber
        }
    }

    fun setOnClickListener(listener: OnClickListener?) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(
                listener,
                this,
                27586575352846L
            ).isSupported
        ) {
            this.listener = listener
        }
    }

    /**
     * Inflation comes first so the lazy lookups below find the children; the quick-login view is
     * looked up directly, not through a lazy.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.tt_login_phone_quick_layout, this)
        getPhoneNumTextView()?.setOnClickListener { view -> onPhoneNumClick(this, view) }
        // Style 1 is Typeface.BOLD, applied on top of the typeface returned by KGFontManager.
        getPhoneNumTextView()?.setTypeface(KGFontManager.getInstance().getTypeface(1), 1)
        getSwitchPhoneImageView()?.setOnClickListener { view -> onSwitchPhoneClick(this, view) }
        findViewById<View>(R.id.tt_login_phone_quick_tv)?.setOnClickListener { view -> this.onQuickLoginClick(this, view) }
    }

    /**
     * The three tap handlers share one pattern: read the listener at tap time and call its
     * matching method, doing nothing when none is set.
     */
    private fun onPhoneNumClick(view: LoginPhoneView, view1: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(
                view,
                view1,
                null,
                27599460255241L
            ).isSupported
        ) {
            val listener: OnClickListener? = view.listener
            listener?.onPhoneNumberClick()
        }
    }

    private fun onSwitchPhoneClick(view: LoginPhoneView, view1: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(
                view,
                view1,
                null,
                27603755222538L
            ).isSupported
        ) {
            val listener: OnClickListener? = view.listener
            listener?.onSwitchPhoneClick()
        }
    }

    private fun onQuickLoginClick(view: LoginPhoneView, view1: View) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(
                view,
                view1,
                null,
                27608050189835L
            ).isSupported
        ) {
            val listener: OnClickListener? = view.listener
            listener?.onQuickLoginClick()
        }
    }

    private fun findPhoneNumTxt(view: LoginPhoneView): KGTextView? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(view, null, 27590870320143L)
            if (result.isSupported) {
                return result.result as KGTextView?
            }
        }
        return view.findViewById<KGTextView>(R.id.one_click_phone_num)
    }

    private fun findSwitchPhoneView(view: LoginPhoneView): ImageView? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(view, null, 27595165287944L)
            if (result.isSupported) {
                return result.result as ImageView?
            }
        }
        return view.findViewById<ImageView>(R.id.login_phone_switch)
    }

    private fun getPhoneNumTextView(): KGTextView? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 27573690450955L)
            if (result.isSupported) {
                return result.result as KGTextView?
            }
        }
        return phoneNumTxt.value
    }

    private fun getSwitchPhoneImageView(): ImageView? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 27577985418252L)
            if (result.isSupported) {
                return result.result as ImageView?
            }
        }
        return switchPhoneView.value
    }
}
