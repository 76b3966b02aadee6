/*
 * Intermediate state that hands over to a fresh RouteState whatever code nextState receives. It is
 * reached from DailyGuideState on code 0 and from every TimerTaskState, so the flow passes through
 * it between timer states and routing.
 */
package app.musicalnote.pendant

import com.zaltatro.android.app.player.ads.PlayerTaskCenterWidgetState
import com.zaltatro.android.app.player.ads.TaskCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class JumpUiState : PlayerTaskCenterWidgetState() {
    override fun executeTask(stateMachine: PlayerStateMachine, input: Any?, callback: TaskCallback?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(stateMachine, input, callback, this, 48649095286286L).isSupported) return
        this.jumpUI
    }

    override fun nextState(state: Int): PlayerTaskCenterWidgetState? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(state, this, 48644800318989L)
            if (result.isSupported) return result.result as PlayerTaskCenterWidgetState?
        }
        //暂时就一个分支
        return RouteState()
    }
}
