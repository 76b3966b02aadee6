/*
 * Resting state that RouteState picks for code 1. It does no work, and nextState returns null for
 * every code, so advancing from it clears the machine's current state and handleInput then does
 * nothing.
 */
package app.musicalnote.pendant

import com.zaltatro.android.app.player.ads.PlayerTaskCenterWidgetState
import com.zaltatro.android.app.player.ads.TaskCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class IdleState : PlayerTaskCenterWidgetState() {

    override fun executeTask(stateMachine: PlayerStateMachine, input: Any?, callback: TaskCallback?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(stateMachine, input, callback, this, 48657685221384L).isSupported) return
    }

    override fun nextState(state: Int): PlayerTaskCenterWidgetState? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(state, this, 48653390253583L)
            if (result.isSupported) return result.result as PlayerTaskCenterWidgetState?
        }
        return null
    }
}
