/*
 * Measures how smoothly a given UI thread renders frames over periods that begin() opens and end()
 * or cancel() closes. Builder.build returns a Noop when FluencyModule is not initialized and an
 * Impl otherwise. Impl either judges frames itself (standard mode, with a bad-frame detector and
 * an evaluator) or, when a proxy is set, forwards period boundaries and frames to that proxy. In
 * standard mode begin registers the observer with the module and end unregisters it. Sync frames
 * go to the open period and async frames go to the oldest queued period. A closed period's merged
 * scene and extras are reported off the UI thread.
 */
package com.lordaren.ixvato.fluency.framework

import android.os.Looper
import android.os.SystemClock
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import com.lordaren.ixvato.fluency.dependence.FluencyLog
import com.lordaren.ixvato.fluency.impl.DefaultFluencyEvaluator
import com.lordaren.ixvato.fluency.impl.JitterFrameDetector
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * 流畅度观察者：
 * - 流畅度的观察粒度为周期，开启[begin]为一个周期的开始，结束[end]为一个周期的结束，其间是有效的统计时段
 *
 */
abstract class FluencyObserver {
    // 关联的流畅度模块实例，一个UI线程关联一个模块实例
    internal abstract val fluencyModule: FluencyModule

    /**
     * In Impl this is null only when a proxy was set without a detector, because build fills in a
     * default whenever no proxy is given.
     */
    internal abstract val badFrameDetector: IBadFrameDetector?
    internal abstract val fluencyEvaluator: IFluencyEvaluator?

    // 代理或评估器要求异步处理帧时为true
    internal abstract val async: Boolean

    /**
     * Impl returns a value from a counter shared by all instances that starts at 0, and Noop
     * returns -1.
     */
    @AnyThread
    abstract fun id(): Long

    // ----- 控制方法 -----
    @AnyThread
    abstract fun extra(key: String, value: Any?): FluencyObserver

    /**
     * Merged into observer-level extras, which are copied when each period ends, so later calls do
     * not affect periods that have already ended.
     */
    @AnyThread
    abstract fun extras(attr: Map<String, Any?>): FluencyObserver

    /**
     * Impl returns null when the module is not working, and returns the still-open period instead
     * of a new one if begin is called twice without end.
     */
    @UiThread
    abstract fun begin(): Period?

    @UiThread
    abstract fun end(): Period?

    @UiThread
    abstract fun cancel(): Period?

    @UiThread
    abstract fun currentPeriod(): Period?

    // ----- 异步监察接口 -----
    @AnyThread
    internal abstract fun asyncPending(step: Int)

    /**
     * Impl hands the frame to the evaluator for the open period, or forwards it to the proxy.
     */
    @UiThread
    internal abstract fun catchFrameSync(
        intendStartNs: Long,
        startNs: Long,
        uiThreadCostNs: Long,
        totalCostNs: Long,
        refreshRate: Float,
    )

    @AnyThread
    internal abstract fun catchFrameAsync(
        intendStartNs: Long,
        startNs: Long,
        uiThreadCostNs: Long,
        totalCostNs: Long,
        refreshRate: Float,
    )

    /**
     * 评估阶段
     */
    class Period {
        // Set by finish; after that, extra() drops new values with a warning.
        private var finished: Boolean = false
        // finish reports only when this is non-null.
        var evalResult: IFluencyEvaluator.IResult? = null
        // Stays -1 until beginInner sets it to SystemClock.uptimeMillis; endMs is set the same way
        // in endInner.
        internal var beginMs: Long = -1L
        internal var endMs: Long = -1L

        private var pScene: String? = null
        // The map is created only on the first period extra, so finish can skip the merge for
        // periods that never got one.
        private val pExtrasLazy: Lazy<HashMap<String, Any?>> = lazy(LazyThreadSafetyMode.NONE) { hashMapOf() }

