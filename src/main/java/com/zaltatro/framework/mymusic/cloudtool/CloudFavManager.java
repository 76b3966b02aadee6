package com.zaltatro.framework.mymusic.cloudtool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.common.config.CommonConfigKeys;
import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds songs to the user's cloud playlists and takes them out again, and answers what the cloud
 * list code asks about a list or a song (favourites list, cloud syncable, ...).
 */
public class CloudFavManager {

    /** Sent (local broadcast) when a new list was made, with its id as "playlistId" (CloudPlaylistUtil.addMusicsToPlaylist). */
    public static final String ACTION_ADD_FAV_SUCCESS = "com.zaltatro.android.add_net_fav_success";

    private static final String NAME_I_LIKE = "我喜欢";
    private static final String NAME_DEFAULT_FAV = "默认收藏";

    private static final CloudFavManager INSTANCE = new CloudFavManager();

    /** A sort of a cloud list is being sent (CloudSortMusicsToListTask clears it when done). */
    private volatile boolean sortInProgress;

    public static CloudFavManager getInstance() {
        return INSTANCE;
    }

    public static CloudFavManager getFavManager() {
        return INSTANCE;
    }

    public void setSortInProgress(boolean inProgress) {
        this.sortInProgress = inProgress;
    }

    // ------------------------------------------------------------------ adding and removing

