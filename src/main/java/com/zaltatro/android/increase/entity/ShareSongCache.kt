/*
 * Carries a song's share-related fields between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor. matches tests whether this cache belongs to a given
 * ShareSong.
 */
package com.zaltatro.android.increase.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.framework.share.entity.ShareSong

class ShareSongCache(
        internal var hashValue: String?,
        var mixId: Long,
        internal var albumId: String?,
        var isVipFreeSong: Boolean,
        var shareWithH5: Boolean,
        var privilege: Int) : Parcelable {

    var extraLong: Long = 0
    var extraInfo1: String? = ""
    var extraInfo2: String? = ""

    /**
     * Reads the six primary-constructor values first and then the three extras. This order must
     * match writeToParcel field for field, or every later value is misread. Booleans come back
     * true only for the int 1.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readLong(),
            source.readString(),
            1 == source.readInt(),
            1 == source.readInt(),
            source.readInt()
    ) {
        extraLong = source.readLong()
        extraInfo1 = source.readString()
        extraInfo2 = source.readString()

    }

    /**
     * True only when albumId, hashValue and mixId all equal the ShareSong's albumId, hashValue and
     * id. Kotlin's == on String is null-safe, so two null hashes count as equal.
     */
    fun matches(shareSong: ShareSong): Boolean {
        return albumId == shareSong.albumId && shareSong.hashValue == hashValue && mixId == shareSong.id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hashValue)
        dest.writeLong(mixId)
        dest.writeString(albumId)
        // Booleans travel as 1 or 0 and are decoded in the Parcel constructor by comparing with 1.
        dest.writeInt((if (isVipFreeSong) 1 else 0))
        dest.writeInt((if (shareWithH5) 1 else 0))
        dest.writeInt(privilege)
        dest.writeLong(extraLong)
        dest.writeString(extraInfo1)
        dest.writeString(extraInfo2)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareSongCache> = object : Parcelable.Creator<ShareSongCache> {
            override fun createFromParcel(source: Parcel): ShareSongCache {
                return ShareSongCache(source)
            }

            override fun newArray(size: Int): Array<ShareSongCache?> {
                return arrayOfNulls(size)
            }
        }
    }
}
