package com.lordaren.ixvanex.common.plugin

/**
 * 插件接口定义
 */
interface PluginInterface
