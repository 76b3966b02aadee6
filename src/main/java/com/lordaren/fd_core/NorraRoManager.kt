/*
 * A process-wide singleton that guards every public entry point behind its init state. It passes
 * configuration, hook masks and queries to external native functions, and hands their results to
 * the registered FDRecordHandler instances. init must succeed first: it checks the environment
 * with FDUtil.checkAndInit, pushes the NorraRoConfig through configInner and the optional path,
 * thread and file filters, then starts the PageFdMonitor. After that, register/hook and
 * unregister/unhook change the hooked methods through the FDHackController, while
 * queryFDOpenRecordByTime and onCrashHappened request records. The private callbacks at the end
 * deliver record lists, single issues and dump completion to every handler in handlerList, using
 * page to map time ranges to pages.
 */
package com.lordaren.fd_core

import android.app.Application
import android.os.Handler

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

import com.lordaren.fd_core.util.FDUtil
import com.lordaren.fd_core.util.ZLog

import app.fd.ErrorMessageMatcher
import app.fd.FDHackController
import app.fd.NorraRoConfig
import app.fd.PageFdMonitor
import app.norraro.FDRecordHandler
import throwables.throwableToString

import kotlin.jvm.JvmStatic

@Keep
object NorraRoManager {

    private const val TAG = "NorraRoManager"

    /**
     * 控制器
     * */
    @Keep
    private val controller = FDHackController()

    /**
     * 历史堆栈识别
     * */
    @Keep
    private val recognizer = ErrorMessageMatcher()

    /**
     * Started in init and stopped in clean; onFDRecordPublish asks it for the page bundle that
     * matches a time range.
     */
    @Keep
    private val page: PageFdMonitor = PageFdMonitor()

    /**
     * 初始化标记
     * */
    @Keep
    private var hasInit = false

    /**
     * 是否开启监控
     * */
    @Keep
    private var enableHacker = false

    /**
     * fd配置
     * */
    @Keep
    private var fdConfig: NorraRoConfig = NorraRoConfig.build()

    /**
     * 数据处理器
     * */
    @Keep
    private var handlerList: ArrayList<FDRecordHandler> = ArrayList()

    /**
     * 以新的stackSolution重新下发配置
     * */
    @Synchronized
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun configHackSolution(hackSolution: Long) {
        // hasInit is set only at the end of a successful init, and enableHacker is set by
        // FDUtil.checkAndInit; both must hold before any native call.
        if (!hasInit) {
            ZLog.a(TAG, "reConfig failed, hasInit=false")
            return
        }

        if (!enableHacker) {
            ZLog.a(TAG, "reConfig failed, enableHacker=false")
            return
        }

        try {
            // Re-sends every stored fdConfig value unchanged except stackSolution, which takes
            // hackSolution.
            configInner(
                isDebug = fdConfig.isDebug,
                hackMode = fdConfig.hackMode,
                javaStackMode = fdConfig.javaStackMode,
                fdCheckTimeConstraint = fdConfig.fdCheckTimeConstraint,
                potentialLeakTraceTimeConstraint = fdConfig.potentialLeakTraceTimeConstraint,
                stackSolution = hackSolution,
                stackSize = fdConfig.stackSize,
                timeFactor = fdConfig.timeFactor
            )
        } catch (e: Throwable) {
            // Failures are only logged; the caller gets no result either way.
            ZLog.a(TAG, "reConfig failed, ${throwableToString(e)}")
        }
    }

