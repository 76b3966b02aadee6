/*
 * Creates the main-thread dispatcher over an asynchronous Handler on the main Looper, and
 * createHandler chooses how that Handler is built for the running API level.
 */
@file:JvmName("MainDispatcherFactory")

package app.mainloop

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

@Volatile
private var choreographer: Choreographer? = null

/**
 * Evaluated once at class initialization; if building the Handler or dispatcher throws,
 * runCatching turns the failure into null.
 */
@JvmField
val mainDispatcher: DelayDispatcher? = runCatching {
    HandlerDispatcher(Looper.getMainLooper().createHandler(true))
}.getOrNull()

@VisibleForTesting
fun Looper.createHandler(async: Boolean): Handler {
    if (async) {
        // API 28 及以上通过 createAsync 创建；否则反射三参构造函数，找不到时退回普通 Handler
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, this) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (ignored: NoSuchMethodException) {
            return Handler(this)
        }
        return constructor.newInstance(this, null, true)
    }
    // In the synchronous case this is a plain Handler bound to this Looper.
    return Handler(this)
}
