package app.bridge

/**
 * 桥接调用异常。
 */
class CallException constructor(message: String) : Exception(message)
