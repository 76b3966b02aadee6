/*
 * Gives the current time in milliseconds and in whole seconds. Each other getter returns one field
 * of the config object share.bubble.config.AppInfo2 unchanged.
 */
package app.device2

import app.collector.currentTimeMillis

object AppInfo2 {

    fun getCurrentTimeMillis() = currentTimeMillis()
    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    fun getCurrentTimeSeconds() = currentTimeMillis() / 1000
    fun getAppKey() = share.bubble.config.AppInfo2.bubbleIcon
    fun getVersionName() = share.bubble.config.AppInfo2.bubbleSource
    fun getDeviceName() = share.bubble.config.AppInfo2.songListId
    fun getPlatformName() = share.bubble.config.AppInfo2.bubbleJumpUrl
    fun getBuildNumber() = share.bubble.config.AppInfo2.dailyLimit
    fun isEnabled() = share.bubble.config.AppInfo2.enabled
    fun getshareTitle() = share.bubble.config.AppInfo2.shareTitle
    fun getBubbleDesc() = share.bubble.config.AppInfo2.bubbleDesc
    fun getVipPrompt() = share.bubble.config.AppInfo2.vipPrompt
}
