/*
 * Cancels UserLoginBottomDialogV2 on either login success, after forwarding the broadcast's
 * source, or the close-login action.
 */
package com.zaltatro.common.useraccount.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * UserLoginBottomDialogV2 广播接收器
 * 处理登录成功和关闭登录广播
 */
class UserLoginBottomDialogV2Receiver : BroadcastReceiver() {

    lateinit var dialog: UserLoginBottomDialogV2

    override fun onReceive(context: Context, intent: Intent) {
        val action: String? = intent.action

        if ("com.zaltatro.android.user_login_success" == action) {
            // A missing source extra becomes an empty string.
            val source = intent.getStringExtra("source") ?: ""
            UserLoginBottomDialogV2.forwardLoginSource(dialog, source)
            dialog.cancel()
        } else if ("com.zaltatro.android.action.close_login_activity" == action) {
            dialog.cancel()
        }
    }
}
