/*
 * Shows a pull-to-refresh header with only a fixed refreshing tip. It inflates its own header
 * layout, hides the loading indicator and keeps the message tip text-only with no background. Each
 * pull, scroll and state callback calls applyOnlyTips before and after the superclass handler, so
 * any change the base class makes is overwritten at once. Each method first returns early when
 * SwordSwitches.switches2 is non-null and the SwordProxy call reports isSupported.
 */
package com.zaltatro.common.widget.ptr

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.zaltatro.common.R
import com.zaltatro.ktv.android.common.widget.KG11RefreshingLoadingView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmTextRefreshingLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : KG11RefreshingLoadingView(context, attrs) {
    /**
     * Applies the text-only look at construction, so the header is right before any pull callback
     * arrives.
     */
    init {
        setShowOnlyTips(true, "下拉刷新中...")
        loadingView?.visibility = View.GONE
        applyOnlyTips()
    }

    /**
     * While onlyTips is true, msg and positive are ignored and the fixed tip is restored; only
     * with onlyTips false does the superclass show msg.
     */
    override fun showMessageTip(msg: String?, positive: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(
                msg,
                positive,
                this,
                189455303680534L
            ).isSupported
        ) {
            return
        }
        if (onlyTips) {
            applyOnlyTips()
            return
        }
        super.showMessageTip(msg, positive)
    }

    /**
     * Works like the two-argument overload, and duration is ignored as well in only-tips mode.
     */
    override fun showMessageTip(msg: String?, positive: Boolean, duration: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(
                msg,
                positive,
                duration,
                this,
                189459598647831L
            ).isSupported
        ) {
            return
        }
        if (onlyTips) {
            applyOnlyTips()
            return
        }
        super.showMessageTip(msg, positive, duration)
    }

    /**
     * The tip view is null-checked, so without it only the first two steps apply. The transparent
     * drawable is then replaced by null, so the tip ends with no background at all.
     */
    private fun applyOnlyTips() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                189468188582929L
            ).isSupported
        ) {
            return
        }
        setShowOnlyTips(true, "下拉刷新中...")
        loadingView?.visibility = View.GONE
        tvMessageTip?.let {
            it.text = "下拉刷新中..."
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.background = null
        }
    }

    override fun inflateLayoutViews() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                189429533876752L
            ).isSupported
        ) {
            return
        }
        // attachToRoot is true, so the layout's children become direct children of this view.
        LayoutInflater.from(context).inflate(R.layout.vm_text_pull_refresh_header, this, true)
    }

    override fun onPull(v: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                v,
                this,
                189433828844049L
            ).isSupported
        ) {
            return
        }
        // Calls on both sides of super undo whatever the base handler changes in tip text,
        // background or loading visibility; onScrollOffset, pullToRefresh, refreshing and
        // releaseToRefresh follow the same pattern.
        applyOnlyTips()
        super.onPull(v)
        applyOnlyTips()
    }

    override fun onScrollOffset(i: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                i,
                this,
                189451008713237L
            ).isSupported
        ) {
            return
        }
        applyOnlyTips()
        super.onScrollOffset(i)
        applyOnlyTips()
    }

    override fun pullToRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                189438123811346L
            ).isSupported
        ) {
            return
        }
        applyOnlyTips()
        super.pullToRefresh()
        applyOnlyTips()
    }

    override fun refreshing() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                189446713745940L
            ).isSupported
        ) {
            return
        }
        applyOnlyTips()
        super.refreshing()
        applyOnlyTips()
    }

    override fun releaseToRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                189442418778643L
            ).isSupported
        ) {
            return
        }
        applyOnlyTips()
        super.releaseToRefresh()
        applyOnlyTips()
    }

    override fun reset() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                189463893615632L
            ).isSupported
        ) {
            return
        }
        // Unlike the other callbacks, this leaves only-tips mode off, passing false and an empty
        // tip. The next pull, scroll or state callback turns it back on through applyOnlyTips.
        super.reset()
        setShowOnlyTips(false, "")
    }
}
