/*
 * Base of the timer states. isTimerTask returns true, executeTask does nothing, and nextState
 * returns a fresh JumpUiState for any code, which in turn leads back to RouteState.
 */
package app.musicalnote.pendant

import com.zaltatro.android.app.player.ads.PlayerTaskCenterWidgetState
import com.zaltatro.android.app.player.ads.TaskCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class TimerTaskState : PlayerTaskCenterWidgetState() {
    override fun isTimerTask(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 48584670775823L)
            if (result.isSupported) return result.result as Boolean
        }
        return true
    }

    /**
     * Does no work; PlayerStateMachine.advance moves on from here to JumpUiState.
     */
    override fun executeTask(stateMachine: PlayerStateMachine, input: Any?, callback: TaskCallback?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(stateMachine, input, callback, this, 48593260710921L).isSupported) return
        // 空实现
    }

    override fun nextState(state: Int): PlayerTaskCenterWidgetState? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(state, this, 48588965743624L)
            if (result.isSupported) return result.result as PlayerTaskCenterWidgetState?
        }
        return JumpUiState()
    }
}
