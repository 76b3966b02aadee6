package jsonext

import org.json.JSONArray
import org.json.JSONObject

/**
 * The JSON object as the map a render module's callback hands back to the page (the form the other
 * jalderel modules and plugins pass): nested objects become maps, arrays become lists, JSON null
 * becomes null.
 */
fun JSONObject.toCallbackResult(): Map<String, Any?> {
    val result = LinkedHashMap<String, Any?>()
    val names = keys()
    while (names.hasNext()) {
        val name = names.next()
        result[name] = toCallbackValue(opt(name))
    }
    return result
}

private fun JSONArray.toCallbackList(): List<Any?> {
    val result = ArrayList<Any?>(length())
    for (i in 0 until length()) {
        result.add(toCallbackValue(opt(i)))
    }
    return result
}

private fun toCallbackValue(value: Any?): Any? = when (value) {
    is JSONObject -> value.toCallbackResult()
    is JSONArray -> value.toCallbackList()
    JSONObject.NULL -> null
    else -> value
}
