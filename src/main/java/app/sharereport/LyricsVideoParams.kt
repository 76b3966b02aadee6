/*
 * Holds the template, font, filter and duration chosen for a lyrics video share as an immutable
 * value object with value-based equality. Each property is read through a getter that first checks
 * SwordSwitches.switches1 and may return a proxied value. As a result, equals, hashCode and
 * toString see the same values callers see, not only the constructor arguments.
 */
package app.sharereport

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class LyricsVideoParams(
    template: String?,
    font: String?,
    filter: String?,
    duration: Long
) {

    // Each getter lets an active Sword patch supply the value instead of the stored one.
    val template: String? = template
        get() {
            // When switches1 is null, the proxy call is skipped entirely and the stored field is
            // returned.
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 51642687536143L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }

    val font: String? = font
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 51646982503944L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }

    val filter: String? = filter
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 51651277471241L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }

    val duration: Long = duration
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 51655572438538L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LyricsVideoParams) return false

        // Comparison goes through the getters, so two instances compare by their possibly proxied
        // values, and a null string equals only null.
        if (template != other.template) return false
        if (font != other.font) return false
        if (filter != other.filter) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = template?.hashCode() ?: 0
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (filter?.hashCode() ?: 0)
        // With all three strings null and a duration of 5, the result stays 0 until this line adds
        // 5, so the hash is 5; each null string contributes 0.
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "LyricVideoShareData(template=$template, font=$font, filter=$filter, duration=$duration)"
    }
}
