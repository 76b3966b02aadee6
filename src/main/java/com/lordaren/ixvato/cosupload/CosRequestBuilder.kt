/*
 * Collects the upload file, target, auth and an optional listener through chained setters. build
 * checks the three required values and creates a CosRequest from them. The self-typed parameter T
 * lets a subclass such as CosRequestManager keep its own type through the chain.
 */
package com.lordaren.ixvato.cosupload

import android.content.Context
import com.lordaren.ixvato.cosupload.internal.CosRequest

open class CosRequestBuilder<T : CosRequestBuilder<T>>(
    private val context: Context
) {
    private var uploadFile: UploadFile? = null
    private var target: CosTarget? = null
    private var listener: com.lordaren.ixvato.lib.base.cosupload.CosUpload.UploadListener? = null
    private var auth: Auth? = null

    /**
     * The unchecked cast holds only when T is the concrete subclass itself, as CosRequestManager
     * declares.
     */
    private fun self(): T {
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    fun file(file: UploadFile): T {
        this.uploadFile = file
        return self()
    }

    fun target(target: CosTarget): T {
        this.target = target
        return self()
    }

    fun auth(auth: Auth): T {
        this.auth = auth
        return self()
    }

    fun listener(listener: com.lordaren.ixvato.lib.base.cosupload.CosUpload.UploadListener?): T {
        this.listener = listener
        return self()
    }

    fun build(): CosRequest {
        // A missing file, target or auth throws IllegalArgumentException; the listener may stay
        // null.
        val uploadFile = uploadFile ?: throw IllegalArgumentException("uploadFile is null!")
        val target = target ?: throw IllegalArgumentException("target is null!")
        val auth = auth ?: throw IllegalArgumentException("auth is null!")
        return CosRequest(uploadFile, target, listener, context, auth)
    }
}
