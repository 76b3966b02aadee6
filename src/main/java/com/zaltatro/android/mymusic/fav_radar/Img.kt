/*
 * Stores seven values (three strings and four ints) as an immutable record that offers property
 * reads, positional componentN accessors for destructuring, copy, and value-based equals, hashCode
 * and toString. Every getter, componentN and copy first checks SwordSwitches.switches2; if it is
 * non-null, it passes this and a fixed per-member long key to SwordProxy, and a supported result
 * replaces the normal return. The componentN functions and copy run their own proxy step and then
 * fall back to the getters, so one destructuring read can consult the proxy twice. equals,
 * hashCode and toString have no proxy step of their own but read every value through the getters.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

// Each accessor first asks the Sword hot-patch proxy, which may supply the result.
class Img(
    addtime: String,
    file: String,
    hash: String,
    val id: Int,
    publish_time: String,
    source: Int,
    type: Int
) : PtcBaseEntity {
    /**
     * The constructor parameter is copied into a val so that the custom getter has a backing field
     * to fall back on; id is declared directly in the constructor and has no getter hook.
     */
    val addtime: String = addtime
        get() {
            // A null switch skips the proxy and returns the stored field; the switch is re-read on
            // every access, so each read follows its current value.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156143536836626L)
                if (result.isSupported) {
                    // A supported result has to be a non-null String, or the cast throws; an
                    // unsupported result falls through to the field.
                    return result.result as String
                }
            }
            return field
        }
    val file: String = file
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156147831803923L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
    val hash: String = hash
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156152126771220L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
    val publish_time: String = publish_time
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156156421738517L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
    val source: Int = source
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156160716705814L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
    val type: Int = type
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156165011673111L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    /**
     * Positional accessor used by destructuring such as val (a, b) = img. After its own proxy key
     * it returns through the addtime getter, which can consult the proxy again.
     */
    operator fun component1(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156169306640912L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return addtime
    }

    operator fun component2(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156173601608209L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return file
    }

    operator fun component3(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156177896575506L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return hash
    }

    operator fun component4(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156182191542803L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // id has no custom getter, so this function's key is the only proxy step for the fourth
        // component.
        return id
    }

    operator fun component5(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156186486510100L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return publish_time
    }

    operator fun component6(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156190781477397L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return source
    }

    operator fun component7(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 156195076444694L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return type
    }

    /**
     * Defaults are read through the getters, so a value the proxy supplies becomes the default;
     * the proxy receives all seven arguments, then this, then the key.
     */
    fun copy(
        addtime: String = this.addtime,
        file: String = this.file,
        hash: String = this.hash,
        id: Int = this.id,
        publish_time: String = this.publish_time,
        source: Int = this.source,
        type: Int = this.type
    ): Img {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy7Arg(
                addtime, file, hash, id, publish_time, source, type, this, 156199371411991L
            )
            if (result.isSupported) {
                return result.result as Img
            }
        }
        return Img(addtime, file, hash, id, publish_time, source, type)
    }

    /**
     * Fields are compared in declaration order, and the method returns at the first mismatch; both
     * sides are read through their getters, so a proxy can change the outcome.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Img) return false
        if (addtime != other.addtime) return false
        if (file != other.file) return false
        if (hash != other.hash) return false
        if (id != other.id) return false
        if (publish_time != other.publish_time) return false
        if (source != other.source) return false
        return type == other.type
    }

    /**
     * Folds the hashes as h = h * 31 + next, with Int overflow wrapping. Int.hashCode() is the int
     * itself, so with the three leading string hashes 0, id 1, publish_time hash 0, source 2 and
     * type 3, the steps run 1, 31, 963, 29856. It uses the same fields as equals, so equal objects
     * hash equally.
     */
    override fun hashCode(): Int {
        return (((((addtime.hashCode() * 31 + file.hashCode()) * 31 + hash.hashCode()) * 31 + id.hashCode()) * 31 +
            publish_time.hashCode()) * 31 + source.hashCode()) * 31 + type.hashCode()
    }

    /**
     * The text is built through the getters, so it shows proxied values whenever the proxy
     * supplies them.
     */
    override fun toString(): String {
        return "Img(addtime=$addtime, file=$file, hash=$hash, id=$id, publish_time=$publish_time, " +
            "source=$source, type=$type)"
    }
}
