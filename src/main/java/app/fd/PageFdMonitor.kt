/*
 * Measures file-descriptor usage per Activity or Fragment page by hooking lifecycle callbacks and
 * recording a time window for each page. Callbacks run through fdEvent gating, and creation
 * callbacks also pass random sampling. They then post work to a single handler, so bundle updates
 * run in post order. Creation stores a PageBundle with enter time and descriptor count. Pause or
 * attach sets a provisional leave time, and resume or detach clears it. Destruction fixes the
 * leave time, indexes the bundle by its window key, then after delayMs asks NorraRoManager about
 * that window and drops the page if the query returns false. start must run first, because posts
 * are skipped while handler is null.
 */
package app.fd

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lordaren.fd_core.NorraRoManager
import com.lordaren.fd_core.IFDEvent
import com.lordaren.fd_core.lifecycle.FdLifecycleListener
import com.lordaren.fd_core.util.FDUtil
import com.lordaren.fd_core.util.ZLog
import registry.FdLifecycleRegistry

class PageFdMonitor {

    companion object FdMonitorCompanion {
        private const val TAG = "NorraRoPage"
    }

    /**
     * One record per page name. Times are the millisecond clock multiplied by 1000, and a
     * leaveTime of 0 means the page has no leave time yet.
     */
    data class PageBundle(
        val name: String,
        val enterTime: Long,
        var leaveTime: Long = 0L,

        val enterFDUsage: Int,
        var leaveFDUsage: Int = 0
    ) {
        /**
         * leaveFDUsage defaults to 0, so until it is assigned, an enter count of 120 yields -120.
         */
        val fdUsageDelta: Int
            get() = leaveFDUsage - enterFDUsage

        val duration: Long
            get() = leaveTime - enterTime

        companion object PageBundleKeys {

            /**
             * Must build the same string as buildKeyOf so findPageBundle finds the keys
             * recordLeave wrote; for example, 5000 and 9000 give "5000_9000".
             */
            fun buildKey(enterTime: Long, leaveTime: Long): String {
                return "${enterTime}_${leaveTime}"
            }

            fun buildKeyOf(bundle: PageBundle): String {
                return "${bundle.enterTime}_${bundle.leaveTime}"
            }
        }
    }

    /**
     * Set only when startMonitorThread creates a thread, so releaseHandler quits only a thread
     * this class started.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    private var fdEvent: IFDEvent = DefaultFdEvent()
    private var delayMs = 2000L
    /**
     * Percentage of created pages to track; 10 means about one in ten.
     */
    private var sampleRate = 10

    // 缓存页面信息，用于信息组装
    private val pageBundles = HashMap<String, PageBundle>()

    // 缓存 enterTime + leaveTime  ==>  pageName 的关系
    private val pageNamesByKey = HashMap<String, String>()


    /**
     * Destroy callbacks are not sampled, so an unsampled page reaches recordLeave with no bundle
     * and is dropped there.
     */
    private val lifecycleListener = object: FdLifecycleListener {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // randomSample runs first, so enableCollectFd is not consulted for pages that lose the
            // draw.
            if (!randomSample() || !fdEvent.enableCollectFd(activity)) {
                ZLog.b(TAG, "disable to collect fd: ${activity.javaClass.simpleName}")
                return
            }

            val pageName = fdEvent.getPageName(activity)
            ZLog.b(TAG, "onActivityCreated: $pageName")
            recordEnter(pageName)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (!fdEvent.enableCollectFd(activity)) {
                ZLog.b(TAG, "disable to collect fd: ${activity.javaClass.simpleName}")
                return
            }
            // The time is taken here, before posting, so queueing delay on the handler does not
            // shift the leave time.
            val currentTime = System.currentTimeMillis() * 1000
            val pageName = fdEvent.getPageName(activity)
            ZLog.b(TAG, "onActivityDestroyed: $pageName")
            recordLeave(pageName, currentTime)
        }

        override fun onActivityPaused(activity: Activity) {
            if (!fdEvent.enableCollectFd(activity)) {
                ZLog.b(TAG, "disable to collect fd: ${activity.javaClass.simpleName}")
                return
            }
            val pageName = fdEvent.getPageName(activity)
            // The provisional leave time wins in recordLeave, so a page paused at 8000 and
            // destroyed at 9000 ends its window at 8000.
            refreshLeaveTime(pageName)
        }

