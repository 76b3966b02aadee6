/*
 * Callback for a Handler that intercepts chosen message codes and exceptions raised while they are
 * handled. When handleMessage returns true, the message is consumed and the normal handling never
 * sees it; false lets it through. handleException only acts on BadTokenException from messages 100
 * and 107. Message 156 is consumed only when reflection on the base Context finds a resource
 * directory containing "tinker".
 */
package com.zaltatro.android.app.boot.process

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.WindowManager
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter

class RemoteExceptionHandler(private val context: Context) : Handler.Callback,
    IHCallbackExceptionHandler {
    private val logTag = "RemoteExceptionHandler"

    /**
     * 判断当前是否处于热修复状态（资源目录包含 tinker）。
     *
     * @return true 若当前处于热修复状态。
     */
    private fun isHotfixState(ctx: Context): Boolean {
        // Unwraps nested ContextWrapper layers, and stops early at the last wrapper whose
        // baseContext is null.
        var context = ctx
        // 逐层取出最底层的 base Context。
        while (context is ContextWrapper) {
            context = context.baseContext ?: break
        }
        val mPackageInfoField = context::class.java.getDeclaredField("mPackageInfo").apply {
            isAccessible = true
        }
        val mPackageInfo = mPackageInfoField.get(context) ?: return false
        // A failure to find or read mResDir is swallowed, so the method falls through to returning
        // false.
        try {
            val resDirField = mPackageInfo::class.java.getDeclaredField("mResDir").apply {
                isAccessible = true
            }
            val mResDir = resDirField.get(mPackageInfo) as? String
            if (mResDir != null && mResDir.contains("tinker")) {
                Log.e(logTag, "Hotfix state, do nothing. resDir = $mResDir")
                return true
            }
        } catch (th: Throwable) {
            // 反射失败时按正常状态处理。
        }
        Log.e(logTag, "Normal state, do what was asked to do.")
        return false
    }

    override fun handleException(msg: Message, e: Exception) {
        val what = msg.what
        // Only a BadTokenException whose message mentions adding a window or a denied window type
        // is acted on. When isGrayChannel() is true it is rethrown; otherwise it goes to
        // sendCrashToBugTree and is not rethrown, and any other exception is dropped.
        if (what == 107 || what == 100) {
            if (e is WindowManager.BadTokenException) {
                if (e.message!!.contains("Unable to add window") || e.message!!.contains("permission denied for window type")) {
                    if (SystemUtils.isGrayChannel()) {
                        throw e
                    } else {
                        KGUncaughtHandler.sendCrashToBugTree(e)
                    }
                }
            }
        }

    }

    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        // Message 134 is consumed after it is logged and reported through
        // reportForegroundServiceError.
        if (what == 134) {
            Log.e(logTag, "Catch RemoteServiceException: $msg")
            PlayTraceReporter.reportForegroundServiceError(msg)
            return true
        }


        if (Build.VERSION.SDK_INT >= 32 && what == 134) {
            Log.e(
                logTag,
                "Catch RemoteServiceException:  msg.what SCHEDULE_CRASH"
            )
            return true
        }


        // APPLICATION_INFO_CHANGED：热修复状态下拦截该消息。
        if (what == 156) {
            Log.e(logTag, "get msg APPLICATION_INFO_CHANGED. obj = " + msg.obj)
            //判断当前是否处于热修复状态。
            return isHotfixState(context)
        }

        return false
    }
}
