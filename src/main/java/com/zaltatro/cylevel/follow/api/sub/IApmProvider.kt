package com.zaltatro.cylevel.follow.api.sub

/**
 * APM 上报接口。
 */
interface IApmProvider {
    /** 接口成功时调用 */
    fun reportFinish()
    /** 接口失败时上报错误码 */
    fun reportError(errorCode: Int)
}
