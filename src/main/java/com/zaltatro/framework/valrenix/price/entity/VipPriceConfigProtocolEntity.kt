/*
 * Models the JSON reply for VIP price configuration, which Gson fills through the @SerializedName
 * keys. The top level holds errcode, errmsg, status and a data block. VipData nests auto-renew
 * state, price policy tips with per-place PriceTip texts, a flexi bundle, touch points and
 * membership dates. Most getters and both setters first check SwordSwitches.switches2. When it is
 * non-null, the call goes to SwordProxy with a fixed per-member id, and a result whose isSupported
 * is true replaces the read or skips the write. Callers reach nested objects by walking getData()
 * and then the VipData getters, any of which may return null.
 */
package com.zaltatro.framework.valrenix.price.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.common.entity.INotObfuscateEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Root of the reply. Gson creates it through the no-argument constructor that Kotlin generates
 * when every property has a default. So any key missing from the JSON leaves the declared 0 or
 * null in place.
 */
class VipPriceConfigProtocolEntity {
    /**
     * The getter is public but the setter is private. Gson writes the backing field by reflection,
     * so it bypasses that setter. The value stays 0 when errcode is absent from the reply.
     */
    @SerializedName("errcode")
    var errCode = 0
        private set

    @SerializedName("errmsg")
    private val errMsg: String? = null


    /**
     * Null when the reply carries no data key, for example on an error reply. Every nested read
     * must therefore start with a null check on getData().
     */
    @SerializedName("data")
    private val data: VipData? = null


    @SerializedName("status")
    private val status = 0


    private var updateTime: Long = 0

