/*
 * Schedules the SDK's work on two kinds of target: seven lazily built thread pools chosen by
 * ExecutorType, and a main-looper Handler for immediate, posted and delayed work. Callers go
 * through execute or submit, which call getExecutor. getExecutor builds a missing pool through
 * initializeExecutor, and the pool sizes pass through optimizePoolSize, which shrinks them on
 * 32-bit processes. Pools with bounded queues share one rejection handler that moves overflow onto
 * a single handler thread. Each main-thread post carries a counter-based Message.what, recorded
 * per runnable, so removeCallbacks2 can cancel it later.
 */
package com.norratra.ad.thread

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.webkit.ValueCallback
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.integration.IHandlerThread
import com.norratra.ad.integration.IHandlerThreadProxy
import com.norratra.ad.loader.AdLoadCallable
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.storage2.SystemInfo
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

/**
 * 定义线程池
 */
public object TaskExecutor {

    /**
     * 处理器数 * 2 + 1
     */
    val cpuPoolSize: Int = Runtime.getRuntime().availableProcessors() * 2 + 1

    /**
     * 线程的存活时长
     */
    private const val KEEP_ALIVE_SECONDS: Long = 5

    /**
     * 普通请求的任务队列长度
     */
    private const val TASK_NORMAL_WORK_QUEUE_SIZE: Int = 8
    /**
     * Core size for AD_REQ when threadPoolReqOpt is off, and the floor paired with cpuPoolSize for
     * most pool maxima: with one processor cpuPoolSize is 3, and maxOf(3, 4) gives 4.
     */
    private const val REQ_TASK_POOL_SIZE: Int = 4
    /**
     * Core size for AD_REQ when AdSdkCore.threadPoolReqOpt is on.
     */
    private const val REQ_TASK_NORMAL_POOL_OPT_SIZE: Int = 8
    private const val TASK_NORMAL_MAX_POOL_SIZE_MULTIPLE: Int = 2

    /**
     * Core size of the IO pool; its max is maxOf(cpuPoolSize, 4) * 2.
     */
    private const val TASK_IO_MIN_POOL_SIZE: Int = 8
    private const val TASK_IO_MAX_POOL_SIZE_MULTIPLE: Int = 2
    /**
     * Keep-alive used by the IO, RBG and SECONDARY pools; the other pools use KEEP_ALIVE_SECONDS.
     */
    private const val TASK_IO_KEEP_ALIVE_SECONDS: Long = 10

    /**
     * 紧急任务的线程池大小
     */
    private const val TASK_URGENT_POOL_SIZE: Int = 1
    /**
     * URGENT asks for core 1 and max 1 * 1, and 32-bit scaling in optimizePoolSize still leaves
     * both at 1, so its tasks run one at a time in submission order.
     */
    private const val TASK_URGENT_MIN_POOL_SIZE: Int = 1
    private const val TASK_URGENT_MAX_POOL_SIZE_MULTIPLE: Int = 1

    /**
     * RBG任务的任务队列长度
     */
    private const val TASK_RBG_POOL_SIZE: Int = 8
    /**
     * RBG core size; the constant above is used as the RBG queue capacity.
     */
    private const val TASK_RBG_MIN_POOL_SIZE: Int = 8
    private const val TASK_RBG_MAX_POOL_SIZE_MULTIPLE: Int = 2

    @Volatile
    private var ioExecutor: ExecutorService? = null

    @Volatile
    private var rbgExecutor: ThreadPoolExecutor? = null

