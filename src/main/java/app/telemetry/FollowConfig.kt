/*
 * Decides whether the follows-online card flag is on. Only the key "FOLLOWS_ONLINE" is looked up
 * in ConfigManager2, and it is true when homepageFollowsOnlineCardFold equals 1; the default of 0
 * and every other key give false.
 */
package app.telemetry

import com.zaltatro.common.utils.SpUtils
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import app.realtime.ConfigManager2

object FollowConfig {

    private val prefs = SpUtils.getInstance("ktv_center_card_prefs")

    fun isFollowsOnline(key: String): Boolean {
        return if (key == "FOLLOWS_ONLINE") {
            ConfigManager2.getInstance().getInt(
                KtvConfigKeys.homepageFollowsOnlineCardFold, 0
            ) == 1
        } else {
            false
        }
    }
}
