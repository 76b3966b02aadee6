/*
 * Java-callable static checks that delegate to QuanMinImportConfig. isEnable mirrors its remote
 * switch and A/B check. isImportEnabled also needs the app-market switch, whose built-in default
 * is off.
 */
package com.zaltatro.friend.guide

import app.context2.AppState
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.ktv.android.main.help.MiniConfigPreference

object ImportIntoQuanMinGuide {
    private var importFailCount = MiniConfigPreference.getInstance().getInt("key_import_into_quan_min_fail_count", 0)

    private val tencentInstalled: Boolean by lazy {
        SystemUtils.isPackageInstalled(AppState.getContext(), "com.tencent.karaoke")
    }

    @JvmStatic
    fun isEnable(): Boolean {
        return QuanMinImportConfig.isEnable()
    }

    @JvmStatic
    fun isImportEnabled(): Boolean {
        return isEnable() && QuanMinImportConfig.isXiaomiDownloadToAppMarket()
    }

}
