/*
 * Static helpers used across the module. They give the visible window height, a JSON payload
 * holding server time and random alphanumeric strings, and they report caught exceptions on
 * gray-channel builds.
 */
package com.zaltatro.modulekux.helper

import android.graphics.Rect
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.context2.AppState
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.crash.KGUncaughtHandler
import org.json.JSONException
import org.json.JSONObject

class KuxUtil {
    companion object {
        @JvmStatic
        fun getOperableHeight(activity: FragmentActivity): Int {
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            // The visible display frame leaves out system bars and an open soft keyboard, so this
            // height shrinks while the keyboard is shown.
            return rect.height()
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getTimeJsonObject(): JSONObject {
            val tempTime: Long = SystemUtils.getServerTime()
            // The result has the form {"timestamp": serverTime}.
            return JSONObject().apply { put("timestamp", tempTime) }
        }

        @JvmStatic
        fun randomStr(length: Int = 8): String {
            val randomCharPool = ArrayList<Char>().apply {
                // The pool holds 62 characters: 10 digits, 26 lowercase and 26 uppercase letters.
                val tmpStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                for (i in tmpStr.indices) {
                    add(tmpStr[i])
                }
            }

            return StringBuilder().apply {
                // 1..length appends exactly length characters, so a length of zero or less yields
                // an empty string.
                for (i in 1..length) {
                    append(randomCharPool.random())
                }
            }.toString()
        }

        @JvmStatic
        fun sendCrashToBugTree(e: Exception, appendMessage: String = "") {
            // 只有灰度包
            if (SystemUtils.isGrayChannel()) {
                val errorMsg = android.util.Log.getStackTraceString(e)
                // The report carries the exception, its full stack trace and the caller's extra
                // message.
                val sb = StringBuilder().append("\n 详细堆栈: $e").append(" $errorMsg").append(" \n 补充信息: ").append(appendMessage)
                // The crash report is sent on TaskExecutor so the caller is not blocked, and
                // outside the gray channel nothing is sent.
                TaskExecutor.execute {
                    KGUncaughtHandler.init(AppState.getContext()).sendAndSaveTryException(e, "被catch住的值的注意的崩溃，直接发送崩溃统计;$sb", true)
                }
            }
        }
    }
}
