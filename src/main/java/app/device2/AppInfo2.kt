package app.device2

import app.collector.StorageProvider

object AppInfo2 {

    fun getCurrentTimeMillis() = StorageProvider.currentTimeMillis()
    /**
     * Whole seconds, truncated: 12999 ms gives 12.
     */
    fun getCurrentTimeSeconds() = StorageProvider.currentTimeMillis() / 1000
    /**
     * The remaining getters forward to share.bubble.config.AppInfo2, a different object of the
     * same name.
     */
    fun getAppKey() = share.bubble.config.AppInfo2.getBubbleIcon()
    fun getVersionName() = share.bubble.config.AppInfo2.getBubbleSource()
    fun getDeviceName() = share.bubble.config.AppInfo2.getSongListId()
    fun getPlatformName() = share.bubble.config.AppInfo2.getBubbleJumpUrl()
    fun getBuildNumber() = share.bubble.config.AppInfo2.getDailyLimit()
    fun isEnabled() = share.bubble.config.AppInfo2.isEnabled()
}
