/*
 * Holds one request's time, success flag, delay and error code, with equality, hashing and
 * toString over all four. Each getter returns SwordProxy's result when the hook is supported and
 * otherwise the stored value; equals, hashCode and toString read the backing fields directly, so
 * the hook never affects them.
 */
package app.audio.precache

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * errorCode has no public getter and only feeds equals, hashCode and toString.
 */
class NetRequestRecord(private val timestampValue: Long, private val successValue: Boolean, private val delayValue: Long, private val errorCode: Int) {



    val timestamp: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val swordProxyRet = SwordProxy.proxy0Arg(this, 166434278630934L)
                if (swordProxyRet.isSupported) {
                    return swordProxyRet.result as Long
                }
            }
            return timestampValue
        }
    val success: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val swordProxyRet = SwordProxy.proxy0Arg(this, 166438573598231L)
                if (swordProxyRet.isSupported) {
                    return swordProxyRet.result as Boolean
                }
            }
            return successValue
        }
    val delay: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val swordProxyRet = SwordProxy.proxy0Arg(this, 166442868566032L)
                if (swordProxyRet.isSupported) {
                    return swordProxyRet.result as Long
                }
            }
            return delayValue
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is NetRequestRecord) {
            return timestampValue == other.timestampValue && successValue == other.successValue && delayValue == other.delayValue && errorCode == other.errorCode
        }
        return false
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 in constructor order, so records that are equal
        // under equals always hash alike.
        return (((((timestampValue.hashCode() * 31) + successValue.hashCode()) * 31) + delayValue.hashCode()) * 31) + errorCode.hashCode()
    }

    override fun toString(): String {
        return "NetRequestRecord(timestamp=$timestampValue, success=$successValue, delay=$delayValue, errorCode=$errorCode)"
    }
}