    /**
     * Returns the parsed data block, or null when it was absent. When switches2 is non-null and
     * the proxy reports isSupported, the proxy result is returned instead. That result must be a
     * VipData or null, or the cast throws.
     */
    fun getData(): VipData? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169483705456660L)
            if (result.isSupported) {
                return result.result as VipData?
            }
        }
        return data
    }

    /**
     * Unlike the other top-level accessors, this reads status directly with no SwordProxy check,
     * so no proxy result can stand in for it. It returns 0 when status is absent.
     */
    fun getStatus(): Int {
        return status
    }

    /**
     * Stores the given value as is, with no range check, so zero or negative values are accepted.
     * When proxy1Arg reports isSupported, the method returns early and the previous updateTime is
     * kept.
     */
    fun setUpdateTime(updateTime: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(updateTime, this,
                        169496590358551L)
                        .isSupported) {
            return
        }
        this.updateTime = updateTime
    }

    /**
     * Contents of the data key. Every member is nullable, and each getter returns null when its
     * key was missing, so callers must check every level before use.
     */
    class VipData {
        @SerializedName("auto_stat")
        private val autoStat: AutoStat? = null


        @SerializedName("get_tips")
        private val tips: List<PolicyTip>? = null


        @SerializedName("flexi_bundle")
        private val flexiBundle: FlexiBundalData? = null

        @SerializedName("touch_points")
        private val touchPoints: List<ContactData>? = null

        //用户会员信息
        @SerializedName("vip_info")
        private val vipInfo: VipInfo2? = null

        /**
         * Because of type erasure, the cast to List<ContactData>? only checks that the proxy
         * result is a List. A wrongly typed element fails only later, when it is read as a
         * ContactData. The same holds for getTips.
         */
        fun getTouchPoints(): List<ContactData>? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169526655130134L)
                if (result.isSupported) {
                    return result.result as List<ContactData>?
                }
            }
            return touchPoints
        }

        /**
         * Follows the same gate as getData. A claimed proxy result must be a FlexiBundalData or
         * null, otherwise the parsed flexi_bundle object is returned.
         */
        fun getFlexiBundle(): FlexiBundalData? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169518065195540L)
                if (result.isSupported) {
                    return result.result as FlexiBundalData?
                }
            }
            return flexiBundle
        }

        fun getTips(): List<PolicyTip>? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169509475260946L)
                if (result.isSupported) {
                    return result.result as List<PolicyTip>?
                }
            }
            return tips
        }

        /**
         * Returns the parsed auto_stat block or a claimed proxy result. Only its autoStatus member
         * can be read from outside through a public accessor.
         */
        fun getAutoStat(): AutoStat? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169500885326352L)
                if (result.isSupported) {
                    return result.result as AutoStat?
                }
            }
            return autoStat
        }

        /**
         * Gives the membership dates from vip_info. It is null when the reply omits that key, and
         * a claimed proxy result must be a VipInfo2 or null.
         */
        fun getVipInfo(): VipInfo2? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169535245065232L)
                if (result.isSupported) {
                    return result.result as VipInfo2?
                }
            }
            return vipInfo
        }
    }

    class AutoStat {
        @SerializedName("autoChargeType")
        private val autoChargeType = 0

        @SerializedName("producttype")
        private val productType = 0

        @SerializedName("autoVipType")
        private val autoVipType = 0

        /**
         * Unlike the zero defaults elsewhere, this one is -1, and it survives when autostatus is
         * absent. That lets callers tell a missing status from a 0 sent by the server. A claimed
         * proxy result is cast to Int, which throws if it is null or another type.
         */
        @SerializedName("autostatus")
        val autoStatus: Int = -1
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169810122976272L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

    }

    /**
     * Unlike the other nested classes, both properties here are var, so code outside Gson can
     * change them. Each setter passes through the same proxy gate as its getter.
     */
    class FlexiBundalData : INotObfuscateEntity {
        /**
         * Months remaining, 0 when absent. A write such as left_months = 3 is dropped when
         * proxy1Arg reports isSupported. A following read then returns the earlier value unless
         * the getter's own proxy call supplies one.
         */
        @SerializedName("left_months")
        var left_months: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170110770691094L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 170115065658391L).isSupported) {
                    return
                }
                field = value
            }

        /**
         * Kept as the raw string from last_activate_at, with no parsing or format check. Null both
         * when the key is missing and when the server sends JSON null.
         */
        @SerializedName("last_activate_at")
        var last_activate_at //上一次激活时间
                : String? = null
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170119360626192L)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                return field
            }
            set(value) {
                // On a claimed call the stored string is left unchanged. Otherwise the value,
                // including null, overwrites it.
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(value, this, 170123655593489L).isSupported) {
                    return
                }
                field = value
            }
    }

    /**
     * One touch point. tid identifies it, while fcontrol and tdata are declared as Map<String,
     * Any> and List<Any>. Given those untyped declarations, Gson fills them with its own generic
     * types, for example JSON numbers as Double, so readers must convert values themselves.
     */
    class ContactData {
        @SerializedName("tid")
        private val tid: Long = 0

        @SerializedName("fcontrol")
        private val frequencyConfig: Map<String, Any>? = null

        @SerializedName("tdata")
        private val contacts: List<Any>? = null

        /**
         * A claimed proxy result is cast to Long and must be a boxed Long. An Integer or null
         * result would make the cast throw. Without a claimed result, the parsed tid is returned,
         * which is 0 when the key was absent.
         */
        fun getTid(): Long {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170265389516306L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return tid
        }

        /**
         * Reads the fields directly rather than through getTid. The printed id is therefore the
         * parsed one even when the proxy would supply another, and a null map or list prints as
         * the word null.
         */
        override fun toString(): String {
            return "ContactData(id=" + tid + ", frequencyConfig=" + frequencyConfig + ", contacts=" + contacts + ")"
        }
    }

    /**
     * One price policy from get_tips. Its public values are read through proxy-gated getters,
     * while product, A/B test, day count and user type are private with no accessor here.
     */
    class PolicyTip {
        /**
         * policy_id defaults to 0 when absent. The proxy result must be a non-null Int or the cast
         * throws, which is the same rule as every Int getter in this class.
         */
        @SerializedName("policy_id")
        val policyId: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170127950560786L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

        @SerializedName("policy")
        val policy: String? = null
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170136540495380L)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                return field
            }

        @SerializedName("policy_type")
        val policyType: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170145130429974L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

        @SerializedName("policy_sub_type")
        val policySubType: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170153720365072L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

        @SerializedName("product_id")
        private val productId: String? = null

        @SerializedName("abtest_id")
        private val abtestId: String? = null

        @SerializedName("abtest_val")
        private val abtestVal: String? = null

        /**
         * Defaults to 0 when activity_id is missing, so a 0 here cannot be told apart from a
         * server-sent 0.
         */
        @SerializedName("activity_id")
        val activityId: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170188080103952L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

        /**
         * The price is a plain Int, and priceText is a separate server string. Neither is derived
         * from the other here, so a price of 1500 and its text can disagree if the server sends
         * them that way.
         */
        @SerializedName("price")
        val price: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170196670038546L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

        @SerializedName("price_text")
        val priceText: String? = null
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170205259973140L)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                return field
            }

        /**
         * Read on its own like price. It is 0 when next_price is absent, and nothing here compares
         * it with price.
         */
        @SerializedName("next_price")
        val nextPrice: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170213849907734L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

        @SerializedName("days")
        private val days = 0

        @SerializedName("user_type")
        private val userType = 0

        /**
         * Kept as the raw Int flag rather than a Boolean, so callers decide which numbers count as
         * auto-renew. It is 0 when is_auto is absent.
         */
        @SerializedName("is_auto")
        val isAuto: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170239619712020L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

        @SerializedName("special_rule")
        val specialRule: Int = 0
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170248209646614L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return field
            }

        /**
         * Per-place display texts for this policy. The list is null when the key is missing but
         * empty for an empty JSON array, so callers must handle both. A claimed proxy result is
         * cast to List<PriceTip>? with erased element types.
         */
        @SerializedName("tips")
        val tips: List<PriceTip>? = null
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 170256799581712L)
                    if (result.isSupported) {
                        return result.result as List<PriceTip>?
                    }
                }
                return field
            }

        /**
         * Display strings for one place. Every text member is a nullable String passed through
         * unchanged, with no formatting or fallback applied here.
         */
        class PriceTip {
            /**
             * Selects where these texts apply. It defaults to 0 when place is absent, which may
             * collide with a real place numbered 0.
             */
            @SerializedName("place")
            val place: Int = 0
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169844482715152L)
                        if (result.isSupported) {
                            return result.result as Int
                        }
                    }
                    return field
                }

            @SerializedName("originalPrice")
            val originalPrice: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169853072649746L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            @SerializedName("barPriceText")
            val barPriceText: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169861662584340L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            @SerializedName("discountText")
            val discountText: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169870252518934L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            @SerializedName("ordinaryButton")
            val ordinaryButton: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169878842454032L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            @SerializedName("buttonPrice")
            val buttonPrice: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169887432388626L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            /**
             * The key obtaNoPriceButton is used exactly as written. Changing its spelling here
             * would stop Gson from mapping the field.
             */
            @SerializedName("obtaNoPriceButton")
            val obtaNoPriceButton: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169896022323220L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            @SerializedName("myIconPriceText")
            val myIconPriceText: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169904612257814L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }


            @SerializedName("myExpirePriceText")
            val myExpirePriceText: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169913202192912L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            @SerializedName("discount")
            val discount: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169921792127506L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            @SerializedName("freeModePrice")
            val freeModePrice: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169930382062100L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

            /**
             * These three fields have no accessor here. Gson still fills them, and they default to
             * 0 and null when absent.
             */
            @SerializedName("price_type")
            private val priceType = 0

            @SerializedName("price_v2")
            private val priceV2: String? = null

            @SerializedName("originalPrice_v2")
            private val originalPriceV2: String? = null

            /**
             * namePlateA and namePlateB are read independently. Either may be null while the other
             * holds text.
             */
            @SerializedName("namePlateA")
            val namePlateA: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169964741800980L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }


            @SerializedName("namePlateB")
            val namePlateB: String? = null
                get() {
                    if (SwordSwitches.switches2 != null) {
                        val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169973331735574L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return field
                }

        }
    }

    /**
     * Membership begin and end times are kept as the raw strings from vip_info. No parsing or
     * time-zone handling happens here, so any date comparison is left to callers.
     */
    class VipInfo2 {
        @SerializedName("vip_begin_time")
        private val vipBeginTime: String? = null

        @SerializedName("vip_end_time")
        private val vipEndTime: String? = null

        @SerializedName("su_vip_begin_time")
        private val suVipBeginTime: String? = null

        @SerializedName("su_vip_end_time")
        private val suVipEndTime: String? = null

        /**
         * Every getter in this class follows the same gate. A claimed proxy result must be a
         * String or null, otherwise the parsed field is returned, and it is null when its key was
         * absent.
         */
        fun getVipBeginTime(): String? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169543834999826L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return vipBeginTime
        }

        fun getVipEndTime(): String? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169552424934420L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return vipEndTime
        }

        fun getSuVipBeginTime(): String? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169561014869014L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return suVipBeginTime
        }

        fun getSuVipEndTime(): String? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 169569604804112L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return suVipEndTime
        }

        /**
         * Prints the name VipInfoBean rather than the class name. It reads the four fields
         * directly, bypassing the proxy-gated getters, and null dates print as the word null.
         */
        override fun toString(): String {
            return "VipInfoBean(" +
                    "vipBeginTime=" + vipBeginTime +
                    ", vipEndTime=" + vipEndTime +
                    ", suVipBeginTime=" + suVipBeginTime +
                    ", suVipEndTime=" + suVipEndTime +
                    ")"
        }
    }


}
