/*
 * Drives a bottom-tab song-generation indicator by mapping each GeneratingState onto the item's
 * progress view and by controlling a SongGenerationBubble built on the same item and progress
 * view. Each method first checks SwordSwitches.switches1; when it is non-null and SwordProxy
 * reports isSupported, the method returns the proxy's result and skips its own body. Construction
 * registers a visibility callback on the item, so the bubble is dismissed whenever the item
 * reports it is no longer visible. release detaches that callback and clears both the bubble and
 * the progress, so it should be the last call made on a renderer.
 */
package com.zaltatro.android.app.additionalui.playingbar

import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmBottomTabRenderer(
    private val itemView: VmBottomTabItemView,
) {
    private val progressView = itemView.progressView
    /**
     * The bubble receives the same progress view that this renderer drives, so bubble and progress
     * act on one view.
     */
    private val bubble: SongGenerationBubble = SongGenerationBubble(itemView, progressView)

    init {
        // Registered at construction so the bubble follows the item's visibility from the start;
        // release passes null here to detach it.
        itemView.setOnVisibilityStateChanged { visible ->
            onVisibilityStateChanged(visible)
        }
        // The check keeps the long diagnostic string from being built when debug logging is off.
        if (DebugLog.isDebugEnabled) {
            DebugLog.logDebugPair(
                VM_SONG_GENERATE_TAG,
                "bottom renderer register visibility callback, item=${System.identityHashCode(itemView)}, " +
                        "hasCallback=${itemView.getOnVisibilityStateChanged() != null}, " +
                        "selfVisibility=${itemView.visibility}, isShown=${itemView.isShown}, " +
                        "windowVisibility=${itemView.windowVisibility}, bubbleShowing=${bubble.isShowing()}"
            )
        }
    }

    /**
     * The reason is passed unchanged to dismiss.
     */
    fun hideBubble(reason: String) {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(reason, this, 43615393540618L)
            if (result.isSupported) {
                return
            }
        }
        bubble.dismiss(reason)
    }

    fun stopProgress() {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 43589623736332L)
            if (result.isSupported) {
                return
            }
        }
        progressView.hideProgress()
    }

    fun isBubbleShowing(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 43602508638223L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return bubble.isShowing()
    }

    fun isProgressActive(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 43598213670926L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return progressView.isProgressShown()
    }

    /**
     * Clearing the callback first keeps a late visibility event from reaching the bubble while the
     * renderer is being torn down.
     */
    fun release() {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 43619688507915L)
            if (result.isSupported) {
                return
            }
        }
        itemView.setOnVisibilityStateChanged(null)
        bubble.dismiss("release renderer")
        progressView.hideProgress()
    }

    /**
     * NormalState clears both the bubble and the progress. Progress only starts the animation and
     * leaves the bubble alone. For example, Progress(20, 80, 3000) shows the icon container and
     * then calls showProgress with 20, 80 and 3000, the generating icon drawable and the white PAG
     * asset name.
     */
    fun renderState(state: GeneratingState) {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(state, this, 43585328769035L)
            if (result.isSupported) {
                return
            }
        }
        when (state) {
            GeneratingState.NormalState -> {
                bubble.dismiss("render normal state")
                progressView.hideProgress()
            }

            is GeneratingState.Progress -> {
                // The icon container is made visible before the progress starts, so the animation
                // has somewhere to appear.
                itemView.showIconContainer()
                progressView.showProgress(
                    state.startPercent,
                    state.targetPercent,
                    state.durationMillis,
                    itemView.resources.getDrawable(R.drawable.vm_song_generating_icon),
                    VM_SONG_GENERATING_WHITE_PAG_PROGRESS,
                )
            }
        }
    }

    fun setGeneratingColor(color: Int) {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(color, this, 43593918703629L)
            if (result.isSupported) {
                return
            }
        }
        progressView.setGeneratingColor(color)
    }

    /**
     * Returns whatever bubble.show reports, so callers can tell whether the bubble was actually
     * displayed.
     */
    fun showBubble(text: String, remainingSec: Long, colors: BubbleColors): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(text, remainingSec, colors, this, 43606803606024L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return bubble.show(text, remainingSec, colors)
    }

    fun updateColors(colors: BubbleColors) {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(colors, this, 43611098573321L)
            if (result.isSupported) {
                return
            }
        }
        bubble.updateColors(colors)
    }

    /**
     * This handles only the transition to hidden; becoming visible again does not bring back a
     * dismissed bubble.
     */
    private fun onVisibilityStateChanged(visible: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(this, visible, null, 43623983475212L)
            if (result.isSupported) {
                return
            }
        }
        if (DebugLog.isDebugEnabled) {
            DebugLog.logDebugPair(
                VM_SONG_GENERATE_TAG,
                "bottom renderer onVisibilityStateChanged, item=${System.identityHashCode(itemView)}, " +
                        "visible=$visible, selfVisibility=${itemView.visibility}, isShown=${itemView.isShown}, " +
                        "windowVisibility=${itemView.windowVisibility}, bubbleShowing=${bubble.isShowing()}"
            )
        }
        if (!visible) {
            bubble.dismiss("mine tab or window is not visible")
        }
    }

    companion object {
        private const val VM_SONG_GENERATE_TAG = "lsl_song_generate"
        private const val VM_SONG_GENERATING_WHITE_PAG_PROGRESS = "vm_song_generating_white_icon.pag"
    }
}
