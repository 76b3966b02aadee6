/*
 * Clears a user's Dolby quality choice from queued tracks when Dolby playback is unavailable.
 * Availability counts as true when either of two SettingPrefs flags is set. The flags are re-read
 * from preferences on each access, so the reset follows the current settings.
 */
package com.zaltatro.android.app.player.utils

import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ListUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlayerLogger
import com.zaltatro.framework.setting.operator.SettingPrefs

/**
 * 杜比音效播放相关工具类
 */
object DolbyPlayUtils {
    /**
     * 不支持杜比时取消用户选择的杜比音质
     */
        @JvmStatic
        fun applyDolbyResetIfUnsupported(playQueue: List<KGTalleRel?>?) {
        // An empty queue returns at once, with nothing logged or changed.
        if (ListUtil.isEmpty(playQueue)) {
            return
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("PlayDolbyUtilsLog", "checkDolbySwitchResetUserSelQuality " +
                    "isSupportDolby:" + isDolbySupported.toString() + ", size:" + playQueue?.size)
        }
        // When either settings flag is true, every queued choice is kept, Dolby ones included.
        if (!isDolbySupported) {
            playQueue?.forEach {
                // Only entries that carry the user-selected flag and chose QUALITY_DOLBY are
                // reset. Null entries and other qualities are skipped.
                if (it?.isUserSelQualityFlag == true && it.userSelQuality == AudioQuality.QUALITY_DOLBY) {
                    PlayerLogger.logSimple("PlayDolbyUtilsLog", "checkDolbySwitchResetUserSelQuality name:" + it.songDisplayName)
                    it.cancelUserSelQuality();
                }
            }
        }
    }

    /**
     * 是否支持杜比
     */
    @JvmStatic
    val isDolbySupported: Boolean
        get() = isDolbyHardwareSupported || isDolbyUserEnabled

    /**
     * 是否支持杜比
     */
    @JvmStatic
    val isDolbyUserEnabled: Boolean
        get() = SettingPrefs.getInstance().isDolbyPlaySupported

    /**
     * 是否支持杜比解码
     */
    @JvmStatic
    val isDolbyHardwareSupported: Boolean
        get() = SettingPrefs.getInstance().isSoftDecodingDolbySupported

}
