/*
 * Placeholder Activity for a process being replaced. When it is the task root, it asks the
 * PrivacyConfig for a replacement and starts that with the original intent. In every case it then
 * finishes, and it kills its own process after a short delay.
 */
package com.zaltatro.janus.privacy.merciful

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import privacy.proxy.PrivacyConfig

class DefaultPrivacyLessMercifulReplaceActivity(
    private val targetName: String,
    private val intent: Intent?,
    private val merciful: PrivacyConfig
) : Activity() {

    @SuppressLint("LongLogTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(
            TAG,
            "onCreate. start privacy confirming Activity on other process: $intent"
        )
        // 仅在任务栈根部时交给代理启动
        if (checkTaskRoot()) {
            // replaceActivity may return null; then nothing is started, but the activity still
            // finishes.
            merciful.replaceActivity(targetName, intent)?.startActivity(this, intent)
        }
        finish()

        // 延迟200ms后异步销毁进程
        Handler(Looper.getMainLooper()).postDelayed({
            killSelf()
        }, 200)
    }

    private fun checkTaskRoot() = isTaskRoot

    companion object {
        const val TAG = "DefaultPrivacyLessMercifulReplaceActivity"

        private fun killSelf() {
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

}
