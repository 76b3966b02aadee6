/*
 * Holds one selectable category that Gson fills from the keys name, id and relatedId, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair that must keep the same field order.
 */
package com.zaltatro.android.recommend.songrec

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class Category(
    @SerializedName("name")
    val categoryName: String = "",
    @SerializedName("id")
    val categoryId: String = "",
    @SerializedName("relatedId")
    var partnerIds: Array<String> = emptyArray(),
    var enable: Boolean = true,
) : PtcBaseEntity, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.categoryName)
        parcel.writeString(this.categoryId)
        if (partnerIds == null) parcel.writeStringArray(emptyArray()) else parcel.writeStringArray(
            partnerIds
        )
        // The flag travels as one byte, and the Parcel constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (this.enable) 1.toByte() else 0.toByte())
    }


    /**
     * Reads fields in the order writeToParcel writes them; each !! throws if a string or the array
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!, parcel.createStringArray()!!, parcel.readByte().toInt() != 0
    )


    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }

    }

}
