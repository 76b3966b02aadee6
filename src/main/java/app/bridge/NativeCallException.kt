package app.bridge

/**
 * Native 调用异常。
 */
class NativeCallException constructor(message: String) : Exception(message)
