/*
 * Converts between JSONArray and List<Long>, and stores such lists inside a JSONObject. Each
 * method first offers the call to SwordProxy when SwordSwitches.switches2 is set; otherwise both
 * branches run the same local logic. Null and empty inputs map to null in both directions.
 * putLongList builds on toJsonArray, so a null or empty list adds no key.
 */
package ads

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonLongListConverter {
    /**
     * An element that getLong cannot read is skipped, so [1, "x", 3] gives [1, 3]; an array whose
     * elements all fail gives an empty list rather than null.
     */
    fun parseLongList(json: JSONArray?): List<Long>? {
        val result = if (SwordSwitches.switches2 != null) {
            val swordResult = SwordProxy.proxy1Arg(json, this, 162512973431317L)
            if (swordResult.isSupported) {
                swordResult.result as List<Long>?
            } else {
                if (json == null || json.length() < 1) {
                    null
                } else {
                    // The capacity is the array length, the most elements that can be kept.
                    val list = ArrayList<Long>(json.length())
                    for (i in 0..<json.length()) {
                        try {
                            list.add(json.getLong(i))
                        } catch (e: JSONException) {
                        }
                    }
                    list
                }
            }
        } else {
            if (json == null || json.length() < 1) {
                null
            } else {
                val list = ArrayList<Long>(json.length())
                for (i in 0..<json.length()) {
                    try {
                        list.add(json.getLong(i))
                    } catch (e: JSONException) {
                    }
                }
                list
            }
        }
        return result
    }

    /**
     * Longs go into the array in list order; a null or empty list gives null, not an empty array.
     */
    fun toJsonArray(list: List<Long>?): JSONArray? {
        val result = if (SwordSwitches.switches2 != null) {
            val swordResult = SwordProxy.proxy1Arg(list, this, 162508678464020L)
            if (swordResult.isSupported) {
                swordResult.result as JSONArray?
            } else {
                if (list == null || list.size < 1) {
                    null
                } else {
                    val json = JSONArray()
                    for (longId in list) {
                        json.put(longId)
                    }
                    json
                }
            }
        } else {
            if (list == null || list.size < 1) {
                return null
            }
            val json = JSONArray()
            for (longId in list) {
                json.put(longId)
            }
            json
        }
        return result
    }

    @Throws(JSONException::class)
    fun putLongList(urls: List<Long>?, jsonObject: JSONObject, key: String?) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(
                urls, jsonObject, key, this, 162504383496723L
            )
            if (result.isSupported) {
                return
            }
        }
        val json = toJsonArray(urls)
        if (json != null) {
            jsonObject.put(key, json)
        }
    }
}
