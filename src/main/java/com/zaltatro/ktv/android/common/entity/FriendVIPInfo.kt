/*
 * Holds a friend's VIP and nameplate data as Gson fills it in through the SerializedName keys.
 * Every field is mutable and has a default, so a missing JSON key leaves zero, null or an empty
 * string. The INameplateDataInterface getters read straight from the nameplate fields.
 * getSVIPExtInfo copies the nameplate fields plus the SVIP level and score into one SvipExtInfo,
 * builds it on first use and reuses it after that.
 */
package com.zaltatro.ktv.android.common.entity

import account.SvipExtInfo
import com.google.gson.annotations.SerializedName
import com.zaltatro.common.useraccount.entity.INameplateDataInterface

class FriendVIPInfo : INameplateDataInterface {

    @SerializedName("user_type")
    var userType: Int = 0

    @SerializedName("vip_type")
    var vipType: Int = 0

    @SerializedName("svip_level")
    var svipLevel:Int = 0

    @SerializedName("svip_score")
    var svipScore:Int = 0

    @SerializedName("m_type")
    var mType: Int = 0

    @SerializedName("user_y_type")
    var userYType: Int = 0

    @SerializedName("y_type")
    var yType: Int = 0

    /**
     * These getters expose the id, type, v1 URL, v1 dynamic and lovers picture; nameplateUrl and
     * nameplateDynamic are reachable only through getSVIPExtInfo.
     */
    override val nameplateDataId: Int
        get() = nameplateId

    override val nameplateDataType: Int
        get() = nameplate_type

    override val nameplateDataUrlV1: String?
        get() = nameplate_url_v1

    override val nameplateDataLoversPic: String?
        get() = lovers_pic

    override val nameplateDynamicDataV1: String?
        get() = nameplate_dynamic_v1

    @SerializedName("nameplateId")
    var nameplateId: Int = 0

    @SerializedName("nameplateUrl")
    var nameplateUrl: String? = null

    @SerializedName("nameplateDynamic")
    var nameplateDynamic: String? = null

    @SerializedName("nameplate_type")
    var nameplate_type: Int = 0

    /**
     * These three default to an empty string, unlike nameplateUrl and nameplateDynamic, which
     * default to null.
     */
    @SerializedName("nameplate_url_v1")
    var nameplate_url_v1: String? = ""

    @SerializedName("nameplate_dynamic_v1")
    var nameplate_dynamic_v1: String? = ""

    @SerializedName("lovers_pic")
    var lovers_pic: String? = ""

    private var svipExtInfo:SvipExtInfo? = null

    /**
     * Builds the SVIP extra info from the nameplate fields on first use and caches it.
     */
    fun getSVIPExtInfo():SvipExtInfo {
        // Copying happens only on the first call, so fields changed afterwards do not show up in
        // the cached object that is returned.
        if (svipExtInfo == null) {
            val sVIPExtInfo = SvipExtInfo()
            sVIPExtInfo.nameplate_id = nameplateId
            sVIPExtInfo.nameplate_url = nameplateUrl
            sVIPExtInfo.nameplate_dynamic = nameplateDynamic
            sVIPExtInfo.nameplate_type = nameplate_type
            sVIPExtInfo.nameplate_url_v1 = nameplate_url_v1
            sVIPExtInfo.nameplate_dynamic_v1 = nameplate_dynamic_v1
            sVIPExtInfo.lovers_pic = lovers_pic
            sVIPExtInfo.svipLevel = svipLevel
            sVIPExtInfo.svipScore = svipScore
            svipExtInfo = sVIPExtInfo
        }
        return svipExtInfo!!
    }
}