    /**
     * Writes the songs into the list here and, for a cloud list (type 2) of a signed-in user, queues
     * their upload; the add is announced with the model's callback key as its tag, and with the list id
     * and the songs as the favourite-state change. False when nothing was written.
     */
    public boolean addToPlaylist(Initiator initiator, boolean userInitiated, List<? extends KGMusic> musics,
                                 Playlist playlist, CloudMusicModel model, Object delegate) {
        if (playlist == null || musics == null || musics.isEmpty()) {
            return false;
        }
        CloudAddMusicsToListThread task = new CloudAddMusicsToListThread(new ArrayList<KGMusic>(musics), playlist);
        if (model != null) {
            task.setModel(model);
        }
        boolean inserted = task.insertMusicsToList(initiator, userInitiated);
        if (inserted && playlist.getType() == 2 && !CloudSyncDispatcher.isSyncDisabled()) {
            CloudSyncDispatcher.getInstance().addTask(2, playlist.getListId(), task);
        }
        if (inserted) {
            BroadcastUtils.sendBroadcast(new KGIntent("android.intent.action.cloudmusic.success")
                    .putExtra("android.intent.action.cloudmusic.success.tag", model != null ? model.getCallbackKey() : null));
            // The list's page (FavAudioListFragment) reloads for its list id; the login guide reads the songs.
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_fav_btn_state")
                    .putExtra("playlist_id", playlist.getListId())
                    .putParcelableArrayListExtra("fav_music_list", new ArrayList<KGMusic>(musics)));
        }
        return inserted;
    }

    /** As above, with the model's fields given one by one (CloudMusicModel's constructor). */
    public boolean addToPlaylist(Initiator initiator, boolean userInitiated, List<? extends KGMusic> musics,
                                 Playlist playlist, boolean isToast, boolean isCheckFull, String callbackKey,
                                 String sourceName, boolean isAll, Object delegate) {
        CloudMusicModel model = new CloudMusicModel(isToast, isCheckFull, sourceName, callbackKey, isAll);
        return addToPlaylist(initiator, userInitiated, musics, playlist, model, delegate);
    }

    /** As above, naming the page the songs were added from (the model's cloud source name). */
    public boolean addToPlaylist(Initiator initiator, boolean userInitiated, List<? extends KGMusic> musics,
                                 Playlist playlist, boolean isToast, boolean isCheckFull, String callbackKey,
                                 String sourceName, boolean isAll, Object delegate, String cloudSourceName) {
        CloudMusicModel model = new CloudMusicModel(isToast, isCheckFull, sourceName, callbackKey, isAll);
        model.setCloudSourceName(cloudSourceName);
        return addToPlaylist(initiator, userInitiated, musics, playlist, model, delegate);
    }

    /**
     * Takes the songs out of list listId here and, for a cloud list of a signed-in user, queues the
     * removal in the cloud; the removal is announced with the list id and the songs' mix ids.
     * False when nothing was removed.
     */
    public boolean removeFromPlaylist(Context context, Initiator initiator, List<KGPlaylistMusic> musics,
                                      int listId, boolean silent) {
        if (musics == null || musics.isEmpty()) {
            return false;
        }
        Playlist playlist = KGPlayListDao.getPlaylistById(listId);
        if (playlist == null) {
            return false;
        }
        CloudDeleteMusicsThread task = new CloudDeleteMusicsThread(musics, playlist);
        int removed = task.removeMusics(initiator);
        if (removed > 0 && playlist.getType() == 2 && !CloudSyncDispatcher.isSyncDisabled()) {
            CloudSyncDispatcher.getInstance().addTask(3, listId, task);
        }
        if (removed > 0) {
            // The favourites page drops the rows of these mix ids when the list id is its own
            // (a song without a mix id stays until the page reloads).
            ArrayList<String> mixIds = new ArrayList<>();
            for (KGPlaylistMusic music : musics) {
                if (music.getMixId() > 0) {
                    mixIds.add(String.valueOf(music.getMixId()));
                }
            }
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.cloud_music_delete_success")
                    .putExtra("is_my_fav", isFavoritePlaylist(playlist))
                    .putExtra("del_cloud_mixids", mixIds.toArray(new String[0]))
                    .putExtra("playlistId", (long) listId));
        }
        return removed > 0;
    }

    /** As above; traceModel describes the removal for the callers' trace and is not used here. */
    public boolean removeFromPlaylist(Context context, Initiator initiator, List<KGPlaylistMusic> musics,
                                      int listId, boolean silent, CloudFavTraceModel traceModel) {
        return removeFromPlaylist(context, initiator, musics, listId, silent);
    }

    // ------------------------------------------------------------------ lists

    /** The favourites list is known by its name (as CloudPlaylistSyncTask does). */
    public static boolean isFavoritePlaylist(Playlist playlist) {
        return playlist != null && NAME_I_LIKE.equals(playlist.getPlaylistName());
    }

    public static boolean isFavPlaylist(Playlist playlist) {
        return isFavoritePlaylist(playlist);
    }

    /** The user's own "我喜欢" list. */
    public static boolean isILikeList(Playlist playlist) {
        return playlist != null && playlist.getOwnerType() == 0 && NAME_I_LIKE.equals(playlist.getPlaylistName());
    }

    /** The user's own "默认收藏" list. */
    public static boolean isDefaultFavList(Playlist playlist) {
        return playlist != null && playlist.getOwnerType() == 0 && NAME_DEFAULT_FAV.equals(playlist.getPlaylistName());
    }

    /** Cloud lists are on unless the cloud sync switch is off (default on, as CloudPlaylistSyncTask reads it). */
    public static boolean isCloudListEnabled() {
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.cloudSyncOpt, 1) == 1;
    }

    /** No switch here turns the re-upload of a copied list's cover/tags on, so it stays off. */
    public static boolean isDuplicateUploadEnabled() {
        return false;
    }

    /** Comma-joined ids of the lists, for the trace. */
    public static String joinPlaylistIds(List<Playlist> playlists) {
        StringBuilder sb = new StringBuilder();
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                if (playlist == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(playlist.getListId());
            }
        }
        return sb.toString();
    }

    public static boolean isFavSuccess(Intent intent) {
        return intent != null && ACTION_ADD_FAV_SUCCESS.equals(intent.getAction());
    }

    // ------------------------------------------------------------------ songs

    /** The cloud knows the song (it has a mix id), so it can go into the cloud list. */
    public static boolean canSyncToCloud(Playlist playlist, KGMusic music) {
        return music != null && music.getMixId() > 0;
    }

    /**
     * Drops from songs (in place) the entries that no longer stand for a song: null ones and those
     * with neither a mix id nor a hash.
     */
    public static void removeInvalidSongs(CloudMusicModel model, List<? extends KGMusic> songs) {
        if (songs == null) {
            return;
        }
        for (int i = songs.size() - 1; i >= 0; i--) {
            KGMusic song = songs.get(i);
            if (song == null || (song.getMixId() <= 0 && TextUtils.isEmpty(song.getHashValue()))) {
                songs.remove(i);
            }
        }
    }

    public static boolean shouldUploadMusic(Playlist playlist, KGMusic music) {
        return canSyncToCloud(playlist, music);
    }

    /**
     * Whether count more songs fit into the playlist; a null playlist takes none. No per-list song
     * limit is known in this build, so every existing playlist has room; when one has none and
     * showToast is set, the user is told.
     */
    public static boolean checkPlaylistCapacity(Playlist playlist, int count, boolean showToast) {
        return playlist != null;
    }

    /**
     * The most songs the playlist holds, for the "limit reached" toast: no per-list limit is known
     * in this build, so a list that is full holds its limit; its current song count.
     */
    public static int getMaxCount(Playlist playlist) {
        return playlist == null ? 0 : playlist.getSongCount();
    }

    /** Songs may be collected into a cloud list unless a sort of a cloud list is being sent. */
    public static boolean checkCanCollect() {
        return !INSTANCE.sortInProgress;
    }

    /**
     * The limit check before adding songs to one playlist: true when they fit (checkPlaylistCapacity)
     * and there are songs to add. A list without room is not added to; then onOverLimit runs when
     * given and, with showToast, overLimitMessage is shown.
     */
    public boolean addSongsWithLimit(Context context, Playlist playlist, List<? extends KGMusic> songs,
                                     Runnable onOverLimit, boolean showToast, String overLimitMessage) {
        if (songs == null || songs.isEmpty()) {
            return false;
        }
        if (checkPlaylistCapacity(playlist, songs.size(), false)) {
            return true;
        }
        if (onOverLimit != null) {
            onOverLimit.run();
        }
        if (showToast && context != null && !TextUtils.isEmpty(overLimitMessage)) {
            com.zaltatro.common.utils.ToastUtil.showToast(context, overLimitMessage);
        }
        return false;
    }

    /** Without a network the songs are kept for the offline sync of the list. */
    public static boolean canAddToPlaylist(Context context, List<? extends KGMusic> musics) {
        return musics != null && !musics.isEmpty() && !CommonEnvManager.checkNetMode();
    }
}
