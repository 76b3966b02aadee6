/*
 * Holds one saved recent-play snapshot and moves it between Android components through a Parcel.
 * writeToParcel writes the ten fields in declaration order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must change together. equals and
 * hashCode cover all ten fields, including the var ones, so reassigning a field such as songCount
 * or cover changes equality and the hash.
 */
package com.zaltatro.framework.mymusic.entity

import android.os.Parcel
import android.os.Parcelable

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class RecentSnapshotEntity(
    var id: Int,
    val timeStr: String,
    val dateStr: String,
    var songCount: Int,
    var cover: String, //封面
    val saveTime: Long, //存储的时间
    var sourceListJson: String? = null,// 记录专辑歌单信息
    var dbPath: String? = null,// 记录 db 文件地址
    var type: Int = 0 ,// 标记类型
    var isShowCloud :Int =  0 // 0 显示云快照
) : PtcBaseEntity, Parcelable {

    // isShowCloud 为 0 时显示云快照
    fun shouldShowCloud(): Boolean {
        // Any nonzero value, for example 1, makes this return false.
        return isShowCloud == 0
    }

    override fun describeContents(): Int {
        // Returning 0 flags no special contents, such as file descriptors, in the parcel.
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentSnapshotEntity) return false

        if (id != other.id) return false
        if (timeStr != other.timeStr) return false
        if (dateStr != other.dateStr) return false
        if (songCount != other.songCount) return false
        if (cover != other.cover) return false
        if (saveTime != other.saveTime) return false
        if (sourceListJson != other.sourceListJson) return false
        if (dbPath != other.dbPath) return false
        if (type != other.type) return false

        return isShowCloud == other.isShowCloud
    }

    override fun hashCode(): Int {
        // Folds fields with multiplier 31 in the same order that equals compares them, and null
        // strings contribute 0, so objects that are equal always get equal hashes.
        var result = id.hashCode()
        result = 31 * result + timeStr.hashCode()
        result = 31 * result + dateStr.hashCode()
        result = 31 * result + songCount.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + saveTime.hashCode()
        result = 31 * result + (sourceListJson?.hashCode() ?: 0)
        result = 31 * result + (dbPath?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return 31 * result + isShowCloud.hashCode()
    }

    val name: String
        get() {
            // Joins the two strings with one space, so values "a" and "b" give "a b".
            return "$timeStr $dateStr"
        }

    companion object CREATOR : Parcelable.Creator<RecentSnapshotEntity> {
        override fun createFromParcel(parcel: Parcel): RecentSnapshotEntity {
            return RecentSnapshotEntity(parcel)
        }

        override fun newArray(size: Int): Array<RecentSnapshotEntity?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Reads in exactly the order writeToParcel writes. The three non-null strings use !!, so a
     * parcel holding null in those slots throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }


    override fun toString(): String {
        // Prints timeStr under the label title and dateStr under the label subTitle.
        return "RecentSnapshotEntity(id=$id, title='$timeStr', subTitle='$dateStr', cover='$cover', saveTime=$saveTime, sourceListJson=$sourceListJson, dbPath=$dbPath, type=$type, isShowCloud=$isShowCloud)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order is the parcel layout, so any new field must be read at the same
        // position in the Parcel constructor.
        dest.writeInt(id)
        dest.writeString(timeStr)
        dest.writeString(dateStr)
        dest.writeInt(songCount)
        dest.writeString(cover)
        dest.writeLong(saveTime)
        dest.writeString(sourceListJson)
        dest.writeString(dbPath)
        dest.writeInt(type)
        dest.writeInt(isShowCloud)
    }
}
