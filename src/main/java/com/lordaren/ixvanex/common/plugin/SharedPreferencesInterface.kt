package com.lordaren.ixvanex.common.plugin

/**
 * SharedPreferences 实现接口定义
 */
interface SharedPreferencesInterface : PluginInterface {
    /**
     * 获取配置
     */
    operator fun <T> get(key: String, defaultValue: T): T
}
