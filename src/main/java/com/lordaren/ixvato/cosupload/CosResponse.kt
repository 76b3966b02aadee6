/*
 * Represents an upload result created only through Builder; success is defined solely by the
 * absence of an exception.
 */
package com.lordaren.ixvato.cosupload

import com.lordaren.ixvato.cosupload.chainlib.Response

class CosResponse private constructor(
    val ex: Exception?,
    val fileUrl: String?
) : Response, com.lordaren.ixvato.lib.base.cosupload.CosUpload.UploadResponse {

    override val isSuccess: Boolean
        get() = ex == null


    override fun toString(): String {
        // Appends the exception's stack frames as a list, each frame followed by a newline; with
        // no exception both parts print as null.
        return "CosResponse(ex=$ex${ex?.stackTrace?.map { it.toString() + "\n" }}, " +
                "fileUrl=$fileUrl)"
    }

    class Builder {
        private var ex: Exception? = null
        private var fileUrl: String? = null

        fun error(ex: Exception) = apply { this.ex = ex }
        fun fileUrl(fileUrl: String) = apply { this.fileUrl = fileUrl }

        fun build(): CosResponse {
            return CosResponse(ex, fileUrl)
        }
    }
}
