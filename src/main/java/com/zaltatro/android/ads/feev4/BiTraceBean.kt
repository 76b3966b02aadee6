/*
 * Holds task, trace, span and parent span ids as nullable strings and moves them across Android
 * Parcels. The parcel constructor and writeToParcel handle the four strings in one shared order,
 * and CREATOR rebuilds instances from that stream. Apart from the constructors, each method first
 * consults SwordProxy when SwordSwitches.switches2 is non-null and returns the proxy's result if
 * it reports isSupported; otherwise it falls back to the plain behaviour. The equals, hashCode and
 * toString generated for the data class read the fields directly, so they never pass through the
 * proxied getters.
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
data class BiTraceBean(
    private val taskid: String?,
    private val traceid: String?,
    private val spanid: String?,
    private val parentspanid: String?
) : INotObfuscateEntity, Parcelable {

    /**
     * Reads taskid, traceid, spanid and parentspanid in the order writeToParcel writes them.
     * Swapping the order on either side would shift values into the wrong fields. A null that was
     * written comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A supported proxy result makes this method return before writing any field.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(parcel, flags, this, 162431369051666L).isSupported) {
            return
        }
        parcel.writeString(taskid)
        parcel.writeString(traceid)
        parcel.writeString(spanid)
        parcel.writeString(parentspanid)
    }

    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162435664018963L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    fun getParentspanid(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162427074084369L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return parentspanid
    }

    fun getSpanid(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162422779117072L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return spanid
    }

    fun getTaskid(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162414189181974L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return taskid
    }

    fun getTraceid(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162418484149271L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return traceid
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field through which Android's
     * Parcelable machinery finds this factory.
     */
    companion object CREATOR : Parcelable.Creator<BiTraceBean> {
        override fun createFromParcel(parcel: Parcel): BiTraceBean {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(parcel, this, 162405599247380L)
                if (result.isSupported) {
                    return result.result as BiTraceBean
                }
            }
            return BiTraceBean(parcel)
        }

        override fun newArray(size: Int): Array<BiTraceBean?> {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(size, this, 162409894214677L)
                if (result.isSupported) {
                    return result.result as Array<BiTraceBean?>
                }
            }
            return arrayOfNulls(size)
        }
    }

}
