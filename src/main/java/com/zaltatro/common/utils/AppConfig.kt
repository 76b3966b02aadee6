/*
 * Decides from the last character of the app identifier whether a feature is allowed. Debug
 * logging always allows it, and an empty identifier never does.
 */
package com.zaltatro.common.utils

import android.text.TextUtils
import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import kotlin.jvm.JvmStatic

object AppConfig {
    @JvmStatic
    val isLastDigitAllowed: Boolean
        get() {
            if (DebugLog.anyLogEnabled) return true

            val operator =
                SystemUtils.getAppIdentifier(AppState.getContext())
            if (TextUtils.isEmpty(operator)) return false

            val config =
                ConfigManager2.getInstance().getConfig(KGConfigKeysBase.widgetUseNewStyleMid)
            // A missing config allows every digit, so an identifier ending in 7 passes. contains
            // matches any listed character, whatever separators the config uses.
            val list = if (TextUtils.isEmpty(config)) {
                "0123456789"
            } else {
                config
            }

            if (TextUtils.isEmpty(list)) return false
            // 标识的最后一位在配置列表中时放行
            val identifier = operator.substring(operator.length - 1)
            return list.contains(identifier)
        }
}
