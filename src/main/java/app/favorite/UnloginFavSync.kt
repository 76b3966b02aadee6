/*
 * Decides once, on first use of the object, whether favorites saved while logged out should sync,
 * and caches the answer in syncEnabled; enableSyncOnLogin separately writes a preference flag for
 * login.
 */
package app.favorite

import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.DebugLog

/**
 * 未登录收藏同步开关
 */
object UnloginFavSync {

    /**
     * Defaults to true, so sync stays on when the A/B parameters are absent.
     */
    private var syncEnabled = true

    init {
        loadSwitch()
    }

    private fun loadSwitch() {
        // All three DebugLog checks passing forces sync on and skips the A/B lookup.
        if (DebugLog.getReportLogEnabled() &&
            DebugLog.flag16Enabled &&
            DebugLog.getStackTraceEnabled()
        ) {
            syncEnabled = true
            return
        }

        // 从 A/B 测试配置中读取服务端开关
        val tmeAbFolder = TmeABTestManager.getTestValueDeprecated("TMEAB0assets0weidenglushoucang")
        val params = tmeAbFolder?.getMapParams()
        if (params != null) {
            // Only 1 enables sync; a missing key reads as 0.
            syncEnabled = params.optInt(
                "weidenglushoucang",
                0
            ) == 1
        }
    }

    /**
     * 判断未登录收藏同步开关是否开启
     */
    fun isSyncEnabled(): Boolean = syncEnabled

    /**
     * 在偏好设置中写入未登录收藏同步到登录态的标记
     */
    fun enableSyncOnLogin() {
        DefaultPrefs.getInstance().putBoolean(
            "KEY_IS_SYNC_UN_LOGIN_FAV_TO_LOGIN_KEY",
            true
        )
    }
}
