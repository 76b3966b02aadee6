/*
 * Carries the query for one page of a ranking and turns it into JSON request parameters. memberId
 * is the only argument without a default; page defaults to 1 and the other numbers default to 0.
 */
package app.vocalist

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class RankRequest(
    private val subRankId: Int? = 0,
    private val groupId: Int? = 0,
    private val roundId: Int? = 0,
    private val memberId: String?,
    private val checkFollow: Int? = 0,
    private val pageSize: Int? = 0,
    private val page: Int? = 1
) {

    fun toParams() = JSONObject().apply {
        put("subRankId", this@RankRequest.subRankId)
        put("groupId", this@RankRequest.groupId)
        put("roundId", this@RankRequest.roundId)
        put("memberId", this@RankRequest.memberId)
        // the member id is sent a second time under "kugouId"
        put("kugouId", this@RankRequest.memberId)
        put("checkFollow", this@RankRequest.checkFollow)
        // page and pageSize are written exactly as given, with no bounds checked here.
        put("page", this@RankRequest.page)
        put("pageSize", this@RankRequest.pageSize)
    }

}
