package com.zaltatro.common.useraccount.app.thirdautho

import account.QqMusicAuthInfo

/**
 * QQ音乐授权回调接口
 */
interface QQMusicAuthInterface {
    /** 开始QQ音乐授权流程。 */
    fun onAuthStarted2()

    /**
     * QQ音乐授权成功回调
     *
     * @param authInfoEntity QQ音乐授权信息
     */
    fun onAuthInfoReceived(authInfoEntity: QqMusicAuthInfo)

    /**
     * QQ音乐授权失败回调
     *
     * @param errorMsg 错误信息
     */
    fun onAuthFailed2(errorMsg: String)
}
