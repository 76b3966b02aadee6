package app.draderex;

import android.content.Context;

import com.zaltatro.android.common.entity.KGSong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The songs of the latest new personal FM fetch, as DradeRexLoader inserts them into the queue
 * (kept in memory; a new fetch replaces the old one).
 */
public class PersonFmSongCache {

    private static final PersonFmSongCache INSTANCE = new PersonFmSongCache();

    private volatile List<KGSong> songs = Collections.emptyList();

    public static PersonFmSongCache getInstance() {
        return INSTANCE;
    }

    public void cacheSongs(Context context, ArrayList<KGSong> songList) {
        songs = songList == null ? Collections.<KGSong>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(songList));
    }
}
