/*
 * Carries a playlist's identity, ownership and type fields between Android components as a Parcel
 * and out to JSON. Parcelling is symmetric: writeToParcel writes the ten fields in declaration
 * order, and the Parcel constructor reads them back in that same order through the primary
 * constructor. Android rebuilds instances through the static CREATOR field, which hands each
 * Parcel to that constructor.
 */
package com.zaltatro.android.common.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

data class PlaylistBaseInfo constructor(

    var id: Int,
    var globalCollectionId: String?,
    var sourceGlobalId: String?,
    var ownerGlobalId: String?,
    var name: String?,
    var listType: Int,
    var listId: Int,
    var duplicateType: Int,
    var createUserid: Long,
    var createListId: Int
) : Parcelable, PtcBaseEntity, Serializable {

    class PlaylistBaseInfoCreator : Parcelable.Creator<PlaylistBaseInfo> {
        override fun createFromParcel(source: Parcel): PlaylistBaseInfo {
            return PlaylistBaseInfo(source)
        }

        override fun newArray(size: Int): Array<PlaylistBaseInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PlaylistBaseInfoCreator()
    }

    /**
     * The read order and types must match writeToParcel exactly, since Parcel values have no
     * names; swapping two reads silently shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * JSONObject.put with a null value removes that key, so any null string field is left out of
     * the result rather than written as JSON null.
     */
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("id", this.id)
        jsonObject.put("globalCollectionId", this.globalCollectionId)
        jsonObject.put("sourceGlobalId", this.sourceGlobalId)
        jsonObject.put("ownerGlobalId", this.ownerGlobalId)
        jsonObject.put("name", this.name)
        jsonObject.put("listType", this.listType)
        jsonObject.put("listId", this.listId)
        jsonObject.put("duplicateType", this.duplicateType)
        jsonObject.put("createUserid", this.createUserid)
        jsonObject.put("createListId", this.createListId)
        return jsonObject
    }

    /**
     * createUserid is the only field written as a long; the matching readLong in the Parcel
     * constructor depends on it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.globalCollectionId)
        dest.writeString(this.sourceGlobalId)
        dest.writeString(this.ownerGlobalId)
        dest.writeString(this.name)
        dest.writeInt(this.listType)
        dest.writeInt(this.listId)
        dest.writeInt(this.duplicateType)
        dest.writeLong(this.createUserid)
        dest.writeInt(this.createListId)
    }
}
