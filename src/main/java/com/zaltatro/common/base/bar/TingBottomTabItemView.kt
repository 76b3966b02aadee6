package com.zaltatro.common.base.bar

import android.content.Context
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import ui.bottomtab.TingLottieTabIcon

/**
 * The bottom "ting" (listen) tab. While the song plays on the home tab's first page the bar enables
 * its play/pause entry: the tab then keeps its static icon (ting style, see TingLottieTabIcon) and a
 * reselect toggles playback instead of the usual reselect.
 */
class TingBottomTabItemView(
    context: Context,
    describeText: String,
    defaultIconRes: Int,
    selectIconRes: Int,
    elderSelectedResId: String,
    elderUnselectedResId: String,
    private val animationUrl: String?,
    lottieResPath: String?,
) : BottomTabItemView(
    context,
    describeText,
    defaultIconRes,
    selectIconRes,
    elderSelectedResId,
    elderUnselectedResId,
    lottieResPath
) {

    /** Whether the play/pause entry is on (the tab is shown in its ting style). */
    var tingStyleEnabled: Boolean = false
        private set

    /** The playback state the entry shows. */
    var isPlayingShown: Boolean = false
        private set

    private var tingSkinMode: TingLottieTabIcon? = null

    override fun getAnimationUrl(): String? = animationUrl

    override fun getSkinMode(): SkinMode {
        // Made once (may run from the base constructor), with skin off as the base default mode.
        return tingSkinMode ?: TingLottieTabIcon(this).also {
            it.setSkinEnabled(false)
            tingSkinMode = it
        }
    }

    fun setPlayPauseEntryEnabled(enabled: Boolean) {
        if (tingStyleEnabled == enabled) {
            return
        }
        tingStyleEnabled = enabled
        tingSkinMode?.refreshState()
    }

    /** Reads the playback state again and shows it. */
    fun refreshPlayPause() {
        showPlaying(PlaybackServiceUtil.isPlayingNow())
    }

    /** shouldToggle: the playback is being toggled, so the entry shows the other state at once. */
    fun updatePlayPause(shouldToggle: Boolean) {
        if (shouldToggle) {
            showPlaying(!isPlayingShown)
        } else {
            refreshPlayPause()
        }
    }

    /** A reselect while the entry is on toggles playback; true when it was handled so. */
    fun handleReselect(): Boolean {
        if (!tingStyleEnabled) {
            return false
        }
        if (PlaybackServiceUtil.isPlayingNow()) {
            PlaybackServiceUtil.pause()
        } else {
            PlaybackServiceUtil.play()
        }
        updatePlayPause(true)
        return true
    }

    private fun showPlaying(playing: Boolean) {
        isPlayingShown = playing
        tingSkinMode?.refreshState()
    }
}
