/*
 * Carries an id and an argument string that can be built from a JSON object, passed between
 * Android components as a Parcelable through CREATOR, and converted into a Playlist.AIMusic. The
 * parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.zaltatro.android.common.entity

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class AIMusicBean(private var id: String?, private var arg: String?) : Parcelable {
    /**
     * Reads id first and then arg, matching the order writeToParcel writes them; swapping either
     * side would swap the two values.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    fun toAIMusic(): Playlist.AIMusic {
        return Playlist.AIMusic(id, arg)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AIMusicBean(id=$id, arg=$arg)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(arg)
    }

    companion object CREATOR : Parcelable.Creator<AIMusicBean> {
        override fun createFromParcel(parcel: Parcel): AIMusicBean {
            return AIMusicBean(parcel)
        }

        override fun newArray(size: Int): Array<AIMusicBean?> {
            return arrayOfNulls(size)
        }

        // Returns null for a missing or empty object
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): AIMusicBean? {
            if (jsonObject == null || jsonObject.length() == 0) {
                return null
            }
            val id = jsonObject.optString("id")
            // The JSON key is "args", but the value is stored in the arg field.
            val args = jsonObject.optString("args")
            return AIMusicBean(id, args)
        }
    }
}
