/*
 * Holds a room id, a timestamp and a tag as an immutable value that can travel through an Android
 * Parcel, with hand-written equivalents of the members a Kotlin data class would generate.
 * writeToParcel writes two longs and then a string, and the Parcel constructor reads them back in
 * that same order; CREATOR.createFromParcel calls that constructor. Most methods first check
 * SwordSwitches.switches2 and, when a SwordProxy call with that method's own constant reports
 * isSupported, return the proxy's result instead. equals, hashCode and toString skip that check
 * and read the private fields directly.
 */
package com.zaltatro.ktv.android.oblerex.entity

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CacheRoomEntity constructor(
    private val roomId: Long,
    private val timeStamp: Long,
    private val tag: String
) : Parcelable {
    /**
     * Named CREATOR so that Android finds it as the class's static CREATOR field when it rebuilds
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CacheRoomEntity> {
        override fun createFromParcel(parcel: Parcel): CacheRoomEntity {
            // Sword hotfix hook: an installed patch may take over this call
            if (SwordSwitches.switches2 != null) {
                // The patch receives the parcel and the companion object, and its result is cast
                // unchecked to the entity type.
                val result = SwordProxy.proxy1Arg(parcel, this, 135330125009940L)
                if (result.isSupported) {
                    return result.result as CacheRoomEntity
                }
            }
            // Leaves the parcel positioned after the three values this entity wrote.
            return CacheRoomEntity(parcel)
        }

        override fun newArray(size: Int): Array<CacheRoomEntity?> {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(size, this, 135334419977237L)
                if (result.isSupported) {
                    return result.result as Array<CacheRoomEntity?>
                }
            }
            // Every slot starts as null; the platform fills the slots as it reads elements.
            return arrayOfNulls(size)
        }
    }


    /**
     * The read order must match writeToParcel: roomId, then timeStamp, then tag. readString may
     * return null, so it is mapped to an empty tag to keep the field non-null.
     */
    constructor(parcel: Parcel) :
            this(parcel.readLong(), parcel.readLong(), parcel.readString() ?: "")

    /**
     * component1 to component3 follow constructor order, so `val (id, ts, tag) = entity` works;
     * each returns the same value as the matching getter.
     */
    operator fun component1(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135136851478551L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return roomId
    }

    operator fun component2(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135141146446352L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return timeStamp
    }

    operator fun component3(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135145441413649L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return tag
    }

    /**
     * Each parameter defaults to the current value, so only the named ones change: an entity (5,
     * 100, t) with copy(timeStamp = 200) gives (5, 200, t).
     */
    fun copy(roomId: Long = this.roomId, timeStamp: Long = this.timeStamp, tag: String = this.tag): CacheRoomEntity {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(roomId, timeStamp, tag, this, 135149736380946L)
            if (result.isSupported) {
                return result.result as CacheRoomEntity
            }
        }
        return CacheRoomEntity(roomId, timeStamp, tag)
    }

    /**
     * The fields are private, so these getters and the componentN functions are the only outside
     * access to them.
     */
    fun getRoomId(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135115376642066L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return roomId
    }

    fun getTag(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135123966576660L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return tag
    }

    fun getTimeStamp(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135119671609363L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return timeStamp
    }

    /**
     * 0 declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135132556511254L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the patch handles the call, nothing is written, and the Parcel constructor then has
        // nothing of this entity to read.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(parcel, flags, this, 135128261543957L).isSupported) {
            return
        }
        parcel.writeLong(roomId)
        parcel.writeLong(timeStamp)
        parcel.writeString(tag)
    }

    /**
     * Compares the fields directly, not through the getters, so a patched getter does not change
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CacheRoomEntity) {
            return false
        }
        if (roomId != other.roomId) {
            return false
        }
        if (timeStamp != other.timeStamp) {
            return false
        }
        if (tag != other.tag) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Matches equals field by field. For roomId 1 and timeStamp 2, Long.hashCode gives 1 and
        // 2, so the result is (1*31+2)*31 = 1023 plus tag.hashCode().
        return (roomId.hashCode() * 31 + timeStamp.hashCode()) * 31 + tag.hashCode()
    }

    override fun toString(): String {
        return "CacheRoomEntity(roomId=$roomId, timeStamp=$timeStamp, tag=$tag)"
    }

}
