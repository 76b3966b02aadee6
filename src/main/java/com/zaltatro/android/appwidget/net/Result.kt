/*
 * Generic JSON envelope whose status, error, errcode and type-T payload are filled from the keys
 * named in each annotation.
 */
package com.zaltatro.android.appwidget.net

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class Result<T> : INoProguard {
    @SerializedName(value = "status")
    var statusCode: Int? = 0

    @SerializedName(value = "error")
    var errorMsg: String? = null

    @SerializedName(value = "errcode")
    var errcode: Int? = 0

    @SerializedName(value = "data")
    var data: T? = null

    /**
     * Only a status of exactly 1 counts as success; null, the default 0 and any other code return
     * false.
     */
    fun isSuc():Boolean{
        return statusCode != null && statusCode == 1
    }

    override fun toString(): String {
        return "Result(statusCode=$statusCode, errorMsg=$errorMsg, errcode=$errcode, data=$data)"
    }
}
