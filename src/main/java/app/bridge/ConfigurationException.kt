package app.bridge

/**
 * 桥接配置错误异常。
 */
class ConfigurationException constructor(message: String) : Exception(message)
