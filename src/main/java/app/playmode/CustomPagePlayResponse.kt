/*
 * Holds one fetched page, its songs and whether the server reported more; toString prints it under
 * the name VmCustomPagePlayResponse.
 */
package app.playmode

import com.zaltatro.android.common.entity.KGSong

/**
 * 自定义接口式场景的一页拉取结果。
 */
internal data class CustomPagePlayResponse(val songs: List<KGSong>, val hasMore: Boolean) {
    override fun toString(): String = "VmCustomPagePlayResponse(songs=$songs, hasMore=$hasMore)"
}
