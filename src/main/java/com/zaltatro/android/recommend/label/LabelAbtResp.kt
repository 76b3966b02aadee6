/*
 * Gson model for a response envelope with status, errcode, errmsg and a data object that reaches a
 * single A/B test entry, whose testId and mapParams.is_show hold the payload. Each nesting level
 * is Serializable and a PtcBaseEntity. The properties are non-null Kotlin types, but Gson fills
 * them by reflection, so a field missing from the JSON can still leave null in them.
 */
package com.zaltatro.android.recommend.label

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import java.io.Serializable

data class LabelAbtResp(
    @SerializedName("data") val `data`: Data,
    @SerializedName("errcode") val errcode: Int,
    @SerializedName("errmsg") val errmsg: String,
    @SerializedName("status") val status: Int
) : Serializable, PtcBaseEntity {
    data class Data(
        @SerializedName("mapTestInfo") val mapTestInfo: MapTestInfo
    ) : Serializable, PtcBaseEntity {
        data class MapTestInfo(
            @SerializedName("TMEAB0HomePage0PlayButton") val tMEAB0HomePage0PlayButton: TMEAB0HomePage0PlayButton
        ) : Serializable, PtcBaseEntity {
            data class TMEAB0HomePage0PlayButton(
                @SerializedName("mapParams") val mapParams: MapParams,
                @SerializedName("testId") val testId: String
            ) : Serializable, PtcBaseEntity {
                data class MapParams(
                    @SerializedName("is_show") val isShow: String
                ) : Serializable, PtcBaseEntity
            }
        }
    }
}
