/*
 * Checks that property and observable access happens where NativeBridge.b.a() returns true, and
 * reports a violation to onError as an IllegalStateException. Each check returns early while its
 * flags are off. The observable check also runs when only enforceThread is set.
 */
package app.remoteconfig

import com.tencent.kuikly.core.nvi.NativeBridge

object ThreadGuard {
    
    private var enforceThread = false
    private var observableEnabled = false
    /**
     * By default the exception is rethrown, so a failed check aborts the caller. The private
     * setter means only this object can swap the handler.
     */
    var onError: (RuntimeException) -> Unit = { throw it }
        private set
    private var debugFlag = false
    
    fun assertOnContextThread(property: String, action: String) {
        if (!enforceThread) return
        val currentThread = NativeBridge.b.a()
        if (!currentThread) {
            val msg = "$property must $action on context thread"
            onError(IllegalStateException(msg))
        }
    }
    
    fun assertObservableThread() {
        if (!observableEnabled && !enforceThread) return
        val currentThread = NativeBridge.b.a()
        if (!currentThread) {
            val msg = "observable must access on context thread"
            onError(IllegalStateException(msg))
        }
    }
    
    fun isDebugEnabled(): Boolean = debugFlag
}
