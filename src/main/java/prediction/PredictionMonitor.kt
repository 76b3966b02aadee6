/*
 * Runs prediction for one page. When the page opens, a worker thread loads page-transition and
 * view-click probabilities, builds the two reporters, fires page-level preloads for matching
 * rules, and then queues session registration on the IO thread. The layout detector calls back
 * into publishViewClickedEvent on clicks and into getPredictionViewProbability for lookups. Click
 * handling finds the clicked item by path and row and passes rule handles to the cache manager.
 * The pageClosed flag is shared between threads, and each entry point wraps its work in runSafely
 * so exceptions are reported instead of thrown.
 */
package prediction

import android.util.Log
import android.view.View
import app.context2.AppState
import app.layout.LayoutDetector
import app.prediction.PathRowPage
import app.prediction.ValuePrediction
import com.zaltatro.android.app.prediction.IPageProbabilityManager
import com.zaltatro.android.app.prediction.cache.IPredictionCacheManager
import com.zaltatro.android.app.prediction.mode.IPredictionData
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.SystemUtils
import prediction2.PredictionPageItem
import prediction2.PredictionReporter
import prediction2.PredictionValueItem

/**
 * 预测监听器
 *
 * @param pageId      本预测监听器，使用的是哪个页面的预测配置，具体可以看[PredictionRule.type]
 * @param pagePathCode 代表页面id的pagePathCode
 * @param subscriptionList 页面预测资源
 *
 */
