/*
 * Contract for the task center's content view, covering coin display and coin animations, the
 * rewarded coin count, the circular progress bar and its visibility, the completed state, and
 * access to the widget manager that drives it.
 */
package com.zaltatro.android.app.player.ads.interfaces

import com.zaltatro.android.app.player.ads.GradientCircularProgressBar
import coinmode.CoinCommingMode

interface IPlayerTaskCenterContentView {

    /**
     * 获取样式
     */
    fun getStyle(): Int

    fun isCoinReady(): Boolean

    fun showCoinType(type: CoinCommingMode)

    fun clearCoinAnimation()

    fun updateCoins(coin: Int, forcedUpdate: Boolean, deferAwardText: Boolean)

    fun canShowCoinMode(coinCommingSmallCycleModeSmallTurn: CoinCommingMode): Boolean

    fun resetCoinView()

    fun hideCoinView()

    fun getManager(): IPlayerTaskCenterWidgetManager

    fun getRewardedCoins(): Int

    fun getProgressBar(): GradientCircularProgressBar

    fun setProgressBarVisible(visible: Int)

    fun showCompleted()
}
