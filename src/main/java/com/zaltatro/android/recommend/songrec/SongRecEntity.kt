/*
 * Keys a song recommendation tab by tab id, sub tab, sign and the day of its date, and lets it
 * cross a Parcel. equals ignores tabName and compares date by calendar day via BiReportUtils, so
 * two entries made at different times on one day are equal.
 */
package com.zaltatro.android.recommend.songrec

import android.os.Parcel
import android.os.Parcelable

import com.zaltatro.common.utils.BiReportUtils
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 *  影响整个tab的字段
 */
class SongRecEntity(
    var tabName: String = "",
    var tabID: String = "",
    var subTab: String = "",
    var sign: String = "",
    var date: Long = 0
) : Parcelable, PtcBaseEntity {
    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // A null string read becomes the text "null" through toString rather than throwing.
        this.tabName = parcel.readString().toString()
        this.tabID = parcel.readString().toString()
        this.subTab = parcel.readString().toString()
        this.sign = parcel.readString().toString()
        this.date = parcel.readLong()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is SongRecEntity) {
            this.tabID == other.tabID && subTab == other.subTab && BiReportUtils.isSameDay(
                date,
                other.date
            ) && sign == other.sign
        } else
            false
    }

    /**
     * Leaves out date, so entries that are equal by the same-day comparison still get the same
     * hash.
     */
    override fun hashCode(): Int {
        return tabID.hashCode() + subTab.hashCode() + sign.hashCode()
    }

    /**
     * True when date falls on the same day as the current wall-clock time.
     */
    fun isActive(): Boolean {
        return BiReportUtils.isSameDay(date, System.currentTimeMillis())
    }


    override fun toString(): String {
        return "Tab名：$tabName |分类: $subTab | 签名： $sign| 日期： ${BiReportUtils.formatUnixSeconds(date, "yyyy-MM-dd")}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tabName)
        parcel.writeString(tabID)
        parcel.writeString(subTab)
        parcel.writeString(sign)
        parcel.writeLong(date)
    }


    companion object CREATOR : Parcelable.Creator<SongRecEntity> {
        override fun createFromParcel(parcel: Parcel): SongRecEntity {
            return SongRecEntity(parcel)
        }

        override fun newArray(size: Int): Array<SongRecEntity?> {
            return arrayOfNulls(size)
        }
    }
}
