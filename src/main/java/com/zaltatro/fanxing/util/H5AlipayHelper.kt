/*
 * Runs an Alipay payment from an order string off the main thread and returns its result status
 * and memo on the main thread. pay stores the callback and a main-looper handler in shared object
 * fields, then submits startAlipayTask to TaskRunner. The payment result map is posted to that
 * handler as message 1, which calls the callback and then clears both fields. Because each field
 * holds one value, a pay call made before an earlier result arrives overwrites the callback that
 * result will reach.
 */
package com.zaltatro.fanxing.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.zaltatro.common.utils.DebugLog
import task.runner.TaskRunner

object H5AlipayHelper {

    /**
     * 描述：支付宝交互交互回调
     */
    interface Callback {

        /**
         * @param status 返回码
         * @param memo 返回结果信息
         */
        fun onResult(status: String, memo: String)
    }

    private var callback: Callback? = null

    private var handler: PayResultHandler? = null

    /**
     * A null or empty actionUrl returns at once, so the callback is never stored or invoked.
     */
    fun pay(activity: Activity, actionUrl: String?, callback: Callback?) {
        if (actionUrl == null || actionUrl.isEmpty()) {
            return
        }

        this.callback = callback
        if (handler == null) {
            handler = PayResultHandler()
        }

        TaskRunner.submitWithType(4) {
            startAlipayTask(activity, actionUrl)
        }
    }

    private fun startAlipayTask(activity: Activity, actionUrl: String) {
        val payRunnable = PayTask(activity)
        // payV2 blocks until the payment flow ends, which is why it runs on a TaskRunner worker
        // rather than the caller's thread.
        val result = payRunnable.payV2(actionUrl, true)
        // The handler field is read here at send time, and 1 is the only what code
        // PayResultHandler acts on.
        val msg = Message.obtain(handler, 1)
        msg.obj = result
        msg.sendToTarget()
    }

    class PayResultHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Cleared first so the next pay call creates a fresh handler.
                    handler = null
                    // A result that is not a Map ends handling at this point.
                    val payResult = msg.obj as? Map<String, String> ?: return
                    try {
                        DebugLog.logDebugPair("H5AlipayHelper", "Alipay result: $payResult")
                        callback?.let { c ->
                            val resultStatus = (payResult["resultStatus"] as? String) ?: ""
                            val memo = (payResult["memo"] as? String) ?: ""
                            c.onResult(resultStatus, memo)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Cleared after each handled result, also when onResult threw and the
                    // exception was caught above.
                    callback = null
                }
            }
        }
    }
}
