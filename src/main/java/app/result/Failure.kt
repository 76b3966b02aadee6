package app.result

/**
 * 代表操作失败。
 * @param e 导致失败的异常信息。
 */
class Failure(val e: Throwable) : Result2()
