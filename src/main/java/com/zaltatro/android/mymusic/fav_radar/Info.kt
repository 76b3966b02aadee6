/*
 * Stores eight values, including an int list, as an immutable record with property reads,
 * positional componentN accessors, copy, and value-based equals, hashCode and toString. Each
 * getter and componentN checks SwordSwitches.switches2, and when it is set, asks SwordProxy with
 * its own long key, returning the proxied result if supported and the stored value otherwise. copy
 * follows the same pattern but hands all eight arguments to the proxy as one array. The componentN
 * functions fall back to the getters, and equals, hashCode and toString also read through them, so
 * a proxy answer can reach every member.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

// Each accessor first asks the Sword hot-patch proxy, which may supply the result.
@Suppress("UNCHECKED_CAST")
class Info(
    bitrate: Int,
    duration: Int,
    extname: String,
    filesize: Int,
    flag: Int,
    image: String,
    imgsize: List<Int>,
    intro: String
) : PtcBaseEntity {

    /**
     * The plain constructor parameter is kept in a val whose backing field serves as the fallback
     * value.
     */
    val bitrate: Int = bitrate
        get() {
            // When the switch is null, no proxy call is made at all; it is checked again on each
            // read.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154520039174672L)
                if (result.isSupported) {
                    // A supported result must be a non-null boxed Int, or the cast throws.
                    return result.result as Int
                }
            }
            return field
        }
    val duration: Int = duration
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154524334141969L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
    val extname: String = extname
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154528629109266L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
    val filesize: Int = filesize
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154532924076563L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
    val flag: Int = flag
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154537219043860L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
    val image: String = image
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154541514011157L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
    val imgsize: List<Int> = imgsize
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154545808978454L)
                if (result.isSupported) {
                    // Because of erasure, this cast only checks that the result is a List;
                    // elements of another type pass here and fail later where they are read as
                    // Int, which is why the class suppresses unchecked-cast warnings.
                    return result.result as List<Int>
                }
            }
            return field
        }
    val intro: String = intro
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154550103945751L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    /**
     * Destructuring accessor with its own proxy key; the fallback goes through the bitrate getter,
     * so the proxy can be asked twice for one read.
     */
    operator fun component1(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154554398913552L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return bitrate
    }

    operator fun component2(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154558693880849L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return duration
    }

    operator fun component3(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154562988848146L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return extname
    }

    operator fun component4(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154567283815443L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return filesize
    }

    operator fun component5(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154571578782740L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return flag
    }

    operator fun component6(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154575873750037L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return image
    }

    /**
     * This is the same unchecked List cast as the imgsize getter, done under this function's own
     * key.
     */
    operator fun component7(): List<Int> {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154580168717334L)
            if (result.isSupported) {
                return result.result as List<Int>
            }
        }
        return imgsize
    }

    operator fun component8(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 154584463684631L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return intro
    }

    /**
     * Each default is taken through its getter, so copy() with no arguments yields the getter
     * values, proxied ones included.
     */
    fun copy(
        bitrate: Int = this.bitrate,
        duration: Int = this.duration,
        extname: String = this.extname,
        filesize: Int = this.filesize,
        flag: Int = this.flag,
        image: String = this.image,
        imgsize: List<Int> = this.imgsize,
        intro: String = this.intro
    ): Info {
        if (SwordSwitches.switches2 != null) {
            // The eight arguments are boxed into an Any array, with this and the key passed
            // separately, unlike the fixed-arity proxy calls used by the getters.
            val result: SwordProxyResult = SwordProxy.proxyALotArgs(
                arrayOf<Any>(bitrate, duration, extname, filesize, flag, image, imgsize, intro),
                this,
                154588758652432L
            )
            if (result.isSupported) {
                return result.result as Info
            }
        }
        return Info(bitrate, duration, extname, filesize, flag, image, imgsize, intro)
    }

    /**
     * Values are checked in declaration order, and the method stops at the first difference;
     * imgsize uses List equality, which needs the same size and equal elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Info) return false
        if (bitrate != other.bitrate) return false
        if (duration != other.duration) return false
        if (extname != other.extname) return false
        if (filesize != other.filesize) return false
        if (flag != other.flag) return false
        if (image != other.image) return false
        if (imgsize != other.imgsize) return false
        if (intro != other.intro) return false
        return true
    }

    /**
     * Applies the same multiply-by-31 fold over eight values, with Int overflow wrapping; the list
     * adds its element-based List hash. With every hash 0 except flag 1 and intro 5, the last
     * three steps give 31, 961, 29796.
     */
    override fun hashCode(): Int {
        return ((((((bitrate.hashCode() * 31 + duration.hashCode()) * 31 + extname.hashCode()) * 31 +
            filesize.hashCode()) * 31 + flag.hashCode()) * 31 + image.hashCode()) * 31 +
            imgsize.hashCode()) * 31 + intro.hashCode()
    }

    /**
     * imgsize prints through the list's own toString, and each value is read through its getter.
     */
    override fun toString(): String {
        return "Info(bitrate=$bitrate, duration=$duration, extname=$extname, filesize=$filesize, flag=$flag, " +
            "image=$image, imgsize=$imgsize, intro=$intro)"
    }
}
