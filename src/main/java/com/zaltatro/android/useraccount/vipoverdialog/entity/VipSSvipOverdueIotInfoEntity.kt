/*
 * Holds a reply that Gson fills from the keys "errmsg", "errcode", "status" and "data", where
 * "data" is a DataBean with image, type and name strings for a device. errorCode, data and the
 * three DataBean strings route reads and writes through SwordProxy whenever
 * SwordSwitches.switches2 is non-null. A supported result overrides the value read or cancels the
 * write, while errmsg and status bypass that check. Printing the entity prints the nested DataBean
 * through its own toString.
 */
package com.zaltatro.android.useraccount.vipoverdialog.entity

import androidx.annotation.IntRange
import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class VipSSvipOverdueIotInfoEntity : INoProguard {
    @SerializedName("errmsg")
    var errmsg: String? = null

    /**
     * Unlike the download-history entity, the error code here comes from "errcode" and errmsg from
     * "errmsg". The setter's range annotation covers every Int.
     */
    @SerializedName("errcode")
    @setparam:IntRange(from = -2147483648L)
    var errorCode: Int = 0
        get() {
            // When the proxy reports isSupported, its result replaces the field and must be an Int
            // for the cast to succeed.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158312495353363L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            // A supported proxy call returns early, leaving the backing field at its earlier
            // value.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158316790320660L).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("status")
    @setparam:IntRange(from = -2147483648L)
    var status: Int = 0

    /**
     * Null when the reply omits "data". The getter can also return a proxy-supplied DataBean, or
     * null, in place of the field, as the nullable cast allows.
     */
    @SerializedName("data")
    var data: DataBean? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158303905418769L)
                if (result.isSupported) {
                    return result.result as DataBean?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158308200386066L).isSupported) {
                return
            }
            field = value
        }

    /**
     * errorCode and data go through their proxied getters. After the fixed prefix, an unset entity
     * prints data=null, status=0, errmsg='null', errorCode=0}.
     */
    override fun toString(): String {
        return "VipOverdueDialogRecommendEntity{" +
                "data=" + this.data +
                ", status=" + this.status +
                ", errmsg='" + this.errmsg + '\'' +
                ", errorCode=" + this.errorCode +
                '}'
    }

    /**
     * All three strings default to empty, so an absent key gives "" rather than null. Each getter
     * returns a supported proxy result, cast to String, in place of the field.
     */
    class DataBean : INoProguard {

        @SerializedName("device_img")
        var device_img: String = ""
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158260955744791L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158265250712592L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("device_type")
        var device_type: String = ""
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158269545679889L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158273840647186L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("device_name")
        var device_name: String = ""
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158278135614483L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158282430581780L).isSupported) {
                    return
                }
                field = value
            }

        /**
         * Fields are separated only by spaces, with no commas, e.g. DataBean{ device_img=a
         * device_type=b device_name=c}.
         */
        override fun toString(): String {
            return "DataBean{" +
                    " device_img=" + device_img +
                    " device_type=" + device_type +
                    " device_name=" + device_name +
                    "}"
        }
    }
}