        // A period scene overrides the observer scene, and period extras overwrite observer extras
        // with the same key in the passed map. Example: observer {a=1, b=2} and period {b=3} are
        // reported as {a=1, b=3}. The map is null only when neither level has extras.
        @Synchronized
        internal fun finish(sampleRate: Float, oScene: String, oExtrasCopy: HashMap<String, Any?>?) {
            finished = true

            val finalScene = pScene ?: oScene
            evalResult?.let {
                if (pExtrasLazy.isInitialized() && pExtrasLazy.value.isNotEmpty()) {
                    val finalExtras = (oExtrasCopy ?: hashMapOf())
                    finalExtras.putAll(pExtrasLazy.value)
                    FluencyModule.config().reporter.report({ it.pack(finalScene, finalExtras) }, sampleRate)
                } else {
                    FluencyModule.config().reporter.report({ it.pack(finalScene, oExtrasCopy) }, sampleRate)
                }
            }
        }

        // ----- 控制方法 -----
        @Synchronized
        fun scene(periodScene: String): Period {
            // The value is stored even after finish, but finish has already used the scene by
            // then, so it is lost.
            pScene = periodScene
            if (finished) {
                FluencyLog.w(TAG, "This period is reported, scene's lost: $periodScene")
                return this
            }
            return this
        }

        @Synchronized
        fun extra(key: String, value: Any?): Period {
            if (finished) {
                FluencyLog.w(TAG, "This period is reported, extra's lost: $key = $value")
                return this
            }
            pExtrasLazy.value[key] = value
            return this
        }

        // Time since begin on the uptime clock; while the period is open this is the running
        // duration.
        fun durationNow(): Long {
            return SystemClock.uptimeMillis() - beginMs
        }
    }

    /**
     * When a proxy is set, Impl calls attach once at construction and uses async() to choose the
     * async flag. It then sends begin/end and frames here instead of to the evaluator. Frame calls
     * pass only the intended start, the start and the total cost.
     */
    interface IProxy {
        fun attach(host: FluencyObserver)
        fun async(): Boolean
        fun catchFrameSync(
            intendStartNs: Long,
            startNs: Long,
            totalCostNs: Long,
        )

        fun catchFrameAsync(
            intendStartNs: Long,
            startNs: Long,
            totalCostNs: Long,
        )

        /**
         * Called on the UI thread right after beginMs is set.
         */
        fun begin(period: FluencyObserver.Period)
        /**
         * drop is true when the period was cancelled; endMs is already set.
         */
        fun end(period: FluencyObserver.Period, drop: Boolean)
    }

    /**
     * Returned when FluencyModule is not initialized: control calls return null or this, so
     * callers must accept a null Period; reading fluencyModule throws.
     */
    private class Noop : FluencyObserver() {
        override val fluencyModule: FluencyModule
            get() = throw UnsupportedOperationException()
        override val async: Boolean = false
        override val badFrameDetector: Nothing? = null
        override val fluencyEvaluator: Nothing? = null

        override fun id(): Long {
            return -1
        }

        override fun begin(): Period? {
            return null
        }

        override fun end(): Period? {
            return null
        }

        override fun cancel(): Period? {
            return null
        }

        override fun currentPeriod(): Period? {
            return null
        }

        override fun catchFrameSync(
            intendStartNs: Long,
            startNs: Long,
            uiThreadCostNs: Long,
            totalCostNs: Long,
            refreshRate: Float,
        ) {
            // nothing
        }

        override fun catchFrameAsync(
            intendStartNs: Long,
            startNs: Long,
            uiThreadCostNs: Long,
            totalCostNs: Long,
            refreshRate: Float,
        ) {
            // noop
        }

        override fun extra(key: String, value: Any?): FluencyObserver {
            return this
        }

        override fun extras(attr: Map<String, Any?>): FluencyObserver {
            return this
        }

        override fun asyncPending(step: Int) {
            // noop
        }
    }