    /**
     * Optional hook: when it is set and its create returns non-null, createHandlerThread returns
     * that thread instead of a DefaultHandlerThread.
     */
    @Volatile
    var handlerThreadProxy: IHandlerThreadProxy? = null
    /**
     * Created on the first rejection by RejectedTaskHandler and reused for every later one.
     */
    @Volatile
    private var rejectedHandler: Handler? = null
    /**
     * Source of Message.what values for main-thread posts; it starts at a random value from 600000
     * to 999999 and is incremented for each message.
     */
    private var messageWhatCounter = AtomicInteger(Random.nextInt(600000, 1000000))
    /**
     * Maps System.identityHashCode of a posted runnable to the what of its latest message;
     * generateMessage fills it, and removeCallbacks2 reads and clears it.
     */
    private var messageCallbackIds: ConcurrentHashMap<Int, Int> = ConcurrentHashMap<Int, Int>()
    /**
     * Captured once when the object initializes; isMainThread compares the current thread to it by
     * identity.
     */
    private val mainThread: Thread = Looper.getMainLooper().thread
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @Volatile
    private var idleExecutor: ThreadPoolExecutor? = null

    @Volatile
    private var secondaryExecutor: ThreadPoolExecutor? = null

    // 请求渠道线程池
    @Volatile
    private var adRequestExecutor: ThreadPoolExecutor? = null

    // 独立串行线程池
    @Volatile
    private var serialExecutor: ThreadPoolExecutor? = null
    @Volatile
    private var urgentExecutor: ThreadPoolExecutor? = null

    @JvmStatic
    fun createHandlerThread(name: String): IHandlerThread {
        return createHandlerThread(name, null)
    }

    @JvmStatic
    fun createHandlerThread(name: String, priority: Int?): IHandlerThread {
        var newName = name
        if (!newName.startsWith("TMEAds-")) {
            newName = "TMEAds-$newName"
        }
        val proxy = handlerThreadProxy
        var thread: IHandlerThread? = null
        if (proxy != null) {
            thread = proxy.create(newName, priority)
        }

        if (thread != null) {
            AdLogUtil.logMessage("createHandlerThread by proxy, name:", newName, "ExecutorUtils")
            return thread
        }
        return DefaultHandlerThread(newName, priority)
    }

    /**
     * Runs the loader on the AD_REQ pool and, when reply is given, passes the future's result to
     * it. Off the main thread the caller blocks in Future.get until the task ends. On the main
     * thread the wait moves to an IDLE pool thread, so the main looper is not held. If submit
     * failed, future is null and reply receives null.
     */
    fun submitWithCallback(
        task: AdLoadCallable,
        reply: ValueCallback<Any?>?
    ) {
        val future = submit(ExecutorType.AD_REQ, task)
        if (reply != null) {
            if (isMainThread()) {
                execute(ExecutorType.IDLE, {
                    replyWithFuture(reply, future)
                })
            } else {
                reply.onReceiveValue(future?.get())
            }
        }
    }

