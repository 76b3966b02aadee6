/*
 * Listens for the login-success broadcast, passes the sender's source to UserLoginBottomDialog's
 * companion and cancels that dialog.
 */
package com.zaltatro.common.useraccount.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zaltatro.common.utils.DebugLog

/**
 * UserLoginBottomDialog 广播接收器
 * 处理登录成功广播
 */
class UserLoginBottomDialogReceiver : BroadcastReceiver() {

    /**
     * Must be assigned before a broadcast arrives; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: UserLoginBottomDialog

    override fun onReceive(context: Context, intent: Intent) {
        val action: String? = intent.action
        if (DebugLog.isDebug()) {
            DebugLog.e(
                UserLoginBottomDialog.Companion.tag,
                "onReceive action$action"
            )
        }

        if ("com.zaltatro.android.user_login_success" == action) {
            // A missing source extra becomes an empty string.
            val source = intent.getStringExtra("source") ?: ""
            UserLoginBottomDialog.Companion.notifyLoginSceneStatic(dialog, source)
            dialog.cancel()
        }
    }
}
