/*
 * Extends BasePlayerController to drive an FM player fragment from the activity's playing bar.
 * updateFmPlayer and updateFmPlayerWithBundle read the bar's isPlaybackRestricted flag and pass it
 * to showFmPlayerFragment. That method asks the main unit's UI framework controller to show a
 * fragment. onResume runs the base hook, then calls removeListener(null) on MediaStateDispatcher.
 * Every member first offers itself to SwordProxy under SwordSwitches.switches1 and stops if the
 * proxy handles it.
 */
package app.player

import android.os.Bundle
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar
import com.zaltatro.framework.service.util.MediaStateDispatcher
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class PlayerController(private val mMediaActivity: MediaActivity) :
    BasePlayerController(mMediaActivity) {

    /**
     * Overrides the base getter with its own proxy id and falls back to this class's copy of the
     * activity given to the base.
     */
    override val activity: MediaActivity
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyResult =
                    SwordProxy.proxy0Arg(this, 45144401920526L)
                if (proxyResult.isSupported) {
                    val mediaActivity = proxyResult.result as MediaActivity
                    return mediaActivity
                }
            }
            return mMediaActivity
        }

    override fun onResume() {
        if (SwordSwitches.switches1 != null) {
            var proxyResult =
                SwordProxy.proxy0Arg(this, 45174466692109L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // The base hook runs first, so its proxy check happens before the dispatcher call.
        super.onResume()
        MediaStateDispatcher.getInstance()
            .also {
                it.removeListener(null)
            }
    }


    /**
     * Recomputed on each read through mainUnit and getMainModule; a null at any link gives null.
     */
    private val playingBar: PlayingBar?
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyResult =
                    SwordProxy.proxy0Arg(this, 45148696887823L)
                if (proxyResult.isSupported) {
                    val playingBar = proxyResult.result as PlayingBar?
                    return playingBar
                }
            }
            return activity.mainUnit()?.getMainModule()?.playingBar
        }

    fun updateFmPlayer() {
        if (SwordSwitches.switches1 != null) {
            var proxyResult =
                SwordProxy.proxy0Arg(this, 45165876757515L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // The call is skipped when the bar is null; otherwise the flag, true or false, becomes the
        // first argument.
        playingBar?.isPlaybackRestricted
            ?.also { shouldShow ->
                showFmPlayerFragment(shouldShow, true, null)
            }
    }

    fun updateFmPlayerWithBundle(bundle: Bundle?) {
        if (SwordSwitches.switches1 != null) {
            var proxyResult =
                SwordProxy.proxy1Arg(bundle, this, 45157286822921L)
            if (proxyResult.isSupported) {
                return
            }
        }
        playingBar?.isPlaybackRestricted
            ?.also { shouldShow ->
                showFmPlayerFragment(shouldShow, true, bundle)
            }
    }

    fun showFmPlayerFragment(
        isShowFMPlayerFragment: Boolean,
        isShoudShowFMPlayerFragment: Boolean,
        bundle: Bundle?,
    ) {
        if (SwordSwitches.switches1 != null) {
            var proxyResult = SwordProxy.proxy3Arg(
                isShowFMPlayerFragment,
                isShoudShowFMPlayerFragment,
                bundle,
                this,
                45170171724812L
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // The fragment is always shown with fixed flags and a fresh empty bundle
        val emptyBundle = Bundle()
        // Nothing is shown when mainUnit or the UI framework controller is null.
        activity.mainUnit()?.getUiFrameworkController()
            ?.showFragment(true, false, emptyBundle)
    }

}
