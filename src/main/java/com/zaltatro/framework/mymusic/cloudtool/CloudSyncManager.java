package com.zaltatro.framework.mymusic.cloudtool;

import android.content.ContentValues;
import android.content.Context;

import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistFolder;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the cloud playlist sync (a CloudPlaylistSyncTask on the CloudSyncDispatcher), keeps the
 * state of the current run and tells the waiting listeners how it ended; also writes the songs
 * that a run fetched into the local playlist tables.
 */
public class CloudSyncManager {

    /** Told when an asynchronous sync starts and how it ended. */
    public interface OnUpdateCloudPlaylistListener {
        void onUpdateStart();

        void onUpdateResult(boolean success, String msg);

        /** The run is over, after onUpdateResult. */
        void onUpdateEnd();
    }

    private static final CloudSyncManager INSTANCE = new CloudSyncManager();

    /** Set once the current run has stored a list; cleared when a run starts. */
    public static volatile boolean syncDone = false;
    /** Cloud song count per local list id stored in the current run (cleared before and after it). */
    public static final Map<Integer, Integer> syncedCounts = new ConcurrentHashMap<>();

    /** A full fetch of all lists is due on the next run (the favourites list changed). */
    private static volatile boolean needRefresh = false;
    private static volatile boolean asyncSyncing = false;
    /** Result of the last run (or of the favourites list), as the sync task reported it. */
    private static volatile boolean lastSyncSuccess = false;
    private static volatile String lastResultCode;
    private static final List<OnUpdateCloudPlaylistListener> listeners = new CopyOnWriteArrayList<>();

    public static CloudSyncManager getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ starting a sync

    /** Queues a sync of the user's cloud lists; asyncCall reports start and end to the listeners. */
    public static void requestSync(Context context, boolean asyncCall, boolean silent) {
        CloudSyncDispatcher.getInstance().addTask(0, new CloudPlaylistSyncTask(asyncCall, silent));
    }

    public static void startCloudSync(Context context, boolean asyncCall, boolean silent) {
        requestSync(context, asyncCall, silent);
    }

    public static void syncOnNeed(Context context, boolean asyncCall, boolean silent) {
        requestSync(context, asyncCall, silent);
    }

    public static void startSync(Context context) {
        requestSync(context, false, true);
    }

    /** Starts an asynchronous sync whose start and result go to listener. */
    public static void updateCloudPlaylist(OnUpdateCloudPlaylistListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        requestSync(null, true, true);
    }

    // ------------------------------------------------------------------ state of a run

    /** The run is for a user who is no longer the signed-in one. */
    public boolean isSyncCancelled(long userId) {
        return userId != CommonEnvManager.getUserId();
    }

    /** Before a run: nothing stored yet. */
    public void prepareSync() {
        syncDone = false;
    }

    /** The user signs out: the run state and waiting listeners are dropped. */
    public void clearSyncState() {
        syncDone = false;
        needRefresh = false;
        asyncSyncing = false;
        lastSyncSuccess = false;
        lastResultCode = null;
        syncedCounts.clear();
        listeners.clear();
    }

    /** The lists to store, without empty entries. */
    public ArrayList<Playlist> processPlaylists(List<Playlist> playlists) {
        ArrayList<Playlist> result = new ArrayList<>();
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                if (playlist != null) {
                    result.add(playlist);
                }
            }
        }
        return result;
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /** A full fetch is due (see setNeedRefresh). */
    public static boolean hasPendingChanges() {
        return needRefresh;
    }

    /** The cloud count of a list differs from the local one, so the list is fetched again. */
    public static boolean shouldRefresh(int cloudCount, int localCount) {
        return cloudCount != localCount;
    }

    public static boolean needsSync(int serverCount, int localCount) {
        return serverCount != localCount;
    }

    /** No priority area is kept here, so the list request goes without one. */
    public static String getPriorityArea() {
        return null;
    }

    // ------------------------------------------------------------------ reporting

    public static void notifyAsyncStart() {
        asyncSyncing = true;
        for (OnUpdateCloudPlaylistListener listener : listeners) {
            listener.onUpdateStart();
        }
    }

    public static void notifyAsyncDone() {
        asyncSyncing = false;
    }

    public static void notifySyncResult(boolean success, String resultCode) {
        lastSyncSuccess = success;
        lastResultCode = resultCode;
    }

    /** The asynchronous run ended: each waiting listener hears the result once. */
    public static void notifySyncEnd(boolean success, String resultCode) {
        asyncSyncing = false;
        lastSyncSuccess = success;
        lastResultCode = resultCode;
        for (OnUpdateCloudPlaylistListener listener : listeners) {
            listeners.remove(listener);
            listener.onUpdateResult(success, resultCode);
            listener.onUpdateEnd();
        }
    }

    // ------------------------------------------------------------------ storing fetched songs

    /**
     * Replaces the songs of local list listIdInLocal by the songs of the fetched list file, first
     * one on top. Returns how many entries were written.
     */
    public static int setupSongs(Context context, int listIdInLocal, PlaylistFolder pf, boolean isLoves, String listKey) {
        if (pf == null) {
            return 0;
        }
        PlaylistSongDao.clearPlaylistSongs(listIdInLocal);
        return insertTracks(pf.getSongs(), listIdInLocal, "", 0, false);
    }

    /** Adds the tracks the cloud list has and the local one lacks, after the present songs. */
    public static void syncPlaylistSongs(Context context, ArrayList<PlaylistTrack> tracks, int listId, String source,
                                         boolean b1, boolean b2, boolean b3, boolean b4, Object o1, boolean b5, Object o2) {
        insertTracks(tracks, listId, source, PlaylistSongDao.maxCloudFileOrderWeight(listId), true);
    }

    private static int insertTracks(List<PlaylistTrack> tracks, int listId, String source, int baseWeight, boolean skipPresent) {
        if (tracks == null || tracks.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = DatabaseHelperV7.getInstance(AppState.getContext()).getWritableDatabase();
        int count = 0;
        int size = tracks.size();
        for (int i = 0; i < size; i++) {
            PlaylistTrack track = tracks.get(i);
            if (track == null) {
                continue;
            }
            KGMusic music = track.toMusic(source);
            if (skipPresent && track.getMixId() > 0 && PlaylistSongDao.existsInPlaylist(listId, track.getMixId())) {
                continue;
            }
            long songId = KugouSongsDao.insertMusic(music);
            if (songId <= 0) {
                continue;
            }
            ContentValues values = PlaylistSongDao.buildSongContentValues(listId, songId, track.getFileId(), baseWeight + i + 1);
            if (db.insert(PlaylistSongDao.TABLE, null, values) > 0) {
                count++;
            }
        }
        return count;
    }
}
