/*
 * Holds one ranking tab read from JSON, with empty strings and zero times as defaults.
 */
package app.vocalist

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class RankTab(
    private val tabName: String = "",
    private val beginTime: Long = 0,
    private val endTime: Long = 0,
    private val rankKey: String = "",
    private val rankTip: String = ""
) {


    /**
     * The receiver's own values are ignored, so callers use a blank RankTab() only to reach this
     * method, which returns a new instance.
     */
    fun parse(data: JSONObject): RankTab {
        return RankTab(
            tabName = data.optString("tabName"),
            beginTime = data.optLong("beginTime"),
            endTime = data.optLong("endTime"),
            rankKey = data.optString("rankKey"),
            rankTip = data.optString("rankTip")
        )
    }

    fun getEndTime() = endTime

    fun getRankKey() = rankKey

    fun getRankTip() = rankTip

    fun getTabName() = tabName

}
