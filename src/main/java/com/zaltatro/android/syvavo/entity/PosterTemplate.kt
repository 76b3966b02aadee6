/*
 * Holds one poster template parsed by Gson, each property read from the JSON key named in its
 * SerializedName annotation.
 */
package com.zaltatro.android.syvavo.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.common.entity.INotObfuscateEntity

data class PosterTemplate(
    @SerializedName("img") val img: String,
    @SerializedName("poster_name") val posterName: String,
    @SerializedName("corner_text") val cornerText: String,
    @SerializedName("thumbnail_url") val thumbnailUrl: String,
    @SerializedName("title") val title: String,
) : INotObfuscateEntity
