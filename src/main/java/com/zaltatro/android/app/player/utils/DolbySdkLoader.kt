/*
 * Loads the native Dolby SDK library from the app's private files directory, but only after its
 * MD5 digest matches a fixed expected value. A digest mismatch, or two failed System.load
 * attempts, is logged, reported to EasyTrace with its own svar1 code and thrown as
 * RuntimeException, so callers must be ready for loadDolbySdk to throw. The file paths are built
 * when the object is first used, which needs AppState.getContext() to be available at that point.
 */
package com.zaltatro.android.app.player.utils

import android.util.Log
import app.context2.AppState
import app.stats.EasyTraceReporter
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import java.io.File
import kotlin.jvm.JvmStatic

object DolbySdkLoader {

    /**
     * Resolves to the dolby_libs folder under filesDir; this object only reads from it.
     */
    private val dolbyLibsDir = File(AppState.getContext().filesDir, "dolby_libs")

    private val sdkFilePath = File(dolbyLibsDir, "libdolbysdk.so").absolutePath

    private fun checkSdkSign(filePath: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(filePath, this, 148940876573717L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        val m5d = Md5Hasher.fileMd5(File(filePath))
        Logger2.logForce("PlayerDolbySDKUtilsLog", "checkSDKSign filePath:$filePath, m5d:$m5d")
        // This is a case-sensitive string comparison, so a digest formatted differently from this
        // constant counts as a mismatch.
        return "02efc2c03867cb9d0c9bfa5708f34db4" == m5d
    }

    @JvmStatic
    fun loadDolbySdk() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 148910811802134L).isSupported) {
            return
        }
        if (!checkSdkSign(sdkFilePath)) {
            Logger2.logForce("PlayerDolbySDKUtilsLog", "loadDolbySdk check fail")
            // svar1 "1" marks a signature failure; "2" below marks a load failure after the retry.
            EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.vz).setSvar1("1"))
            throw RuntimeException("checkSDKSign fail")
        }

        Logger2.logForce("PlayerDolbySDKUtilsLog", "loadDolbySdk start")
        try {
            // A failed first load is logged and tried once more with the same path before giving
            // up.
            System.load(sdkFilePath)
        } catch (th: Throwable) {
            Logger2.logForce("PlayerDolbySDKUtilsLog", "loadDolbySdk first fail e:" + Log.getStackTraceString(th))
            try {
                System.load(sdkFilePath)
            } catch (th2: Throwable) {
                Logger2.logForce("PlayerDolbySDKUtilsLog", "loadDolbySdk second fail e:" + Log.getStackTraceString(th2))
                // Extra crash details (whether the file exists, its size and its digest) go to the
                // crash handler only on gray channel builds. An exception while sending them is
                // logged and does not stop the report and throw below.
                if (SystemUtils.isGrayChannel()) {
                    try {
                        val file = File(sdkFilePath)
                        KGUncaughtHandler.sendCrashToBugTree(
                            th2,
                            "sdkFilePath:" + sdkFilePath + ", exists:" + file.exists() + ", size:" + file.length() + ", md5:" + Md5Hasher.fileDigest(file)
                        )
                    } catch (e: Exception) {
                        Logger2.logForce("PlayerDolbySDKUtilsLog", "sendCrashToBugTree e:" + Log.getStackTraceString(e))
                    }
                }
                EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.vz).setSvar1("2"))
                throw RuntimeException("loadDolbySdk e:" + Log.getStackTraceString(th2))
            }
        }
        Logger2.logForce("PlayerDolbySDKUtilsLog", "loadDolbySdk Succeeded")
    }
}