class PredictionMonitor(
    val pageId: Int,
    var pagePathCode: Long,
    rootView: View,
    private val preloadCacheManager: IPredictionCacheManager,
    private val probabilityManager: IPageProbabilityManager,
    private val subscriptionList: List<PredictionRule>,
    private val logTag: String = "PredictionMonitor"
) {

    /**
     * Set by onPageClosed and never reset. The queued registration reads it, so a page closed
     * before that task runs never registers its session.
     */
    private var pageClosed: Boolean = false
    /**
     * The detector gets the constructor's pagePathCode and is bound to this monitor's click and
     * lookup handlers. Because pagePathCode is a var, startPredictionAsync pushes the current
     * value again through setPagePathCode.
     */
    private val session: LayoutDetector = LayoutDetector(
        pagePathCode,
        rootView,
        ::publishViewClickedEvent,
        ::getPredictionViewProbability
    )
    // 页面与view的预测概率数据
    private var pageCandidates: List<ValuePrediction>? = null
    /**
     * Click probabilities fetched on page open. When predictionEnabled is set, each click fetches
     * them again, so later lookups see the latest data.
     */
    private var predictionData: PathRowPage? = null

    /**
     * Both reporters stay null until buildPredictionEvents runs, so onPageClosed and reportViewRow
     * report nothing before loading finishes.
     */
    private var pageOpenEvent: PredictionReporter<PredictionPageItem>? = null
    private var viewClickEvent: PredictionReporter<PredictionValueItem>? = null

    /**
     * 页面打开后，加载预测数据并开始监听点击行为
     */
    private fun startPredictionAsync() = runSafely {
        // 获取页面与view点击的预测概率
        pageCandidates = probabilityManager.getPageEntries(pageId, pagePathCode)
        // Both fetches must finish before buildPredictionEvents and triggerPredictions, since
        // those two only read these fields.
        predictionData = probabilityManager.getClickProbability(pageId, pagePathCode)
        buildPredictionEvents()
        session.setPagePathCode(pagePathCode)
        triggerPredictions()
        // Registration runs later on the main thread and is skipped if onPageClosed already set
        // pageClosed, so a page closed during loading never registers its session.
        ThreadUtils2.runOnIoThread {
            if (!pageClosed) {
                runSafely {
                    registerSession()
                }
            }
        }
    }

    private fun releaseSessionAsync() = runSafely {
        releaseSession()
    }

    private fun registerSession() = session.register()
    private fun releaseSession() = session.release()

    /**
     * 构建预测事件：页面打开事件或者页面中view点击事件
     */
    private fun buildPredictionEvents() {
        // The reporters receive the page path code as their start value.
        val startTime = pagePathCode

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair(logTag, "页面打开: pageId=${pageId} pagePathCode = $startTime，开始预测")

        // 过滤page预测数据
        val pageData = pageCandidates?.run {
            // The comparison is strict, so an entry whose weight equals networkMinPossible is
            // dropped. If pageCandidates is null, the reporter gets null data.
            filter { it.currentWeight > PredictionConfig.networkMinPossible }.map { item ->
                PredictionPageItem(item.pageId, item.currentWeight)
            }
        }

        //初始化 page 数据上报
        pageOpenEvent = PredictionReporter<PredictionPageItem>("PAGE_OPEN", pageId, startTime, pageData,logTag).also {
            it.onPredictionStart()
        }



        // 过滤view预测数据
        val viewData = predictionData?.itemList?.run {
            filter { it.currentWeight > PredictionConfig.networkMinPossible }.map { item ->
                PredictionValueItem(item.pathId, item.rowId, item.currentWeight)
            }
        }

        //初始化 view 数据上报
        viewClickEvent = PredictionReporter<PredictionValueItem>("VIEW_CLICK", pageId, startTime,viewData,logTag).also {
            it.onPredictionStart()
        }
    }

    /**
     * 发布页面关闭事件
     */
    fun onPageClosed(pageId: Int) {
        runSafely {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(
                logTag,
                "页面关闭，pageId = $pageId"
            )
            pageClosed = true
            // A close is reported only when the closing call names a different page. That page is
            // recorded as the triggered item with weight 0f.
            if (pageId != this.pageId) {
                pageOpenEvent?.run {
                    onItemTriggered(
                        PredictionPageItem(
                            pageId = pageId, 0f
                        )
                    )
                }

            }
            // The session is released whether or not the pageId matched.
            ThreadUtils2.runOnIoThread {
                releaseSessionAsync()
            }
        }
    }
    /**
     * 页面打开时，触发页面级别的预测
     */
    fun onPageOpened() {
        ThreadUtils2.runOnWorkerThread {
            startPredictionAsync()
        }
    }

    /**
     * 用于触发预测
     */
    private fun triggerPredictions() {
        // 过滤当前预测哪些监听需要生效
        val activeSubscriptions = subscriptionList.filter {
            // A rule applies only when its typeValue is this pageId and available memory is above
            // its weightValue.
            it.typeValue == pageId && hasEnoughMemory(it.weightValue)
        }
        for (subscription in activeSubscriptions) {
            // If the candidates never loaded, every rule is skipped. Otherwise each candidate
            // above a rule's threshold fires once for that rule, so one page can be preloaded once
            // per matching rule.
            val entries = pageCandidates?.filter {
                it.currentWeight > subscription.thresholdValue
            } ?: continue
            for (entry in entries) {
                // Each preload is wrapped on its own, so one failure does not stop the remaining
                // candidates.
                runSafely {
                    triggerPagePreload(entry, subscription)
                }
            }
        }
    }

    /**
     * 用于发送业务策略预测请求
     *
     * @param item 预测的页面数据
     * @param subscription 回调的监听
     */
    private fun triggerPagePreload(item: ValuePrediction, subscription: PredictionRule) {
        val info = PredictionInfo.ofPage(pageId = this.pageId, item.pageId)
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "业务通知: 预测页面打开 info:$info")
        // A null handle means the rule declines and nothing is cached. A handle is cached under
        // the predicted page's id.
        subscription.createHandle(info)?.apply {
            preloadCacheManager.cachePagePrediction(item.pageId, this)
        }
    }

    /**
     * view点击时，触发view级别级别的预测
     */
    fun publishViewClickedEvent(
        pagePathCode: Long,
        pathCode: Int,
        viewIndex: Int,
        businessId: String,
        extraData: Any?
    ) {
        // 重新计算预测数据
        if (PredictionConfig.predictionEnabled) {
            // The fetch uses the clicked view's pagePathCode argument, which may differ from the
            // field checked just below.
            predictionData = probabilityManager.getClickProbability(pageId, pagePathCode)
        }

        // 会话的pagePathCode与被点击view所在页面不一致时打印错误日志
        if (pagePathCode != this.pagePathCode) {
            // This logs even when DebugLog.anyLogEnabled is false.
            DebugLog.logDebugPair(
                logTag,
                "遇到了严重问题，当前预测会话的pageCode:${this.pagePathCode}不等于被预测view所在的pageCode:$pagePathCode,businessId = $businessId，请仔细分析原因！"
            )
        }
        if(DebugLog.anyLogEnabled)
        DebugLog.logDebugPair(logTag,
            "点击预测：收到一次预测请求,其中 pagePathCode = $pagePathCode,businessId = $businessId pathCode = $pathCode " +
                    "viewIndex = $viewIndex ，包含的数据有${predictionData?.itemList?.size}条 "
        )
        // If no item matches both pathCode and viewIndex, the method returns without running any
        // rule.
        val itemData = run {
            predictionData?.itemList?.find { it.pathId == pathCode && it.rowId == viewIndex }
        } ?: return
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(
            logTag,
            "点击预测：概率数据存在,尝试发起预测 businessId = $businessId pathCode = $pathCode viewIndex = $viewIndex " +
                    "概率 = ${itemData.currentWeight}"
        )
        // A rule passes only if the clicked item's weight is strictly above its threshold. For
        // example, weight 0.6 passes a rule with threshold 0.5 but fails one with threshold 0.6.
        val validSubscriptions = subscriptionList.filter {
            it.typeValue == pageId && itemData.currentWeight > it.thresholdValue && hasEnoughMemory(it.weightValue)
        }
        for (subscription in validSubscriptions) {
            // Each passing rule gets its own worker task, so slow handle creation for one rule
            // does not delay the others.
            ThreadUtils2.runOnWorkerThread {
                dispatchViewClick(businessId, extraData, subscription, pagePathCode, viewIndex, pathCode)
            }
        }
    }

    private fun dispatchViewClick(
        businessId: String,
        extraData: Any?,
        subscription: PredictionRule,
        pagePathCode: Long,
        viewIndex: Int,
        pathCode: Int
    ) = runSafely {
        handleViewClick(businessId, extraData, subscription, pagePathCode, viewIndex, pathCode)
    }

    private fun handleViewClick(
        businessId: String,
        extraData: Any?,
        subscription: PredictionRule,
        pagePathCode: Long,
        viewIndex: Int,
        pathCode: Int
    ) {
        //创建预测处理器
        val info = PredictionInfo.ofBusiness(pageId, businessId, extraData)
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "业务通知: 预测view点击 info:$info")
        subscription.createHandle(info)?.apply {
            // The handle is cached under this pageId plus the clicked view's page path code, index
            // and path code.
            preloadCacheManager.cacheViewPrediction(pageId, pagePathCode, viewIndex, pathCode, this)
        }
    }

    /**
     * 获取当前view的预测概率
     *
     * @param viewPathCode 当前view的pathCode
     * @param viewIndex 当前view的index
     *
     * @return 预测数据接口
     */
    fun getPredictionViewProbability(viewPathCode: Int, viewIndex: Int): IPredictionData? {
        // Returns the first item that matches both path and row. It returns null before data loads
        // or when nothing matches.
        val itemData = run {
            predictionData?.itemList?.find { it.pathId == viewPathCode && it.rowId == viewIndex }
        }
        return itemData
    }

    /**
     * view 行数据上报
     *
     */
    fun reportViewRow(viewPath: Int, row: Int){
        // Reports the row with weight 0f. It does nothing until page-open loading has built the
        // reporter.
        viewClickEvent?.onItemTriggered(PredictionValueItem(viewPathCode = viewPath, row = row,
            0f
        ))
    }


    /**
     * 执行并捕获异常
     */
    private fun runSafely(runnable: () -> Unit) {
        // Only Exception is caught, so Errors still propagate. The log line always uses the fixed
        // tag, not logTag.
        try {
            runnable()
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("PredictionMonitor", "有异常，需要分析！ "+ Log.getStackTraceString(e))
            DebugLog.reportException(e)
        }
    }

    /**
     * 判断当前是否有足够的内存去执行回调
     *
     * @param minMemoryLeft 触发的回调中设置的判断阈值
     */
    private fun hasEnoughMemory(minMemoryLeft: Float): Boolean {
        // A zero threshold skips the memory query and always passes.
        if (minMemoryLeft == 0f) {
            return true
        }
        val memory = SystemUtils.getAvailableMemoryPercent(AppState.getContext())
        // The comparison is strict. For example, 20 percent free against a threshold of 20 returns
        // false and blocks the callback.
        val result = memory > minMemoryLeft
        // `and` evaluates both operands, but both are plain values here, so only the logging is
        // gated.
        if (!result and DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                logTag, "当前的运行内存不足，剩余 $memory " +
                        ",最小触发阈值为$minMemoryLeft 停止内存预加载回调!"
            )
        }
        return result
    }
}
