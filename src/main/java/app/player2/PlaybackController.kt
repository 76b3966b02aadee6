/*
 * Starts list playback through a keyed listener on ServiceBridge and moves the remote play index
 * through a tagged scheduler post. The companion keeps a volatile flag so that initOnce reaches
 * its lock step only on the first call.
 */
package app.player2

import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.android.app.player.utils.PlaybackLocker
import com.zaltatro.common.valrenix.ListenTraceModel
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.worker.WorkScheduler
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.ipc.core.ServiceBridge
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.norratra.cylevel.player.module.PlayerFeature
import kotlin.jvm.JvmStatic

class PlaybackController(private val nPlayerContext: NPlayerContext) {

    /**
     * Each controller has its own scheduler, so the tag cancel in playByIndex reaches only this
     * instance's posts.
     */
    private val scheduler = WorkScheduler()

    fun prepare() {
    }

    companion object {
        @Volatile
        private var initialized = false

        internal fun isInitialized(): Boolean = initialized
        internal fun setInitialized(value: Boolean) {
            initialized = value
        }

        @JvmStatic
        fun initOnce() {
            // The flag is set before lockFor runs, so every later call returns here.
            if (isInitialized()) return
            setInitialized(true)
            PlaybackLocker.getInstance().lockFor(3000)
        }
    }

    fun playList(list: List<KGTalleRel>, position: Int) {
        val wrappers = list.toTypedArray()
        val isSingle = !PlayerFeature.isInVideoScene()
        val listenTraceModel = ListenTraceModel().apply { setFromOffline(true) }
        val initiator = Initiator.fromPageKey(nPlayerContext.getFragment().pageKey)
        // Clears the charge value on each non-null element, and these same objects go to the play
        // call.
        wrappers.forEach { it?.setHaveChargeValue(false) }
        // Playback runs when the listener fires, and the fragment context is read at that point; a
        // null context gives a null delegate.
        ServiceBridge.addKeyedListenerOnce("@2:@manual:PlaybackManager") {
            PlaybackServiceUtil.playWrappersByType(
                nPlayerContext.getFragment().context,
                wrappers,
                position,
                8,
                0,
                initiator,
                nPlayerContext.getFragment().context?.valreNixDelegate,
                listenTraceModel,
                isSingle
            )
        }
    }

    fun playByIndex(pos: Int) {
        // Dropping the pending tagged post first keeps only the latest index: playByIndex(3) then
        // playByIndex(5), before the first has run, sets only 5.
        scheduler.removeCallbacksAndInstructions("playByIndex")
        scheduler.postAtTime({ PlaybackServiceUtil.setRemoteIndex(pos) }, "playByIndex", 0)
    }
}
