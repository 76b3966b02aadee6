/*
 * Parcelable holder for a single immersive int. writeToParcel and the Parcel constructor must keep
 * the same order, so a new field has to be added to both. CREATOR builds instances through that
 * constructor.
 */
package com.zaltatro.ktv.framework.common.entity

import android.os.Parcel
import android.os.Parcelable

class QMSongInfoExt() : Parcelable {
    var immersive: Int = 0

    constructor(parcel: Parcel) : this() {
        immersive = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(immersive)
    }

    companion object CREATOR : Parcelable.Creator<QMSongInfoExt> {
        override fun createFromParcel(parcel: Parcel): QMSongInfoExt {
            return QMSongInfoExt(parcel)
        }

        override fun newArray(size: Int): Array<QMSongInfoExt?> {
            return arrayOfNulls(size)
        }
    }

}
