/*
 * Sends every exception from the render layer to three reporters in order: DebugLog, the KG crash
 * handler and the ANR plugin, which gets the current thread and the tag "jalderel error".
 */
package evvenex

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.crash.KGUncaughtHandler
import com.tencent.kuikly.core.render.android.adapter.IKRUncaughtExceptionHandlerAdapter
import com.lordaren.ixvato.crash.export.IxvaToCrashAnrPlugin

object JalderelUncaughtHandler : IKRUncaughtExceptionHandlerAdapter {
    override fun a(throwable: Throwable) {
        DebugLog.reportException(throwable)
        KGUncaughtHandler.sendCrashToBugTree(throwable)
        IxvaToCrashAnrPlugin.handleCatchException(
            Thread.currentThread(),
            throwable,
            "jalderel error",
            null
        )
    }
}
