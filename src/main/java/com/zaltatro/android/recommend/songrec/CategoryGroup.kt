/*
 * Groups Category entries under a name and icon that Gson parses from the keys name, img and
 * taglist, and carries them with two selection positions through a Parcel. The Parcel constructor
 * reads name, icon, selectPos, tmpPos and then the list, mirroring writeToParcel, so the two must
 * change together.
 */
package com.zaltatro.android.recommend.songrec

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

import java.util.ArrayList

class CategoryGroup() : Parcelable, PtcBaseEntity {
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this() {
        this.name = parcel.readString()!!
        this.icon = parcel.readString()!!
        this.selectPos = parcel.readInt()
        this.tmpPos = parcel.readInt()
        // Uses Category's companion CREATOR to rebuild each element that writeTypedList wrote.
        this.categories = parcel.createTypedArrayList(Category)!!
    }

    @SerializedName("name")
    var name: String = ""

    @SerializedName("img")
    var icon: String = ""

    @SerializedName("taglist")
    var categories: ArrayList<Category> = ArrayList()

    //选中的位置
    var selectPos: Int = -1

    // 历史缓存的选中的位置
    var tmpPos: Int = -1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
        parcel.writeString(this.icon)
        parcel.writeInt(this.selectPos)
        parcel.writeInt(this.tmpPos)
        parcel.writeTypedList(this.categories)
    }

    companion object CREATOR : Parcelable.Creator<CategoryGroup> {
        override fun createFromParcel(parcel: Parcel): CategoryGroup {
            return CategoryGroup(parcel)
        }

        override fun newArray(size: Int): Array<CategoryGroup?> {
            return arrayOfNulls(size)
        }
    }
}
