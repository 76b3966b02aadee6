/*
 * Holds one task record as an immutable, parcelable value. The primary constructor stores each
 * argument. The Parcel constructor rebuilds an instance by reading one string and then seven ints,
 * in the same order writeToParcel writes them. Every getter, describeContents, writeToParcel and
 * both CREATOR methods first check SwordSwitches.switches2. When it is non-null they call
 * SwordProxy with their own Long key, and if the returned result reports isSupported, they use
 * that result in place of their local logic. Because equals, hashCode, toString and writeToParcel
 * read through the getters, an intercepted getter changes what they see too.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import android.os.Parcel
import android.os.Parcelable
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * seconds defaults to 0 and every other Int defaults to 1. task_id has no default and may be null,
 * so callers must always pass it, even as null.
 */
class TaskInfo(
    task_id: String?,
    seconds: Int = 0,
    task_type: Int = 1,
    double_factor: Int = 1,
    entrance_id: Int = 1,
    priority: Int = 1,
    total_number: Int = 1,
    used_times: Int = 1
) : PtcBaseEntity, Parcelable {

    val task_id: String? = task_id
        get() {
            if (SwordSwitches.switches2 != null) {
                // proxy0Arg receives only this and the getter's key. The same check-then-fallback
                // shape repeats in each getter below; only the key and the cast differ.
                val proxyResultTmp =
                    SwordProxy.proxy0Arg(
                        this,
                        178361402989591L
                    )
                if (proxyResultTmp.isSupported) {
                    // The cast accepts a String or null. A result of any other type throws
                    // ClassCastException here instead of falling back to the field.
                    return proxyResultTmp.result as String?
                }
            }
            return field
        }

    val seconds: Int = seconds
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy0Arg(
                        this,
                        178365697957392L
                    )
                if (proxyResultTmp.isSupported) {
                    // Casting to Int unboxes the result, so a null or non-Int result throws rather
                    // than falling back to the stored value.
                    return proxyResultTmp.result as Int
                }
            }
            return field
        }

    val task_type: Int = task_type
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy0Arg(
                        this,
                        178369992924689L
                    )
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as Int
                }
            }
            return field
        }

    val double_factor: Int = double_factor
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy0Arg(
                        this,
                        178374287891986L
                    )
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as Int
                }
            }
            return field
        }

    val entrance_id: Int = entrance_id
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy0Arg(
                        this,
                        178378582859283L
                    )
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as Int
                }
            }
            return field
        }

    //任务优先级
    val priority: Int = priority
        get() {
            // When not intercepted, the getter returns the value passed at construction, because
            // the property has no setter.
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy0Arg(
                        this,
                        178382877826580L
                    )
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as Int
                }
            }
            return field
        }

    val total_number: Int = total_number
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy0Arg(
                        this,
                        178387172793877L
                    )
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as Int
                }
            }
            return field
        }

    val used_times: Int = used_times
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy0Arg(
                        this,
                        178391467761174L
                    )
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as Int
                }
            }
            return field
        }

    /**
     * The read order must match writeToParcel exactly: task_id first, then seconds, task_type,
     * double_factor, entrance_id, priority, total_number, used_times. If the two sides drift
     * apart, the Int fields are silently shuffled rather than failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyResultTmp =
                SwordProxy.proxy0Arg(
                    this,
                    178395762728471L
                )
            if (proxyResultTmp.isSupported) {
                return proxyResultTmp.result as Int
            }
        }
        // 0 declares no special contents, such as file descriptors, in the parcel.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (SwordSwitches.switches2 != null) {
            // proxy2Arg gets the parcel and flags. If it reports support, nothing is written here,
            // so the whole payload then depends on the proxy.
            val proxyResultTmp =
                SwordProxy.proxy2Arg(
                    parcel,
                    flags,
                    this,
                    178400057696272L
                )
            if (proxyResultTmp.isSupported) {
                return
            }
        }
        // Values come through the getters, so an intercepted getter's result is what goes into the
        // parcel.
        parcel.writeString(task_id)
        parcel.writeInt(seconds)
        parcel.writeInt(task_type)
        parcel.writeInt(double_factor)
        parcel.writeInt(entrance_id)
        parcel.writeInt(priority)
        parcel.writeInt(total_number)
        parcel.writeInt(used_times)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance never equals a TaskInfo, and null
        // yields false.
        if (other?.javaClass != javaClass) return false

        other as TaskInfo

        if (task_id != other.task_id) return false
        if (seconds != other.seconds) return false
        if (task_type != other.task_type) return false
        if (double_factor != other.double_factor) return false
        if (entrance_id != other.entrance_id) return false
        if (priority != other.priority) return false
        if (total_number != other.total_number) return false
        if (used_times != other.used_times) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: TaskInfo(null) with all defaults gives 0, 0, 1, 32, 993, 30784, 954305 and
        // finally 29583456. Larger values wrap silently under Int overflow.
        var result = task_id?.hashCode() ?: 0
        result = 31 * result + seconds
        result = 31 * result + task_type
        result = 31 * result + double_factor
        result = 31 * result + entrance_id
        result = 31 * result + priority
        result = 31 * result + total_number
        result = 31 * result + used_times
        return result
    }

    override fun toString(): String {
        // The string is built from the getters, so it reflects intercepted values.
        return "TaskInfo(task_id=$task_id, seconds=$seconds, task_type=$task_type, double_factor=$double_factor, entrance_id=$entrance_id, priority=$priority, total_number=$total_number, used_times=$used_times)"
    }


    /**
     * The companion is named CREATOR so that Android's Parcelable machinery finds it as the
     * required static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<TaskInfo> {
        override fun createFromParcel(parcel: Parcel): TaskInfo {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy1Arg(
                        parcel,
                        this,
                        178352813054997L
                    )
                if (proxyResultTmp.isSupported) {
                    return proxyResultTmp.result as TaskInfo
                }
            }
            // The Parcel constructor consumes one string and seven ints, starting at the parcel's
            // current position.
            return TaskInfo(parcel)
        }

        override fun newArray(size: Int): Array<TaskInfo?> {
            if (SwordSwitches.switches2 != null) {
                val proxyResultTmp =
                    SwordProxy.proxy1Arg(
                        size,
                        this,
                        178357108022294L
                    )
                if (proxyResultTmp.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyResultTmp.result as Array<TaskInfo?>
                }
            }
            // When not intercepted, the array holds size nulls for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
