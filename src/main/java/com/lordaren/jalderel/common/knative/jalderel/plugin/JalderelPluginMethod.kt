package com.lordaren.jalderel.common.knative.jalderel.plugin

/**
 * 标记插件方法的接口
 */
interface JalderelPluginMethod
