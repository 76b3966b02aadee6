package localmusic;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.framework.database.KGPlayListDao;

import java.util.ArrayList;

/**
 * The playlists of the local music page's playlist tab: the user's own playlists, each as a
 * SongClassification (id = playlist list id, name, track count, created time), in the playlist
 * sort order (LocalMusicUtil.sortByMode). LocalMusicFilterManger then keeps the ones holding local songs.
 */
public class LocalPlaylistSync {
    private static final LocalPlaylistSync INSTANCE = new LocalPlaylistSync();

    public static LocalPlaylistSync getInstance() {
        return INSTANCE;
    }

    private LocalPlaylistSync() {
    }

    public ArrayList<SongClassification> loadPlaylists(int sortType) {
        ArrayList<SongClassification> list = new ArrayList<>();
        ArrayList<Playlist> playlists = KGPlayListDao.getOwnPlaylists();
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                if (playlist == null) {
                    continue;
                }
                SongClassification sc = new SongClassification();
                sc.setId(playlist.getListId());
                sc.setName(playlist.getPlaylistName());
                sc.setNumOfTracks(playlist.getTotalCount());
                sc.setLastModified(playlist.getCreateTime());
                list.add(sc);
            }
        }
        return LocalMusicUtil.sortByMode(sortType, list);
    }
}
