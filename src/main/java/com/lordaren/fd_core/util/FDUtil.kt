/*
 * Holds the constants shared with the native fd_core library: signal numbers, bit flags for hooked
 * calls, and values for stack mode, stack solution and leak mode. checkAndInit must succeed before
 * any external function is used. It rejects unsupported devices and then loads XUnwind, ByteHook
 * and fd_core in that order. getFDUsage wraps the native counter so that a failure becomes a
 * logged 0 rather than an exception.
 */
package com.lordaren.fd_core.util

import android.app.Application
import android.os.Build
import android.os.Process
import androidx.annotation.Keep
import com.bytedance.android.bytehook.ByteHook
import io.github.hexhacking.xunwind.XUnwind

@Keep
object FDUtil {

    private const val TAG = "FDUtil"

    /**
     * 没有任何钩子信号
     */
    const val HACKER_NONE = 0L
    /**
     * These match the Linux numbers for SIGSEGV (11) and SIGABRT (6) and are the values passed to
     * triggerSignal.
     */
    const val HACKER_SIGSEGV = 11L
    const val HACKER_SIGABRT = 6L

    /**
     * 常规方法
     */
    const val HACKER_METHOD_OPEN = 1L
    /**
     * Each method flag is a distinct power of two, so flags can be OR-ed into one mask, e.g. OPEN
     * | DUP | CLOSE = 1 + 2048 + 65536 = 67585.
     */
    const val HACKER_METHOD_OPEN64 = 2L
    const val HACKER_METHOD_OPEN_REAL = 4L
    const val HACKER_METHOD_OPEN_2 = 8L
    const val HACKER_METHOD_OPEN_ASHMEM = 16L
    const val HACKER_METHOD_ION_OPEN = 32L
    const val HACKER_METHOD_SOCKET = 64L
    const val HACKER_METHOD_SOCKET_PAIR = 128L
    const val HACKER_METHOD_EVENT_FD = 256L
    const val HACKER_METHOD_EPOLL_CREATE = 512L
    const val HACKER_METHOD_EPOLL_CREATE_1 = 1024L
    const val HACKER_METHOD_DUP = 2048L
    const val HACKER_METHOD_DUP2 = 4096L
    const val HACKER_METHOD_DUP3 = 8192L
    const val HACKER_METHOD_PIPE = 16384L
    const val HACKER_METHOD_PIPE2 = 32768L
    const val HACKER_METHOD_CLOSE = 65536L
    const val HACKER_METHOD_FDSAN_CLOSE = 131072L

    /**
     * 全部方法
     */
    const val HACKER_ALL = 4294967295L

    /**
     * 支持的方法列表
     */
    val HACK_METHOD_ARRAY = arrayOf(
        HACKER_METHOD_OPEN,
        HACKER_METHOD_OPEN64,
        HACKER_METHOD_OPEN_REAL,
        HACKER_METHOD_OPEN_2,
        HACKER_METHOD_OPEN_ASHMEM,
        HACKER_METHOD_ION_OPEN,
        HACKER_METHOD_SOCKET,
        HACKER_METHOD_SOCKET_PAIR,
        HACKER_METHOD_EVENT_FD,
        HACKER_METHOD_EPOLL_CREATE,
        HACKER_METHOD_EPOLL_CREATE_1,
        HACKER_METHOD_DUP,
        HACKER_METHOD_DUP2,
        HACKER_METHOD_DUP3,
        HACKER_METHOD_PIPE,
        HACKER_METHOD_PIPE2,
        HACKER_METHOD_CLOSE,
        HACKER_METHOD_FDSAN_CLOSE
    )

    /**
     * Java 堆栈模式
     */
    const val JAVA_STACK_DISABLE = 1L

    const val JAVA_STACK_SLIVER = 2L

    /**
     * 分析数据堆栈步骤 1 CFI 2 FP 3 EH 4 QK
     */
    const val HACK_STACK_SOLUTION_CFI = 1L
    /**
     * Unlike the method flags, these are consecutive values 1 to 4, so they select one solution
     * and cannot be combined as bits.
     */
    const val HACK_STACK_SOLUTION_FP = 2L
    const val HACK_STACK_SOLUTION_EH = 3L
    const val HACK_STACK_SOLUTION_QK = 4L

