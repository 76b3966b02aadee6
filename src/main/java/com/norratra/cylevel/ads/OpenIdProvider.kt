/*
 * Reads the saved WeChat and QQ open ids from common settings, returning an empty string when none
 * is stored.
 */
package com.norratra.cylevel.ads

import com.zaltatro.common.setting.CommonSettingPrefs

object OpenIdProvider {
    fun getWechatOpenId(): String =
        CommonSettingPrefs.getInstance().getString("wechat_open_id", "")

    fun getQqOpenId(): String =
        CommonSettingPrefs.getInstance().getString("new_qq_zone_open_id", "")
}
