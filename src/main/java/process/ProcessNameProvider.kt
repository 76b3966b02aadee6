/*
 * Gives subclasses a priority and an enabled flag to supply, while the shared processName property
 * looks up the current process name again on every read.
 */
package process

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build

/**
 * 进程命名提供者
 *
 */
abstract class ProcessNameProvider
{
    val processName get() = resolveProcessName()

    abstract val priority: Int

    abstract val isEnabled: Boolean

    @SuppressLint("PrivateApi")
    private fun resolveProcessName(): String
    {
        var processName: String? = null
        // API 28 and above first try the public Application.getProcessName; older versions, or a
        // null or empty result, fall through to reflection on ActivityThread.
        if (Build.VERSION.SDK_INT >= 28)
        {
            processName = Application.getProcessName()
        }
        if (processName.isNullOrEmpty())
        {
            // Any reflection failure is absorbed here, leaving the name null so that the method
            // returns an empty string.
            runCatching {
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getDeclaredMethod("currentActivityThread")
                method.isAccessible = true
                // currentActivityThread is static, hence the null receiver.
                val activityThread = method.invoke(null)
                val method2 = clazz.getDeclaredMethod("getProcessName")
                method2.isAccessible = true
                val result = method2.invoke(activityThread)
                if (result is String)
                {
                    processName = result
                }
            }
        }
        return processName ?: ""
    }
}