    /**
     * Standard mode is used when no proxy is set; period state may only be touched on uiLooper's
     * thread.
     */
    private class Impl(builder: Builder) : FluencyObserver() {
        companion object {
            /**
             * Shared by all Impl instances, so each observer gets a distinct id.
             */
            private val idGen: AtomicLong = AtomicLong()
            /**
             * Read once, when the companion is first used.
             */
            val DEBUG = FluencyModule.config().debug
        }

        private val id = idGen.getAndIncrement()
        /**
         * Accumulates the steps passed to asyncPending.
         */
        private val asyncPending: AtomicInteger by lazy(LazyThreadSafetyMode.NONE) { AtomicInteger() }
        /**
         * FIFO of open or ending periods in async mode. Periods are offered on the UI thread at
         * begin, peeked by the async frame path and polled on the async dispatcher once the period
         * ends.
         */
        private val asyncPeriods by lazy(LazyThreadSafetyMode.NONE) {
            object : LinkedList<Period>() {
                @Synchronized
                override fun offer(e: Period?): Boolean {
                    return super.offer(e)
                }

                @Synchronized
                override fun poll(): Period? {
                    return super.poll()
                }
            }
        }
        private val oExtrasLazy: Lazy<HashMap<String, Any?>> = lazy(LazyThreadSafetyMode.NONE) { hashMapOf() }
        /**
         * build always sets this, either to the given looper or to the building thread's looper.
         */
        private val uiLooper: Looper = builder.uiLooper!!
        /**
         * One module instance per UI looper.
         */
        override val fluencyModule: FluencyModule = FluencyModule.of(uiLooper)

        override val badFrameDetector: IBadFrameDetector? = builder.badFrameDetector
        override val fluencyEvaluator: IFluencyEvaluator? = builder.fluencyEvaluator
        private val sampleRate = builder.sampleRate
        private val proxy: IProxy? = builder.proxy?.also { it.attach(this) }
        private val standardMode: Boolean = proxy == null
        /**
         * The proxy's answer takes precedence, then the evaluator's; with neither, frames are
         * handled synchronously.
         */
        override val async: Boolean = proxy?.async() ?: fluencyEvaluator?.async() ?: false
        private var currPeriod: Period? = null
        /**
         * Used whenever a period sets no scene of its own.
         */
        private val scene: String = builder.scene ?: "ObserverDefault"

        override fun id(): Long {
            return id
        }

        // ----- 控制方法 -----
        /**
         * 通常由上层业务调用
         */
        @UiThread
        override fun end(): Period? {
            return endInner()
        }

        /**
         * 通常由上层业务调用
         */
        @UiThread
        override fun begin(): Period? {
            return beginInner()
        }

        @UiThread
        override fun cancel(): Period? {
            // Same as end, but stopMonitorPeriod or the proxy receives drop=true, so no report is
            // produced.
            return endInner(true)
        }

        @UiThread
        override fun currentPeriod(): Period? {
            return currentPeriodInner()
        }

        @UiThread
        private fun currentPeriodInner(): Period? {
            checkUiThread()
            return currPeriod
        }

        override fun asyncPending(step: Int) {
            // step may be negative, to count pending work down.
            asyncPending.getAndAdd(step)
        }

        @UiThread
        private fun beginInner(): Period? {
            checkUiThread()
            // With the module idle, no period is opened and currPeriod stays null.
            if (!fluencyModule.isWorking()) {
                if (DEBUG)
                    FluencyLog.d(TAG, "begin时发现框架未在工作状态")
                return null
            }

            // Only one period can be open at a time.
            val prePeriod = currPeriod
            if (null != prePeriod) {
                if (DEBUG)
                    FluencyLog.d(TAG, "前次周期[$prePeriod]未end()，此次begin被忽略")
                return prePeriod
            }

            val period = Period()
            period.beginMs = SystemClock.uptimeMillis()

            currPeriod = period
            if (DEBUG)
                FluencyLog.d(TAG, "开启周期: [$period]")

            if (standardMode) {
                startMonitorPeriod(period)
            } else {
                proxy!!.begin(period)
            }

            return period
        }

