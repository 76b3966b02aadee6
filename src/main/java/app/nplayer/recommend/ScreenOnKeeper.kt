/*
 * Keeps the top activity's screen on while music plays. startListening registers a receiver for
 * the play-state-changed broadcast and applies the current state at once. Each later broadcast
 * applies it again on an IO thread, and stopListening unregisters the receiver and clears
 * keep-screen-on. The flag is read from PlaybackServiceUtil.isPlayingNow each time, not from the
 * broadcast, and the receiver holds the keeper only weakly, so a broadcast arriving after the
 * keeper is collected does nothing.
 */
package app.nplayer.recommend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.broadcast.BroadcastUtils
import com.zaltatro.android.app.player.utils.PlayerUtils
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference

class ScreenOnKeeper {
    private val receiver = ScreenReceiver(this)

    private class ScreenReceiver constructor(impl: ScreenOnKeeper) :
        BroadcastReceiver() {

        // Weak, so the registered receiver doesn't keep the keeper alive.
        private val implRef = WeakReference(impl)

        companion object {
            private fun dispatchScreenOn(receiver: ScreenReceiver) {
                if (SwordSwitches.switches1 != null) { val p = SwordProxy.proxy1Arg(receiver, null, 49018462479372L); if (p.isSupported) return }
                receiver.implRef.get()?.let { it.applyKeepScreenOn() }
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (SwordSwitches.switches1 != null) if (SwordProxy.proxy2Arg(context, intent, this, 49014167512075L).isSupported) return
            if ("com.zaltatro.android.music.playstatechanged" == intent?.action) {
                // Other actions are ignored; the work runs on an IO thread rather than in
                // onReceive.
                ThreadUtils2.runOnIoThread { dispatchScreenOn(this) }
            }
        }
    }

    private fun applyKeepScreenOn() {
        if (SwordSwitches.switches1 != null) if (SwordProxy.proxy0Arg(this, 49022757446669L).isSupported) return
        // Stops quietly when there is no top activity, window or decor view.
        val window = ActivityHolder.getInstance().getTopActivity()?.window ?: return
        val decorView = window.decorView ?: return
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.screenon", "亮屏:" + PlaybackServiceUtil.isPlayingNow())
        PlayerUtils.setKeepScreenOn2(decorView, PlaybackServiceUtil.isPlayingNow())
    }

    fun startListening() {
        if (SwordSwitches.switches1 != null) if (SwordProxy.proxy0Arg(this, 49027052413966L).isSupported) return
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.screenon", "熄屏 - 开始监听")
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.zaltatro.android.music.playstatechanged")
        // Unregistering first keeps repeated startListening calls from registering the receiver
        // twice; an IllegalArgumentException from this call, as when nothing is registered yet, is
        // printed and skipped.
        try {
            BroadcastUtils.unregisterAllReceivers(this.receiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        BroadcastUtils.registerAllReceivers(this.receiver, intentFilter)
        // Applies the current play state right away instead of waiting for the next broadcast.
        applyKeepScreenOn()
    }

    fun stopListening() {
        if (SwordSwitches.switches1 != null) if (SwordProxy.proxy0Arg(this, 49031347381263L).isSupported) return
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.screenon", "熄屏 - 停止监听")
        try {
            BroadcastUtils.unregisterAllReceivers(this.receiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        // Keep-screen-on is cleared on whichever activity is on top at this moment.
        ActivityHolder.getInstance().getTopActivity()?.window?.decorView?.apply {
            PlayerUtils.setKeepScreenOn2(this, false)
        }
    }
}
