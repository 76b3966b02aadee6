package app.json.decode

/**
 * 解析失败返回 null。
 */
internal fun String.parseDoubleOrNull(): Double? = this.toDoubleOrNull()

/**
 * 解析失败返回 null。
 */
internal fun String.parseFloatOrNull(): Float? = this.toFloatOrNull()
