/*
 * Reads the rankTabList array into RankTab objects in array order, or returns an empty list if the
 * array is absent.
 */
package app.vocalist

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class RankTabParser {

    fun parseRankTabs(data: JSONObject): ArrayList<RankTab> {
        val rankTabList = data.optJSONArray("rankTabList")
        val list = ArrayList<RankTab>()
        if (rankTabList != null) {
            for(i in 0 until rankTabList.length()){
                // A null or non-object element makes this cast throw.
                list.add(RankTab().parse(rankTabList.opt(i) as JSONObject))
            }
        }
        return list
    }
}
