/*
 * Holds four optional values (a tag, a url, a business type and a business id) and converts them
 * between objects, Parcels and JSON. The companion builds instances from JSON and supplies the
 * Parcel CREATOR, whose createFromParcel goes through the private Parcel constructor.
 * writeToParcel and toJson go the other way, reading through the public getters. Every getter and
 * conversion method first offers its call to SwordProxy when SwordSwitches.switches2 is set, and
 * returns the proxy's result if it reports the call as supported. equals, hashCode and toString
 * skip that check but still read fields through those getters.
 */
package com.zaltatro.android.app.player.utils

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor parameters only seed the backing fields of the four read-only properties below;
 * bizType defaults to 0 and the strings to null.
 */
class HashTag(tag: String? = null,
              url: String? = null,
              bizType: Int = 0,
              bizId: String? = null
): Parcelable, Serializable {
    companion object {
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): HashTag? {
            /*SwordProxy start*/
            run {
                if (SwordSwitches.switches2 != null) {
                    val proxyOneArg = SwordProxy.proxy1Arg(jsonObject, this, 149305948799506L)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as HashTag?
                    }
                }
            }
            /*SwordProxy end*/
            if (jsonObject == null) return null
            // optString never returns null, so an instance built here has non-null tag, url and
            // bizId even when the keys are absent, and a missing or unconvertible biz_type becomes
            // 0; only a null jsonObject yields null.
            return HashTag(jsonObject.optString("tag"), jsonObject.optString("url"),
                    jsonObject.optInt("biz_type"), jsonObject.optString("biz_id"))
        }

        @JvmField
        val CREATOR: Parcelable.Creator<HashTag> = object : Parcelable.Creator<HashTag> {
            override fun createFromParcel(source: Parcel): HashTag {
                /*SwordProxy start*/
                run {
                    if (SwordSwitches.switches2 != null) {
                        val proxyOneArg = SwordProxy.proxy1Arg(source, this, 148013163623957L)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as HashTag
                        }
                    }
                }
                /*SwordProxy end*/
                return HashTag(source)
            }

            override fun newArray(size: Int): Array<HashTag?> {
                /*SwordProxy start*/
                run {
                    if (SwordSwitches.switches2 != null) {
                        val proxyOneArg = SwordProxy.proxy1Arg(size, this, 148017458591254L)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Array<HashTag?>
                        }
                    }
                }
                /*SwordProxy end*/
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each getter checks the proxy on every read, so all code reading these properties may receive
     * the proxy's value instead of the stored one; this includes writeToParcel, toJson, equals and
     * hashCode.
     */
    val tag: String? = tag
        get() {
            /*SwordProxy start*/
            run {
                if (SwordSwitches.switches2 != null) {
                    val proxyOneArg = SwordProxy.proxy0Arg(this, 147884314603031L)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String?
                    }
                }
            }
            /*SwordProxy end*/
            return field
        }

    val url: String? = url
        get() {
            /*SwordProxy start*/
            run {
                if (SwordSwitches.switches2 != null) {
                    val proxyOneArg = SwordProxy.proxy0Arg(this, 147892904538129L)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String?
                    }
                }
            }
            /*SwordProxy end*/
            return field
        }

    val bizType: Int = bizType
        get() {
            /*SwordProxy start*/
            run {
                if (SwordSwitches.switches2 != null) {
                    val proxyOneArg = SwordProxy.proxy0Arg(this, 147901494472723L)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int
                    }
                }
            }
            /*SwordProxy end*/
            return field
        }

    val bizId: String? = bizId
        get() {
            /*SwordProxy start*/
            run {
                if (SwordSwitches.switches2 != null) {
                    val proxyOneArg = SwordProxy.proxy0Arg(this, 147910084407317L)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String?
                    }
                }
            }
            /*SwordProxy end*/
            return field
        }

    /**
     * Reads in exactly the order writeToParcel writes: string, string, int, string. Changing
     * either side alone shifts every later value.
     */
    private constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString()
    )

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        /*SwordProxy start*/
        run {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 147918674341911L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
        }
        /*SwordProxy end*/
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        /*SwordProxy start*/
        run {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy2Arg(dest, flags, this, 147922969309712L)
                if (proxyOneArg.isSupported) return
            }
        }
        /*SwordProxy end*/
        dest.writeString(tag)
        dest.writeString(url)
        dest.writeInt(bizType)
        dest.writeString(bizId)
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        /*SwordProxy start*/
        run {
            if (SwordSwitches.switches2 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 147927264277009L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as JSONObject
                }
            }
        }
        /*SwordProxy end*/
        val jsonObject = JSONObject()
        // Each getter result is copied to a local so the null check smart-casts it and the getter,
        // with its proxy check, runs only once. Null strings are left out, while biz_type is
        // always written.
        val tag = tag
        if (tag != null) jsonObject.put("tag", tag)
        val url = url
        if (url != null) jsonObject.put("url", url)
        jsonObject.put("biz_type", bizType)
        val bizId = bizId
        if (bizId != null) jsonObject.put("biz_id", bizId)
        return jsonObject
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HashTag) return false
        // Compares the same four fields that hashCode mixes, so equal instances always hash alike.
        if (tag != other.tag) return false
        if (url != other.url) return false
        if (bizType != other.bizType) return false
        if (bizId != other.bizId) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiply-by-31 scheme, with nulls counting as 0. For
        // example, with tag, url and bizId null and bizType 5, the running result goes 0, 0, 5,
        // then 155.
        var result = tag?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + bizType.hashCode()
        result = 31 * result + (bizId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HashTag(tag=$tag, url=$url, bizType=$bizType, bizId=$bizId)"
    }

}
