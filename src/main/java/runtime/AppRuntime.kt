package runtime

import app.context2.AppState

/**
 * The collector's runtime context: the app's context held by AppState (the one IxvaNexHelper hands the SDK).
 */
object AppRuntime {
    @Suppress("UNCHECKED_CAST")
    fun <T> getContext(): T = AppState.getContext() as T
}
