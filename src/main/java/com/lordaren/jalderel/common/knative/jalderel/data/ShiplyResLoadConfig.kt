/*
 * Gson-mapped resource load descriptor read from the JSON keys data_type, res_id and res_task.
 */
package com.lordaren.jalderel.common.knative.jalderel.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ShiplyResLoadConfig(
    @SerializedName("data_type")
    val dataType: String? = "zip",
    @SerializedName("res_id")
    val shiplyResId: String? = "",
    @SerializedName("res_task")
    val shiplyResTaskId: Long? = 0,
) {
    // 是否有效
    fun isValid(): Boolean {
        // A null task id counts as 0 and passes, while an empty res_id or a res_task of -1 fails.
        return !shiplyResId.isNullOrEmpty() && (shiplyResTaskId ?: 0) >= 0
    }
}
