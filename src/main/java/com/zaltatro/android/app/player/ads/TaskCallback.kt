package com.zaltatro.android.app.player.ads

/**
 * Hears the result of one state's task: the step to take next and what the task produced.
 */
interface TaskCallback {
    fun onResult(state: Int, output: Any?)
}
