package songlist;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import app.context2.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored list of downloaded Ktv songs (one entry per song id), kept as json in the app's
 * preferences so it outlives the process.
 */
public class SongListStore {

    private static final String PREFS = "ktv_download_song_list";
    private static final String KEY_SONGS = "songs";

    private static final Gson GSON = new Gson();

    /** All stored songs; an empty list when none is stored. */
    public static synchronized List<SongInfo> loadSongs() {
        String json = prefs().getString(KEY_SONGS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<SongInfo> songs = GSON.fromJson(json, new TypeToken<List<SongInfo>>() {}.getType());
            return songs != null ? songs : new ArrayList<SongInfo>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** Stores the song, replacing a stored song with the same id. */
    public static synchronized void saveSong(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        List<SongInfo> songs = loadSongs();
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getSongId() == songInfo.getSongId()) {
                songs.set(i, songInfo);
                store(songs);
                return;
            }
        }
        songs.add(songInfo);
        store(songs);
    }

    /** Sets the stored hash of the song with this id; nothing happens if it is not stored. */
    public static synchronized void updateSongHash(int songId, String hash) {
        List<SongInfo> songs = loadSongs();
        for (SongInfo song : songs) {
            if (song.getSongId() == songId) {
                song.setHashKey(hash);
                store(songs);
                return;
            }
        }
    }

    private static void store(List<SongInfo> songs) {
        prefs().edit().putString(KEY_SONGS, GSON.toJson(songs)).apply();
    }

    private static SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