        override fun onActivityResumed(activity: Activity) {
            if (!fdEvent.enableCollectFd(activity)) {
                ZLog.b(TAG, "disable to collect fd: ${activity.javaClass.simpleName}")
                return
            }
            val pageName = fdEvent.getPageName(activity)
            // Clearing it makes a resumed page end its window at destruction instead.
            clearLeaveTime(pageName)
        }

        /**
         * Fragment 生命周期支持
         */
        override fun onFragmentCreated(
            fm: FragmentManager,
            fragment: Fragment,
            savedInstanceState: Bundle?
        ) {
            if (!randomSample() || !fdEvent.enableCollectFd(fragment)) {
                ZLog.b(TAG, "disable to collect fd: ${fragment.javaClass.simpleName}")
                return
            }
            val pageName = fdEvent.getPageName(fragment)
            ZLog.b(TAG, "onFragmentCreated: $pageName")
            recordEnter(pageName)
        }

        override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
            if (!fdEvent.enableCollectFd(fragment)) {
                ZLog.b(TAG, "disable to collect fd: ${fragment.javaClass.simpleName}")
                return
            }
            val currentTime = System.currentTimeMillis() * 1000
            val pageName = fdEvent.getPageName(fragment)
            ZLog.b(TAG, "onFragmentViewDestroyed: $pageName")
            recordLeave(pageName, currentTime)
        }

        override fun onFragmentAttached(fm: FragmentManager, f: Fragment) {
            if (!fdEvent.enableCollectFd(f)) {
                ZLog.b(TAG, "disable to collect fd: ${f.javaClass.simpleName}")
                return
            }
            val pageName = fdEvent.getPageName(f)
            refreshLeaveTime(pageName)
        }

        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (!fdEvent.enableCollectFd(f)) {
                ZLog.b(TAG, "disable to collect fd: ${f.javaClass.simpleName}")
                return
            }
            val pageName = fdEvent.getPageName(f)
            clearLeaveTime(pageName)
        }
    }

    // 释放Handler
    private fun releaseHandler() {
        // Drops pending posts, including delayed NorraRoManager queries, so unfinished leave
        // checks never run.
        handler?.removeCallbacksAndMessages(null)

        handler = null
        handlerThread?.quitSafely()
        handlerThread = null
    }

    private fun randomSample(): Boolean {
        // Math.random is in [0, 1), so a sampleRate of 0 never samples and 100 always does.
        return Math.random() < sampleRate / 100.0
    }

    private fun startMonitorThread() {
        val monitorThread = HandlerThread("FD_MONITOR")
        monitorThread.start()
        this.handler = Handler(monitorThread.looper)
        handlerThread = monitorThread
    }

    // 记录进入时间
    private fun recordEnter(name: String) {
        // Does nothing while handler is null. A second page with the same name replaces the
        // earlier bundle.
        handler?.post {
            synchronized(pageBundles) {
                pageBundles[name] = PageBundle(
                    name, System.currentTimeMillis() * 1000,
                    enterFDUsage = FDUtil.getFDUsage(true)
                )
            }
        }
    }

    private fun recordLeave(name: String, currentTime: Long) {
        handler?.post {
            // The map read is locked, but the bundle's fields are changed later only inside posts
            // to this handler.
            val pageBundle = synchronized(pageBundles) { pageBundles[name] }
            if (pageBundle == null) {
                ZLog.a(TAG, "onActivityDestroyed -> pageBundle == null for $name")
                removePage(name)
                return@post
            }

            // A non-positive enter time or descriptor count marks the record as unusable, so it is
            // discarded.
            if (pageBundle.enterTime <= 0 || pageBundle.enterFDUsage <= 0) {
                ZLog.a(TAG, "onActivityDestroyed -> pageBundle.enterTime <= 0 || pageBundle.enterFDUsage <= 0 for $name")
                removePage(name)
                return@post
            }

            // 记录离开时间
            val leaveTime = if (pageBundle.leaveTime > 0) pageBundle.leaveTime else currentTime
            pageBundle.leaveTime = leaveTime

            synchronized(pageNamesByKey) {
                // Indexes the final window so findPageBundle can map a time range back to this
                // page.
                pageNamesByKey[PageBundle.buildKeyOf(pageBundle)] = name
            }

            // Runs delayMs later (2000 by default). A true query result keeps the bundle;
            // otherwise the page is removed.
            handler?.postDelayed({
                val queryFDOpenRecordByTime = NorraRoManager.queryFDOpenRecordByTime(
                    pageBundle.enterTime, pageBundle.leaveTime
                )
                ZLog.b(TAG, "onActivityDestroyed -> name=$name, queryFDOpenRecordByTime=${queryFDOpenRecordByTime}, pageBundle=${pageBundle}")
                if (queryFDOpenRecordByTime) return@postDelayed

                removePage(name)
            }, delayMs)
        }
    }

    private fun refreshLeaveTime(name: String) {
        // Captured before posting so the time reflects the callback, not when the handler runs.
        val leaveTime = System.currentTimeMillis() * 1000
        handler?.post {
            val pageBundle = synchronized(pageBundles) { pageBundles[name] }

            ZLog.b(TAG, "onActivityPaused refresh $name leaveTime to $leaveTime")
            if (pageBundle != null) {
                // 记录离开时间
                pageBundle.leaveTime = leaveTime
            }
        }
    }

    private fun clearLeaveTime(name: String) {
        handler?.post {
            val pageBundle = synchronized(pageBundles) { pageBundles[name] }

            ZLog.b(TAG, "onActivityResumed refresh $name leaveTime to 0")
            if (pageBundle != null) {
                // 清除离开时间
                pageBundle.leaveTime = 0L
            }
        }
    }

    /**
     * Locks each map separately, one after the other, and removes entries from both maps using the
     * same name argument.
     */
    fun removePage(name: String) {
        val removedPage: PageBundle?
        var pageName: String?
        synchronized(pageBundles) {
            removedPage = pageBundles.remove(name)
        }

        synchronized(pageNamesByKey) {
            pageName = pageNamesByKey.remove(name)
        }
    }

    /**
     * Resolves window key to name, then name to bundle. It returns null for an unknown or empty
     * name. If the same page was entered again, the returned bundle may be the newer one.
     */
    fun findPageBundle(enterTime: Long, leaveTime: Long): PageBundle? {
        val pageName: String?
        synchronized(pageNamesByKey) {
            pageName = pageNamesByKey.get(PageBundle.buildKey(enterTime, leaveTime))
        }

        if (pageName.isNullOrEmpty()) return null

        return pageBundles.get(pageName)
    }


    // 开始监听：注册监听，启动Message Handler
    fun start(application: Application, fdEvent: IFDEvent?, delayMs: Long, sampleRate: Int, handler: Handler?) {

        ZLog.b(TAG, "addLifecycleCallback")

        // The listener is registered before handler is assigned, so events arriving in between are
        // posted nowhere.
        FdLifecycleRegistry.addListener(lifecycleListener)

        // Passing null keeps the current fdEvent, which starts as DefaultFdEvent.
        fdEvent?.let {
            this.fdEvent = it
        }

        this.delayMs = delayMs
        this.sampleRate = sampleRate

        // An injected handler runs the work on its own looper and is not quit by releaseHandler.
        if (handler != null) {
            this.handler = handler
        } else {
            startMonitorThread()
        }
    }

    // 停止监听
    fun stop() {
        // Afterwards handler is null, so later callbacks post nothing.
        releaseHandler()

        FdLifecycleRegistry.addListener(lifecycleListener)
    }

    /**
     * Tracks every Activity under its simple class name and turns Fragments off, so Fragment
     * callbacks return early unless another IFDEvent is passed to start.
     */
    class DefaultFdEvent: IFDEvent {

        override fun enableCollectFd(activity: Activity): Boolean {
            return true
        }

        override fun getPageName(activity: Activity): String {
            return activity.javaClass.simpleName
        }

        override fun enableCollectFd(fragment: Fragment): Boolean {
            return false
        }

        override fun getPageName(fragment: Fragment): String {
            return fragment.javaClass.simpleName
        }
    }
}
