/*
 * Reads the items array of a response into RankUser objects in order, and reads the memberInfo
 * object into a single RankUser.
 */
package app.vocalist

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class RankUserParser {

    fun parseItems(data: JSONObject): ArrayList<RankUser> {
        val items = data.optJSONArray("items")
        val list = ArrayList<RankUser>()
        if (items != null) {
            for (i in 0 until items.length()) {
                list.add(RankUser().parse(items.opt(i) as JSONObject))
            }
        }
        return list
    }

    fun parseMemberInfo(data: JSONObject): RankUser {
        val memberInfo = data.optJSONObject("memberInfo")
        // A missing memberInfo yields a default RankUser, so callers never get null.
        return if (memberInfo != null) RankUser().parse(memberInfo) else RankUser()
    }
}
