package com.zaltatro.janus.privacy.merciful

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Serves a service of a privacy-less process in place of the original one. It is attached to the
 * replacement service when that is created, and answers its binds.
 */
interface PrivacyLessMercifulReplaceServiceProxy {
    fun attach(service: Service)

    fun onBind(intent: Intent?): IBinder?
}
