package app.bridge

/**
 * 桥接消息异常。
 */
class MessageException constructor(msg: String) : Exception(msg)
