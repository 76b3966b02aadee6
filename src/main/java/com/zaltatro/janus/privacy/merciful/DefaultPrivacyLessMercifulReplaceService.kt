/*
 * Placeholder Service that gets a proxy from PrivacyConfig.replaceService in onCreate, attaches
 * itself to it, and forwards binding to it. When no proxy is returned, it stops itself and kills
 * its process.
 */
package com.zaltatro.janus.privacy.merciful

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import privacy.proxy.PrivacyConfig

class DefaultPrivacyLessMercifulReplaceService(
    private val targetName: String,
    private val intent: Intent?,
    private val merciful: PrivacyConfig
) : Service() {

    /**
     * This is null until onCreate, and stays null if replaceService returns null; onBind then
     * returns null.
     */
    private var proxy: PrivacyLessMercifulReplaceServiceProxy? = null

    override fun onBind(intent: Intent?): IBinder? {
        return proxy?.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()

        proxy = merciful.replaceService(targetName, intent)?.also {
            it.attach(this)
        }

        if (proxy == null) {
            stopSelf()
            // The kill is posted to the main looper, so it runs after onCreate returns.
            android.os.Handler(Looper.getMainLooper()).post {
                killSelf()
            }
        }
    }

    companion object {
        private fun killSelf() {
            Log.d("Janus-Service", "No proxy handle, suicide")
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }
}
