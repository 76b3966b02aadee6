package com.zaltatro.android.app.player.ads.interfaces

/**
 * What the task-center coin widget asks of the manager that drives its coin cycles
 * (CoinCycleManager): whether every cycle is done, and the index of the running cycle (-1 when none).
 */
interface IPlayerTaskCenterWidgetManager {

    fun isFinished(): Boolean

    fun getCurrentIndex(): Int
}