    /**
     * 抓泄漏模式 1 在线 2 离线 4 报警
     */
    const val HACK_MODE_ONLINE = 1L
    /**
     * Mode values are powers of two (1, 2, 4), so they can be combined, e.g. ONLINE | ALARM = 5.
     */
    const val HACK_MODE_OFFLINE = 2L
    const val HACK_MODE_ALARM = 4L

    /**
     * 延迟采集时间（毫秒）
     */
    const val DELAY_COLLECT_TIME = 2000L

    /**
     * 获取当前fd 占用数量
     */
    @JvmStatic
    @Keep
    fun getFDUsage(forceRefresh: Boolean): Int {
        // Any Throwable from the native call is logged and turned into 0, including
        // UnsatisfiedLinkError when fd_core is not loaded, so callers cannot tell a failure from a
        // count of zero.
        return try {
            getFDUsageInner(forceRefresh)
        } catch (e: Throwable) {
            ZLog.log(TAG, "getFDUsage failed, e=${throwables.throwableToString(e)}")
            0
        }
    }

    /**
     * 获取当前fd 占用数量
     */
    @JvmStatic
    @Keep
    private external fun getFDUsageInner(forceRefresh: Boolean): Int

    /**
     * 触发指定信号
     */
    @JvmStatic
    @Keep
    external fun triggerSignal(@HackerSignal signal: Long)

    /**
     * 加载so
     */
    private fun loadSo(debug: Boolean, application: Application): Boolean {
        // runCatching's lambda is inline, so each inner onFailure's return false exits loadSo
        // directly. The outer runCatching catches what the inner blocks do not, such as an
        // exception thrown by ByteHook.init.
        runCatching {
            runCatching {
                XUnwind.init()
            }.onFailure {
                ZLog.log(TAG, "XUnwind load failed, ${throwables.throwableToString(it)}")
                return false
            }
            // The steps run in order XUnwind, ByteHook, fd_core, and the first failure stops the
            // ones after it.
            val initCode =
                ByteHook.init(
                    ByteHook.ConfigBuilder()
                        .setMode(ByteHook.Mode.AUTOMATIC)
                        .setDebug(debug)
                        .build()
                )
            // Any nonzero return code from ByteHook.init counts as failure.
            if (initCode != 0) {
                ZLog.log(TAG, "ByteHook init failed, code=$initCode")
                return false
            }
            runCatching {
                System.loadLibrary("fd_core")
            }.onFailure {
                ZLog.log(TAG, "fd_hacker load failed, ${throwables.throwableToString(it)}")
                return false
            }
        }.onFailure {
            ZLog.log(TAG, "loadSo failed, due to $it")
            return false
        }
        return true
    }

    /**
     * 检查是不是支持的系统环境
     */
    fun checkAndInit(debug: Boolean, application: Application): Boolean {
        // The cheap checks come first: a Samsung manufacturer (case-insensitive match) or a 32-bit
        // process returns false before any native library is loaded.
        if (Build.MANUFACTURER.equals("samsung", true)) {
            ZLog.log(TAG, "checkAndInit failed, not support samsung")
            return false
        }
        if (!Process.is64Bit()) {
            ZLog.log(TAG, "checkAndInit failed, only support 64bit")
            return false
        }
        // Returns true only when all three libraries loaded; native methods such as
        // getFDUsageInner and triggerSignal need fd_core to be loaded.
        if (!loadSo(debug, application)) {
            ZLog.log(TAG, "checkAndInit failed, loadSo failed")
            return false
        }
        return true
    }

    /**
     * 钩子信号取值
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class HackerSignal

    /**
     * Java 堆栈模式取值
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class JavaStackMode


    @Retention(AnnotationRetention.SOURCE)
    annotation class HackSolution

    /**
     * 检测方法的掩码
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class HookMask


    /**
     * 抓泄漏模式取值
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class HackMode

    /**
     * Ordinals follow declaration order, from None at 0 to FDEssentialLeak at 4.
     */
    enum class LeakLevel {
        None,//无泄漏
        FDStackEnableLeak,
        FDAlarmLeak,
        FDPotentialLeak,
        FDEssentialLeak
    }

}
