/*
 * Routes a resource request through an optional interceptor before continuing with the caller's
 * thenDo. With no interceptor, or when c(resId) returns false, thenDo runs at once on the calling
 * thread. Otherwise b receives two runnables: one runs thenDo, and the other dispatches false to
 * the callback.
 */
package app.resource3

import app.beacon.LoadOptions
import app.taskrunner.ResCallbacks
import com.tencent.rdelivery.reshub.api.IRemoteLoadInterceptor
import com.tencent.rdelivery.reshub.api.IResCallback

class ResourceLoader {
    private var interceptor: IRemoteLoadInterceptor? = null
    /**
     * Every dispatch from this loader shares this one options object, which carries code 12001.
     */
    private val loadOptions = LoadOptions().apply { code = 12001 }
    
    fun setInterceptor(interceptor: IRemoteLoadInterceptor) {
        this.interceptor = interceptor
    }
    
    fun loadResource(resId: String, callback: IResCallback?, thenDo: () -> Unit) {
        val interceptor = interceptor
        if (interceptor == null) {
            thenDo()
            return
        }
        
        if (!interceptor.c(resId)) {
            thenDo()
            return
        }
        
        interceptor.b(
            resId,
            ThenDoRunnable(thenDo),
            Runnable { 
                // A null callback makes this runnable do nothing.
                callback?.let { ResCallbacks.dispatch(it, false, null, loadOptions) }
            }
        )
    }
    
    /**
     * Returns false while no interceptor has been set.
     */
    fun isPreloadReady(): Boolean = interceptor?.a() ?: false
    
    private class ThenDoRunnable(private val thenDo: () -> Unit) : Runnable {
        override fun run() {
            thenDo()
        }
    }
}
