/*
 * Carries a user's numeric id, string id and singer type between components, either through
 * Android Parcel or Serializable, or as a JSON object. The Parcel constructor and writeToParcel
 * form one pair, and toJson and parse form another; each pair has to agree on field order or key
 * names.
 */
package com.zaltatro.android.app.player.utils

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

data class CylevelUser @JvmOverloads constructor(
    var kugouId: Long = 0L,
    var userId: String = "",
    var singerType: Int = 0
) : Parcelable, Serializable {

    /**
     * Reads fields in exactly the order writeToParcel writes them (long, string, int); any
     * reordering on either side shifts every later value.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString().orEmpty(),
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(kugouId)
        dest.writeString(userId)
        dest.writeInt(singerType)
    }

    override fun describeContents(): Int = 0

    /**
     * 转换为 JSON
     *
     * @return JSONObject
     * @throws JSONException JSONException
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // These keys must stay identical to the ones parse reads, or a toJson/parse round trip
        // loses the values.
        return JSONObject().apply {
            put("kugou_id", kugouId)
            put("user_id", userId)
            put("singer_type", singerType)
        }
    }

    companion object PARSER {

        @JvmField
        val CREATOR: Parcelable.Creator<CylevelUser> = object : Parcelable.Creator<CylevelUser> {

            /**
             * 创建一个新的 [CylevelUser] 对象，并从 [Parcel] 中读取数据以初始化该对象。
             *
             * @param source Parcel
             * @return CylevelUser
             */
            override fun createFromParcel(source: Parcel): CylevelUser = CylevelUser(source)

            /**
             * 创建一个新的数组，用于存储 [CylevelUser] 对象。
             *
             * @param size 数组的大小，即要创建的 [CylevelUser] 对象的个数。
             * @return 返回一个长度为 size 的 [CylevelUser] 数组。
             */
            override fun newArray(size: Int): Array<out CylevelUser?> = arrayOfNulls(size)
        }

        /**
         * 从 JSON 对象中创建 [CylevelUser] 对象实例，输入为 null 时返回 null。
         */
        @JvmStatic
        fun parse(jsonObject: JSONObject?): CylevelUser? {
            // A null object yields null. Missing keys fall back to 0 for the ids and type and to
            // an empty string for user_id, so a partial object still builds a user.
            return jsonObject?.run {
                CylevelUser(
                    optLong("kugou_id"),
                    optString("user_id"),
                    optInt("singer_type", 0)
                )
            }
        }
    }
}
