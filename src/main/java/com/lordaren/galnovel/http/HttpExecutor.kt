/*
 * Forwards URLRequest objects to a JS request object that is created once, on first use, from the
 * engine runtime.
 */
package com.lordaren.galnovel.http

import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.js.GalnoVelJsRequest

/**
 * 提供网络请求能力，底层使用XSonic JS逻辑，JS请求不可用时无法使用。
 */
object HttpExecutor {
    /**
     * lazy caches a null result too, so if createJsRequest returns null the creation is not
     * retried.
     */
    private val jsRequestDelegate: Lazy<GalnoVelJsRequest?> = lazy { GalnoVelEngine.getInstance().runtime.createJsRequest()  }

    private val jsRequest: GalnoVelJsRequest? by jsRequestDelegate

     fun isValid(): Boolean{
        return jsRequest != null
    }

    /**
     * Returns false without calling the listener when no JS request object exists.
     */
    fun request(request: URLRequest, listener: OnResultListener): Boolean {
        if (!isValid()) {
            return false
        }
        jsRequest?.request(request, listener)
        return true
    }
}
