/*
 * Routes page lifecycle and click signals to PredictionMonitor instances that all share one
 * preload cache, one probability manager and one rule list. Monitors created through onPageOpened
 * are kept by page id until onPageDestroyed removes and closes them. onPageShown instead swaps a
 * single current monitor, closing the previous one. Work that needs the framework waits on a
 * one-shot latch: queued tasks run on a worker thread that calls initialize and blocks until the
 * data flush is done, and later tasks run directly on the caller's thread. A separate additional
 * monitor takes clicks flagged as additional and gets its path code later through
 * setAdditionalPath.
 */
package prediction

import android.view.View
import app.context2.AppState
import com.zaltatro.android.app.prediction.IPredictionSubscription
import com.zaltatro.common.datacollect.util.StringHasher
import com.zaltatro.common.datacollect.vo.ViewEvent
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import preload.PreloadCache

object PredictionMonitor2 {

    /**
     * Monitor for the page last passed to onPageShown; it is replaced rather than stored per page,
     * so only one such monitor is current at a time.
     */
    private var currentPredictor: PredictionMonitor? = null

    /**
     * Set by startAdditionalPrediction with path code 0, which setAdditionalPath treats as not yet
     * opened.
     */
    private var additionalPredictor: PredictionMonitor? = null

    private val excludedPageIds = listOf(135191141,893928174)

    private val skippedPageIds = listOf(463467626)

    private val initLatch = CountDownLatch(1)
    private val initialized = AtomicBoolean(false)

    private val preloadCache = PreloadCache()
    private val eventDispatcher = PageProbabilityManager()
    private val ruleList = CopyOnWriteArrayList<PredictionRule>()

    private val predictionSubscription = object :IPredictionSubscription{
    }

    /**
     * Keyed by page id; createPagePredictor inserts only when the id is absent, so a page opened
     * again keeps its first monitor and path code.
     */
    private var predictorsByPage = ConcurrentHashMap<Int, PredictionMonitor>()


    private fun isEnabled(): Boolean {
        return PredictionConfig.predictionEnabled
    }

    /**
     * When prediction is disabled the task is dropped silently; once the latch is at zero the task
     * runs inline on the calling thread.
     */
    private fun runWhenReady(task: () -> Unit) {
        if (!isEnabled()) return
        if (initLatch.count == 0L) {
            task()
        } else {
            ThreadUtils2.runOnWorkerThread {
                runAfterInit(task)
            }
        }
    }

    private fun runAfterInit(function: () -> Unit) {
        initialize()
        // Threads that lose the compareAndSet race in initialize return at once and block here
        // until the winning thread counts the latch down.
        initLatch.await()
        function()
    }

    // ------------------------------------------------------------
    // 初始化
    // ------------------------------------------------------------

    @Throws(FileNotFoundException::class)
    private fun initialize() {
        // Only the first caller flushes and releases the latch; every later caller relies on the
        // latch instead.
        if (!initialized.compareAndSet(false, true)) return

        DebugLog.logDebugPair("PredictionMonitor", "初始化预测框架！")
        eventDispatcher.flushPredictionData()
        // Counted down after the flush, so waiting tasks start only once flushPredictionData has
        // returned.
        initLatch.countDown()
    }

    @JvmStatic
    fun isExcludedPage(pageId: Int): Boolean = excludedPageIds.contains(pageId)

    /**
     * Frame pages (the main fragment container) are recorded on their FramePageShow event, not on
     * their own page show.
     */
    @JvmStatic
    fun isFramePage(pageId: Int): Boolean = skippedPageIds.contains(pageId)

    @JvmStatic
    fun tagView(view: View, businessId: String, extraData: Any?) {
        // When prediction is disabled the view is left untagged; extraData may be null and is
        // stored as is.
        if (!isEnabled()) return

        // 给view打上业务id、附加数据和预测标记
        view.setTag(1324281345, businessId)
        view.setTag(1324281347, extraData)
        view.setTag(1324281346, true)
    }

    @JvmStatic
    fun startAdditionalPrediction(rootView: View) {
        if(!isEnabled()){
            return
        }
        // Clicks flagged as additional go to this monitor; it is opened only when
        // setAdditionalPath later hashes a parent path into its path code.
        additionalPredictor = PredictionMonitor(
            pageId = 10000,
            pagePathCode = 0,
            rootView = rootView,
            preloadCacheManager = preloadCache,
            probabilityManager = eventDispatcher,
            subscriptionList = ruleList,
            logTag =  "AdditionalPredict"
        )
    }

