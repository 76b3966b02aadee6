/*
 * Feeds a finished task's result code to its state's nextState and moves the state machine there,
 * passing the output along.
 */
package com.zaltatro.android.app.player.ads

import app.musicalnote.pendant.PlayerStateMachine

class NextStateCallback(
    private val stateMachine: PlayerStateMachine,
    private val playerTaskCenterWidgetState: PlayerTaskCenterWidgetState
) : TaskCallback {
    override fun onResult(state: Int, output: Any?) {
        stateMachine.transitionTo(playerTaskCenterWidgetState.nextState(state), output)
    }
}
