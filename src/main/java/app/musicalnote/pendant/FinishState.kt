/*
 * Terminal state of the widget flow. executeTask does nothing and nextState returns null for every
 * code, so PlayerStateMachine.advance from here leaves the machine with no current state, and
 * later input is then ignored.
 */
package app.musicalnote.pendant

import com.zaltatro.android.app.player.ads.PlayerTaskCenterWidgetState
import com.zaltatro.android.app.player.ads.TaskCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 结束状态
 */
class FinishState : PlayerTaskCenterWidgetState() {
    /**
     * RouteState returns this state for code 3.
     */
    override fun executeTask(stateMachine: PlayerStateMachine, input: Any?, callback: TaskCallback?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(stateMachine, input, callback, this, 48601850645515L).isSupported) return
        //空实现
    }

    override fun nextState(state: Int): PlayerTaskCenterWidgetState? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(state, this, 48597555678218L)
            if (result.isSupported) return result.result as PlayerTaskCenterWidgetState?
        }
        return null
    }
}
