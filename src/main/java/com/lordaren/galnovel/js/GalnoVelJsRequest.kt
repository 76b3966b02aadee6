/*
 * Declares an abstract hook that sends a URLRequest and reports its result to an OnResultListener.
 */
package com.lordaren.galnovel.js

import com.lordaren.galnovel.http.OnResultListener
import com.lordaren.galnovel.http.URLRequest

/**
 * js相关请求接口。
 */
abstract class GalnoVelJsRequest {
    abstract fun request(requestData: URLRequest, listener: OnResultListener)
}
