/*
 * Holds a nullable trace id and span id and moves them across Android Parcels. When
 * SwordSwitches.switches2 is non-null, each method except the constructors asks SwordProxy first
 * and returns the proxy's result if it reports isSupported. The parcel constructor reads the two
 * strings in the order writeToParcel writes them, traceid then spanid, and CREATOR rebuilds
 * instances from that stream.
 */
package com.zaltatro.android.ads.feev4

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.android.common.entity.INotObfuscateEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * @desc 向后段上报时需要携带的trace数据
 */
data class BiTraceFromH5Bean(
    private val traceid: String?,
    private val spanid: String?
) : INotObfuscateEntity, Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(parcel, flags, this, 162375534475797L).isSupported) {
            return
        }
        parcel.writeString(traceid)
        parcel.writeString(spanid)
    }

    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162379829443094L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    fun getSpanid(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162371239508500L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return spanid
    }

    fun getTraceid(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162366944541203L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return traceid
    }

    /**
     * Replaces the data-class form with a bare field list, in which a null shows as the text null.
     * For example, traceid a with spanid null prints traceid=a, spanid=null. equals and hashCode
     * remain the generated ones over both fields.
     */
    override fun toString(): String {
        return "traceid=" + traceid + ", spanid=" + spanid
    }


    companion object CREATOR : Parcelable.Creator<BiTraceFromH5Bean> {
        override fun createFromParcel(parcel: Parcel): BiTraceFromH5Bean {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(parcel, this, 162461433823249L)
                if (result.isSupported) {
                    return result.result as BiTraceFromH5Bean
                }
            }
            return BiTraceFromH5Bean(parcel)
        }

        /**
         * Returns an array of the requested size holding only nulls, for the Parcelable machinery
         * to fill.
         */
        override fun newArray(size: Int): Array<BiTraceFromH5Bean?> {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(size, this, 162465728790546L)
                if (result.isSupported) {
                    return result.result as Array<BiTraceFromH5Bean?>
                }
            }
            return arrayOfNulls(size)
        }
    }

}
