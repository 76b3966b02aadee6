/*
 * Serves page click and entry predictions by routing each query to a strategy picked from
 * PredictionConfig.probabilityStrategy at call time, so a config change applies from the next
 * query. It owns a prediction store, a view event tracker fed by onViewEvent, and a composite
 * built from those two same instances. flushPredictionData initializes the store and enables the
 * tracker when isPredictionReady is false, and readiness needs both parts.
 */
package prediction

import app.prediction.PathRowPage
import app.prediction.ValuePrediction
import com.zaltatro.android.app.prediction.IPageProbabilityManager
import com.zaltatro.android.app.prediction.IPageProbabilityStrategy
import com.zaltatro.android.app.prediction.local.DefaultPredictionStore
import com.zaltatro.common.datacollect.vo.ViewEvent
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.FileNotFoundException
import prediction3.PredictionStrategy

/**
 * 页面点击概率管理类
 */
class PageProbabilityManager : IPageProbabilityManager {
    /**
     * Holds null at construction and nothing here assigns it, so mode 3 makes both getters return
     * null.
     */
    private var customStrategy: IPageProbabilityStrategy? = null
    private val viewEventTracker: PredictionStrategy = PredictionStrategy()
    private val predictionStore: DefaultPredictionStore = DefaultPredictionStore()
    /**
     * The store is the default side and the tracker the user side, so modes 0, 1 and 2 all read
     * the same underlying data.
     */
    private val compositeStrategy: CompositePageStrategy =
        CompositePageStrategy(predictionStore, viewEventTracker)

    /**
     * Any value outside 0..3 falls back to predictionStore.
     */
    private fun selectStrategy(): IPageProbabilityStrategy? {
        // A supported proxy result replaces the selection.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy
                .proxy0Arg(this, 145565032228883L)
            if (result.isSupported) {
                return result.result as IPageProbabilityStrategy?
            }
        }
        // 0: 组合, 1: 默认, 2: 当前, 3: 自定义
        return when (PredictionConfig.probabilityStrategy) {
            0 -> compositeStrategy
            1 -> predictionStore
            2 -> viewEventTracker
            3 -> customStrategy
            else -> predictionStore
        }
    }

    override fun getClickProbability(pageId: Int, pagePathCode: Long): PathRowPage? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy
                .proxy2Arg(pageId, java.lang.Long.valueOf(pagePathCode), this, 145560737261586L)
            if (result.isSupported) {
                return result.result as PathRowPage?
            }
        }
        val strategy = selectStrategy()
        return strategy?.getClickProbability(pageId, pagePathCode)
    }

    override fun getPageEntries(pageId: Int, pagePathCode: Long): List<ValuePrediction>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy
                .proxy2Arg(pageId, java.lang.Long.valueOf(pagePathCode), this, 145556442294289L)
            if (result.isSupported) {
                return result.result as List<ValuePrediction>?
            }
        }
        val strategy = selectStrategy()
        // Only the item list of the open result is exposed; a null strategy or a null result
        // yields null.
        strategy?.getOpenProbability(pageId, pagePathCode)?.let {
            return it.itemList
        }
        return null
    }

    /**
     * 尚未就绪时，初始化预测数据
     */
    @Throws(FileNotFoundException::class)
    fun flushPredictionData() {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy0Arg(this, 145547852359191L).isSupported) {
                return
            }
        }
        // Both calls run whenever either part is not ready; if initialize throws
        // FileNotFoundException, the tracker is not enabled and the exception reaches the caller.
        if (!isPredictionReady()) {
            predictionStore.initialize()
            viewEventTracker.enable()
        }
    }

    fun isPredictionReady(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy
                .proxy0Arg(this, 145552147326992L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return viewEventTracker.isEnabled() && predictionStore.isInitialized()
    }

    fun onViewEvent(event: ViewEvent) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(event, this, 145573622163477L).isSupported) {
                return
            }
        }
        // Events go straight to the tracker whichever strategy is selected.
        viewEventTracker.onViewEvent(event)
    }

    companion object
}
