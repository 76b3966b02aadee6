/*
 * Holds a set of nullable integer flags and a goods type string, filled from JSON through Gson's
 * @SerializedName keys and passed between Android components as a Parcelable. JSON comes in
 * through fromJson, which hands off to CREATOR.parseJson and JsonUtils2. Parcels are written by
 * writeToParcel and read back through Creator.createFromParcel into the secondary constructor, so
 * those two must keep the same field order. Nearly every method first checks
 * SwordSwitches.switches2 and, when SwordProxy reports the call as supported, returns the proxy's
 * result instead of running its own body; equals, hashCode and toString skip this check.
 */
package com.zaltatro.common.filemanager.protocol

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ringtone.JsonUtils2

/**
 * All fields are private and read through the getters below. Only user_attr0 and musicpack_advance
 * are var, so they are the only values that can change after construction. A key missing from the
 * JSON leaves its field null, which isComplete checks for.
 */
class AuthThrough(
    @SerializedName("status") private val status: Int?,
    @SerializedName("all_quality_free") private val allQualityFree: Int?,
    @SerializedName("old_cpy") private val oldCpy: Int?,
    @SerializedName("pay_type") private val payType: Int?,
    @SerializedName("fail_process") private val failProcess: Int?,
    @SerializedName("pay_block_tpl") private val payBlockTpl: Int?,
    @SerializedName("privilege") private val privilege: Int?,
    @SerializedName("publish") private val publish: Int?,
    @SerializedName("type") private val goodsType: String?,
    @SerializedName("cpy_attr0") private val cpy_attr0: Int?,
    @SerializedName("user_attr0") private var user_attr0: Int?,
    @SerializedName("musicpack_advance") private var musicpack_advance: Int?,
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. readValue gives back null where
     * a null was written, and as? Int turns any non-Int value into null instead of throwing.
     * goodsType is the ninth value and is read with readString to match writeString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
    )

    /**
     * When SwordSwitches.switches2 is non-null, SwordProxy.proxy0Arg is called with this object
     * and a fixed id. If its result isSupported, that result is cast and returned in place of the
     * field; otherwise the stored allQualityFree is returned. Every getter below follows the same
     * pattern, each with its own id.
     */
    fun getAllQualityFree(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187209035751443L)
            if (swordProxyResult.isSupported) {
                // The cast to Int? accepts a null result but throws ClassCastException if the
                // proxy returns some other type.
                return swordProxyResult.result as Int?
            }
        }
        return allQualityFree
    }

    /**
     * Returns cpy_attr0, which comes from the JSON key "cpy_attr0", even though the getter name
     * differs.
     */
    fun getCopyAttr0(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187243395490323L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return cpy_attr0
    }

    fun getFailProcess(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187221920653334L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return failProcess
    }

    /**
     * Returns 0 unless the proxy supplies a value.
     */
    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187269165294609L)
            if (swordProxyResult.isSupported) {
                // This is a non-null cast, so a null proxy result would throw here.
                return swordProxyResult.result as Int
            }
        }
        return 0
    }

    /**
     * goodsType is filled from the JSON key "type".
     */
    fun getGoodsType(): String? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187239100523026L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String?
            }
        }
        return goodsType
    }

    /**
     * Compares all twelve raw fields directly rather than through the getters, so the proxy never
     * affects equality. Two nulls count as equal, and goodsType is compared by string content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthThrough) return false

        if (status != other.status) return false
        if (allQualityFree != other.allQualityFree) return false
        if (oldCpy != other.oldCpy) return false
        if (payType != other.payType) return false
        if (failProcess != other.failProcess) return false
        if (payBlockTpl != other.payBlockTpl) return false
        if (privilege != other.privilege) return false
        if (publish != other.publish) return false
        if (goodsType != other.goodsType) return false
        if (cpy_attr0 != other.cpy_attr0) return false
        if (user_attr0 != other.user_attr0) return false
        if (musicpack_advance != other.musicpack_advance) return false

        return true
    }

    fun getMusicpackAdvance(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187256280392214L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return musicpack_advance
    }

    fun getOldCpy(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187213330718740L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return oldCpy
    }

    fun getPayBlockTpl(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187226215620631L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return payBlockTpl
    }

    /**
     * Combines the same twelve fields that equals compares, with 31 as the multiplier and 0 for
     * each null, so equal objects hash alike. For example, with only status=2 and allQualityFree=3
     * set, the first two steps give 2 and then 31*2+3=65. The ten remaining steps each multiply by
     * 31, and Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = status ?: 0
        result = 31 * result + (allQualityFree ?: 0)
        result = 31 * result + (oldCpy ?: 0)
        result = 31 * result + (payType ?: 0)
        result = 31 * result + (failProcess ?: 0)
        result = 31 * result + (payBlockTpl ?: 0)
        result = 31 * result + (privilege ?: 0)
        // For an Int, hashCode is the value itself, so this line gives the same result as the
        // plain form used on the other lines.
        result = 31 * result + (publish?.hashCode() ?: 0)
        result = 31 * result + (goodsType?.hashCode() ?: 0)
        result = 31 * result + (cpy_attr0 ?: 0)
        result = 31 * result + (user_attr0 ?: 0)
        result = 31 * result + (musicpack_advance ?: 0)
        return result
    }

    fun getPayType(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187217625686037L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return payType
    }

    fun getPrivilege(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187230510588432L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return privilege
    }

    fun getPublish(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187234805555729L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return publish
    }

    fun getStatus(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187204740784146L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return status
    }

    fun getUserAttr0(): Int? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187247690457620L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int?
            }
        }
        return user_attr0
    }

    /**
     * Unless proxied, returns false if any of the eight Ints from status through publish is null,
     * or if goodsType is null or empty. cpy_attr0, user_attr0 and musicpack_advance are not
     * required. For example, an object with every field set but goodsType "" returns false.
     */
    fun isComplete(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 187273460261906L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        if (status == null
            || allQualityFree == null
            || oldCpy == null
            || payType == null
            || failProcess == null
            || payBlockTpl == null
            || privilege == null
            || publish == null
            || goodsType.isNullOrEmpty()
        ) {
            return false
        }
        return true
    }

    /**
     * SwordProxy.proxy1Arg receives the new value. When the proxy reports the call as supported,
     * the method returns early and musicpack_advance keeps its old value.
     */
    fun setMusicpackAdvance(musicpackAdvance: Int?) {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy1Arg(musicpackAdvance, this, 187260575359511L)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        this.musicpack_advance = musicpackAdvance
    }

    /**
     * Same early-return rule as setMusicpackAdvance: a supported proxy result leaves user_attr0
     * unchanged.
     */
    fun setUserAttr0(userAttr0: Int?) {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy1Arg(userAttr0, this, 187251985424917L)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        this.user_attr0 = userAttr0
    }

    /**
     * Reads fields directly, so the output shows stored values even when the getters would return
     * proxied ones.
     */
    override fun toString(): String {
        return "AuthThrough(status=$status, allQualityFree=$allQualityFree, oldCpy=$oldCpy, payType=$payType, failProcess=$failProcess, payBlockTpl=$payBlockTpl, privilege=$privilege, publish=$publish, goodsType=$goodsType, cpy_attr0=$cpy_attr0, user_attr0=$user_attr0, musicpack_advance=$musicpack_advance)"
    }

    /**
     * The write order must match the secondary constructor's read order, or every later value
     * shifts into the wrong field. writeValue records nulls so the nullable Ints survive the round
     * trip. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy2Arg(parcel, flags, this, 187264870327312L)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        parcel.writeValue(status)
        parcel.writeValue(allQualityFree)
        parcel.writeValue(oldCpy)
        parcel.writeValue(payType)
        parcel.writeValue(failProcess)
        parcel.writeValue(payBlockTpl)
        parcel.writeValue(privilege)
        parcel.writeValue(publish)
        parcel.writeString(goodsType)
        parcel.writeValue(cpy_attr0)
        parcel.writeValue(user_attr0)
        parcel.writeValue(musicpack_advance)
    }

    /**
     * Parcelable.Creator that rebuilds instances from parcels. It also holds the JSON parsing step
     * that fromJson calls.
     */
    class Creator : Parcelable.Creator<AuthThrough> {
        override fun createFromParcel(parcel: Parcel): AuthThrough {
            if (SwordSwitches.switches2 != null) {
                val swordProxyResult = SwordProxy.proxy1Arg(parcel, this, 187337884772369L)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as AuthThrough
                }
            }
            // Delegates to the secondary constructor, which reads the fields in writeToParcel
            // order.
            return AuthThrough(parcel)
        }

        override fun newArray(size: Int): Array<AuthThrough?> {
            if (SwordSwitches.switches2 != null) {
                val swordProxyResult = SwordProxy.proxy1Arg(size, this, 187342179739666L)
                if (swordProxyResult.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return swordProxyResult.result as Array<AuthThrough?>
                }
            }
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }

        /**
         * Passes json, null included, unchanged to JsonUtils2.fromJson with AuthThrough as the
         * target class. The result is returned without any isComplete check.
         */
        fun parseJson(json: String?): AuthThrough? {
            if (SwordSwitches.switches2 != null) {
                val swordProxyResult = SwordProxy.proxy1Arg(json, this, 187346474706963L)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as AuthThrough?
                }
            }
            return JsonUtils2.fromJson(json, AuthThrough::class.java)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        @JvmStatic
        fun fromJson(json: String?): AuthThrough? {
            if (SwordSwitches.switches2 != null) {
                val swordProxyResult = SwordProxy.proxy1Arg(json, null, 187333589805072L)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as AuthThrough?
                }
            }
            // Unless proxied, parsing goes through the shared CREATOR instance's parseJson.
            return CREATOR.parseJson(json)
        }
    }
}
