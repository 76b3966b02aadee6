/*
 * Holds a snapshot of a queue (the first and currently playing entries' ids, hash values and
 * names, plus play position and sizes) and converts it to and from a Parcel and a JSONObject. The
 * Parcel constructor and writeToParcel must use the same field order, and toJson and readFromJson
 * the same keys, so a round trip restores every field.
 */
package com.zaltatro.common.player.queuelist.queueinfo

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.common.utils.DebugLog
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class RecentQueueInfo : Parcelable, Serializable{
    var firstMixId = 0L
    var firstHashValue: String? = null
    var firstDisplayName: String? = null
    var playMixId = 0L
    var playHashValue: String? = null
    var playDisplayName: String? = null
    /**
     * Starts at -1 until a position is assigned, and keeps that value through both formats.
     */
    var playPosition = -1
    var queueSize = 0
    var originalQueueSize = 0

    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one read shifts every
     * later value into the wrong field.
     */
    constructor(`in`: Parcel) : this() {
        firstMixId = `in`.readLong()
        firstHashValue = `in`.readString()
        firstDisplayName = `in`.readString()
        playMixId = `in`.readLong()
        playHashValue = `in`.readString()
        playDisplayName = `in`.readString()
        playPosition = `in`.readInt()
        queueSize = `in`.readInt()
        originalQueueSize = `in`.readInt()
    }

    @Throws(JSONException::class)
    fun readFromJson(jsonObject: JSONObject) {
        this.firstMixId = jsonObject.getLong("firstMixId")
        this.firstHashValue = jsonObject.optString("firstHashValue", null)
        this.firstDisplayName = jsonObject.optString("firstDisplayName", null)
        this.playMixId = jsonObject.getLong("playMixId")
        this.playHashValue = jsonObject.optString("playHashValue", null)
        this.playDisplayName = jsonObject.optString("playDisplayName", null)
        this.playPosition = jsonObject.getInt("playPosition")
        this.queueSize = jsonObject.getInt("queueSize")
        this.originalQueueSize = jsonObject.optInt("originalQueueSize")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * org.json's put with a null value removes the key, so null strings are left out and
     * readFromJson's optString fallback restores them as null. On JSONException the error is
     * logged and the object built so far is returned.
     */
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("firstMixId", this.firstMixId)
            jsonObject.put("firstHashValue", this.firstHashValue)
            jsonObject.put("firstDisplayName", this.firstDisplayName)
            jsonObject.put("playMixId", this.playMixId)
            jsonObject.put("playHashValue", this.playHashValue)
            jsonObject.put("playDisplayName", this.playDisplayName)
            jsonObject.put("playPosition", this.playPosition)
            jsonObject.put("queueSize", this.queueSize)
            jsonObject.put("originalQueueSize", this.originalQueueSize)
        } catch (e: JSONException) {
            DebugLog.logThrowable(e)
        }
        return jsonObject
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.firstMixId)
        dest.writeString(this.firstHashValue)
        dest.writeString(this.firstDisplayName)
        dest.writeLong(this.playMixId)
        dest.writeString(this.playHashValue)
        dest.writeString(this.playDisplayName)
        dest.writeInt(this.playPosition)
        dest.writeInt(this.queueSize)
        dest.writeInt(this.originalQueueSize)
    }

    companion object CREATOR : Parcelable.Creator<RecentQueueInfo> {
        override fun createFromParcel(`in`: Parcel): RecentQueueInfo {
            return RecentQueueInfo(`in`)
        }

        override fun newArray(size: Int): Array<RecentQueueInfo?> {
            return arrayOfNulls(size)
        }
    }
}
