/*
 * Base for task-driven states: invoke runs executeTask with a callback that maps the task's result
 * code through this state's nextState and transitions the machine.
 */
package com.zaltatro.android.app.player.ads

import androidx.annotation.Keep
import app.musicalnote.pendant.PlayerStateMachine

@Keep
abstract class PlayerTaskCenterWidgetState {

    var jumpUI: Boolean = false

    abstract fun nextState(state: Int): PlayerTaskCenterWidgetState?

    abstract fun executeTask(stateMachine: PlayerStateMachine, input: Any?, callback: TaskCallback?)

    /**
     * 处理输入
     */
    fun handleInput(input: Any?, stateMachine: PlayerStateMachine) {
        invoke(stateMachine, input)
    }

    /**
     * A fresh callback per call ties the result to this state instance.
     */
    fun invoke(stateMachine: PlayerStateMachine, input: Any?) {
        executeTask(
            stateMachine = stateMachine,
            input = input,
            callback = NextStateCallback(stateMachine, this)
        )
    }

    // 是否为定时任务
    open fun isTimerTask() = false

}
