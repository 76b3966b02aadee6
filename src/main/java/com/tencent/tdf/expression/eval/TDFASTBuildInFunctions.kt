/*
 * Provides the built-in functions that expressions can call by name, and a key lookup that reads
 * values out of the data types an expression can hold. min and max are built by one shared fold,
 * buildFunctions. It turns each argument into a BigDecimal, skips any that cannot be converted,
 * and shrinks the result with castDown. Only "min", "max" and "trim" resolve;
 * getBuiltInFunctionByName hands out the same lambda instance on every call. objectForKey tries
 * receiver types in a fixed order, JSON types first, and returns null for any other receiver.
 */
package com.tencent.tdf.expression.eval

import com.tencent.tdf.common.logger.TDFLogger
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

// 内置方法，包含 TDF 中所有的内置方法，例如 min/max/trim 等
private const val TAG = "TDFASTBuildInFunctions"

/**
 * Key that objectForKey reads as a size request on JSONArray, String and every array type. It is
 * checked before any index, so "length" always returns the size there. On a JSONObject or Map,
 * "length" is only an ordinary key.
 */
private const val FUNC_LENGTH = "length"

private val functionMin = buildFunctions { a, b -> minOf(a, b) }
private val functionMax = buildFunctions { a, b -> maxOf(a, b) }
/**
 * Looks only at the first argument. A String comes back trimmed; any other value comes back
 * unchanged, and an empty argument list gives null.
 */
private val functionTrim: (List<Any?>) -> Any? = { params ->
    val result = params.firstOrNull()
    if (result is String) {
        result.trim()
    } else {
        result
    }
}

/**
 * Folds the arguments left to right, starting from the first one that converts. For example, min
 * over ("3", 1.5, "x") folds 3 with 1.5 into 1.5. "x" is logged and skipped, and castDown then
 * gives the Double 1.5. If no argument converts, the result is null.
 */
private fun buildFunctions(operation: (BigDecimal, BigDecimal) -> BigDecimal): (List<Any?>) -> Any? {
    return { params ->
        var result: BigDecimal? = null

        for (param in params) {
            val decimal = when (param) {
                is Number -> {
                    // Numbers go through bigDecimalValue, and Strings go through the BigDecimal
                    // constructor, so a numeric text such as "2.5" takes part in the fold.
                    param.bigDecimalValue()
                }

                is String -> {
                    val exInfo = "Cannot cast $param to BigDecimal"
                    try {
                        BigDecimal(param)
                    } catch (e: Exception) {
                        TDFLogger.w(TAG, e, exInfo)
                        null
                    }
                }

                else -> {
                    // Values that are neither a Number nor a String, including null, are skipped
                    // rather than treated as an error.
                    null
                }
            }


            if (decimal == null) {
                continue
            }

            if (result == null) {
                result = decimal
            } else {
                result = operation(result, decimal)
            }
        }

        result?.castDown()
    }
}

/**
 * Narrows a result back to a common type. 3.00 is whole, and toLong gives 3, which compares equal,
 * so the Long 3 is returned. 1E30 is whole, but toLong loses its high bits, so the compare fails
 * and a BigInteger is returned. 2.5 becomes the Double 2.5. A value too large for a Double stays a
 * BigDecimal, so it does not turn into infinity.
 */
private fun BigDecimal.castDown(): Number {
    if (this.isInteger()) {
        val intVal = this.toLong()
        return if (this.compareTo(BigDecimal(intVal)) == 0) {
            intVal
        } else {
            this.toBigInteger()
        }
    }

    val doubleValue = this.toDouble()
    return if (doubleValue == Double.POSITIVE_INFINITY || doubleValue == Double.NEGATIVE_INFINITY) {
        this
    } else {
        doubleValue
    }
}

fun getBuiltInFunctionByName(name: String): ((List<Any?>) -> Any?)? {
    return when (name) {
        "min" -> functionMin
        "max" -> functionMax
        "trim" -> functionTrim
        else -> null
    }
}

/**
 * 判断BigDecimal是否是整数
 */
private fun BigDecimal.isInteger(): Boolean {
    // Uses compareTo, not equals, so a remainder with extra scale such as 0.00 still counts as
    // zero.
    return this.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0
}

/**
 * Looks up a value by key on the receiver. A numeric key is cut to an Int by toInt, so 1.9 reads
 * index 1. An index outside 0 until size gives null, and so does a non-numeric key on an array.
 * Primitive arrays return their elements boxed.
 */
fun Any.objectForKey(key: Any?): Any? {
    // 根据当前的数据类型支持 KVC 取值
    // 这里主要考虑 Kotlin 和 Java 的数据类型

    // JSONObject
    if (this is JSONObject) {
        // A key that is not a String is passed as null.
        return this.opt(key as? String)
    }

    // JSONArray
    if (this is JSONArray) {
        if (key == FUNC_LENGTH) {
            return this.length()
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.length()) {
            this[index]
        } else {
            null
        }
    }

    // Map
    if (this is Map<*, *>) {
        // Maps use the key exactly as given, with no number conversion and no "length" handling.
        return this[key]
    }

    // String
    if (this is String) {
        // For a String, only "length" gives a value; an index does not return a character.
        return when (key) {
            FUNC_LENGTH -> this.length
            else -> null
        }
    }

    // Array
    if (this is Array<*>) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // IntArray
    if (this is IntArray) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // LongArray
    if (this is LongArray) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // FloatArray
    if (this is FloatArray) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // DoubleArray
    if (this is DoubleArray) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // ShortArray
    if (this is ShortArray) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // ByteArray
    if (this is ByteArray) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // CharArray
    if (this is CharArray) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // BooleanArray
    if (this is BooleanArray) {
        if (key == FUNC_LENGTH) {
            return this.size
        }
        val index = (key as? Number)?.toInt() ?: return null
        return if (index in 0..<this.size) {
            this[index]
        } else {
            null
        }
    }

    // Receivers of any other type give null.
    return null
}
