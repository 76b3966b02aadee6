/*
 * Holds the dynamic-CD player settings: a cached on/off flag read from remote config, a view
 * alpha, and three colors loaded from a JSON file. Creating the object runs init(), which posts
 * loadConfig() to a worker thread, so the colors keep their reset value until that load finishes.
 * A failed or empty load also leaves them reset. Every member first lets SwordProxy answer when
 * SwordSwitches.switches2 is set and the proxy reports the call as supported; only otherwise does
 * the body below run.
 */
package com.zaltatro.android.app.player.cddynamic

import android.graphics.Color
import android.view.View
import app.context2.AppState
import com.google.gson.Gson
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.android.app.player.utils.CdDynamicModeHelper as CdDynamicPathUtils
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.ThreadUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2

/**
 * Description: 动态cd相关工具类
 */
object CdDynamicModeHelper {

    @JvmField
    var cachedEnabled: Boolean? = null

    @JvmStatic
    val isCdDynamicEnabled: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 146930831849489L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // The config is read only once; a missing key falls back to 1, so the feature counts
            // as enabled unless the config holds some other integer.
            if (cachedEnabled == null) {
                cachedEnabled = ConfigManager2.getInstance().getInt(
                    KGConfigKeysBase.cdDynamicPlayerChangeSkinEnable, 1
                ) == 1
            }
            return cachedEnabled == true
        }

    private val resources = AppState.getContext().resources

    /**
     * -0x1 is 0xFFFFFFFF, opaque white in ARGB, and reset() restores this same value.
     */
    private var colorTc = -0x1

    private var colorBbt = -0x1

    private var colorBt = -0x1

    init {
        init()
    }

    @JvmStatic
    private fun loadConfig() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(
                null,
                147016731196437L
            ).isSupported
        ) {
            try {
                val cdDynamicDir = CdDynamicPathUtils.getCdDynamicDir()
                // Plain concatenation, so the directory string must already end with a path
                // separator for this to name a file inside it.
                val configPath: String = cdDynamicDir + "config.json"
                val configJsonString = FileUtil.readFileContent(configPath)
                val config = Gson().fromJson(
                    configJsonString,
                    CdDynamicModeConfig::class.java
                )

                // Gson gives null for empty content, which leads to reset(); an unparsable color
                // string makes Color.parseColor throw, and the catch also resets.
                if (config != null) {
                    colorTc =
                        Color.parseColor(config.color?.colorTC)
                    colorBbt =
                        Color.parseColor(config.color?.colorBBT)
                    colorBt =
                        Color.parseColor(config.color?.colorBT)
                } else {
                    reset()
                }
            } catch (e: Exception) {
                reset()
            }
        }
    }



    val alpha: Float
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 146999551327249L)
                if (result.isSupported) {
                    return result.result as Float
                }
            }
            // Example: 0.8 when PlayerCachePool reports lyric type two, otherwise 0.7.
            return if (PlayerCachePool.isLyricTypeTwo()) {
                0.8f
            } else {
                0.7f
            }
        }

    /**
     * 加载配置文件中的颜色
     */
    fun init() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(
                this,
                146939421784083L
            ).isSupported
        ) {
            ThreadUtils2.runOnWorkerThread { loadConfig() }
        }
    }

    /**
     * 给view应用
     */
    fun applyAlpha(v: View?) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(
                v,
                this,
                147012436229140L
            ).isSupported
        ) {
            if (v != null) {
                // A pressed and enabled view is dimmed to 0.3; any other state, including pressed
                // but disabled, gets alpha.
                if (v.isPressed && v.isEnabled) {
                    v.alpha = 0.3f
                } else {
                    v.alpha = this.alpha
                }
            }
        }
    }

    /**
     * 内部缓存清理
     */
    fun reset() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(
                this,
                146935126816786L
            ).isSupported
        ) {
            // Puts all three colors back to white; loadConfig calls this on a null config or on
            // any exception.
            colorTc = -0x1
            colorBbt = -0x1
            colorBt = -0x1
        }
    }
}
