/*
 * Picks the next state by code and, when executed, reports its step through the callback.
 */
package app.musicalnote.pendant

import com.zaltatro.android.app.player.ads.PlayerTaskCenterWidgetState
import com.zaltatro.android.app.player.ads.TaskCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/***
 * 简单逻辑分发
 */
class RouteState : PlayerTaskCenterWidgetState() {
    /**
     * Never changed in this class, so executeTask always reports 0, and code 0 matches the first
     * branch of nextState.
     */
    private var step = 0
    private val STATE_ONE = 1
    private val STATE_TWO = 2
    private val STATE_THREE = 3

    override fun executeTask(stateMachine: PlayerStateMachine, input: Any?, callback: TaskCallback?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(stateMachine, input, callback, this, 48580375808526L).isSupported) return
        callback?.onResult(step, null)
    }

    override fun nextState(state: Int): PlayerTaskCenterWidgetState? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(state, this, 48576080841229L)
            if (result.isSupported) return result.result as PlayerTaskCenterWidgetState?
        }
        // Branches are checked in order, so step is tested first. With step 0, code 0 gives
        // TimerWaitState, 1 gives IdleState, 2 gives TimerRetryState, 3 gives FinishState, and any
        // other code gives null.
        return when (state) {
            step -> TimerWaitState()
            STATE_ONE -> IdleState()
            STATE_TWO -> TimerRetryState()
            STATE_THREE -> FinishState()
            else -> null
        }
    }
}
