package com.zaltatro.android.common.utils

import android.app.Activity
import android.content.Intent
import android.os.Build

/**
 * Turns the activity result of the storage-access (SAF) authorisation into [OnSafAuthCallback]
 * calls; results of other requests are left alone.
 */
object ActivityResultHelper {
    /** Request code the SAF authorisation is started with. */
    const val REQUEST_CODE_SAF_AUTH = 0x5AF

    /**
     * Called once the main screen has registered its foreground callback. Results are handled
     * as they arrive ([onActivityResult]), so nothing has to be prepared beforehand.
     */
    @JvmStatic
    fun init() {
    }

    /**
     * An OK result carrying a Uri is a success; a cancelled one or one without a Uri is a failure.
     */
    @JvmStatic
    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: OnSafAuthCallback
    ) {
        if (requestCode != REQUEST_CODE_SAF_AUTH) return
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null) {
            callback.onAuthSuccess(uri)
        } else {
            callback.onAuthFailed()
        }
    }

    /**
     * Whether a page may offer importing a folder through SAF; the folder picker exists from
     * Android 5.0 (API 21) on.
     */
    @JvmStatic
    fun isSafImportEnabled(type: Int): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * Like [onActivityResult], for pages whose callback exists only when the SAF import was
     * offered: with no callback the result is left alone.
     */
    @JvmStatic
    fun handleActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: OnSafAuthCallback?
    ) {
        if (callback == null) return
        onActivityResult(activity, requestCode, resultCode, data, callback)
    }
}
