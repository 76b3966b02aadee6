/*
 * Gates the short-video share by comparing a PlayConfigUtil value against a remote threshold.
 */
package calrovio

import app.degrade.PlayConfigUtil
import app.realtime.ConfigManager2
import com.zaltatro.common.config.ConfigKey

object XhsShareSwitch {

    /**
     * 小红书分享开关
     */
    private var xhsShareConfigKey: ConfigKey =
        ConfigKey("listen.share.switch.xhs_share_short_video")

    fun isXhsShareEnabled(): Boolean {
        // Enabled only when that value is below the configured threshold, which defaults to 100.
        return PlayConfigUtil.instance.getMidHundredResult() < ConfigManager2.getInstance().getInt(
            xhsShareConfigKey,
            100
        )
    }
}
