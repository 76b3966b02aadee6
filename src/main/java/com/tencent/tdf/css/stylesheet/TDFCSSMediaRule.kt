/*
 * Converts a FBCssMediaRuleT into a TDFCSSMediaRule that holds its nested rule struct, identifier,
 * condition text, keys and a media-node map. The media-node bytes are read as a JSON string and
 * parsed into a two-level map of string keys, with nested objects kept as maps.
 */
package com.tencent.tdf.css.stylesheet

import com.tencent.tdf.safeToString
import com.tencent.vectorlayout.protocol.FBCssMediaRuleT
import java.nio.ByteBuffer
import java.util.HashMap
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCSSMediaRule(val rules:TDFCSSStruct,
                      val identifier:Int,
                      val conditionText:String,
                    val keys:List<String>?,
                    val mediaNode:Map<String,Map<String,Any>>?) {

    @SdkMark(code = 111)
    companion object{
        const val TAG = "TDFCSSMediaRule"

        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Keeps only top-level entries whose values are objects. For example,
         * {"a":{"w":"100","x":5},"b":"y"} gives {a={w=100}}: "b" is dropped because it is not an
         * object, and "x" is dropped by parseObjectToMap because it is a number.
         */
        private fun parseJsonToMap(json: JSONObject): Map<String, Map<String, Any>> {
            // The initial capacity is set to the JSON key count.
            val map = HashMap<String, Map<String, Any>>(json.length())
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = json.opt(key)
                if (value is JSONObject) {
                    map[key] = parseObjectToMap(value)
                }
            }
            return map
        }

        private fun parseObjectToMap(json:JSONObject):Map<String,Any>{
            val map = HashMap<String, Any>(json.length())
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Only strings and nested objects are kept, with nested objects handled
                // recursively. Numbers, booleans, arrays and JSON nulls are silently left out.
                when(val obj = json.opt(key)) {
                    is String -> {
                        map[key] = obj
                    }
                    is JSONObject -> {
                        map[key] = parseObjectToMap(obj)
                    }
                }
            }
            return map
        }

        /**
         * Returns null for a null source. keys is null when the source has none. Any exception
         * from parsing the media node is swallowed, so mediaNode stays null and the rule is still
         * built.
         */
        fun createWithFB(fbMediaRule: FBCssMediaRuleT?):TDFCSSMediaRule?{
            fbMediaRule?:return null
            val rules = TDFCSSStruct.createWithFB(fbMediaRule.rules)
            val id = fbMediaRule.identifier
            val conditionText = fbMediaRule.conditionText
            val keys = fbMediaRule.keys?.toList()
            var mediaNode:Map<String,Map<String,Any>>? = null
            fbMediaRule.mediaNode?.let {
                val v = ByteBuffer.wrap(it)
                // "{}" is passed as the fallback text.
                val jsonStr = v.safeToString(TAG, "mediaNode", "{}")
                try {
                    mediaNode = parseJsonToMap(JSONObject(jsonStr))
                } catch (e:Exception){}
            }
            return TDFCSSMediaRule(rules,id,conditionText,keys,mediaNode)
        }
    }
}
