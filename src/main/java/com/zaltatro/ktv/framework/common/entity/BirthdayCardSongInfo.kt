/*
 * Parcelable wrapper that carries a SongInfo between components. Only songInfo is written and
 * read, so opusId and opusHash keep their defaults after a round trip through a Parcel.
 */
package com.zaltatro.ktv.framework.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Description: 生日小卡片/寿星歌曲的话数据类
 * 目前此类为了传递歌曲对象，与SongInfo具备序列化和反序列化的功能
 */
class BirthdayCardSongInfo : Parcelable {
    var opusId: Long = 0
    var opusHash: String = ""
    var songInfo: SongInfo? = null

    constructor()
    /**
     * Must read in the same order that writeToParcel writes: a single Parcelable SongInfo, loaded
     * with SongInfo's class loader.
     */
    constructor(parcel: Parcel) : this() {
        songInfo = parcel.readParcelable(SongInfo::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(songInfo, flags)
    }

    companion object CREATOR : Parcelable.Creator<BirthdayCardSongInfo> {
        override fun createFromParcel(parcel: Parcel): BirthdayCardSongInfo {
            return BirthdayCardSongInfo(parcel)
        }

        override fun newArray(size: Int): Array<BirthdayCardSongInfo?> {
            return arrayOfNulls(size)
        }
    }

}
