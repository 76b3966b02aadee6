/*
 * Describes a song listening mode by id, display name and optional icon URL, with Parcel and JSON
 * round trips and value equality. New instances from outside code are meant to come through
 * createMode, which trims the name and returns null when it is blank. fromJSONObject adds a null
 * check on its input and then goes through createMode, so it inherits that rule. The companion's
 * static methods and CREATOR all share one creator object, and Parcel reads and writes use the
 * same three-field order.
 */
package com.zaltatro.android.common.entity

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class SongListenMode : Parcelable {
    val modeId: String
        get() = field

    val modeName: String
        get() = field

    val modeIconUrl: String?
        get() = field

    constructor(
        modeId: String,
        modeName: String,
        modeIconUrl: String?
    ) {
        this.modeId = modeId
        this.modeName = modeName
        this.modeIconUrl = modeIconUrl
    }

    // Missing id or name strings are read back as empty strings
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString()
    )

    /**
     * Serves as the Parcelable creator and also holds the factory logic that the companion's
     * static methods delegate to.
     */
    class SongListenModeCreator : Parcelable.Creator<SongListenMode> {
        override fun createFromParcel(parcel: Parcel): SongListenMode {
            return SongListenMode(parcel)
        }

        override fun newArray(size: Int): Array<SongListenMode?> {
            return arrayOfNulls(size)
        }

        // A name of "  Car  " becomes "Car", while "   " or null gives null; modeId is not checked
        // and may be empty.
        fun createMode(modeId: String, modeName: String?, modeIconUrl: String?): SongListenMode? {
            val trimmedModeName = modeName?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            return SongListenMode(modeId, trimmedModeName, modeIconUrl)
        }

        fun fromJSONObject(json: JSONObject?): SongListenMode? {
            if (json == null) {
                return null
            }
            // A missing modeName comes back from optString as "", which createMode rejects, so the
            // method returns null. A missing or empty icon URL becomes null.
            val modeId = json.optString("modeId", "")
            val modeName = json.optString("modeName")
            val modeIconUrl = json.optString("modeIconUrl")
            return createMode(modeId, modeName, modeIconUrl.takeIf { it.isNotEmpty() })
        }
    }

    companion object {
        @JvmField
        val CREATOR = SongListenModeCreator()

        @JvmStatic
        fun createMode(modeId: String, modeName: String?, modeIconUrl: String?): SongListenMode? {
            return CREATOR.createMode(modeId, modeName, modeIconUrl)
        }

        @JvmStatic
        fun fromJSONObject(json: JSONObject?): SongListenMode? {
            return CREATOR.fromJSONObject(json)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("modeId", modeId)
        jsonObject.put("modeName", modeName)
        // The local copy lets the null check smart-cast. Leaving the key out when it is null means
        // fromJSONObject reads it back as "" and then as null.
        val modeIconUrl = modeIconUrl
        if (modeIconUrl != null) {
            jsonObject.put("modeIconUrl", modeIconUrl)
        }
        return jsonObject
    }

    /**
     * Must match the Parcel constructor's read order: id, name, icon.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modeId)
        parcel.writeString(modeName)
        parcel.writeString(modeIconUrl)
    }

    /**
     * Two modes are equal only when id, name and icon URL are all equal, with a null icon URL
     * equal only to another null.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is SongListenMode) {
            return false
        }
        val songListenMode = obj as SongListenMode?
        if (modeId != songListenMode?.modeId) {
            return false
        }
        if (modeName != songListenMode.modeName) {
            return false
        }
        return if (modeIconUrl != songListenMode.modeIconUrl) {
            false
        } else true
    }

    /**
     * Folds the three field hashes with factor 31 over the same fields equals compares, so equal
     * modes hash alike.
     */
    override fun hashCode(): Int {
        return ((modeId?.hashCode()?.times(31) ?: 0) + (modeName?.hashCode() ?: 0)) * 31 + (modeIconUrl
            ?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "SongListenMode(modeId=$modeId, modeName=$modeName, modeIconUrl=$modeIconUrl)"
    }

}
