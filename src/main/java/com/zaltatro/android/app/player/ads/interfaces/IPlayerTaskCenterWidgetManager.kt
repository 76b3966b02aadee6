package com.zaltatro.android.app.player.ads.interfaces

/**
 * What the task-center coin widget asks of the manager that drives its coin cycles
 * (CoinCycleManager): whether every cycle is done, the index of the running cycle (-1 when none) and the stage task count.
 */
interface IPlayerTaskCenterWidgetManager {

    fun isFinished(): Boolean

    fun getCurrentIndex(): Int

    /** How many stage tasks the listen-song task has (0 when it has none). */
    fun getStageTaskCount(): Int
}
