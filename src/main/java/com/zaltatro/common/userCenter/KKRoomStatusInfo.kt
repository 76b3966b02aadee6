/*
 * Holds a seven-value room status record that can be written to an Android Parcel or serialized
 * with Java serialization, with value equality over every field. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and the CREATOR companion rebuilds
 * instances from a Parcel through that constructor. Most overrides first defer to SwordProxy when
 * SwordSwitches.switches2 is set and the proxy reports isSupported.
 */
package com.zaltatro.common.userCenter

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import java.io.Serializable

class KKRoomStatusInfo(
    private val uid: Long,
    private val roomId: Long,
    private val kType: Int,
    private val tag: String?,
    private val isCaptain: Int,
    private val opusId: Long,
    private val unReadNum: Int
) : Comparable<KKRoomStatusInfo>,
    Serializable, Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes: long uid, long roomId, int kType, string
     * tag, int isCaptain, long opusId, int unReadNum. Changing one side alone shifts every later
     * field.
     */
    constructor(inParcel: Parcel) : this(
        inParcel.readLong(),
        inParcel.readLong(), inParcel.readInt(),
        inParcel.readString(),
        inParcel.readInt(), inParcel.readLong(),
        inParcel.readInt(),
    )

    /**
     * Default instance with zeros and an empty, non-null tag; it is not equal to an otherwise
     * all-zero instance whose tag is null.
     */
    constructor() : this(0L, 0L, 0, "", 0, 0L, 0)


    override fun compareTo(other: KKRoomStatusInfo): Int {
        if (SwordSwitches.switches2 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy1Arg(other, this, 186955632677392L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return 0
    }

    /**
     * When the proxy handles the call, nothing is written here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy2Arg(dest, flags, this, 186959927644689L).isSupported
        ) {
            return
        }
        dest.writeLong(uid)
        dest.writeLong(roomId)
        dest.writeInt(kType)
        // writeString accepts null, matching the nullable tag that readString returns on the way
        // back.
        dest.writeString(tag)
        dest.writeInt(isCaptain)
        dest.writeLong(opusId)
        dest.writeInt(unReadNum)
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 186964222611986L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return 0
    }

    /**
     * Compares all seven fields by value; hashCode uses the same fields, so equal instances hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KKRoomStatusInfo) return false
        if (uid != other.uid) return false
        if (roomId != other.roomId) return false
        if (kType != other.kType) return false
        if (tag != other.tag) return false
        if (isCaptain != other.isCaptain) return false
        if (opusId != other.opusId) return false
        if (unReadNum != other.unReadNum) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + roomId.hashCode()
        result = 31 * result + kType.hashCode()
        // A null tag contributes 0, matching equals, which treats two null tags as equal.
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + isCaptain.hashCode()
        result = 31 * result + opusId.hashCode()
        result = 31 * result + unReadNum.hashCode()
        return result
    }

    override fun toString(): String {
        return "KKRoomStatusInfo(uid=$uid, roomId=$roomId, kType=$kType, tag=$tag, isCaptain=$isCaptain, opusId=$opusId, unReadNum=$unReadNum)"
    }


    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcel
     * machinery looks up for this class.
     */
    companion object CREATOR : Parcelable.Creator<KKRoomStatusInfo> {
        override fun createFromParcel(parcel: Parcel): KKRoomStatusInfo {
            if (SwordSwitches.switches2 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy1Arg(parcel, this, 186831078623763L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as KKRoomStatusInfo
                }
            }
            return KKRoomStatusInfo(parcel)
        }

        override fun newArray(size: Int): Array<KKRoomStatusInfo?> {
            if (SwordSwitches.switches2 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy1Arg(size, this, 186835373591060L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Array<KKRoomStatusInfo?>
                }
            }
            // Returns an array of nulls for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
