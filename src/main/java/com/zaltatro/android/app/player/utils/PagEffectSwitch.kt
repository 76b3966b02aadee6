/*
 * Lets the PAG effect run only when the remote switch equals 1 (default off) and
 * LingBaoPagResourceManager reports its resources ready.
 */
package com.zaltatro.android.app.player.utils

import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys

object PagEffectSwitch {

    /**
     * 判断特效是否可用：配置开关打开且资源已就绪
     */
    @JvmStatic
    fun isEnabled(): Boolean = isConfigEnabled() && LingBaoPagResourceManager.isReady()

    /**
     * 判断配置开关是否打开（默认值: false）
     */
    @JvmStatic
    fun isConfigEnabled(): Boolean =
        ConfigManager2.getInstance().getInt(KGConfigKeys.cylevelLingbaoSwitch, 0) == 1
}
