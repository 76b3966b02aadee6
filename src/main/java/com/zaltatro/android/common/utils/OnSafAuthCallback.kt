package com.zaltatro.android.common.utils

import android.net.Uri

/**
 * Result of a storage-access (SAF) authorisation, handed on by [ActivityResultHelper].
 */
interface OnSafAuthCallback {
    fun onAuthSuccess(fileUri: Uri?)

    fun onAuthFailed()
}
