/*
 * Builds display strings for a ranking where every 9 layers make one round: the current position,
 * the gap to another entry, and a capped rank label. Numeric inputs arrive as strings, and any
 * unparsable value counts as 0. RankingDsl adds a RankUserItemView to a container.
 */
package app.underage

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog

internal fun ViewContainer<*, *>.RankingDsl(init: (RankUserItemView.() -> Unit)) {
    addChild(RankUserItemView(), init)
}

// 获取差距排名String
fun getDiffRankString(minePrimary: String, diffPrimary: String): String {
    var roundString = ""

    KLog.d(
        "DWM",
        "getDiffRankString diffPrimary" + diffPrimary + " minePrimary" + minePrimary
    )

    val num = 9

    KLog.d(
        "DWM",
        "getDiffRankString diffPrimary" + round2Host(diffPrimary) + " minePrimary" + round2Host(minePrimary)
    )


    // 每9层为一轮；己方已有层数时差距多算一层
    val round = (diffPrimary.toIntOrNull() ?: 0) - (minePrimary.toIntOrNull() ?: 0) + ((if ((minePrimary.toIntOrNull() ?: 0) == 0) 0 else 1))
    // Subtracts one on exact multiples of 9 so the remainder shows as 9 layers: mine 5, diff 20
    // gives round 16, so "1轮7层"; round 18 gives "1轮9层", not 2 rounds and 0 layers.
    val fullRounds = round / num - if (round % num == 0) 1 else 0

    if (fullRounds == 0) {
        roundString += "${round % 9 + if (round % 9 == 0) 9 else 0}层"

    } else {

        roundString += "${fullRounds}轮"
        roundString += "${round % 9 + if (round % 9 == 0) 9 else 0}层"

    }

    return roundString


}

// 获取目前所在排名String
fun round2Host(primary: String): String {
    var kachangRoundString = ""
    val num = 9
    val round = (primary.toIntOrNull() ?: 0)

    if (round ==0) return "未通关"

    // Values 1 to 8 fall here; 10 gives "第2轮 第1层" and 9 gives "第1轮 第9层" through the else branch.
    if (round / num == 0) {

        kachangRoundString += "第1轮 第${round % 9}层"

    } else {

        kachangRoundString += "第${round / 9 + if (round % 9 == 0) 0 else 1}轮"
        kachangRoundString += " 第${round % 9 + if (round % 9 == 0) 9 else 0}层"

    }

    return kachangRoundString


}

//rank 当前排名
fun getRankLevelText(rank: Int, primary: String): String {
    val roundNum = (primary.toIntOrNull() ?: 0)
    var result = ""

    result = if (roundNum == 0) {
        "暂无"
    } else {
        // A primary of 0 shows "暂无" whatever the rank; ranks above 99 collapse to "99+".
        if (rank > 99) {
            "99+"
        } else {
            rank.toString()
        }
    }

    return result
}
