/*
 * Wraps one String as an immutable record whose getter, component1 and copy each first try
 * SwordProxy under their own key when SwordSwitches.switches2 is set, and otherwise use the stored
 * value.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

// Each accessor first asks the Sword hot-patch proxy, which may supply the result.
class Pic(
    img: String
) : PtcBaseEntity {
    val img: String = img
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 155718335067671L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    /**
     * Destructuring accessor; after its own proxy key it returns through the img getter, which can
     * consult the proxy again.
     */
    operator fun component1(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 155722630035472L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return img
    }

    fun copy(img: String = this.img): Pic {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(img, this, 155726925002769L)
            if (result.isSupported) {
                return result.result as Pic
            }
        }
        return Pic(img)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pic) return false
        if (img != other.img) return false
        return true
    }

    /**
     * equals and hashCode both depend only on img, read through its getter, so equal objects
     * always hash equally.
     */
    override fun hashCode(): Int {
        return img.hashCode()
    }

    override fun toString(): String {
        return "Pic(img=$img)"
    }
}