    @JvmStatic
    fun onViewClick(
        pagePathCode: Long,
        pathCode: Int,
        row: Int,
        isAdditionalViewClick: Boolean
    ) {
        if(!isEnabled()){
            return
        }

        // Ordinary clicks carry only a path code, so monitors are matched by path code rather than
        // page id; when none matches, the current monitor is tried, and a mismatch is only logged.
        if (!isAdditionalViewClick) {
            // 根据 pagePathCode 查 predictor
            val predictor = predictorsByPage.values.firstOrNull { it.pagePathCode == pagePathCode }
            if (predictor != null) {
                predictorsByPage.values.firstOrNull { it.pagePathCode == pagePathCode }?.reportViewRow(pathCode, row)
            } else {
                // fallback 当前 predictor
                if (pagePathCode == currentPredictor?.pagePathCode) {
                    currentPredictor?.reportViewRow(pathCode, row)
                } else {
                    DebugLog.logDebugPair(
                        "PredictionMonitor",
                        "遇到了严重问题，被点击的view所在的page于当前页面不相等，请马上查看原因  viewPathCode = $pagePathCode, " +
                                "current pageId = ${currentPredictor?.pageId}" +
                                "currentPathCode  = ${currentPredictor?.pagePathCode}")
                }
            }
        }else{
            // Dropped when startAdditionalPrediction has not run yet.
            additionalPredictor?.reportViewRow(pathCode, row)
        }
    }

    @JvmStatic
    fun onPageDestroyed(pageId: Int) {
        // Removing before closing means later clicks can no longer find this monitor; an unknown
        // id is a no-op, and there is no enabled check here.
        val targetPredictor = predictorsByPage.remove(pageId)
        targetPredictor?.onPageClosed(pageId)


    }

    @JvmStatic
    fun onPageOpened(rootView: View, pageId: Int, pagePathCode: Long) {

        // Frame pages get no per-page monitor here, matching isFramePage.
        if (skippedPageIds.contains(pageId)) {
            return
        }

        runWhenReady {
          createPagePredictor(pageId,pagePathCode,rootView)
        }
    }


    private  fun createPagePredictor(pageId: Int, pagePathCode: Long, frameView: View){
        if(predictorsByPage[pageId] == null){
            // Opened before insertion, so onViewClick only finds monitors that have already been
            // opened.
            val monitor =  PredictionMonitor(pageId, pagePathCode, frameView, preloadCache, eventDispatcher, ruleList,"FramePredict")
            monitor.onPageOpened()
            predictorsByPage[pageId] = monitor
        }
     }

    @JvmStatic
    fun onPageShown(rootView: View, pageId: Int, pagePathCode: Long) {
        runWhenReady {
            switchPredictor(pagePathCode,pageId,rootView)

        }
    }

    /**
     * 切换预测器
     */
    private fun switchPredictor(pagePathCode: Long, pageId: Int, frameView: View) {
        // 运行内存不足时释放全部预加载缓存
        val leftMemoryPercent = SystemUtils.getAvailableMemoryPercent(AppState.getContext())
        // Checked on every show, including a repeat of the same page, so the whole cache may be
        // cleared before the early return below; e.g. 15 percent free against a threshold of 20
        // clears it.
        if(leftMemoryPercent < PredictionConfig.cacheClearMinMemoryPercent){
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PredictionMonitor", "当前的运行内存不足，剩余 " + leftMemoryPercent + " 最小触发阈值为" + PredictionConfig.cacheClearMinMemoryPercent + " ,释放全部预加载缓存!")
            }
            preloadCache.clearAll()
        }else{
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("leftMemoryPercent", "当前的运行剩余${leftMemoryPercent}")
            }
        }

        // Showing the same path code again keeps the existing monitor and its state.
        if (pagePathCode == currentPredictor?.pagePathCode) {
            return
        }

        // The old monitor is closed before the new one opens, so only one current monitor is
        // active.
        currentPredictor?.onPageClosed(pageId)
        currentPredictor = PredictionMonitor(pageId, pagePathCode, frameView, preloadCache, eventDispatcher, ruleList)
        currentPredictor?.onPageOpened()
    }

    @JvmStatic
    fun onViewEvent(event: ViewEvent) {
        // Forwarded without the enabled check and without waiting for initialization.
        eventDispatcher.onViewEvent(event)
    }


    fun setAdditionalPath(parentPath: String) {
        if(!isEnabled()){
            return
        }
        val predictor = additionalPredictor
        // A non-zero path code means the path was already applied, so later calls are ignored.
        if (predictor != null && predictor.pagePathCode == 0L) {
            predictor.pagePathCode = StringHasher.hashString(parentPath)
            predictor.onPageOpened()
        }
    }


}
