package com.zaltatro.common.useraccount.dialog

/**
 * 登录结果处理接口
 */
interface LoginResultHandler {
    /** 登录成功 */
    fun onLoginSuccess(source: String?)
}
