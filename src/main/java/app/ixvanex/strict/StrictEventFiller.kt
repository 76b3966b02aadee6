/*
 * Overwrites the timestamp, build, app identity, device and global-setting fields of a
 * NewMobileAction in place, reading each value from AppInfo, SdkDefaults, GlobalSettings and
 * BisdkCore at call time. It returns the same instance so it can be chained.
 */
package app.ixvanex.strict

import app.collector.SdkDefaults
import app.collector.formatTime
import app.crypt.BisdkCore
import app.device2.AppInfo2 as AppInfo
import com.lordaren.ixvanex.lib.strict.vo.NewMobileAction
import share.bubble.config.GlobalSettings

// Fills the time, app and device fields of the event
fun NewMobileAction.fillEventFields(): NewMobileAction {
    // The timestamp is read when this runs, not when the event was built, and the .SSS pattern
    // keeps milliseconds.
    this.eventTime = AppInfo.getCurrentTimeMillis()
        .let { it.formatTime("yyyy-MM-dd HH:mm:ss.SSS") }
    this.buildNumber = AppInfo.getBuildNumber().toString()
    this.shareImageUrl = GlobalSettings.shareImageUrl
    this.networkType = SdkDefaults.getNetworkType()
    this.brand = SdkDefaults.getBrand()
    this.model = SdkDefaults.getModel()
    this.platform = SdkDefaults.getPlatform()
    this.appKey = AppInfo.getAppKey()
    this.versionName = AppInfo.getVersionName()
    this.deviceName = AppInfo.getDeviceName()
    this.defaultCode = GlobalSettings.defaultCode
    this.sequence = BisdkCore.sequenceProvider.toString()
    this.vipPromptUrl = GlobalSettings.vipPromptUrl
    this.screenSize = SdkDefaults.getScreenSize()
    return this
}
