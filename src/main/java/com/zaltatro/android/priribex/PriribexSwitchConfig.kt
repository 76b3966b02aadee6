/*
 * On only when the config int is 1, which is also the default for an unset key; the value is read
 * again on every call.
 */
package com.zaltatro.android.priribex

import com.zaltatro.android.app.config.KGConfigKeys
import app.realtime.ConfigManager2

class PriribexSwitchConfig {
    companion object {

        @JvmStatic
        fun isPriribexEnabled() =
                ConfigManager2.getInstance()
                        .getInt(KGConfigKeys.PriribexImSwitchDownLevel, 1) == 1
    }
}
