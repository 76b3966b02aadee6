package com.zaltatro.ktv.android.common.user.remark

/**
 * A user as a name to show: the remark the signed-in user gave them, else their nickname.
 */
interface LogicUserRemark {

    fun getUserId(): Long

    fun getUserName(): String?

    fun getRemark(): String?
}
