/*
 * Bundles two groups of cached room data: a required set of ktv room ids with a Long-to-Long map,
 * and an optional set of ys room ids with a Long-to-Long map. It follows the data-class pattern
 * with componentN, copy, getters and value-based equals, hashCode and toString. The constructor
 * stores the given set and map references without copying them. A caller that later changes one of
 * these HashMaps therefore changes what this object holds, what it compares equal to and its hash
 * code. Accessors and copy defer to SwordProxy first when Sword switches are present; equals,
 * hashCode and toString do not.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.HashMap

/**
 * The ys parts may be null, while the ktv parts never are.
 */
class CachedRoomResult constructor(
    private val ktvRoomIds: Set<Long>,
    private val ktvRoomMap: HashMap<Long, Long>,
    private val ysRoomIds: Set<Long>?,
    private val ysRoomMap: HashMap<Long, Long>?
) {
    operator fun component1(): Set<Long> {
        // Sword hotfix hook: an installed patch may take over this call
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135364484748820L)
            if (result.isSupported) {
                return result.result as Set<Long>
            }
        }
        return ktvRoomIds
    }

    /**
     * Returns the stored mutable map itself, so a caller's puts change this result.
     */
    operator fun component2(): HashMap<Long, Long> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135368779716117L)
            if (result.isSupported) {
                return result.result as HashMap<Long, Long>
            }
        }
        return ktvRoomMap
    }

    /**
     * Null means that the ys ids are absent, which equals, hashCode and toString keep distinct
     * from an empty set.
     */
    operator fun component3(): Set<Long>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135373074683414L)
            if (result.isSupported) {
                return result.result as Set<Long>?
            }
        }
        return ysRoomIds
    }

    operator fun component4(): HashMap<Long, Long>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135377369650711L)
            if (result.isSupported) {
                return result.result as HashMap<Long, Long>?
            }
        }
        return ysRoomMap
    }

    /**
     * The copy is shallow. The default arguments reuse the same set and map instances, so a map
     * mutated through the copy is also mutated in the original.
     */
    fun copy(
        ktvRoomIds: Set<Long> = this.ktvRoomIds,
        ktvRoomMap: HashMap<Long, Long> = this.ktvRoomMap,
        ysRoomIds: Set<Long>? = this.ysRoomIds,
        ysRoomMap: HashMap<Long, Long>? = this.ysRoomMap
    ): CachedRoomResult {
        if (SwordSwitches.switches2 != null) {
            // All four arguments and the receiver go to the patch, so it can build the copy
            // itself.
            val result = SwordProxy.proxy4Arg(ktvRoomIds, ktvRoomMap, ysRoomIds, ysRoomMap, this,
                    135381664618512L)
            if (result.isSupported) {
                return result.result as CachedRoomResult
            }
        }
        return CachedRoomResult(ktvRoomIds, ktvRoomMap, ysRoomIds, ysRoomMap)
    }

    /**
     * Returns the same instance that was passed to the constructor.
     */
    fun getKtvRoomIds(): Set<Long> {

        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135347304879632L)
            if (result.isSupported) {
                return result.result as Set<Long>
            }
        }
        return ktvRoomIds;
    }

    fun getKtvRoomMap(): HashMap<Long, Long> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135351599846929L)
            if (result.isSupported) {
                return result.result as HashMap<Long, Long>
            }
        }
        return ktvRoomMap
    }

    fun getYsRoomIds(): Set<Long>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135355894814226L)
            if (result.isSupported) {
                return result.result as Set<Long>?
            }
        }
        return ysRoomIds
    }

    fun getYsRoomMap(): HashMap<Long, Long>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135360189781523L)
            if (result.isSupported) {
                return result.result as HashMap<Long, Long>?
            }
        }
        return ysRoomMap
    }

    /**
     * Kotlin's != calls equals, so sets and maps compare by content; two results built from
     * different but equal collections are equal. A null ys field equals only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CachedRoomResult) {
            return false
        }
        if (ktvRoomIds != other.ktvRoomIds) {
            return false
        }
        if (ktvRoomMap != other.ktvRoomMap) {
            return false
        }
        if (ysRoomIds != other.ysRoomIds) {
            return false
        }
        if (ysRoomMap != other.ysRoomMap) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the same 31-multiplier chain as a data class. A null ys part adds 0, so with both
        // ys parts null the result is ((a*31+b)*31)*31, where a and b are the ktv hashes. Int
        // overflow wraps silently.
        val base = (ktvRoomIds.hashCode() * 31 + ktvRoomMap.hashCode()) * 31
        val withYsRoomIds = (base + (ysRoomIds?.hashCode() ?: 0)) * 31
        return withYsRoomIds + (ysRoomMap?.hashCode() ?: 0)
    }

    /**
     * Prints the collections through their own toString; absent ys parts show as null.
     */
    override fun toString(): String {
        return "CachedRoomResult(ktvRoomIds=$ktvRoomIds, ktvRoomMap=$ktvRoomMap, ysRoomIds=$ysRoomIds, ysRoomMap=$ysRoomMap)"
    }
}
