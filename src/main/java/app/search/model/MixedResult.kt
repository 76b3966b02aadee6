/*
 * Groups a mixed search result: an optional directly matched singer, lists of songs and singers,
 * and an optional offset for fetching more singers, with an isEmpty check and a custom toString.
 */
package app.search.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class MixedResult(
    val directSinger: SingerUiModel? = null,
    val songs: List<SongUiModel> = emptyList(),
    val singers: List<SingerUiModel> = emptyList(),
    val singerNextOffset: Int? = null,
) {
    /**
     * singerNextOffset is not checked, so a result holding only an offset still counts as empty.
     */
    val isEmpty: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 120491012781077L) as SwordProxyResult
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return directSinger == null && songs.isEmpty() && singers.isEmpty()
        }

    override fun toString(): String =
        "MixedSearchUiModel(directSinger=" + directSinger + ", songs=" + songs + ", singers=" + singers +
            ", singerNextOffset=" + singerNextOffset + ")"
}
