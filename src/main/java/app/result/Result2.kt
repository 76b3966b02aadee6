package app.result

/**
 * 表示操作结果的封闭类。
 */
sealed class Result2
