/*
 * Describes one widget skin read from JSON: an id, title, status code, start and end times, force
 * flag, tag and cover link. It also holds a Material with one MaterialBean per size (small,
 * medium, large), each with background and cd settings. Fields keep their defaults when their keys
 * are missing.
 */
package com.zaltatro.android.appwidget.skin

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class WidgetSkinNetEntity : INoProguard {
    @SerializedName(value = "skin_id")
    var skinId: String = "-1"

    var title: String? = null

    var status: Int = 0

    @SerializedName(value = "start_time")
    var startTime: Long = 0

    @SerializedName(value = "end_time")
    var endTime: Long = 0

    @SerializedName(value = "force_use")
    var forceUse: Boolean = false

    @SerializedName(value = "tag")
    var tag: String? = null

    @SerializedName(value = "material")
    var material: Material? = null

    @SerializedName(value = "widget_id")
    var widgetId: String? = null

    @SerializedName(value = "cover_url")
    var coverUrl: String? = null

    @SerializedName(value = "builtin_code")
    var builtInCode: String = "-1"

    fun isUnShelve(): Boolean {
        // Only a status of 1 counts as unshelved; the default 0 and every other value return
        // false.
        return status == 1
    }

    override fun toString(): String {
        return "WidgetSkinNetEntity(skinId=$skinId, title=$title, status=$status, startTime=$startTime, endTime=$endTime, forceUse=$forceUse, tag=$tag, material=$material, widgetId=$widgetId, coverUrl=$coverUrl)"
    }


    class Material : INoProguard {
        /**
         * Any of the three sizes may be null when its key is missing or null in the JSON.
         */
        @SerializedName(value = "small")
        var smallMaterialBean: MaterialBean? = null

        @SerializedName(value = "medium")
        var mediumMaterialBean: MaterialBean? = null

        @SerializedName(value = "large")
        var largeMaterialBean: MaterialBean? = null

        override fun toString(): String {
            return "Material(smallMaterialBean=$smallMaterialBean, mediumMaterialBean=$mediumMaterialBean, largeMaterialBean=$largeMaterialBean)"
        }
    }

    class MaterialBean : INoProguard {
        @SerializedName(value = "is_rounded_bg_img")
        var isTransBG: Boolean = false

        @SerializedName(value = "bg_img_align")
        var bgImgAlign = 0

        @SerializedName(value = "cover_url")
        var coverUrl: String? = ""

        @SerializedName(value = "cd_shape")
        var cdShape = 0

        /**
         * Defaults to true, unlike the other flags, so a missing is_no_cd means no cd.
         */
        @SerializedName(value = "is_no_cd")
        var isNoCd = true

        @SerializedName(value = "bg_img_list")
        var bgImgList: List<String>? = null
        override fun toString(): String {
            return "MaterialBean(isTransBG=$isTransBG, bgImgAlign=$bgImgAlign, coverUrl=$coverUrl, bgImgList=$bgImgList)"
        }
    }
}
