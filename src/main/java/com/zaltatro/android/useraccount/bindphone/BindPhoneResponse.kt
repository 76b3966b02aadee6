/*
 * Holds the server reply behind the bind-phone dialog. Gson fills the private fields from JSON
 * through their SerializedName keys. The top level has status, errcode and error next to a nested
 * data object, and BindPhoneDialog reads only the rule text from it. BindPhoneDataBean holds the
 * campaign fields, several of which have Kotlin names that differ from their JSON keys. Equality
 * is based on all six of its fields. getData and the data bean's getters first let SwordProxy
 * answer; the other methods read fields directly.
 */
package com.zaltatro.android.useraccount.bindphone

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Gson can use the implicit no-arg constructor, so keys missing from the JSON leave these fields
 * at 0 or null.
 */
class BindPhoneResponse {
    @SerializedName("status")
    private var status = 0
    @SerializedName("errcode")
    private var errcode = 0
    @SerializedName("error")
    private var error: String? = null
    @SerializedName("data")
    private var data: BindPhoneDataBean? = null

    /**
     * Returns null when "data" is absent or null in the JSON, which is why callers chain with ?.
     */
    fun getData(): BindPhoneDataBean? {
        if (SwordSwitches.switches1 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 54520315667469L)
            if (swordProxy.isSupported) return swordProxy.result as BindPhoneDataBean?
        }
        return this.data
    }

    fun getErrcode(): Int {
        return this.errcode
    }

    fun getError(): String? {
        return this.error
    }

    fun getStatus(): Int {
        return this.status
    }


    class BindPhoneDataBean {
        /**
         * JSON keys map to differently named fields: "vip" to vipSuccess, "image_bind" to bgBind,
         * "image_login" to bgLogin and "rule_text" to rule.
         */
        @SerializedName("vip")
        private var vipSuccess = 0
        @SerializedName("qualified")
        private var qualified = 0
        @SerializedName("image_bind")
        private var bgBind: String? = null
        @SerializedName("image_login")
        private var bgLogin: String? = null
        @SerializedName("rule_text")
        private var rule: String? = null
        @SerializedName("alert")
        private var alert: String? = null

        /**
         * Builds the bean in code with every field given explicitly, without going through JSON.
         */
        constructor(vipSuccess: Int, qualified: Int, bgBind: String?, bgLogin: String?, rule: String?, alert: String?) {
            this.vipSuccess = vipSuccess
            this.qualified = qualified
            this.bgBind = bgBind
            this.bgLogin = bgLogin
            this.rule = rule
            this.alert = alert
        }

        /**
         * Leaves the numbers at 0 and the strings at null, which gives Gson a constructor to call
         * before it fills the fields.
         */
        constructor() {}

        fun getVipSuccess(): Int {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 54430121353224L)
                if (swordProxy.isSupported) return swordProxy.result as Int
            }
            return this.vipSuccess
        }

        fun getQualified(): Int {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 54438711287818L)
                if (swordProxy.isSupported) return swordProxy.result as Int
            }
            return this.qualified
        }

        fun getBgBind(): String? {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 54447301222412L)
                if (swordProxy.isSupported) return swordProxy.result as String?
            }
            return this.bgBind
        }

        fun getBgLogin(): String? {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 54455891157006L)
                if (swordProxy.isSupported) return swordProxy.result as String?
            }
            return this.bgLogin
        }

        fun getRule(): String? {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 54464481092104L)
                if (swordProxy.isSupported) return swordProxy.result as String?
            }
            return this.rule
        }

        fun getAlert(): String? {
            if (SwordSwitches.switches1 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 54473071026698L)
                if (swordProxy.isSupported) return swordProxy.result as String?
            }
            return this.alert
        }

        /**
         * Kotlin's != on the String? fields calls equals and handles null on either side, so two
         * nulls count as equal.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is BindPhoneDataBean) return false
            val that = o
            if (vipSuccess != that.vipSuccess) return false
            if (qualified != that.qualified) return false
            if (bgBind != that.bgBind) return false
            if (bgLogin != that.bgLogin) return false
            if (rule != that.rule) return false
            if (alert != that.alert) return false
            return true
        }

        /**
         * Combines the fields with multiplier 31, treating a null string as 0. For example,
         * vipSuccess 1, qualified 2 and all strings null give 1, 33, 1023, 31713, 983103 and
         * finally 30476193.
         */
        override fun hashCode(): Int {
            var result = vipSuccess
            result = 31 * result + qualified
            result = 31 * result + if (bgBind != null) bgBind.hashCode() else 0
            result = 31 * result + if (bgLogin != null) bgLogin.hashCode() else 0
            result = 31 * result + if (rule != null) rule.hashCode() else 0
            result = 31 * result + if (alert != null) alert.hashCode() else 0
            return result
        }

        /**
         * The text starts with "DataBean" rather than the class name and lists all six fields,
         * with null strings printed as null.
         */
        override fun toString(): String {
            return "DataBean(vipSuccess=" + vipSuccess + ", qualified=" + qualified + ", bgBind=" + bgBind + ", bgLogin=" + bgLogin + ", rule=" + rule + ", alert=" + alert + ")"
        }
    }
}
