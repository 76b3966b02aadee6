/*
 * Every member has a default: an unimplemented service reports not logged in, empty uin strings
 * and VIP status 0, and checkAndLogin calls neither success nor cancel.
 */
package com.lordaren.jalderel.common.knative.api

import android.app.Activity

/**
 * 登录
 */
interface JalderelLoginService {
    /**
     * 只有两个结果，登录完成和用户主动取消，至于登录失败和用户主动退出之类的不关注
     */
    fun checkAndLogin(activity: Activity?, success: () -> Unit, cancel: (() -> Unit)? = null, force: Boolean = false) {}

    val vipStatus: Int get() = 0
    val encryptUin: String get() = ""
    val uin: String
        get() = ""
    val isLogin: Boolean
        get() = false
}
