/*
 * Holds the remote config keys used by the widget code. Only the base config, heartbeat config and
 * log switch keys have getters. builtinCodeKey is a @JvmField, so Java reads it as a plain static
 * field, and the remaining keys stay private here.
 */
package com.zaltatro.android.appwidget

import com.zaltatro.common.config.ConfigKey

object WidgetConfigKeys {
    /**日志开关*/
    private val logSwitchKey = ConfigKey("listen.switchparam.widget_log.switch_v2")

    /**心跳检测配置*/
    private val heartBeatConfigKey = ConfigKey("listen.otherparam.widget.heartbeat_config")

    /**皮肤数据源*/
    private val skinListKey = ConfigKey("listen.utilmodel.url.widget.skin_list")

    /**强制使用列表*/
    private val forceUseListKey = ConfigKey("listen.utilmodel.url.widget.force_use_list")

    /**皮肤自动切换*/
    private val skinAutoChangeKey =
        ConfigKey("listen.otherparam.player_widget.skin_auto_change")

    /**内置code*/
    @JvmField
    val builtinCodeKey = ConfigKey("listen.otherparam.player_widget.builtin_code")

    /**桌面组件基础配置*/
    private val baseConfigKey =
        ConfigKey("listen.otherparam.widget.base_config")

    /**桌面组件基础配置*/
    fun getBaseConfigKey(): ConfigKey {
        return baseConfigKey
    }

    /**心跳检测配置*/
    fun getHeartBeatConfigKey(): ConfigKey {
        return heartBeatConfigKey
    }

    fun getLogSwitchKey(): ConfigKey {
        return logSwitchKey
    }
}
