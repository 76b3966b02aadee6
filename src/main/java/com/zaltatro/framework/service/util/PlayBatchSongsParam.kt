/*
 * Describes one batch of a longer song list: the batch's start offset, a play position, whether it
 * is the last batch, and the size and allSongMd5 string of the whole list. Only the scalar fields
 * cross a Parcel. The Parcel constructor reads them back in the order writeToParcel writes them
 * and always fills kgSongs with an empty array. equals and hashCode cover every field.
 */
package com.zaltatro.framework.service.util

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.framework.service.entity.KGTalleRel

class PlayBatchSongsParam(
    val batchUUID: String,
    val kgSongs: Array<KGTalleRel>,
    val batchStartPos: Int,
    val playPos: Int,
    val isLastBatch: Boolean,
    val allSongSize: Int,
    val allSongMd5: String?
) : Parcelable {
    /**
     * Reads in writeToParcel's order: batchUUID, batchStartPos, playPos, the flag byte,
     * allSongSize, allSongMd5. A null batchUUID becomes an empty string, while a null allSongMd5
     * stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        emptyArray(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayBatchSongsParam) return false

        if (batchUUID != other.batchUUID) return false
        // the song array is compared by reference
        if (kgSongs != other.kgSongs) return false
        if (batchStartPos != other.batchStartPos) return false
        if (playPos != other.playPos) return false
        if (isLastBatch != other.isLastBatch) return false
        if (allSongSize != other.allSongSize) return false
        if (allSongMd5 != other.allSongMd5) return false

        return true
    }

    override fun hashCode(): Int {
        var result = batchUUID.hashCode()
        // Arrays have no content-based hashCode of their own, so contentHashCode folds in each
        // element's hash in array order.
        result = 31 * result + kgSongs.contentHashCode()
        result = 31 * result + batchStartPos
        result = 31 * result + playPos
        result = 31 * result + isLastBatch.hashCode()
        result = 31 * result + allSongSize
        result = 31 * result + (allSongMd5?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Gives only the number of songs, not the songs themselves, so a large batch still yields
        // a short line.
        return "uuid:$batchUUID, kgSongs:${kgSongs.size}, batchStartPos:$batchStartPos, playPos:$playPos, isLast:$isLastBatch, allSize:$allSongSize, allMd5:$allSongMd5"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // the songs are not parcelled; the reading side gets an empty array
        parcel.writeString(batchUUID)
        parcel.writeInt(batchStartPos)
        parcel.writeInt(playPos)
        // The boolean travels as one byte, 1 or 0, and the reader takes any nonzero byte as true.
        parcel.writeByte(if (isLastBatch) 1 else 0)
        parcel.writeInt(allSongSize)
        parcel.writeString(allSongMd5)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayBatchSongsParam> {
        override fun createFromParcel(parcel: Parcel): PlayBatchSongsParam {
            return PlayBatchSongsParam(parcel)
        }

        /**
         * Returns an array of nulls, which the Parcelable machinery fills with instances from
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<PlayBatchSongsParam?> {
            return arrayOfNulls(size)
        }
    }
}
