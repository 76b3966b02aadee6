package jalderel.util

import org.json.JSONArray
import org.json.JSONObject

class JsonUtils2 {
    companion object{


        /**
         * 将 JSONObject 转换为 Map<String, String>
         * @param jsonObject 输入的 JSONObject 对象
         * @return 转换后的 Map<String, String>
         */
        fun toStringMap(jsonObject: JSONObject): Map<String, String> {
            val map = mutableMapOf<String, String>()
            // One unsupported value type makes the whole conversion throw, so no partial map is
            // ever returned.
            jsonObject.keys().forEach { key ->
                val value = jsonObject.get(key)
                map[key] = valueToString(value)
            }
            return map
        }

        /**
         * 将任意类型的值转换为字符串：
         * - null -> ""
         * - JSONObject/JSONArray -> JSON 字符串
         * - 数字/布尔 -> 字符串
         * - 其他类型 -> 抛异常（可根据需求修改）
         */
        private fun valueToString(value: Any?): String {
            return when (value) {
                null -> ""
                is String -> value
                is Number, is Boolean -> value.toString() // 数字和布尔直接转字符串
                is JSONObject -> value.toString() // 嵌套对象转为JSON字符串
                is JSONArray -> value.toString()   // 数组转为JSON字符串
                // JSONObject.NULL is not Kotlin null, so it needs its own branch and must stay
                // before else.
                JSONObject.NULL -> "" // 显式处理 JSONObject.NULL
                else -> throw IllegalArgumentException("Unsupported type: ${value::class.java.name}")
            }
        }

    }
}
