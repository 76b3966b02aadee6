package com.zaltatro.common.useraccount.qq

import android.app.Activity
import android.content.Intent

import account.Song2

import kotlin.Unit

/**
 * The activity passed to authorize must forward its onActivityResult here. Either callback may be
 * null.
 */
interface IQQFriendAuth {
    /**
     * QQ好友相关接口需要QQ授权
     *
     * @param activity    调用的activity实例
     * @param onComplete  授权成功回调（参数为相应的接口需要的数据）
     * @param onFail      授权失败的回调（参数为错误信息）
     * @param source 授权来源
     */
    fun authorize(
        activity: Activity,
        onComplete: ((Song2) -> Unit)?,
        onFail: ((String?) -> Unit)?,
        source: String
    )

    /**
     * activity的生命周期分配给对应的方法
     * @see Activity.onActivityResult
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
