package app.bridge

/**
 * 桥接状态异常。
 */
class StateException constructor(message: String) : Exception(message)