        @UiThread
        private fun endInner(drop: Boolean = false): Period? {
            checkUiThread()
            // The local copy shadows the field, so the field can be cleared below while the period
            // is still handled.
            val currPeriod = currPeriod
            if (null == currPeriod) {
                if (DEBUG)
                    FluencyLog.d(TAG, "当前无周期，可能是没有匹配的start()")
                return null
            }

            // 重置当前周期指向
            this.currPeriod = null

            // 若框架此时不在工作状态，丢弃该周期
            if (!fluencyModule.isWorking()) {
                if (DEBUG)
                    FluencyLog.d(TAG, "结束时发现框架未在工作状态，丢弃该周期：[$currPeriod]")
                return null
            }

            if (DEBUG)
                FluencyLog.d(TAG, "结束周期：[$currPeriod] (drop:$drop)")

            currPeriod.endMs = SystemClock.uptimeMillis()
            // endMs is set before either branch, so both the evaluator path and the proxy see the
            // final duration.
            if (standardMode) {
                stopMonitorPeriod(currPeriod, drop)
            } else {
                proxy!!.end(currPeriod, drop)
            }

            return currPeriod
        }

        private fun checkUiThread() {
            if (Looper.myLooper() != uiLooper) {
                // Every UI-only entry point goes through this, so a call from any other thread
                // fails fast instead of racing on currPeriod.
                throw IllegalAccessException("need call on target ui thread")
            }
        }

        @UiThread
        private fun startMonitorPeriod(period: Period) {
            // 标准模式下发起监察请求
            fluencyModule.active(this)
            // Reset before the period's first frame arrives.
            badFrameDetector?.reset()
            // Async frames are matched to periods by queue order, so the period is queued here and
            // removed only when it is finished.
            if (async) {
                asyncPeriods.offer(period)
            }
        }

        @UiThread
        private fun stopMonitorPeriod(period: Period, drop: Boolean) {
            // 停止监察后才开始对周期进行统计
            fluencyModule.inactive(this)

            // 丢弃统计
            if (drop) return

            // 已经是主线程，可以安全的构建扩展属性列表
            val oExtrasCopy: HashMap<String, Any?>? = if (oExtrasLazy.isInitialized() && oExtrasLazy.value.isNotEmpty()) {
                synchronized(oExtrasLazy.value) {
                    hashMapOf<String, Any?>().also {
                        it.putAll(oExtrasLazy.value)
                    }
                }
            } else {
                null
            }

            if (async) {
                // Finishing is posted to the async frame dispatcher rather than done here, so the
                // period stays at the queue head for async frames handled before this task. The
                // poll then removes it; a mismatch is only logged.
                fluencyModule.asyncFrameDispatcher().post {
                    if (DEBUG)
                        FluencyLog.d(TAG, "该周期的异步帧此前都已完成: $period")
                    val poll = asyncPeriods.poll()
                    if (poll != period) FluencyLog.d(TAG, "异常！！$poll : $period")
                    finishPeriod(period, oExtrasCopy)
                }
            } else {
                // 立即上报信息
                finishPeriod(period, oExtrasCopy)
            }
        }

        /**
         * The evaluator is told on the calling thread, then the work hops to the UI thread and on
         * to the config executor, so the report itself runs off the UI thread.
         */
        private fun finishPeriod(
            period: Period,
            oExtrasCopy: HashMap<String, Any?>?,
        ) {
            fluencyEvaluator?.evaluateFinished(period)
            fluencyModule.uiThreadDispatcher().post {
                FluencyModule.config().executor.execute {
                    period.finish(sampleRate, scene, oExtrasCopy)
                }
            }
        }

