/*
 * Gson record of three strings, each read from the JSON key named in its SerializedName
 * annotation.
 */
package com.zaltatro.android.syvavo.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.common.entity.INotObfuscateEntity

data class ShareAfterText(
    @SerializedName("direct_btn_text") val directBtnText: String,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
) : INotObfuscateEntity
