/*
 * Holds a preview song's details and lets Android pass it between components as a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order.
 */
package com.zaltatro.android.app.nplayer

import android.os.Parcel
import android.os.Parcelable

/**
 * 试听歌曲信息
 */
class AuditionSongInfo : Parcelable {
    
    /**
     * 歌曲名称
     */
    var title: String? = null
    
    /**
     * 艺术家
     */
    var artist: String? = null
    
    /**
     * 专辑名称
     */
    var album: String? = null
    
    /**
     * 封面URL
     */
    var coverUrl: String? = null
    
    /**
     * 歌词URL
     */
    var lyricUrl: String? = null
    
    /**
     * 时长
     */
    var duration: Long = 0
    
    /**
     * 文件名
     */
    var fileName: String? = null
    
    /**
     * 比特率
     */
    var bitrate: Int? = null
    
    /**
     * 歌曲类型
     */
    var type: Int = 0
    
    constructor()
    
    /**
     * Reads must match writeToParcel field for field. Adding, removing or reordering a field on
     * only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        artist = parcel.readString()
        album = parcel.readString()
        coverUrl = parcel.readString()
        lyricUrl = parcel.readString()
        duration = parcel.readLong()
        fileName = parcel.readString()
        // bitrate goes through writeValue/readValue so that null survives the round trip. A value
        // that is not an Int reads back as null.
        bitrate = parcel.readValue(Int::class.java.classLoader) as? Int
        type = parcel.readInt()
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeString(album)
        parcel.writeString(coverUrl)
        parcel.writeString(lyricUrl)
        parcel.writeLong(duration)
        parcel.writeString(fileName)
        parcel.writeValue(bitrate)
        parcel.writeInt(type)
    }
    
    override fun describeContents(): Int = 0
    
    companion object CREATOR : Parcelable.Creator<AuditionSongInfo> {
        override fun createFromParcel(parcel: Parcel): AuditionSongInfo {
            return AuditionSongInfo(parcel)
        }
        
        override fun newArray(size: Int): Array<AuditionSongInfo?> {
            return arrayOfNulls(size)
        }
    }
}
