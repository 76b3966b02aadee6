/*
 * Holds a reply that Gson fills from the keys "message", "error_code", "status" and "data", where
 * "data" is a DataBean that wraps a list of DownloadSong items, each with a name, an author name
 * and a cover string. Most accessors first check SwordSwitches.switches2, and when it is non-null
 * they call SwordProxy with a numeric constant. A supported result replaces the stored value on a
 * read, or drops the value on a write. errmsg and status are plain fields with no such check. The
 * toString methods nest, so printing the entity also prints its DataBean and each DownloadSong.
 */
package com.zaltatro.android.useraccount.vipoverdialog.entity

import androidx.annotation.IntRange
import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.ArrayList

class VipSSvipOverdueDownloadHistoryEntity : INoProguard {
    @SerializedName("message")
    var errmsg: String? = null

    /**
     * The range annotation starts at Int.MIN_VALUE and sets no upper bound, so it admits every
     * Int.
     */
    @SerializedName("error_code")
    @setparam:IntRange(from = -2147483648L)
    var errorCode: Int = 0
        get() {
            // The proxy is consulted only while switches2 is non-null. If it reports isSupported,
            // its result must be an Int for the cast to succeed, and the backing field is not
            // read.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158295315483671L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            // A supported proxy call swallows the assignment, so the backing field keeps its
            // previous value.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158299610451472L).isSupported) {
                return
            }
            field = value
        }

    /**
     * status has no proxy check, so it reads and writes its backing field directly.
     */
    @SerializedName("status")
    @setparam:IntRange(from = -2147483648L)
    var status: Int = 0

    /**
     * data stays null when the reply has no "data" key, so it must be null-checked before goods is
     * reached.
     */
    @SerializedName("data")
    var data: DataBean? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158286725549077L)
                if (result.isSupported) {
                    return result.result as DataBean?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158291020516374L).isSupported) {
                return
            }
            field = value
        }

    /**
     * data and errorCode are read through their getters, so a supported proxy value is what gets
     * printed, while status and errmsg print their fields; an unset errmsg appears as
     * errmsg='null'.
     */
    override fun toString(): String {
        return "VipSSvipOverdueDownloadHistoryEntity{" +
                "data=" + this.data +
                ", status=" + this.status +
                ", errmsg='" + this.errmsg + '\'' +
                ", errorCode=" + this.errorCode +
                '}'
    }

    class DataBean : INoProguard {

        var goods: ArrayList<DownloadSong> = ArrayList()
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158252365810197L)
                    if (result.isSupported) {
                        @Suppress("UNCHECKED_CAST")
                        return result.result as ArrayList<DownloadSong>
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158256660777494L).isSupported) {
                    return
                }
                field = value
            }

        /**
         * goods prints via ArrayList.toString, which calls DownloadSong.toString for each item,
         * e.g. DataBean{ goods=[DownloadSong{ name=A author_name=B sizable_cover=C}]}.
         */
        override fun toString(): String {
            return "DataBean{" +
                    " goods=" + goods +
                    "}"
        }
    }

    /**
     * All three strings default to empty, so a missing key gives "" rather than null, and each
     * accessor follows the same proxy-then-field pattern as errorCode.
     */
    class DownloadSong : INoProguard {
        @SerializedName("name")
        var name: String = ""
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158226596005911L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158230890973712L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("author_name")
        var author_name: String = ""
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158235185941009L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158239480908306L).isSupported) {
                    return
                }
                field = value
            }

        @SerializedName("sizable_cover")
        var sizable_cover: String = ""
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 158243775875603L)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
            set(value) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 158248070842900L).isSupported) {
                    return
                }
                field = value
            }

        /**
         * Fields are separated only by spaces, with no commas, and values print unquoted.
         */
        override fun toString(): String {
            return "DownloadSong{" +
                    " name=" + name +
                    " author_name=" + author_name +
                    " sizable_cover=" + sizable_cover +
                    "}"
        }
    }
}
