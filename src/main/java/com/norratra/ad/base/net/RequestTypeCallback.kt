/*
 * Results arrive through onResponse and failures through onFailure, each with its Request.
 */
package com.norratra.ad.base.net

import com.norratra.ad.network.RequestError

/**
 * 一次请求的回调，[T] 为结果类型（如 String、NetResponse）
 */
interface RequestTypeCallback<T> {

    /** 请求开始发送 */
    fun onRequestStart()

    fun onResponse(request: Request, response: T)

    fun onFailure(request: Request, error: RequestError)
}
