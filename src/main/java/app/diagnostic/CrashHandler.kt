/*
 * Installs itself as the process-wide default uncaught-exception handler. When a thread dies, it
 * builds a text crash record (process name and priority, pid, thread name, stack trace), posts it
 * as form fields through HttpUtil.postMap, and then passes the throwable to the handler that was
 * installed before it. init must run first, because it fills the lateinit app and processIdentity
 * fields that reportCrash reads and saves the earlier handler. The report is sent on a new thread
 * while the crashing thread waits on a latch for up to five seconds, so a slow network delays the
 * default handling by at most that long.
 */
package app.diagnostic

import android.annotation.SuppressLint
import android.app.Application
import android.os.Process
import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import process.ProcessNameProvider

object CrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * Saved by init and called after every report; it stays null if no handler was installed
     * before.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private lateinit var app: Application
    private lateinit var processIdentity: ProcessNameProvider

    /**
     * 上报崩溃信息
     */
    @SuppressLint("SimpleDateFormat")
    private fun reportCrash(t: Thread?, e: Throwable) {
        // 初始化和公共参数
        var crashType = "1008"
        var time = ""
        // If formatting fails, time is left as an empty string and the report still goes out.
        time = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())) }.getOrDefault("")
        val pid = Process.myPid().toString()
        // This is 0 when the package lookup in DeviceInfo2 fails.
        val versionCode = DeviceInfo2.getVersionCode(app)
        val gitVersion = DeviceInfo2.hexDeviceId

        // 组装崩溃内容，超过 100KB 时截断
        val crashContent = try {
            // The thread name falls back to a fixed text when t is null, which the nullable
            // parameter allows.
            StringBuilder()
                .append("value2: $crashType;")
                .append(" time: $time;")
                .append(" classname: ByBootCrashHandler;")
                .append(" crashVersion: $versionCode;")
                .append(" gitVersion: $gitVersion;")
                .append("\n")
                .append("【Boot崩溃捕捉器】")
                .append("\n")
                .append("进程信息::")
                .append(" @name: ${processIdentity.processName};")
                .append(" @type: ${processIdentity.priority};")
                .append(" @pid: $pid;")
                .append(" @thread: ${t?.name ?: "THREAD-NAME-NULL"};")
                .append("\n")
                .append(Log.getStackTraceString(e))
                .append("\n")
                .toString()
                .let {
                    // Keeps at most 102400 characters, counted as chars rather than bytes; for
                    // example, a 150000-char report is cut to its first 102400 characters, and a
                    // shorter one is kept whole.
                    it.substring(0, (100 * 1024).coerceAtMost(it.length))
                }
        } catch (ex: Throwable) {
            "assemble crash content but got exception: ${ex.message}"
        }
        // A network failure is printed and swallowed, so control returns to the waiting crash
        // path.
        runCatching {
            HttpUtil.postMap(urlAddress = "http://crash-report.example/new/app/i/tool.php?cmd=502",
                paramMap = CrashReport(
                    versionCode = versionCode,
                    time = time,
                    crashContent = crashContent,
                    className = "ByBootCrashHandler",
                    pid = pid,
                    crashType = crashType,
                    e = e
                ).params
            )
        }.onFailure { it.printStackTrace() }
    }

    /**
     * 异步上报崩溃，但是有超时时间限制防止应用卡死
     */
    private fun reportCrashWithTimeout(t: Thread?, e: Throwable) {
        // The count of one is released in the worker's finally block, whether reportCrash returns
        // or throws.
        val latch = CountDownLatch(1)
        val task = {
            try {
                // Any throwable other than OutOfMemoryError propagates after the finally block and
                // skips the process-name check below.
                reportCrash(t, e)
            } catch (oom: OutOfMemoryError) {
                // 内存不足时放弃上报
            } finally {
                // 无论成功/失败，都标记完成
                latch.countDown()
            }

            if (processIdentity.processName == "com.norratra.venus.support") {
                // Killing its own pid ends the whole process, including the thread waiting on the
                // latch.
                Process.killProcess(Process.myPid())
            }
        }
        // 在子线程中执行网络请求
        Thread { task() }.start()

        // 最多等待 5秒
        latch.await(5, TimeUnit.SECONDS)

        // 等待结束（完成 or 超时），继续执行默认异常处理
    }

    /**
     * Builds the form fields that postMap sends; the numbered keys end in "1" to match count = 1,
     * for example crashclass1 and content1.
     */
    internal class CrashReport(
        private val versionCode: Int,
        private val time: String,
        private val crashContent: String,
        private val className: String,
        private val pid: String,
        private val crashType: String,
        private val e: Throwable,
    ) {
        internal val params = mutableMapOf<String, String>()

        init {
            // If a step throws, params keeps only the keys set before it, and that partial map is
            // still posted.
            runCatching {
                params["count"] = 1.toString()
                params["version"] = versionCode.toString()
                params["plat"] = 0.toString()
                params["crashclass${1}"] = className
                params["content${1}"] = crashContent
                params["value1_${1}"] = pid
                params["value2_${1}"] = crashType
                params["createtime${1}"] = time
                params["sdk"] = DeviceInfo2.sdkVersion
                params["device"] = DeviceInfo2.model
                params["gitversion"] = DeviceInfo2.hexDeviceId
                params["rom"] = DeviceInfo2.buildInfo
            }
        }
    }

    fun init(application: Application, identity: ProcessNameProvider) {
        this@CrashHandler.app = application
        this@CrashHandler.processIdentity = identity
        this@CrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this@CrashHandler)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Reports only while this object is still the installed default, so a later handler that
        // chains here forwards the crash without a second report.
        if (Thread.getDefaultUncaughtExceptionHandler() == this@CrashHandler) {
            reportCrashWithTimeout(t, e)
        }
        // Runs after reporting or after the five-second timeout, so the usual crash handling still
        // happens.
        defaultHandler?.uncaughtException(t, e)
    }
}
