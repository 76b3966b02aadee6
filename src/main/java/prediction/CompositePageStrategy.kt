/*
 * Combines a default and a user probability source into one answer for click and open lookups.
 * Each lookup queries both strategies for the same page and path code, drops the user result when
 * its total count is below the default's average count, and passes both item lists with their
 * counts to ProbabilityCalculator.mixProbabilityData. Outside the proxy path, the result is a new
 * page object with the page id, -1 in the two middle fields and the mixed list.
 */
package prediction

import app.prediction.ItemPage
import app.prediction.PathRowPage
import com.zaltatro.android.app.prediction.IPageProbabilityStrategy
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 默认策略和自定义概率策略的组合
 */
class CompositePageStrategy(
    private val defaultStrategy: IPageProbabilityStrategy,
    private val userStrategy: IPageProbabilityStrategy,
) : IPageProbabilityStrategy {
    /**
     * Example: if the default reports averageCount 20 and the user total is 12, the user data is
     * set to null and only default data is mixed; a user total of 20 or more keeps it.
     */
    override fun getClickProbability(pageId: Int, pagePathCode: Long): PathRowPage? {
        // When switches2 is set, the call is first offered to SwordProxy with its arguments; a
        // supported result is returned as is and the body is skipped.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(
                pageId,
                java.lang.Long.valueOf(pagePathCode),
                this,
                144779053201940L
            )
            if (result.isSupported) {
                return result.result as PathRowPage?
            }
        }
        val defaultClick = defaultStrategy.getClickProbability(pageId, pagePathCode)
        var clickCount: PathRowPage? = userStrategy.getClickProbability(pageId, pagePathCode)
        // With no default result there is no threshold, so user data is kept whatever its count.
        if (defaultClick != null) {
            if (clickCount != null && clickCount.totalCount < defaultClick.averageCount) {
                DebugLog.logDebugPair(
                    "PredictionMonitor", "用户的总点击" + clickCount.totalCount + "没有超过平均点击" + defaultClick.averageCount + "，因此不计算用户概率"
                )
                clickCount = null
            }
        }
        // Null sides become zero counts and null lists, so the mixer always gets both slots.
        val list = ProbabilityCalculator.mixProbabilityData(
            "View",
            defaultClick?.averageCount ?: 0,
            defaultClick?.totalCount ?: 0,
            clickCount?.totalCount ?: 0,
            defaultClick?.itemList,
            clickCount?.itemList
        )
        return PathRowPage(pageId, -1, -1, list)
    }

    /**
     * Applies the same threshold and mix to open data; the debug message is built only when
     * DebugLog.anyLogEnabled is true.
     */
    override fun getOpenProbability(pageId: Int, pagePathCode: Long): ItemPage? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(
                pageId,
                java.lang.Long.valueOf(pagePathCode),
                this,
                144774758234643L
            )
            if (result.isSupported) {
                return result.result as ItemPage?
            }
        }
        val defaultOpen = defaultStrategy.getOpenProbability(pageId, pagePathCode)
        var openCount: ItemPage? = userStrategy.getOpenProbability(pageId, pagePathCode)
        if (defaultOpen != null) {
            if (openCount != null && openCount.totalCount < defaultOpen.averageCount) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(
                    "PredictionMonitor", "用户的总跳转" + openCount.totalCount + "没有超过平均跳转" + defaultOpen.averageCount + "，因此不计算用户概率"
                )
                openCount = null
            }
        }
        val list = ProbabilityCalculator.mixProbabilityData(
            "页面",
            defaultOpen?.averageCount ?: 0,
            defaultOpen?.totalCount ?: 0,
            openCount?.totalCount ?: 0,
            defaultOpen?.itemList,
            openCount?.itemList
        )
        return ItemPage(pageId, -1, -1, list)
    }
}
