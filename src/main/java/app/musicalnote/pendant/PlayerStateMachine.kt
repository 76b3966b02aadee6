/*
 * Holds the current widget state for a task center content view and moves between states. start
 * enters DailyGuideState once, advance moves to the current state's code 0 successor, and
 * advanceFromGuide jumps from the guide straight to RouteState. Each transition first replaces the
 * current state and then passes the given output to that state's handleInput.
 */
package app.musicalnote.pendant

import com.zaltatro.android.app.player.ads.PlayerTaskCenterWidgetState
import com.zaltatro.android.app.player.ads.interfaces.IPlayerTaskCenterContentView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayerStateMachine(playerTaskCenterWidgetView: IPlayerTaskCenterContentView) {
    private var currentState: PlayerTaskCenterWidgetState? = null
    /**
     * Guards start so repeated calls do not restart the flow; setStarted(false) lets start run
     * again.
     */
    private var started = false

    var view: IPlayerTaskCenterContentView = playerTaskCenterWidgetView
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 48936858099721L)
                if (result.isSupported) return result.result as IPlayerTaskCenterContentView
            }
            return field
        }
        private set

    fun transitionTo(nextState: PlayerTaskCenterWidgetState?, output: Any? = null, needLottie: Boolean = true) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(nextState, output, needLottie, this, 48954037968909L).isSupported) return
        // The flag is set before the state becomes current and before it receives the output.
        if (!needLottie && nextState != null) {
            nextState.jumpUI = true
        }
        setCurrentState(nextState)
        handleInput(output)
    }

    fun advanceFromGuide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 48962627903503L).isSupported) return
        val state = currentState
        // Does nothing unless the guide is current, so a late call cannot pull a later state back
        // to RouteState.
        if (state is DailyGuideState) {
            transitionTo(RouteState())
        }
    }

    fun handleInput(input: Any?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(input, this, 48945448034315L).isSupported) return
        currentState?.let {
            it.handleInput(input, this)
        }
    }

    fun start() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 48975512805898L).isSupported) return
        if (started) return
        transitionTo(DailyGuideState())
        started = true
    }

    fun advance(needShowCoinComming: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(needShowCoinComming, this, 48958332936206L).isSupported) return
        // If the current state or its successor is null, the machine is left with no state;
        // FinishState and IdleState return null here.
        val current = currentState?.nextState(0)
        transitionTo(current, needShowCoinComming)
    }

    fun setStarted(started: Boolean) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(started, this, 48971217838601L).isSupported) return
        this.started = started
    }

    fun setCurrentState(state: PlayerTaskCenterWidgetState?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 48949743001612L).isSupported) return
        this.currentState = state
    }
}