    /**
     * 这里对外不做过多封装，调用处需要知道methodMask，stackMask
     * */
    @Synchronized
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun hook(methodMask: Long, stackMask: Long): Boolean {

        if (!hasInit) {
            ZLog.a(TAG, "hook failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.a(TAG, "hook failed, enableHack=false")
            return false
        }

        try {
            // The controller turns methodMask into the mask that is actually passed to hookInner,
            // while stackMask goes through unchanged; true means neither call threw.
            val mask = controller.fillHookedMethod(methodMask, stackMask)
            hookInner(mask, stackMask)
            return true
        } catch (e: Throwable) {
            ZLog.a(TAG, "hook failed, ${throwableToString(e)}")
        }
        return false
    }

    /**
     * 初始化
     * */
    @Synchronized
    fun init(
        application: Application,            // 用于检测基本条件并初始化
        config: NorraRoConfig,
        handler: Handler? = null
    ): Boolean {

        // A second call returns false without touching any state; a failure further down leaves
        // hasInit false, so init can be tried again.
        if (hasInit) {
            return false
        }

        // 检测基本条件
        enableHacker = FDUtil.checkAndInit(config.isDebug, application)
        // If the check fails, enableHacker stays false and every guarded method logs and returns
        // early.
        if (!enableHacker) {
            ZLog.a(TAG, "init failed, enableHacker = false")
            return false
        }

        // Stored before configInner, so configHackSolution and the debug checks in the callbacks
        // read this config.
        fdConfig = config

        // 存储配置
        try {
            // A throw here, or in any of the three optional steps below, makes init return false
            // with hasInit still false, and the earlier steps are not undone.
            configInner(
                isDebug = config.isDebug,
                hackMode = config.hackMode,
                javaStackMode = fdConfig.javaStackMode,
                fdCheckTimeConstraint = config.fdCheckTimeConstraint,
                potentialLeakTraceTimeConstraint = config.potentialLeakTraceTimeConstraint,
                stackSolution = config.stackSolution,
                stackSize = config.stackSize,
                timeFactor = config.timeFactor
            )
        } catch (e: Throwable) {
            ZLog.a(TAG, "init failed, configInner=${throwableToString(e)}")
            return false
        }

        // 配置dump路径
        try {
            // An empty path or an empty array skips that native call entirely.
            if (config.dumpFilePath.isNotEmpty()) {
                configDumpPathInner(config.dumpFilePath)
            }
        } catch (e: Throwable) {
            ZLog.a(TAG, "init failed, configDumpPathInner=${throwableToString(e)}")
            return false
        }

        // 忽略某个线程
        try {
            if (config.ignoredThread.isNotEmpty()) {
                configIgnoredThreadInner(config.ignoredThread)
            }
        } catch (e: Throwable) {
            ZLog.a(TAG, "init failed, ignoredThread=${throwableToString(e)}")
            return false
        }

        // 去掉文件名称
        try {
            if (config.ignoredFileName.isNotEmpty()) {
                configIgnoredFileInner(config.ignoredFileName)
            }
        } catch (e: Throwable) {
            ZLog.a(TAG, "init failed, ignoredFileName=${throwableToString(e)}")
            return false
        }

        // Page tracking starts only after all native configuration has succeeded; collectDelay,
        // pageSampleRate and the optional Handler are passed straight through.
        page.start(application, config.fdEvent, config.collectDelay, config.pageSampleRate, handler)

        ZLog.b(TAG, "init success, fdConfig=$fdConfig")

        // Set last, so a partly failed init never counts as initialized.
        hasInit = true

        return true
    }

    /**
     * 退出
     * */
    @Synchronized
    fun clean(): Boolean {

        // hasInit and enableHacker are not reset by clean, so the guarded methods still pass their
        // checks after it.
        if (!hasInit) {
            ZLog.a(TAG, "clean failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.a(TAG, "clean failed, enableHack=false")
            return false
        }

        try {
            cleanInner()
        } catch (e: Throwable) {
            ZLog.a(TAG, "clean failed, ${throwableToString(e)}")
            return false
        }

        // Stopped only when cleanInner did not throw.
        page.stop()

        return true
    }

    /**
     * 取消hook
     * */
    @Synchronized
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun unhook(methodMask: Long): Boolean {
        if (!hasInit) {
            ZLog.a(TAG, "unhook failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.a(TAG, "unhook failed, enableHack=false")
            return false
        }

        try {
            // The controller maps methodMask to the mask handed to unhookInner; errors are logged
            // and reported as false.
            val mask = controller.eraseHookedMethod(methodMask)
            unhookInner(mask)
            return true
        } catch (e: Throwable) {
            ZLog.a(TAG, "unhook failed, ${throwableToString(e)}")
        }
        return false
    }

    /**
     * 注册事件
     * */
    @Synchronized
    fun register(
        handler: FDRecordHandler,
        methodMask: Long = 0xFFFFFFFF,
        stackMask: Long = 0xFFFFFFFF
    ): Boolean {

        // The default masks 0xFFFFFFFF (4294967295) set all 32 low bits, so a plain
        // register(handler) passes every one of those bits for both masks to hook.
        if (!hasInit) {
            ZLog.a(TAG, "register failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.a(TAG, "register failed, enableHack=false")
            return false
        }

        // A duplicate handler is not added twice, but hook still runs on every call with the given
        // masks.
        if (!handlerList.contains(handler)) {
            handlerList.add(handler)
        }

        return hook(methodMask, stackMask)
    }

    /**
     * 取消注册事件
     * */
    @Synchronized
    fun unregister(handler: FDRecordHandler? = null) {
        // Not guarded here; unhook does its own checks. With no handler, the all-bits mask is
        // unhooked and every handler is dropped.
        if (null == handler) {
            unhook(0xFFFFFFFF)
            handlerList.clear()
        } else {
            handlerList.remove(handler)
            // 如果一个handler都没了，从native侧取消hook
            if (handlerList.isEmpty()) {
                // Also runs when the handler removed was not in the list, as long as the list is
                // now empty.
                unhook(0xFFFFFFFF)
            }
        }
    }

    /**
     * 以堆栈中出现Crash为标志，匹配历史数据
     * */
    @Synchronized
    fun onCrashHappened(stack: String) {

        if (!hasInit) {
            ZLog.a(TAG, "onCrashHappened failed, hasInit=false")
            return
        }

        if (!enableHacker) {
            ZLog.a(TAG, "onCrashHappened failed, enableHack=false")
            return
        }

        // Stacks that ErrorMessageMatcher does not recognize are ignored, so only matching crashes
        // lead to dumpFDRecordToFile.
        if (!recognizer.containsKnownError(stack)) {
            ZLog.a(TAG, "onCrashHappened failed, may not a fd crash")
            return
        }

        try {
            // The Boolean it returns is not checked; only a throw is logged.
            dumpFDRecordToFile()
        } catch (e: Throwable) {
            ZLog.a(TAG, "onCrashHappened failed, e=${throwableToString(e)}")
        }
    }

    /**
     * 通过时间范围查询fd
     * */
    @Synchronized
    fun queryFDOpenRecordByTime(
        enter: Long,
        leave: Long,
        key: String? = null,
        handler: FDRecordHandler? = null
    ): Boolean {

        if (!hasInit) {
            ZLog.a(TAG, "queryFDOpenRecordByTimeInner failed, hasInit=false")
            return false
        }

        if (!enableHacker) {
            ZLog.a(TAG, "queryFDOpenRecordByTimeInner failed, enableHack=false")
            return false
        }

        // A supplied handler stays in handlerList after the query, so it also receives later
        // record lists and leak issues until it is unregistered.
        if (null != handler && !handlerList.contains(handler)) {
            handlerList.add(handler)
        }

        return try {
            // A null key becomes an empty string, which onFDRecordPublish treats as no key. The
            // native Boolean is discarded, so true only means nothing threw.
            queryFDOpenRecordByTimeInner(enter, leave, key ?: "")
            true
        } catch (e: Throwable) {
            ZLog.a(TAG, "queryFDOpenRecordByTimeInner failed, e=${throwableToString(e)}")
            false
        }
    }

    @Keep
    @JvmStatic
    private external fun hookInner(methodMask: Long, stackMask: Long)

    @Keep
    @JvmStatic
    private external fun unhookInner(methodMask: Long)

    @Keep
    @JvmStatic
    private external fun cleanInner()

    /**
     * Takes the same eight NorraRoConfig values from init and configHackSolution; the parameter
     * types and order make up the native signature.
     */
    @Keep
    @JvmStatic
    private external fun configInner(
        isDebug: Boolean,
        hackMode: Long,
        javaStackMode: Long,
        fdCheckTimeConstraint: Int,
        potentialLeakTraceTimeConstraint: Int,
        stackSolution: Long,
        stackSize: Int,
        timeFactor: Int
    )

    @Keep
    @JvmStatic
    private external fun configIgnoredFileInner(ignoredFile: Array<String>)

    @Keep
    @JvmStatic
    private external fun configIgnoredThreadInner(ignoredThread: Array<String>)

    @Keep
    @JvmStatic
    private external fun configDumpPathInner(path: String)

    /**
     * Called only from onCrashHappened.
     */
    @Keep
    @JvmStatic
    private external fun dumpFDRecordToFile(): Boolean

    /**
     * Called only from queryFDOpenRecordByTime.
     */
    @Keep
    @JvmStatic
    private external fun queryFDOpenRecordByTimeInner(
        enterTimeStamp: Long,
        leaveTimeStamp: Long,
        nameKey: String
    ): Boolean

    /**
     * 接受指定fd的数据
     * */
    @Keep
    @JvmStatic
    private fun onFDRecordPublish(
        fdList: ArrayList<NorraRoIssue>,
        enterTimeStamp: Long,
        leaveTimeStamp: Long,
        nameKey: String
    ) {

        // 根据时间戳取fd对应的页面数据
        val pageInfo = page.findPageBundle(enterTimeStamp, leaveTimeStamp)

        // In debug mode every record is logged before any filtering, including lists that are
        // dropped below.
        if (fdConfig.isDebug) {
            ZLog.b(
                TAG,
                "onFDRecordPublish -> key=$nameKey, pageInfo=$pageInfo, size=${fdList.size}"
            )
            for (it in fdList) {
                ZLog.b(TAG, "onFDRecordPublish -> $it")
            }
        }

        // An empty list stops here, so handlers never receive an empty record list.
        if (fdList.isEmpty()) {
            return
        }

        // 没有页面信息也没有key时直接返回
        if (null == pageInfo && nameKey.isEmpty()) {
            // For example, pageInfo null and nameKey "" drops the list; pageInfo null and nameKey
            // "img" sends ("img", fdList) to each handler; a found pageInfo wins over any key.
            return
        } 

        // 通过query方式，需要返回queryKey
        if (null == pageInfo) {
            for (it in handlerList) {
                it.handleFDRecord(nameKey, fdList)
            }
        } else {
            // After every handler has seen the page bundle, removePage takes that page out of the
            // monitor by its name.
            for (it in handlerList) {
                it.handleFDRecord(pageInfo, fdList)
            }
            // 页面处理完毕，移除
            page.removePage(pageInfo.name)
        }
    }

    /**
     * fd泄漏检测到了
     * */
    @Keep
    @JvmStatic
    private fun onFDLeakPublish(fd: NorraRoIssue) {
        // Each issue goes to every handler with no page lookup and no filtering besides the debug
        // log.
        if (fdConfig.isDebug) {
            ZLog.b(TAG, "onFDLeakPublish -> $fd")
        }
        for (it in handlerList) {
            it.handleFDIssue(fd)
        }
    }

    /**
     * fd数据dump完成
     * */
    @Keep
    @JvmStatic
    private fun onFDDumpPublish() {
        // Carries no data; every registered handler just gets handleFDDump.
        if (fdConfig.isDebug) {
            ZLog.b(TAG, "onFDDumpPublish")
        }
        for (it in handlerList) {
            it.handleFDDump()
        }
    }
}
