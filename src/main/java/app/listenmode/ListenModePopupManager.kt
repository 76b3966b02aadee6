/*
 * Decides whether the listen-mode startup popup may show, using a cooldown that starts when the
 * user last closed it by hand. recordManualClose stores the close time in a SettingPrefs2 store.
 * shouldShowPopup compares that time against a cooldown in minutes read from config, with a
 * default of 1440. Both methods first defer to SwordProxy when SwordSwitches.switches1 is set.
 */
package app.listenmode

import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.framework.setting.operator.SettingPrefs2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 听歌模式启动引导弹窗管理器
 *
 * - 手动关闭后，在可配置的分钟数内不再弹出（默认 1440 分钟）
 */
object ListenModePopupManager {

    private object PopupCache : SettingPrefs2("listen_mode_startup_popup_cache")
    private const val KEY_LAST_CLOSE_TS = "last_manual_close_at"
    fun shouldShowPopup(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 50229643274766L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        val cooldownMin = ConfigManager2.getInstance().getInt(KGConfigKeys.CYLEVEL_LM_POPUP_CLOSE_MINUTES, 1440)
        // A cooldown of zero or less turns the cooldown off, and with no stored close time the
        // popup always shows.
        if (cooldownMin <= 0) return true
        val last = PopupCache.getLong(KEY_LAST_CLOSE_TS, 0L)
        if (last <= 0L) return true
        val elapsedMs = System.currentTimeMillis() - last
        // With 1440 minutes, 86,400,000 ms must pass after the close before the popup shows again.
        return elapsedMs >= cooldownMin * 60_000L
    }

    fun recordManualClose() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 50225348307469L)
            if (proxyResult.isSupported) {
                return
            }
        }
        PopupCache.putLong2(KEY_LAST_CLOSE_TS, System.currentTimeMillis())
    }
}
