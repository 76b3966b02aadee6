package app.result

/**
 * 代表操作成功。
 * @param data 操作成功时返回的数据。
 */
class Success<T>(val data: T) : Result2()
