/*
 * Tells whether a URL contains any path from a comma-separated list, read from ConfigManager2 or,
 * when that is null or empty, from a built-in default, and cached in the companion after the first
 * successful read.
 */
package com.zaltatro.android.priribex

import android.text.TextUtils
import com.zaltatro.common.config.ConfigKey
import app.realtime.ConfigManager2

class SsaUrlHelper {
    companion object {
        private var SUPPORT_SSA_URLS: Array<String>? = null

        @JvmStatic
        fun isSsaUrl(url: String): Boolean {
            if (SUPPORT_SSA_URLS == null) {
                // If the read throws, the list stays null and the next call tries the config
                // again.
                try {
                    val configUrls = ConfigManager2.getInstance().getString(ConfigKey("listen.priribex.support_ssa_urls"))
                    // 未配置时使用默认路径列表
                    val ssaUrls: CharSequence = if (configUrls.isNullOrEmpty()) "/kugroupmobile/api/v3/member/login_chat,/kugroupmobile/api/v3/radio/contribute,/roomcen/room/mobile/tryEnter,/api/v3/message/group,/api/v3/gift/contri,/v2/package_prop/batchuse,/platform/star/starRiskService/checkStarLiveLimit" else configUrls
                    if (!TextUtils.isEmpty(ssaUrls)){
                        // Trailing empty pieces are dropped, so a trailing comma adds no entry.
                        SUPPORT_SSA_URLS = ssaUrls.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }
                } catch (e: Exception) {
                }
            }

            SUPPORT_SSA_URLS?.let {
                if (!TextUtils.isEmpty(url)) {
                    // Substring match; empty entries and an empty url never match.
                    for (disablePath in it) {
                        if (!TextUtils.isEmpty(disablePath) && url.contains(disablePath)) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
