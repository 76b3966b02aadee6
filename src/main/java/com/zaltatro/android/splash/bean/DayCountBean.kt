/*
 * Carries a Long time with an Int count through Android Parcels. The Parcel constructor must read
 * the fields in the same order writeToParcel writes them, time as a long and then count as an int,
 * or the values come back misaligned.
 */
package com.zaltatro.android.splash.bean

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.android.common.entity.INotObfuscateEntity

data class DayCountBean(val time: Long,val count: Int) : INotObfuscateEntity, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),parcel.readInt()
    ) {
    }

    /**
     * Returns 0 because the object holds only a long and an int, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeInt(count)

    }

    companion object CREATOR : Parcelable.Creator<DayCountBean> {
        override fun createFromParcel(parcel: Parcel): DayCountBean {
            return DayCountBean(parcel)
        }

        override fun newArray(size: Int): Array<DayCountBean?> {
            return arrayOfNulls(size)
        }
    }

}
