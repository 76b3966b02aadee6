/*
 * Reads the click-to-enter experiment once at object init and caches whether it is hit.
 */
package app.playpage

import com.zaltatro.android.app.abtest.TmeABTestManager

/**
 * 播放页面点击进入的实验配置信息
 */
object PlayingPageClickConfig {
    private val enabled: Boolean
    private val clickType: Int

    init {
        val abTestItem = TmeABTestManager.getTestValue("TMEAB0ClickToEnterPlayingPage")

        val jsonObject = abTestItem?.getMapParams()
        // A missing test item or missing params gives 0. Only type 1 enables it.
        clickType = jsonObject?.optInt("type") ?: 0
        enabled = clickType == 1
    }


    /**
     * @return true 命中当前实验
     */
    fun isEnabled(): Boolean {
        return enabled
    }
}
