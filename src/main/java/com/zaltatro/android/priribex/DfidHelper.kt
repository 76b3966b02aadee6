/*
 * Adds a dfid taken from CommonSettingPrefs to a request's parameters unless the URL is excluded.
 * The exclusion list is a comma-separated config string read from ConfigManager2 on the first
 * isDfidDisabled call and then kept in the companion for the rest of the process.
 */
package com.zaltatro.android.priribex

import android.text.TextUtils
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import app.realtime.ConfigManager2

/**
 * 是否添加dfid
 */
class DfidHelper {
    companion object {
        private var SUPPORT_DFID_DISABLE_PATHS:Array<String>? = null

        /**
         * 给 Request中的参数添加dfid
         */
        @JvmStatic
        fun attachDfid(url:String, params:MutableMap<String,Any>) {
            // An existing dfid entry is never overwritten, and the map is changed in place rather
            // than copied.
            if (params["dfid"] == null && !isDfidDisabled(url)) {
                val dfid = CommonSettingPrefs.getInstance().getDfid()
                params["dfid"] = dfid
            }
        }

        @JvmStatic
        fun isDfidDisabled(url:String):Boolean {
            if (SUPPORT_DFID_DISABLE_PATHS == null) {
                try {
                    val disableDfidUrls = ConfigManager2.getInstance().getString(ConfigKey("listen.priribex.disable_dfid_urls"))
                    if (!TextUtils.isEmpty(disableDfidUrls)) {
                        // "a,b," splits to ["a","b"]: trailing empty pieces are dropped, while
                        // inner empty pieces remain and are skipped when matching.
                        SUPPORT_DFID_DISABLE_PATHS = disableDfidUrls!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    }
                } catch (e:Exception) {
                    if (DebugLog.getReportLogEnabled()) {
                        e.printStackTrace()
                    }
                }
                // Reached after an empty config value or a thrown exception; caching an empty
                // array stops the config from being read again.
                if (SUPPORT_DFID_DISABLE_PATHS == null) {
                    SUPPORT_DFID_DISABLE_PATHS = arrayOf()
                }
            }

            if (DebugLog.getReportLogEnabled()) {
                var s:String? = null
                SUPPORT_DFID_DISABLE_PATHS?.let {
                    s = ""
                    for (i in it.indices) {
                        s += "," + it[i]
                    }
                }
                DebugLog.logDebugPair("PriribexDfidHelper", "isDisableDfid url:$url, SUPPORT_DFID_DISABLE_PATHS:$s")
            }

            SUPPORT_DFID_DISABLE_PATHS?.let {
                if (!TextUtils.isEmpty(url)) {
                    // 配置中 1 表示全部
                    if (it.contains("1")) {
                        return true
                    }
                    // Substring match anywhere in the URL, so entry "/api/x" excludes both
                    // "/api/x?y=1" and "/api/xyz".
                    it.forEach { disablePath ->
                        if (!TextUtils.isEmpty(disablePath) && url.contains(disablePath)) {
                            return true
                        }
                    }
                }
            }
            // Also the result for an empty url, even when the list holds "1".
            return false
        }
    }
}