    /**
     * Builds the pool for one type and stores it in its field. Any Throwable is logged and leaves
     * the field as it was, including the IllegalStateException that optimizePoolSize throws when
     * no context is found.
     */
    private fun initializeExecutor(executorType: ExecutorType) {
        val threadName = executorType.threadName
        try {
            when (executorType) {

                ExecutorType.SERIAL -> {
                    val poolOpt =
                        optimizePoolSize(
                            0,
                            cpuPoolSize
                        )
                    val minPoolSize = poolOpt.first
                    val maxPoolSize = poolOpt.second

                    // Core 0 with an unbounded queue: ThreadPoolExecutor adds a worker only when
                    // none exists, and it never adds more because the queue never fills, so
                    // normally a single worker drains tasks in order and the cpuPoolSize max is
                    // not reached.
                    serialExecutor = ThreadPoolExecutor(
                        minPoolSize,
                        maxPoolSize,
                        KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>(),
                        NamedThreadFactory(1, threadName)
                    )
                }
                // Example with 8 processors on a 64-bit process: cpuPoolSize is 17, so core is 8
                // and max is maxOf(17, 4) * 2 = 34. Once 34 threads are busy and all 8 queue slots
                // are taken, further tasks go to rejectionHandler.
                ExecutorType.IDLE -> {
                    val poolOpt =
                        optimizePoolSize(
                            TASK_NORMAL_WORK_QUEUE_SIZE,
                            maxOf(
                                cpuPoolSize,
                                REQ_TASK_POOL_SIZE
                            ) *
                                TASK_NORMAL_MAX_POOL_SIZE_MULTIPLE
                        )
                    val minPoolSize = poolOpt.first
                    val maxPoolSize = poolOpt.second
                    idleExecutor = ThreadPoolExecutor(
                        minPoolSize,
                        maxPoolSize,
                        KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>(TASK_NORMAL_WORK_QUEUE_SIZE),
                        NamedThreadFactory(10, threadName),
                        rejectionHandler
                    )
                    // Lets core threads also exit after KEEP_ALIVE_SECONDS idle, so an unused pool
                    // shrinks to zero threads.
                    idleExecutor!!.allowCoreThreadTimeOut(true)
                }
                ExecutorType.IO -> {
                    val poolOpt =
                        optimizePoolSize(
                            TASK_IO_MIN_POOL_SIZE,
                            maxOf(
                                cpuPoolSize,
                                REQ_TASK_POOL_SIZE
                            ) *
                                TASK_IO_MAX_POOL_SIZE_MULTIPLE
                        )
                    val minPoolSize = poolOpt.first
                    val maxPoolSize = poolOpt.second

                    // The IO queue holds 32 tasks; threads beyond the core 8 start only once the
                    // queue is full.
                    ioExecutor = ThreadPoolExecutor(
                        minPoolSize,
                        maxPoolSize,
                        TASK_IO_KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>(32),
                        ThreadFactories.create(threadName),
                        rejectionHandler
                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                }
                ExecutorType.RBG -> {
                    val poolOpt =
                        optimizePoolSize(
                            TASK_RBG_MIN_POOL_SIZE,
                            maxOf(
                                cpuPoolSize,
                                REQ_TASK_POOL_SIZE
                            ) *
                                TASK_RBG_MAX_POOL_SIZE_MULTIPLE
                        )
                    val minPoolSize = poolOpt.first
                    val maxPoolSize = poolOpt.second

                    // Same shape as IO, but with an 8-slot queue, so RBG adds extra threads, and
                    // later reaches rejection, much sooner.
                    rbgExecutor = ThreadPoolExecutor(
                        minPoolSize,
                        maxPoolSize,
                        TASK_IO_KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>(TASK_RBG_POOL_SIZE),
                        ThreadFactories.create(threadName),
                        rejectionHandler
                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                }
                ExecutorType.URGENT -> {
                    val poolOpt =
                        optimizePoolSize(
                            TASK_URGENT_MIN_POOL_SIZE,
                            TASK_URGENT_POOL_SIZE * TASK_URGENT_MAX_POOL_SIZE_MULTIPLE
                        )
                    val minPoolSize = poolOpt.first
                    val maxPoolSize = poolOpt.second

                    // No rejection handler and an unbounded queue, so tasks wait in line behind
                    // the single worker instead of being rerouted.
                    urgentExecutor = ThreadPoolExecutor(
                        minPoolSize,
                        maxPoolSize,
                        KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(),
                        ThreadFactories.create(threadName)
                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                }
                ExecutorType.SECONDARY -> {
                    val poolOpt =
                        optimizePoolSize(
                            2,
                            maxOf(
                                cpuPoolSize,
                                REQ_TASK_POOL_SIZE
                            ) *
                                TASK_NORMAL_MAX_POOL_SIZE_MULTIPLE
                        )
                    val minPoolSize = poolOpt.first
                    val maxPoolSize = poolOpt.second
                    // Core 2 with a 32-slot queue: under load it keeps two threads until 32 tasks
                    // are waiting, and only then grows toward the max.
                    secondaryExecutor = ThreadPoolExecutor(
                        minPoolSize,
                        maxPoolSize,
                        TASK_IO_KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue<Runnable>(32),
                        ThreadFactories.create(threadName),
                        rejectionHandler

                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                }
                ExecutorType.AD_REQ -> {
                    val poolOpt =
                        optimizePoolSize(
                            if (AdSdkCore.threadPoolReqOpt) REQ_TASK_NORMAL_POOL_OPT_SIZE else REQ_TASK_POOL_SIZE,
                            maxOf(
                                cpuPoolSize,
                                REQ_TASK_POOL_SIZE
                            ) *
                                TASK_NORMAL_MAX_POOL_SIZE_MULTIPLE
                        )
                    val minPoolSize = poolOpt.first
                    val maxPoolSize = poolOpt.second

                    adRequestExecutor = ThreadPoolExecutor(
                        minPoolSize,
                        maxPoolSize,
                        KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS,
                        LinkedBlockingQueue(TASK_NORMAL_WORK_QUEUE_SIZE),
                        NamedThreadFactory(10, threadName),
                        rejectionHandler
                    ).apply {
                        allowCoreThreadTimeOut(true)
                    }
                    CoreLog.logInfo("ExecutorUtils", "adReqThreadPoolOpt:${AdSdkCore.threadPoolReqOpt}," +
                        " max:${maxOf(
                            cpuPoolSize,
                            REQ_TASK_POOL_SIZE
                        ) *
                            TASK_NORMAL_MAX_POOL_SIZE_MULTIPLE}")
                }
            }
            CoreLog.logInfo("ExecutorUtils", "initializeExecutor success, $threadName")
        } catch (t: Throwable) {
            CoreLog.logException("ExecutorUtils", "initializeExecutor error, $threadName", t)
        }
    }

    /**
     * Shared by IDLE, IO, RBG, SECONDARY and AD_REQ. Instead of throwing, it reposts a refused
     * runnable to one lazily started handler thread, so overflow from all of these pools runs
     * serially there. If that thread cannot be created because of OutOfMemoryError,
     * rejectedHandler stays null and the runnable is not run.
     */
    internal class RejectedTaskHandler : RejectedExecutionHandler {

        override fun rejectedExecution(r: Runnable?, executor: ThreadPoolExecutor?) {
            if (r != null) {
                CoreLog.logInfo("ExecutorUtils", "rejectedExecution executor name：$executor")
                val CPU_COUNT = cpuPoolSize
                if (rejectedHandler == null) {
                    try {
                        val handlerThread =
                            createHandlerThread("Rejected_Handler", 10)
                        handlerThread.start()
                        rejectedHandler = Handler(handlerThread.looper);
                    } catch (e: OutOfMemoryError) {
                        CoreLog.logException("ExecutorUtils", "TMEAds-Rejected_Handler:", e)
                    }
                }

                rejectedHandler?.post(r)

            }
        }
    }
    /**
     * 定义线程池拒绝处理策略
     */
    private val rejectionHandler = RejectedTaskHandler()

    /**
     * Returns the pool for a type and builds it on first use. If initializeExecutor failed, the
     * field is still null and !! throws NullPointerException; execute and submit catch this and
     * log it.
     */
    private fun getExecutor(type: ExecutorType): ExecutorService {
        return when (type) {
            ExecutorType.SERIAL -> {
                if (null == serialExecutor) {
                    initializeExecutor(type)
                }
                serialExecutor!!
            }
            ExecutorType.IDLE ->
                if (null == idleExecutor) {
                    initializeExecutor(type)
                    idleExecutor!!
                } else {
                    idleExecutor!!
                }
            ExecutorType.IO ->
                if (null == ioExecutor) {
                    initializeExecutor(type)
                    ioExecutor!!
                } else {
                    ioExecutor!!
                }
            ExecutorType.RBG ->
                if (null == rbgExecutor) {
                    initializeExecutor(type)
                    rbgExecutor!!
                } else {
                    rbgExecutor!!
                }
            ExecutorType.URGENT ->
                if (null == urgentExecutor) {
                    initializeExecutor(type)
                    urgentExecutor!!
                } else {
                    urgentExecutor!!
                }
            ExecutorType.SECONDARY ->
                if (null == secondaryExecutor) {
                    initializeExecutor(type)
                    secondaryExecutor!!
                } else {
                    secondaryExecutor!!
                }
            ExecutorType.AD_REQ -> {
                if (null == adRequestExecutor) {
                    initializeExecutor(type)
                    adRequestExecutor!!
                } else {
                    adRequestExecutor!!
                }
            }
        }
    }

    /**
     * 提交一个runnable到线程池
     *
     * @param executorType 线程池类型
     * @param runnable     任务
     */
    @JvmStatic
    public fun execute(executorType: ExecutorType, runnable: Runnable) {
        try {
            // The runnable is wrapped in SafeJob before queueing; if getting the pool or queueing
            // throws, the error is logged and the task does not run.
            getExecutor(executorType).execute(SafeJob.Factory.create(runnable, true))
        } catch (t: Throwable) {
            CoreLog.logException("ExecutorUtils", "execute fail", t)
        }
    }
    /**
     * 提交一个callable到线程池，外部需要处理返回的future
     *
     * @param executorType 线程池类型
     * @param callable     任务
     */
    private fun submit(executorType: ExecutorType, callable: Callable<*>): Future<*>? {
        var future: Future<*>? = null
        try {
            // Returns null instead of throwing when the pool cannot be obtained or submit throws.
            future = getExecutor(executorType).submit(SafeJob(callable, null) as Callable<*>)
        } catch (t: Throwable) {
            CoreLog.logException("ExecutorUtils", "submit error", t)
        }
        return future
    }
    private fun replyWithFuture(
        reply: ValueCallback<Any?>,
        future: Future<*>?
    ) {
        reply.onReceiveValue(future?.get())
    }

    /**
     * 在主线程执行runnable
     * @param task
     */
    fun runInstantly(task: Runnable) {
        // Runs synchronously when already on the main thread; otherwise dispatch sends it to the
        // main looper.
        if (isMainThread()) {
            SafeJob.Factory.create(task, true).run()
        } else {
            dispatch(task, true)
        }
    }

    /**
     * 在主线程执行runnable，非主线程时post到主线程
     * @param runnable Runnable
     */
    fun post4(runnable: Runnable) {
        // Because it goes through dispatch, a call made on the main thread runs the runnable
        // inline instead of posting it.
        dispatch(runnable)
    }

    fun postDelayed3(
        runnable: Runnable,
        delayMillis: Long
    ) {
        postDelayed2(runnable, delayMillis)
    }

    /**
     * Posts [runnable] to the main thread after [delayMillis]; [isolate] as postDelayed2 takes it
     * (null counts as true).
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long, isolate: Boolean?) {
        postDelayed2(runnable, delayMillis, isolate)
    }

    private fun postDelayed2(
        runnable: Runnable,
        delayMillis: Long,
        isolate: Boolean? = null
    ) {
        // Unlike dispatch, this always goes through the looper, even from the main thread. When
        // generateMessage returns null, the plain runnable is posted without the SafeJob wrapper
        // and without a what entry. A null isolate counts as true.
        generateMessage(runnable, isolate ?: true)?.run {
            mainHandler.sendMessageDelayed(this, delayMillis)
        } ?: mainHandler.postDelayed(runnable, delayMillis)
    }

    private fun dispatch(
        runnable: Runnable,
        isolate: Boolean = true
    ) {
        // Main-thread callers run the SafeJob synchronously; other threads send a message, or post
        // the bare runnable if no message could be built.
        if (isMainThread()) {
            SafeJob.Factory.create(runnable, isolate).run()
        } else {
            val message = generateMessage(runnable, isolate)
            if (message != null) {
                mainHandler.sendMessage(message)
            } else {
                mainHandler.post(runnable)
            }
        }
    }

    private fun generateMessage(
        runnable: Runnable,
        isolate: Boolean = true
    ): Message? {
        return try {
            val message = Message.obtain()
            // Every message takes the next counter value, so no two messages from this class share
            // a what.
            val what = messageWhatCounter.incrementAndGet()
            message.what = what
            // 通过反射设置callback，使what可用于removeMessages
            val callbackField = Message::class.java.getDeclaredField("callback")
            callbackField.isAccessible = true
            // The message runs the SafeJob wrapper, but the map key below comes from the original
            // runnable, so a caller cancels with the same object it posted.
            callbackField.set(message, SafeJob.Factory.create(runnable, isolate))
            messageCallbackIds[System.identityHashCode(runnable)] = what
            message
        } catch (t: Throwable) {
            // Any reflection failure is reported and yields null, and each caller then posts the
            // bare runnable instead.
            ErrorReporter.report(t, StringBuilder("generateMessage error:"), "ExecutorUtils")
            null
        }
    }

    /**
     * 移除尚未执行的runnable
     *
     * @param runnable Runnable
     */
    fun removeCallbacks2(runnable: Runnable) {
        try {
            val key = System.identityHashCode(runnable)
            val what = messageCallbackIds[key]
            // A what entry means the runnable was sent through generateMessage, so its message is
            // removed by what; otherwise it was posted directly, and removeCallbacks matches it by
            // reference. Only mainHandler is searched.
            if (what != null) {
                mainHandler.removeMessages(what)
                messageCallbackIds.remove(key)
            } else {
                mainHandler.removeCallbacks(runnable)
            }
        } catch (e: Exception) {
            CoreLog.logException("ExecutorUtils", "removeCallbacks error", e)
        }
    }

    fun isMainThread(): Boolean {
        return Thread.currentThread() == mainThread
    }

    /**
     * View geometry is read on the main thread only; a test build fails loudly elsewhere.
     */
    @JvmStatic
    fun checkThread() {
        if (SdkEnv.isTestEnv() && !isMainThread()) {
            throw IllegalStateException("not on the main thread: " + Thread.currentThread().name)
        }
    }

    /** The (core, max) pool sizes optimizePoolSize gives, for pools built outside this class. */
    fun optimizedPoolSize(corePoolSize: Int, maxPoolSize: Int): Pair<Int, Int> =
        optimizePoolSize(corePoolSize, maxPoolSize)

    /**
     * Resolves SdkEnv.is64Bit once and caches it. The context comes from AdSdkCore.appContext,
     * then SdkEnv.application, then a reflective ActivityThread.currentApplication call whose
     * result is also cached. If the fallback lookup throws, this method throws
     * IllegalStateException.
     */
    private fun optimizePoolSize(corePoolSize: Int, maxPoolSize: Int): Pair<Int, Int> {
        var flag = SdkEnv.is64Bit
        if (flag == null) {
            val context: Context = AdSdkCore.appContext ?: try {
                SdkEnv.application ?: run {
                    val currentApplication = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplication.isAccessible = true
                    val app = currentApplication.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $app")
                    (app as Application).also { SdkEnv.application = it }
                }
            } catch (t: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
            SystemInfo.is64BitProcess(context)
                .also { SdkEnv.is64Bit = it }.run {
                flag = this
            }
        }

        // On 64-bit both sizes pass through unchanged. On 32-bit both are cut to 60 percent and
        // truncated, so (8, 34) becomes (4, 20). (1, 1) first becomes (0, 0); then core is raised
        // to 1, and max, which is not above core, is set to core, giving (1, 1). The max is
        // therefore never below the core.
        val result: Pair<Int, Int> = if (flag!!) {
            Pair(corePoolSize, maxPoolSize)
        } else {
            // 线程数按60%缩减，原本大于0的核心线程数至少保留1
            val realCorePoolSize = (corePoolSize * 0.6f)
                .toInt()
                .let { if (corePoolSize > 0 && it <= 0) 1 else it }
            val realMaxPoolSize = (maxPoolSize * 0.6f)
                .toInt()
                .takeIf {
                    it > realCorePoolSize
                } ?: realCorePoolSize
            Pair(
                realCorePoolSize,
                realMaxPoolSize
            )
        }
        CoreLog.logInfo("ExecutorUtils", "optPoolSize, corePoolSize:$corePoolSize > ${result.first}," +
            " maxPoolSize:$maxPoolSize > ${result.second}")
        return result
    }

    /**
     * Only a main-thread caller is moved to the IO pool; on any other thread the block runs inline
     * and synchronously.
     */
    fun runOnBackground(block: () -> Unit) {
        if (isMainThread()) TaskExecutor2.runOnIoExecutor(block) else {
            block()
        }
    }
}
