/*
 * Holds one topic work's cover URL, title and play count. Each getter first lets SwordProxy supply
 * the value when SwordSwitches.switches1 is non-null and the proxy reports support, and otherwise
 * returns the value stored at construction. Equality, hashing and the string form read the stored
 * fields directly, so they ignore any value a getter obtains from the proxy.
 */
package app.nplayer.card

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class NPlayerTopicCardWork(
    coverUrl: String = "",
    title: String = "",
    playCount: Int = 0,
) {
    private val coverUrlValue: String = coverUrl
    private val titleValue: String = title
    private val playCountValue: Int = playCount

    val coverUrl: String
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 7662221769743L)
                if (proxyResult.isSupported) return proxyResult.result as String
            }
            return coverUrlValue
        }

    val playCount: Int
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 7670811704841L)
                if (proxyResult.isSupported) return proxyResult.result as Int
            }
            return playCountValue
        }

    val title: String
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 7666516737544L)
                if (proxyResult.isSupported) return proxyResult.result as String
            }
            return titleValue
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NPlayerTopicCardWork) return false
        if (coverUrlValue != other.coverUrlValue) return false
        if (titleValue != other.titleValue) return false
        return playCountValue == other.playCountValue
    }

    /**
     * Combines the three field hashes as (cover * 31 + title) * 31 + playCount, wrapping on Int
     * overflow. Two instances that are equal by equals read the same three fields and so get the
     * same hash.
     */
    override fun hashCode(): Int =
        (coverUrlValue.hashCode() * 31 + titleValue.hashCode()) * 31 + playCountValue.hashCode()

    override fun toString(): String =
        "NPlayerTopicCardWork(coverUrl=$coverUrlValue, title=$titleValue, playCount=$playCountValue)"
}
