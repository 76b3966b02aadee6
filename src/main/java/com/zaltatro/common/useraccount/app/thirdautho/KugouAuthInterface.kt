package com.zaltatro.common.useraccount.app.thirdautho

/**
 * 酷狗授权回调接口
 */
interface KugouAuthInterface {
    /**
     * 开始酷狗授权
     */
    fun onAuthStarted()

    /**
     * 酷狗授权成功回调
     *
     * @param code 授权码
     */
    fun onAuthCodeReceived(code: String)

    /**
     * 取消酷狗授权
     */
    fun onAuthCancelled()

    /**
     * 酷狗授权失败回调
     *
     * @param msg 错误信息
     */
    fun onAuthFailed(msg: String?)
}
