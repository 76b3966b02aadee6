/*
 * Wraps one boolean so it can travel in a Parcel as a single byte: writeToParcel writes 1 or 0,
 * and CREATOR rebuilds the object through the Parcel constructor. getEnabled, describeContents,
 * writeToParcel and both CREATOR methods first consult SwordProxy when SwordSwitches.switches2 is
 * non-null.
 */
package com.zaltatro.android.useraccount.vippage

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 可写入 Parcel 的 boolean
 */
data class BooleanParcel(private val enabled: Boolean) : Parcelable {
    /**
     * Reads exactly one byte, mirroring writeToParcel, so the parcel must be positioned at that
     * byte. Any nonzero byte, such as 2, gives true.
     */
    constructor(parcel: Parcel) : this(parcel.readByte() != 0.toByte())

    /**
     * Only this accessor is proxied on reads. toString and writeToParcel use the field directly,
     * so a proxied result here does not change what is printed or written.
     */
    fun getEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 160769216683031L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return enabled
    }

    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 160777806618129L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // 0 sets no content flags, such as the file-descriptor bit.
        return 0
    }

    override fun toString(): String {
        return "BooleanParcel(switch=$enabled)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(parcel, flags, this, 160773511650832L).isSupported) {
            return
        }
        // A supported proxy call above skips this write, so nothing is written for this object.
        parcel.writeByte(if (enabled) 1 else 0)
    }

    // Android looks this creator up by the field name CREATOR
    companion object CREATOR : Parcelable.Creator<BooleanParcel> {
        override fun createFromParcel(parcel: Parcel): BooleanParcel {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(parcel, this, 160760626748437L)
                if (result.isSupported) {
                    return result.result as BooleanParcel
                }
            }
            return BooleanParcel(parcel)
        }

        override fun newArray(size: Int): Array<BooleanParcel?> {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy1Arg(size, this, 160764921715734L)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Array<BooleanParcel?>
                }
            }
            // Elements start as null, and a size of 0 gives an empty array.
            return arrayOfNulls(size)
        }
    }
}
