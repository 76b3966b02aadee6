/*
 * Holds an integer array, two ints and two strings, and implements Parcelable. The static CREATOR
 * field hands Android a private creator that rebuilds instances through the Parcel constructor.
 */
package com.zaltatro.ktv.android.song.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltatro.common.base.INoProguard

class QMPhash : Parcelable, INoProguard {

    constructor()
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QMPhash> = PhashCreator()
    }

    var phash: Array<Int>? = null

    var startMs: Int = 0

    var offSet: Int = 0

    var accomGain: String? = ""

    var dryLoudness: String? = ""

    /**
     * Reads fields in the same order that writeToParcel writes them; changing either order without
     * the other would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        startMs = parcel.readInt()
        offSet = parcel.readInt()
        accomGain = parcel.readString()
        dryLoudness = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(startMs)
        parcel.writeInt(offSet)
        parcel.writeString(accomGain)
        parcel.writeString(dryLoudness)
    }

    private class PhashCreator : Parcelable.Creator<QMPhash> {
        override fun createFromParcel(parcel: Parcel): QMPhash {
            return QMPhash(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<QMPhash?> {
            return arrayOfNulls(size)
        }
    }

}
