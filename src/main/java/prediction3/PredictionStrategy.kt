/*
 * Turns the local counts from PredictionDb into percentage predictions for the
 * IPageProbabilityStrategy interface. Each method queries the grouped stats for openTarget, adds
 * up all counts and scales each count to a share of 100. The enabled flag is only set through
 * enable() and read through isEnabled(); neither prediction method checks it.
 */
package prediction3

import app.prediction.ItemPage
import app.prediction.PathRowPage
import app.prediction.PathRowPrediction
import app.prediction.ValuePrediction
import com.zaltatro.android.app.prediction.IPageProbabilityStrategy
import com.zaltatro.common.datacollect.vo.ViewEvent

/**
 * Describe：
 *  基于本地打点统计的预测策略
 */
class PredictionStrategy : IPageProbabilityStrategy {
    /**
     * Starts false, and no code here sets it back to false after enable().
     */
    private var enabled = false
    fun enable() {
        enabled = true
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * 获取点击概率
     */
    override fun getClickProbability(openPathCode: Int, openTarget: Long): PathRowPage {
        // openTarget is used as the page path code whose clicks are counted.
        val viewStats = PredictionDb.queryViewStats(openTarget)
        val sum = viewStats.sumBy { it.getCount() }
        // Example: counts 3 and 1 give a sum of 4 and shares of 75 and 25. The sum == 0 guard
        // returns 0 instead of dividing by zero.
        return PathRowPage(openPathCode, sum, -1, viewStats.map {
            PathRowPrediction(
                    it.getViewId(),
                    it.getRow(),
                    if (sum == 0) 0F else it.getCount() * 100F / sum,
                    it.getLastTime()
            )
        })
    }

    /**
     * 获取页面打开概率
     */
    override fun getOpenProbability(openPathCode: Int, openTarget: Long): ItemPage {
        // openTarget is used as the source page path code, so the shares are for pages opened from
        // it.
        val pageStats = PredictionDb.queryPageStats(openTarget)
        val sum = pageStats.sumBy { it.getCount() }
        return ItemPage(openPathCode, sum, -1, pageStats.map {
            ValuePrediction(
                    it.getPageId(),
                    if (sum == 0) 0F else it.getCount() * 100F / sum,
                    null,
                    it.getLastTime()
            )
        })
    }

    fun onViewEvent(viewEvent: ViewEvent) {
        // 该策略不处理View事件
    }
}
