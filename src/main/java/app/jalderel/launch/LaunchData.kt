/*
 * Holds one immutable cost value that launchCost returns and toString prints.
 */
package app.jalderel.launch

/**
 * 页面启动数据：渲染层在页面首屏完成后回调给宿主（onGetLaunchData）。
 * launchCost 为启动耗时（毫秒）。
 */
class LaunchData(private val cost: Long) {

    fun launchCost(): Long = cost

    override fun toString(): String = "LaunchData(launchCost=$cost)"
}