        /**
         * 同步帧信息在UI线程收集
         */
        @UiThread
        override fun catchFrameSync(
            intendStartNs: Long,
            startNs: Long,
            uiThreadCostNs: Long,
            totalCostNs: Long,
            refreshRate: Float,
        ) {
            if (standardMode) {
                // currPeriod is null between periods; the evaluator receives that null as is.
                fluencyEvaluator?.evaluateFrame(
                    currPeriod,
                    intendStartNs,
                    startNs,
                    uiThreadCostNs,
                    totalCostNs,
                    refreshRate,
                    badFrameDetector
                )
            } else {
                proxy!!.catchFrameSync(intendStartNs, startNs, totalCostNs)
            }
        }

        /**
         * 异步帧信息由异步帧检测线程收集
         */
        @AnyThread
        override fun catchFrameAsync(
            intendStartNs: Long,
            startNs: Long,
            uiThreadCostNs: Long,
            totalCostNs: Long,
            refreshRate: Float,
        ) {
            if (standardMode) {
                // 帧信息归属于队首周期
                val head = asyncPeriods.peek()
                fluencyEvaluator?.evaluateFrame(
                    head,
                    intendStartNs,
                    startNs,
                    uiThreadCostNs,
                    totalCostNs,
                    refreshRate,
                    badFrameDetector
                )
            } else {
                proxy!!.catchFrameAsync(intendStartNs, startNs, totalCostNs)
            }
        }

        @AnyThread
        override fun extra(key: String, value: Any?): FluencyObserver {
            // Locks on the map itself, the same lock stopMonitorPeriod uses for its copy.
            synchronized(oExtrasLazy.value) {
                oExtrasLazy.value[key] = value
            }
            return this
        }

        @AnyThread
        override fun extras(attr: Map<String, Any?>): FluencyObserver {
            synchronized(oExtrasLazy.value) {
                oExtrasLazy.value.putAll(attr)
            }
            return this
        }
    }

    /**
     * Only uiLooper is resolved at build time; every other setting is optional.
     */
    class Builder {
        internal var fluencyEvaluator: IFluencyEvaluator? = null
        internal var proxy: IProxy? = null
        internal var uiLooper: Looper? = null
        internal var scene: String? = null
        internal var badFrameDetector: IBadFrameDetector? = null
        /**
         * Passed unchanged to the reporter with each report.
         */
        internal var sampleRate: Float = 1.0F

        fun proxy(proxy: IProxy): Builder {
            this.proxy = proxy
            return this
        }

        fun fluencyEvaluator(evaluator: IFluencyEvaluator): Builder {
            fluencyEvaluator = evaluator
            return this
        }

        fun uiLooper(looper: Looper): Builder {
            uiLooper = looper
            return this
        }

        fun scene(scene: String): Builder {
            this.scene = scene
            return this
        }

        fun badFrameDetector(detector: IBadFrameDetector): Builder {
            this.badFrameDetector = detector
            return this
        }

        fun sampleRate(rate: Float): Builder {
            sampleRate = rate
            return this
        }

        /**
         * When FluencyModule is not initialized, this returns a Noop without checking the looper.
         */
        fun build(): FluencyObserver {
            if (!FluencyModule.isInit()) {
                return Noop()
            }
            // Falls back to the calling thread's looper, and throws if that thread has none.
            uiLooper = uiLooper ?: Looper.myLooper() ?: run {
                throw IllegalStateException("specify the observed ui thread")
            }

            // Defaults are filled in only without a proxy; with a proxy, unset detector and
            // evaluator stay null.
            if (proxy == null) {
                badFrameDetector = badFrameDetector ?: JitterFrameDetector.INSTANCE
                fluencyEvaluator = fluencyEvaluator ?: DefaultFluencyEvaluator.INSTANCE
            }

            return Impl(this)
        }
    }

    companion object {
        /**
         * Log tag shared by Period and Impl.
         */
        private const val TAG = "FluencyObserver"
    }
}
