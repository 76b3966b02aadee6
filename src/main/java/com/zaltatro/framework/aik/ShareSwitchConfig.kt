/*
 * Reads the AIK share switches from ConfigManager2 once, when the object is first initialized, and
 * exposes the watermark flag. isShareMarkEnabled lets a SwordProxy hook supply the answer when
 * SwordSwitches are loaded, and otherwise falls back to the cached value.
 */
package com.zaltatro.framework.aik

import com.zaltatro.common.config.ConfigKey
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2

/**
 * AIK分享散发相关开关配置类
 */
object ShareSwitchConfig {
    /**
     * 是否显示水印
     */
    private val shareMarkKey =
        ConfigKey("listen.switchparam.aik_share_mark")
    /**
     * Read once at object initialization, defaulting to true when the key has no value.
     */
    private var shareMarkEnabled = ConfigManager2.getInstance()
        .getBoolean(shareMarkKey, true)

    /**
     * 分享视频标题文案
     */
    private val shareVideoTitleKey =
        ConfigKey("listen.switchparam.aik_share_video_title")
    private var shareVideoTitle: String =
        ConfigManager2.getInstance().getConfig(shareVideoTitleKey)

    fun isShareMarkEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            // The proxy result replaces the configured value only when it reports isSupported.
            val proxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 165326177052180)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return ShareSwitchConfig.shareMarkEnabled
    }

}
