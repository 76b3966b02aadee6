/*
 * Supplies login state and the current user ID, and can start a login.
 */
package com.zaltatro.cylevel.follow.api.sub

import android.content.Context

/**
 * 登录状态 + 登录操作接口。
 */
interface ILoginAction {
    val isLogin: Boolean
    val userId: Long
    fun login(context: Context)
}
