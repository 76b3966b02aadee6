/*
 * Response envelope parsed by Gson: data holds the payload, while err_msg and error_code describe
 * a failure.
 */
package com.zaltatro.android.syvavo.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.common.entity.INotObfuscateEntity

/**
 * status and requestTime are var, so they can be set after parsing; requestTime has no
 * SerializedName, so it matches the JSON key requestTime.
 */
data class LyricPosterConfig(
        @SerializedName("data")
        val data: Data? = null,

        @SerializedName("err_msg") val errMsg: String,

        @SerializedName("error_code")
        val errorCode: Int,

        /**
         * 请求状态
         */
        @SerializedName("status")
        var status: Int = 0,

        /**
         * 请求时间
         */
        var requestTime: Long = 0

) : INotObfuscateEntity
