/*
 * Builds playlist items for the playlist UI off the main thread. observeFunctionItems wraps
 * buildFunctionItems in an io-scheduled Observable, and buildFunctionItems wraps each non-null
 * playlist from loadPlaylists with the same fixed arguments. loadPlaylists picks its source by
 * user id and, on the DAO path, sets icon paths on the playlists it returns.
 */
package app.favorite.list

import app.user.CommonEnvManager
import com.zaltatro.android.app.dialog.playlist.PlayListFunctionItem
import com.zaltatro.android.common.entity.Playlist
import com.zaltatro.framework.database.KGPlayListDao
import com.zaltatro.framework.database.PlaylistSongDao
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager
import rx.Observable
import rx.schedulers.Schedulers

/** Provides repository-backed playlist function items. */
class PlayListFunctionRepository {
    /** Loads playlist function items on the io scheduler. */
    fun observeFunctionItems(): Observable<List<PlayListFunctionItem>> {
        // fromCallable runs the reads only on subscription, and subscribeOn moves that work to the
        // io scheduler.
        return Observable
            .fromCallable { buildFunctionItems(this) }
            .subscribeOn(Schedulers.io())
    }

    private fun buildFunctionItems(repository: PlayListFunctionRepository): List<PlayListFunctionItem> {
        return repository.loadPlaylists().filterNotNull().map {
            PlayListFunctionItem(
                4,
                it,
                null,
                false
            )
        }
    }

    /** Reads the playlists; for a logged-in user also fills in their icon paths. */
    private fun loadPlaylists(): List<Playlist> {
        // Ids of zero or below use the cloud manager, where null becomes an empty list and icons
        // are not looked up.
        if (CommonEnvManager.getUserId() <= 0) {
            val allPlaylist = CloudPlaylistManager.getPlaylists(false)
            return allPlaylist.orEmpty()
        }
        val visiblePlaylists = KGPlayListDao.getDistinctPlaylists() ?: return emptyList()
        if (visiblePlaylists.isEmpty()) {
            return visiblePlaylists
        }

        // 获取播放列表图标
        val listIdArgs = visiblePlaylists.joinToString(separator = ",") { it.listId.toString() }
        // One query covers every list: ids 3 and 7 give "3,7". Lists missing from the result keep
        // their current icon path.
        val firstSongPics = PlaylistSongDao.getPlaylistFirstSongPic(listIdArgs)
        visiblePlaylists.forEach { playlist ->
            firstSongPics[playlist.listId]?.let { picPath ->
                playlist.setListIconPath(picPath)
            }
        }
        return visiblePlaylists
    }

    companion object

}
