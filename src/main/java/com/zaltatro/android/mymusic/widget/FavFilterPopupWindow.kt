/*
 * Shows a dropdown that holds a filter view and a sort view, passes their change callbacks on to
 * outside listeners, and animates itself closed. Showing it through showAsDropDown registers it on
 * the default EventBus, and dismissing it unregisters it. While it is open, it closes with a slide
 * when a PlaybackPlaceholder event arrives and recomputes its side padding when a LandscapeMode
 * event arrives. Every method first asks the proxy whether it handles the call and, if so, returns
 * without running its own body. The lateinit view fields must be assigned before hide, reset or
 * padding updates run.
 */
package com.zaltatro.android.mymusic.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupWindow

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import de.greenrobot.event.EventBus

import app.playback3.LandscapeMode
import app.playback3.PlaybackPlaceholder

class FavFilterPopupWindow : PopupWindow(),
    FavSongFilterView.OnFilterChangeListener,
    FavSongSortView.OnSortChangeListener {

    private lateinit var maskView: View
    private lateinit var panelView: View
    private lateinit var filterView: FavSongFilterView
    private lateinit var sortView: FavSongSortView

    private var filterChangeListener: FavSongFilterView.OnFilterChangeListener? = null
    private var sortChangeListener: FavSongSortView.OnSortChangeListener? = null

    /**
     * Fades the mask from opaque to clear while the panel slides up by its own height; for a 600px
     * panel, translationY runs from 0 to -600. Dismissal, and with it the EventBus unregister,
     * happens only when the animation ends, so the popup stays registered while it slides.
     */
    fun hideWithAnimation() {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 157449206914066L)
            if (proxyResult.isSupported) {
                return
            }
        }

        // Height is read when the call is made, so a panel not yet laid out reports 0 and does not
        // move.
        val panelHeight = panelView.height
        val animatorSet = AnimatorSet()
        val maskAlpha = ObjectAnimator.ofFloat(maskView, "alpha", 1.0f, 0f)
        val viewTranslationY = ObjectAnimator.ofFloat(panelView, "translationY", 0.0f, -panelHeight.toFloat())
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(maskAlpha, viewTranslationY)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (SwordSwitches.switches2 != null) {
                    // Here the proxy receives the listener object, not the popup, as the receiver.
                    val proxyResult = SwordProxy.proxy1Arg(animation, this, 157676840183831L)
                    if (proxyResult.isSupported) {
                        return
                    }
                }

                super.onAnimationEnd(animation)
                // Resolves to the popup's dismiss override, so the EventBus unregister also runs
                // from here.
                dismiss()
            }
        })
        animatorSet.start()
    }

    override fun dismiss() {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 157457796848660L)
            if (proxyResult.isSupported) {
                return
            }
        }

        super.dismiss()
        // Unregisters only after the window is dismissed; this pairs with the register in
        // showAsDropDown.
        EventBus.getDefault().unregister(this)
    }

    fun resetFilterAndSort() {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 157423437109780L)
            if (proxyResult.isSupported) {
                return
            }
        }

        // Filter selection is reset first, then sort selection.
        filterView.resetSelection()
        sortView.resetSelection()
    }

    override fun onSelectionChanged(selectTypes: List<FavSongFilterView.LevelType>) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(selectTypes, this, 157436322011671L)
            if (proxyResult.isSupported) {
                return
            }
        }

        // With no outside listener set, the filter change is dropped.
        this.filterChangeListener?.onSelectionChanged(selectTypes)
    }

    override fun onSortChanged(selectType: FavSongSortView.SortType) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(selectType, this, 157440616979472L)
            if (proxyResult.isSupported) {
                return
            }
        }

        // With no outside listener set, the sort change is dropped.
        this.sortChangeListener?.onSortChanged(selectType)
    }

    override fun showAsDropDown(anchor: View?) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(anchor, this, 157453501881363L)
            if (proxyResult.isSupported) {
                return
            }
        }

        super.showAsDropDown(anchor)
        // Registers only after the window is shown. Calling this again before dismiss would
        // register the same subscriber twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this)
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, which the animation
     * and view calls here need; a PlaybackPlaceholder event starts the animated close.
     */
    fun onEventMainThread(event: PlaybackPlaceholder?) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(event, this, 157466386783254L)
            if (proxyResult.isSupported) {
                return
            }
        }

        hideWithAnimation()
    }

    /**
     * A LandscapeMode event triggers a recompute of the side padding.
     */
    fun onEventMainThread(event: LandscapeMode?) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(event, this, 157470681750551L)
            if (proxyResult.isSupported) {
                return
            }
        }

        updateContentPadding()
    }

    /**
     * When the layout helper is enabled, its width becomes left padding if the static flag is set
     * and right padding otherwise; a width of 120 gives (120,0,0,0) or (0,0,120,0). When the
     * helper is disabled, both sides go back to 0, which clears padding left by an earlier event.
     * Top and bottom padding are always 0.
     */
    private fun updateContentPadding() {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 157462091815957L)
            if (proxyResult.isSupported) {
                return
            }
        }

        var paddingLeft = 0
        var paddingRight = 0
        if (ScreenLayoutHelper.isLayoutEnabled()) {
            if (ScreenLayoutHelper.isStaticFlag()) {
                paddingLeft = ScreenLayoutHelper.getLayoutWidth()
            } else {
                paddingRight = ScreenLayoutHelper.getLayoutWidth()
            }
        }

        contentView?.setPadding(paddingLeft, 0, paddingRight, 0)
    }

    /**
     * Empty nested listener type with no methods.
     */
    interface OnClickBgListener
}
