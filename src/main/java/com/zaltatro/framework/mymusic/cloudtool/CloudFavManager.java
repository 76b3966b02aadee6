package com.zaltatro.framework.mymusic.cloudtool;

import android.content.Context;
import android.content.Intent;

import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import app.realtime.ConfigManager2;

import java.util.List;

/**
 * Adds songs to the user's cloud playlists and takes them out again, and answers what the cloud
 * list code asks about a list or a song (favourites list, cloud syncable, ...).
 */
public class CloudFavManager {

    /** Sent (local broadcast) when songs were added to a cloud list. */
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

    public static boolean shouldUploadMusic(Playlist playlist, KGMusic music) {
        return canSyncToCloud(playlist, music);
    }

    /** Without a network the songs are kept for the offline sync of the list. */
    public static boolean canAddToPlaylist(Context context, List<? extends KGMusic> musics) {
        return musics != null && !musics.isEmpty() && !CommonEnvManager.checkNetMode();
    }
}
