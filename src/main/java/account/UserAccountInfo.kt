/*
 * Maps a JSON account record onto mutable properties through Gson SerializedName keys. The
 * properties cover id, names, login details, VIP and svip values, nameplate assets, a nested
 * GradeInfo and a nested FxData. Most accessors call SwordProxy when SwordSwitches.switches6 is
 * non-null. A supported getter result replaces the stored value, and a supported setter call
 * leaves the field unchanged. The nameplate and lovers-picture fields guard only their setters;
 * the INameplateDataInterface overrides read them with their own proxy check. The companion turns
 * a login type code into a display string.
 */
package account

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.useraccount.entity.INameplateDataInterface
import com.zaltatro.common.useraccount.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 用户账户信息实体类
 * 该类存储用户的账户相关数据，以及各种用户属性，如等级、VIP状态等
 */
class UserAccountInfo : PtcBaseEntity, INameplateDataInterface {

    // 访问器先经 SwordProxy 检查，被代理时直接返回代理结果
    @SerializedName("id")
    var userId: Long = 0L
        get() {
            // When switches6 is null, the proxy is never called and the stored field is returned
            // directly; the same guard opens every proxied accessor below.
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561347931304498L)
                if (result.isSupported) {
                    // The cast is to non-null Long, so a supported result that is null or not a
                    // Long throws instead of falling back to the field.
                    return result.result as Long
                }
            }
            return field
        }
        set(value) {
            // A supported proxy call swallows the write: the field keeps its old value and the
            // caller gets no signal.
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561352226271795L).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("nickname")
    var nickname: String = ""
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561356521239092L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561360816206389L).isSupported) {
                return
            }
            field = value
        }

    /** The account's user name, which a token login of this history user sends with its id. */
    @SerializedName("username")
    var username: String = ""

    @SerializedName("photo")
    var photo: String = ""
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561365111173686L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561369406140983L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Stored as a String code, the same form that getLoginTypeName in the companion takes.
     */
    @SerializedName("loginType")
    var loginType: String = ""
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561373701108784L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561377996076081L).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("loginTime")
    var loginTime: Long = 0L
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561382291043378L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561386586010675L).isSupported) {
                return
            }
            field = value
        }

    /**
     * vipStatus, vipType, userType, userYType and nameplateId all start at 0; a fresh instance
     * keeps these defaults until a setter or Gson writes a value.
     */
    @SerializedName("vipStatus")
    var vipStatus: Int = 0
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561390880977972L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561395175945269L).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("vipType")
    var vipType: Int = 0
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561399470912566L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561403765879863L).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("userType")
    var userType: Int = 0
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561408060847664L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561412355814961L).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("userYType")
    var userYType: Int = 0
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561416650782258L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561420945749555L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Starts at -1 rather than 0, so a level of 0 written later can be told apart from one never
     * set.
     */
    @SerializedName("svipLevel")
    var svipLevel: Int = -1
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561425240716852L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561429535684149L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Same -1 default as svipLevel, for the same reason.
     */
    @SerializedName("svipScore")
    var svipScore: Int = -1
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561433830651446L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561438125618743L).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("nameplate_id")
    var nameplateId: Int = 0
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561442420586544L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561446715553841L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Only the setter is proxied, so reading this property returns the stored value, which may be
     * null or the empty default.
     */
    @SerializedName("nameplate_url")
    var nameplateUrl: String? = ""
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561455305488435L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Same setter-only guard as nameplateUrl; reads go straight to the field.
     */
    @SerializedName("nameplate_dynamic")
    var nameplateDynamic: String? = ""
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561463895423029L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Setter-only guard; nameplateDataUrlV1 below reads this property and adds the read-side proxy
     * check.
     */
    @SerializedName("nameplate_url_v1")
    var nameplateUrlV1: String? = ""
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561481075292721L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Returns nameplateUrlV1 unless the proxy supplies a value; that property has a plain getter,
     * so this is the only proxy check on the read path.
     */
    override val nameplateDataUrlV1: String?
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561545499803184L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return nameplateUrlV1
        }

    /**
     * Read through nameplateDynamicDataV1 below, which adds the proxy check this property's plain
     * getter lacks.
     */
    @SerializedName("nameplate_dynamic_v1")
    var nameplateDynamicV1: String? = ""
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561489665227315L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Same pattern as nameplateDataUrlV1: proxy result first, otherwise the stored
     * nameplateDynamicV1.
     */
    override val nameplateDynamicDataV1: String?
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561549794770481L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return nameplateDynamicV1
        }

    @SerializedName("lovers_pic")
    var loversPic: String? = ""
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561498255161909L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Same pattern for the lovers picture: proxy result if supported, otherwise loversPic, which
     * may be null or empty.
     */
    override val nameplateDataLoversPic: String?
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561554089737778L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return loversPic
        }

    /**
     * Nullable: null until a grade_info object is deserialised or a caller sets one; a supported
     * proxy result may also be null.
     */
    @SerializedName("grade_info")
    var gradeInfo: GradeInfo? = null
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561511140064304L)
                if (result.isSupported) {
                    return result.result as GradeInfo?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561515435031601L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Feeds nameplateDataType below; the setter is the only proxied path into this field.
     */
    @SerializedName("nameplate_type")
    var nameplateType: Int = 0
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561472485357623L).isSupported) {
                return
            }
            field = value
        }

    /**
     * A supported result is cast to non-null Int, so the proxy must return an Int here or the call
     * throws.
     */
    override val nameplateDataType: Int
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561541204835383L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return nameplateType
        }

    /**
     * The JSON key is m_str, not the property name; Gson matches on the annotation, so renaming
     * the property alone leaves the mapping unchanged.
     */
    @SerializedName("m_str")
    var extraStr: String = ""
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561502550129206L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561506845096503L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Null until an fxData object is deserialised or set; the getter can also return a proxied
     * FxData or null.
     */
    @SerializedName("fxData")
    var fxInfo: FxData? = null
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561519729998898L)
                if (result.isSupported) {
                    return result.result as FxData?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561524024966195L).isSupported) {
                return
            }
            field = value
        }

    /**
     * Filled by Gson from bak_login or by setBakLogin; null means no list was supplied.
     */
    @SerializedName("bak_login")
    private var backupLogins: ArrayList<Int>? = null

    /**
     * Stores the given list reference, null included, unless a supported proxy call takes the
     * write.
     */
    fun setBakLogin(list: ArrayList<Int>?) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(list, this, 561532614900789L).isSupported) {
            return
        }
        backupLogins = list
    }

    /**
     * fxData 字段对应的数据类
     */
    class FxData : PtcBaseEntity {
        /**
         * In FxData only the setters are proxied, and every getter returns the stored field
         * directly. The proxy calls pass the FxData instance as receiver, not the outer account.
         */
        @SerializedName("userLogo")
        var userLogo: String = ""
            set(value) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561313571565618L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("nickname")
        var nickname: String = ""
            set(value) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561304981631024L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("remark")
        var remark: String = ""
            set(value) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561322161500212L).isSupported) {
                    return
                }
                field = value
            }

        /**
         * fansCount and richLevel start at 0 and follow the same setter-only guard.
         */
        @SerializedName("fansCount")
        var fansCount: Int = 0
            set(value) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561330751434806L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("richlevel")
        var richLevel: Int = 0
            set(value) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 561339341369904L).isSupported) {
                    return
                }
                field = value
            }
    }

    /**
     * 用户等级信息类
     */
    class GradeInfo(
        @SerializedName("userid")
        val userId: Long = 0L,
        
        duration: Long = 0L,
        
        @SerializedName("p_grade")
        val pGrade: Int = 0
    ) : PtcBaseEntity {

        // equals/hashCode/toString 直接读取该字段，不经过 duration 的代理检查
        @SerializedName("duration")
        private val durationValue: Long = duration

        /**
         * Gson fills the annotated durationValue field for the duration key. This getter is the
         * only proxied member of GradeInfo; userId and pGrade are plain vals.
         */
        val duration: Long
            get() {
                if (SwordSwitches.switches6 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561605629345846L)
                    if (result.isSupported) {
                        return result.result as Long
                    }
                }
                return durationValue
            }
        
        /**
         * Uses the stored durationValue, so the printed duration can differ from the getter while
         * a proxy answers.
         */
        override fun toString(): String = "GradeInfo(userid=$userId, duration=$durationValue, pgrade=$pGrade)"

        /**
         * Compares userId, stored duration and then pGrade; all three are primitives, so no null
         * checks are needed.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is GradeInfo) {
                return false
            }
            if (userId != other.userId) {
                return false
            }
            if (durationValue != other.durationValue) {
                return false
            }
            return pGrade == other.pGrade
        }

        /**
         * Worked example: userId 1, duration 2 and pGrade 3 give (1*31+2)*31+3 = 33*31+3 = 1026.
         */
        override fun hashCode(): Int = (userId.hashCode() * 31 + durationValue.hashCode()) * 31 + pGrade.hashCode()
    }

    /**
     * 伴随对象，提供获取登录类型名称的方法
     */
    companion object LoginTypes {
        /**
         * 获取登录类型的名称
         */
        fun getLoginTypeName(loginType: String?): String {
            // The proxy receives the raw loginType, null included, with the companion object as
            // receiver.
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(loginType, this, 561343636337201L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Each listed code maps to a fixed display string. Codes are matched as exact Strings,
            // so "07", " 0", "7" or null all fall to the else branch.
            return when (loginType) {
                "0" -> "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55"
                "1" -> "\u624b\u673a\u9a8c\u8bc1\u7801\u767b\u5f55"
                "2" -> "\u5fae\u4fe1\u767b\u5f55"
                "3" -> "QQ\u767b\u5f55"
                "4" -> "\u82f9\u679c\u767b\u5f55"
                "5" -> "\u5fae\u535a\u767b\u5f55"
                "6" -> "\u626b\u7801\u767b\u5f55"
                "8" -> "QQ\u97f3\u4e50\u767b\u5f55"
                "9" -> "\u9177\u72d7\u767b\u5f55"
                else -> "\u672a\u77e5"
            }
        }
    }
}
