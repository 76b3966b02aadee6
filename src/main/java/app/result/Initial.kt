package app.result

/**
 * 代表初始状态，尚未开始任何操作。
 * 使用单例对象以保证在整个应用中只有一个实例。
 */
object Initial : Result2()
