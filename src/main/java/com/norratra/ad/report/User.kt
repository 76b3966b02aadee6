/*
 * Fills the user section of an ad report, resolving the id and member level at bind time when the
 * caller did not preset them. TMEConfig.madReportBeanOpt chooses the source: a value of 1 reads
 * AdSdkCore, and any other value reads the event's adInfo.
 */
package com.norratra.ad.report

import com.google.gson.annotations.SerializedName
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore

/**
 * 上报用户信息
 *
 * @property uin String?
 * @property isLogin Int?
 * @property isPaidUpMember Int?
 * @property memberType Int?
 * @property guid String?
 */
class User(
    /** 用户的标识id  */
    @SerializedName("uin")
    var uin: String? = null,
    /** 用户是否已经登录，1：已登录；0：未登录  */
    @SerializedName("is_login")
    var isLogin: Int? = null,
    /** 用户是否是会员  */
    @SerializedName("is_paid_up_member")
    val isPaidUpMember: Int? = null,
    /** 会员类型  */
    @SerializedName("member_type")
    var memberType: Int? = null,
    /** 终端的 guid  */
    @SerializedName("guid")
    val guid: String? = null
) : ReportBase() {

    /**
     * A preset non-blank uin is kept, while a blank or null one is replaced. For example, an empty
     * uin with option 0 and adInfo.userId 123 gives uin 123 and isLogin 1.
     */
    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        uin = if (uin.isNullOrBlank()) {
            if (TMEConfig.madReportBeanOpt == 1) AdSdkCore.userId else adReportInfo.adInfo.userId
        } else {
            uin
        }
        // Must run after uin is resolved, since login state comes only from whether the final uin
        // is non-blank.
        isLogin = if (uin.isNullOrBlank()) 0 else 1
        // Only a null memberType is filled; guid and isPaidUpMember are never changed here.
        memberType = memberType
            ?: if (TMEConfig.madReportBeanOpt == 1) AdSdkCore.memberLevel else adReportInfo.adInfo.memberLevel
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (uin != other.uin) return false
        if (isLogin != other.isLogin) return false
        if (isPaidUpMember != other.isPaidUpMember) return false
        if (memberType != other.memberType) return false
        if (guid != other.guid) return false

        return true
    }

    /**
     * Starts at 0, so leading null fields add nothing to the hash.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (uin?.hashCode() ?: 0)
        result = 31 * result + (isLogin?.hashCode() ?: 0)
        result = 31 * result + (isPaidUpMember?.hashCode() ?: 0)
        result = 31 * result + (memberType?.hashCode() ?: 0)
        result = 31 * result + (guid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "User(uin=$uin, isLogin=$isLogin, isPaidUpMember=$isPaidUpMember, memberType=$memberType, guid=$guid)"
    }
}
