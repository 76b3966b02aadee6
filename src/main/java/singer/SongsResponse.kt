/*
 * Holds one page of a singer's song list: a total count, the songs and whether more can be loaded,
 * each defaulting to zero, empty or false. Each getter first asks SwordProxy when
 * SwordSwitches.switches1 is set and returns its value when the proxy reports support; otherwise
 * it returns the constructor value. equals, hashCode and toString all read through those getters,
 * giving value semantics in the style of a data class.
 */
package singer

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VmSingerSongsResponse(
    total: Int = 0,
    songList: List<VmSingerSongItem> = emptyList(),
    hasMore: Boolean = false
) {
    val total: Int = total
        get() {
            if (SwordSwitches.switches1 != null) {
                val dispatch =
                    SwordProxy.proxy0Arg(
                        this,
                        56693569151503L
                    )
                if (dispatch.isSupported) {
                    return dispatch.result as Int
                }
            }
            return field
        }

    val songList: List<VmSingerSongItem> = songList
        get() {
            if (SwordSwitches.switches1 != null) {
                val dispatch =
                    SwordProxy.proxy0Arg(
                        this,
                        56697864119304L
                    )
                if (dispatch.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return dispatch.result as List<VmSingerSongItem>
                }
            }
            return field
        }

    val hasMore: Boolean = hasMore
        get() {
            if (SwordSwitches.switches1 != null) {
                val dispatch =
                    SwordProxy.proxy0Arg(
                        this,
                        56702159086601L
                    )
                if (dispatch.isSupported) {
                    return dispatch.result as Boolean
                }
            }
            return field
        }

    /**
     * Equality needs all three fields to match, and the song lists compare element by element
     * through List.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VmSingerSongsResponse) return false
        if (total != other.total) return false
        if (songList != other.songList) return false
        return hasMore == other.hasMore
    }

    /**
     * Mixes the fields with multiplier 31 in declaration order, consistent with equals, so equal
     * responses hash alike.
     */
    override fun hashCode(): Int {
        return (total.hashCode() * 31 + songList.hashCode()) * 31 + hasMore.hashCode()
    }

    override fun toString(): String {
        return "VmSingerSongsResponse(total=$total, songList=$songList, hasMore=$hasMore)"
    }
}
