/*
 * Holds five values parsed by ProcStatReader from one /proc/self/stat snapshot, all in clock
 * ticks. Four of them are the process's user and system CPU time and the same two for its
 * waited-for children; the fifth is the process start time. Each getter first asks SwordProxy and
 * returns the proxied value when it is supported, otherwise the stored field. Equality, hashing
 * and text form are written by hand over the stored fields, the way a data class would generate
 * them.
 */
package com.zaltatro.framework.service.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ProcStat(uTime: Long, sTime: Long, cuTime: Long, csTime: Long, startTime: Long) {
    // Plain fields, so equals, hashCode and toString bypass the hooked getters
    private val uTimeValue: Long
    private val sTimeValue: Long
    private val cuTimeValue: Long
    private val csTimeValue: Long
    private val startTimeValue: Long

    /**
     * Arguments are stored as given, with no range checks, so zero or negative values are kept.
     */
    init {
        this.uTimeValue = uTime
        this.sTimeValue = sTime
        this.cuTimeValue = cuTime
        this.csTimeValue = csTime
        this.startTimeValue = startTime
    }

    /**
     * Can differ from csTimeValue when the proxy answers, while equals and toString always use the
     * field.
     */
    val csTime: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 165682659342871L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return csTimeValue
        }

    val cuTime: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 165678364375574L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return cuTimeValue
        }

    val sTime: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 165674069408277L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return sTimeValue
        }

    val startTime: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 165686954310672L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return startTimeValue
        }

    val uTime: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 165669774440980L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return uTimeValue
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProcStat) {
            return false
        }
        return uTimeValue == other.uTimeValue && sTimeValue == other.sTimeValue && cuTimeValue == other.cuTimeValue && csTimeValue == other.csTimeValue && startTimeValue == other.startTimeValue
    }

    override fun hashCode(): Int {
        // Combines the fields with the multiply-by-31 scheme, in the same order equals compares
        // them, so equal snapshots hash alike. For example, all five fields at 0 give a hash of 0.
        return (((uTimeValue.hashCode() * 31 + sTimeValue.hashCode()) * 31 + cuTimeValue.hashCode()) * 31 + csTimeValue.hashCode()) * 31 + startTimeValue.hashCode()
    }

    override fun toString(): String {
        return "ProcStat(uTime=" + uTimeValue + ", sTime=" + sTimeValue + ", cuTime=" + cuTimeValue + ", csTime=" + csTimeValue + ", startTime=" + startTimeValue + ")"
    }
}
