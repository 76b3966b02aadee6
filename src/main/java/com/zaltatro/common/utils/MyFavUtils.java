package com.zaltatro.common.utils;

import android.text.TextUtils;

import albedor.PageKey;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.mymusic.cloudtool.CloudAddMusicsToListThread;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncDispatcher;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.TimeSlot;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.setting.operator.LMFileLog;

import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "我喜欢" (my favourites) playlist: finding it (the signed-in user's cloud list "我喜欢" of type 2,
 * else the local list 1), whether a song is in it, and the checks and logs the song tables run on
 * extra ids and non-catalogue songs. One instance a process for the lookups by song.
 */
public class MyFavUtils {

    private static final String TAG = "MYFAVVOR";
    /** Name of the favourites playlist. */
    private static final String FAV_NAME = "我喜欢";
    /** Playlist type of the signed-in user's cloud lists. */
    private static final int TYPE_CLOUD = 2;
    /** Id of the local favourites playlist used while signed out. */
    private static final long LOCAL_FAV_ID = 1L;

    private static volatile MyFavUtils sInstance;

    private MyFavUtils() {
    }

    public static MyFavUtils getInstance() {
        if (sInstance == null) {
            synchronized (MyFavUtils.class) {
                if (sInstance == null) {
                    sInstance = new MyFavUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * On app exit (ExitGlobalImpl): drops the process's instance, which holds no state of its own, so
     * a later getInstance() makes a new one; caller names who released it, for the log.
     */
    public void release(String caller) {
        synchronized (MyFavUtils.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            LMFileLog.logVerbose(TAG, "release by " + caller);
        }
    }

    /** The favourites playlist: the user's "我喜欢" when signed in and present, else the local list 1. */
    public static Playlist getFavPlaylist() {
        Playlist playlist = null;
        if (CommonEnvManager.getUserId() != 0) {
            playlist = KGPlayListDao.getPlaylistByName(FAV_NAME, TYPE_CLOUD);
        }
        return playlist != null ? playlist : getLocalFavPlaylist();
    }

    public static Playlist getMyFavPlaylist() {
        return getFavPlaylist();
    }

    /** The local favourites playlist (list 1), used while signed out. */
    public static Playlist getLocalFavPlaylist() {
        return KGPlayListDao.getPlaylistById(LOCAL_FAV_ID);
    }

    /** True when the song (by mix id, else hash) is in the favourites playlist. */
    public static boolean isFavorite(String hash, long mixId) {
        return isInFav(mixId, hash, null);
    }

    public static boolean isFav(String hash, long mixId) {
        return isInFav(mixId, hash, null);
    }

    public static boolean isFav(KGMusic music) {
        return music != null && isInFav(music.getMixId(), music.getHashValue(), music.getExtraId());
    }

    public static boolean isInMyFav(KGMusic music) {
        return isFav(music);
    }

    public boolean isFavorite(long mixId, String hash) {
        return isInFav(mixId, hash, null);
    }

    /** As isFavorite, also matching the song's extra id (songs without a catalogue id). */
    public boolean isFavoriteWithExtra(long mixId, String hash, String extraId) {
        return isInFav(mixId, hash, extraId);
    }

    public boolean isFav(long mixId, String hash, String extraId) {
        return isInFav(mixId, hash, extraId);
    }

    /** List id of the favourites playlist, 0 when there is none. */
    public int getFavListId() {
        Playlist playlist = getFavPlaylist();
        return playlist == null ? 0 : playlist.getListId();
    }

    /** List version (list_ver) of the favourites playlist, 0 when there is none. */
    public int getFavListVersion() {
        Playlist playlist = getFavPlaylist();
        return playlist == null ? 0 : playlist.getListVersion();
    }

    /**
     * Adds the song to the favourites playlist on the user's click from page pageKey, through the
     * cloud favourites manager (written here, and queued for upload to a cloud list). sourceName is
     * the adding page's class, fromPage the page named as the cloud source. addType 3 (the player
     * page's heart) toggles: a song already there leaves the favourites (addOrRemove method 2);
     * playUrl and fromType are kept for the callers and not read here. False when nothing was written.
     */
    public boolean addToFav(int addType, PageKey pageKey, KGMusic music, Playlist playlist, String sourceName,
                            Object delegate, boolean isToast, boolean isCheckFull, boolean isAll, String playUrl,
                            int fromType, String fromPage) {
        if (music == null || playlist == null) {
            return false;
        }
        if (addType == 3 && isInMyFav(music)) {
            return addOrRemove(2, pageKey, music, playlist, sourceName, delegate, isToast, isCheckFull, isAll, fromPage);
        }
        Initiator initiator = pageKey == null ? null : Initiator.fromPageKey(pageKey);
        return CloudFavManager.getInstance().addToPlaylist(initiator, true, Collections.singletonList(music), playlist,
                isToast, isCheckFull, null, sourceName, isAll, delegate, fromPage);
    }

    /** The playlist a favourite goes into or leaves: the favourites playlist (addToFav's playlist). */
    public static Playlist getFavSource() {
        return getFavPlaylist();
    }

    /**
     * method 1 adds the song to playlist as addToFav does; any other method (2) takes the song's
     * entries (matched by mix id, else hash) out of it through the cloud favourites manager. False
     * when nothing changed.
     */
    public boolean addOrRemove(int method, PageKey pageKey, KGMusic music, Playlist playlist, String sourceName,
                               Object delegate, boolean isToast, boolean isCheckFull, boolean isAll, String fromPage) {
        if (method == 1) {
            return addToFav(method, pageKey, music, playlist, sourceName, delegate, isToast, isCheckFull, isAll,
                    null, 0, fromPage);
        }
        if (music == null || playlist == null) {
            return false;
        }
        List<KGPlaylistMusic> songs = PlaylistSongDao.getPlaylistMusicsByListId(playlist.getListId(), null);
        List<KGPlaylistMusic> matched = new java.util.ArrayList<>();
        if (songs != null) {
            for (KGPlaylistMusic song : songs) {
                if (song != null && ((music.getMixId() > 0 && song.getMixId() == music.getMixId())
                        || (!TextUtils.isEmpty(music.getHashValue())
                        && music.getHashValue().equalsIgnoreCase(song.getHashValue())))) {
                    matched.add(song);
                }
            }
        }
        Initiator initiator = pageKey == null ? null : Initiator.fromPageKey(pageKey);
        return CloudFavManager.getInstance().removeFromPlaylist(null, initiator, matched, playlist.getListId(),
                !isToast);
    }

    /** Adds the song to the favourites playlist (addOrRemove method 1), with a toast. */
    public boolean addFav(PageKey pageKey, KGMusic music, String sourceName, Object delegate) {
        return addOrRemove(1, pageKey, music, getFavPlaylist(), sourceName, delegate, true, true, false, null);
    }

    /** Takes the song out of the favourites playlist (addOrRemove method 2), with a toast. */
    public boolean removeFav(PageKey pageKey, KGMusic music, String sourceName, Object delegate) {
        return addOrRemove(2, pageKey, music, getFavPlaylist(), sourceName, delegate, true, true, false, null);
    }

    /** Toggles the song's favourite state; toastMode 0 shows the toast, any other value keeps it quiet. */
    public boolean changeFav(PageKey pageKey, KGMusic music, String sourceName, Object delegate, int toastMode) {
        return changeFavFromSource(pageKey, music, sourceName, delegate, toastMode, null);
    }

    /** changeFav with the page named as the source (fromPage). */
    public boolean changeFavFromSource(PageKey pageKey, KGMusic music, String sourceName, Object delegate, int toastMode,
                                       String fromPage) {
        int method = isInMyFav(music) ? 2 : 1;
        return addOrRemove(method, pageKey, music, getFavPlaylist(), sourceName, delegate, toastMode == 0, true, false,
                fromPage);
    }

    /**
     * Toggles the song's favourite state from a page that names itself (fromPage), with the toast,
     * as changeFavFromSource. The search pages pass an extra text ("") and their search id last;
     * nothing on the favourites path takes them.
     */
    public boolean toggleFavorite(PageKey pageKey, KGMusic music, String sourceName, Object delegate, String fromPage,
                                  String extra, String searchId) {
        return changeFavFromSource(pageKey, music, sourceName, delegate, 0, fromPage);
    }

    /**
     * Position of the song in the favourites playlist, matched by mix id, else hash, else extra id
     * (as isInFav); -1 when it is not there or there is no favourites playlist.
     */
    public int indexOfFav(long mixId, String hash, String extraId) {
        if (!isInFav(mixId, hash, extraId)) {
            return -1;
        }
        Playlist playlist = getFavPlaylist();
        if (playlist == null) {
            return -1;
        }
        List<KGPlaylistMusic> songs = PlaylistSongDao.getPlaylistMusicsByListId(playlist.getListId(), null);
        if (songs == null) {
            return -1;
        }
        boolean byExtra = !TextUtils.isEmpty(extraId) && !isInvalidId(extraId);
        for (int i = 0; i < songs.size(); i++) {
            KGPlaylistMusic song = songs.get(i);
            if (song == null) {
                continue;
            }
            if ((mixId > 0 && song.getMixId() == mixId)
                    || (!TextUtils.isEmpty(hash) && hash.equalsIgnoreCase(song.getHashValue()))
                    || (byExtra && extraId.equals(song.getExtraId()))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isInFav(long mixId, String hash, String extraId) {
        if (mixId <= 0 && TextUtils.isEmpty(hash) && (TextUtils.isEmpty(extraId) || isInvalidId(extraId))) {
            return false;
        }
        Playlist playlist = getFavPlaylist();
        if (playlist == null) {
            return false;
        }
        if (PlaylistSongDao.countByMixIdAndHash(playlist.getListId(), mixId, hash) > 0) {
            return true;
        }
        return !TextUtils.isEmpty(extraId) && !isInvalidId(extraId)
                && PlaylistSongDao.countByFileIdAndHash(playlist.getListId(), 0L, hash, extraId) > 0;
    }

    /** Favourite state of each mix id, keyed by the id as text: 1 in the favourites playlist, else 0. */
    public static Map<String, Integer> getFavStatusMap(List<Long> mixIds) {
        Map<String, Integer> map = new HashMap<>();
        if (mixIds != null) {
            for (Long mixId : mixIds) {
                if (mixId != null) {
                    map.put(String.valueOf(mixId), isInFav(mixId, null, null) ? 1 : 0);
                }
            }
        }
        return map;
    }

    /** Favourite state of each extra id, keyed by the id: 1 in the favourites playlist, else 0 (as getFavStatusMap for mix ids). */
    public static Map<String, Integer> getFavStateByExtIds(List<String> extIds) {
        Map<String, Integer> map = new HashMap<>();
        if (extIds != null) {
            for (String extId : extIds) {
                if (extId != null) {
                    map.put(extId, isInFav(0L, null, extId) ? 1 : 0);
                }
            }
        }
        return map;
    }

    /** Mix ids (above 0) of the songs, in their order. */
    public static List<Long> getSongIds(List<? extends KGMusic> songs) {
        List<Long> ids = new java.util.ArrayList<>();
        if (songs != null) {
            for (KGMusic song : songs) {
                if (song != null && song.getMixId() > 0) {
                    ids.add(song.getMixId());
                }
            }
        }
        return ids;
    }

    /**
     * Tells the pages that these songs were (favorite true) or are no longer in the favourites
     * playlist: one global SongFavoriteEvent per mix id, as FavoriteEventDispatcher posts it.
     */
    public void updateFavState(boolean favorite, List<Long> mixIds) {
        if (mixIds == null) {
            return;
        }
        for (Long mixId : mixIds) {
            if (mixId != null) {
                de.greenrobot.event.EventBus.getDefault().post(new app.playback3.SongFavoriteEvent(String.valueOf(mixId), favorite));
            }
        }
    }

    /** A stored id that stands for none: a null id bound into the tables as the text "null". */
    public static boolean isInvalidId(String id) {
        return id != null && "null".equalsIgnoreCase(id.trim());
    }

    /** Same check as isInvalidId, under the name the song entities call. */
    public static boolean L(String id) {
        return isInvalidId(id);
    }

    /** Empty, or the text "null" a null value was stored as. */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || isInvalidId(value);
    }

    /** Play-failure tip for a favourites song whose cloud copy is still syncing. */
    public static String getCloudSyncingTips() {
        return "云盘同步中，请稍后再试";
    }

    /** Play-failure tip for a favourites song whose cloud copy is gone after the sync ended. */
    public static String getCloudSyncedTips() {
        return "云盘中已无此歌曲";
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /** Sets the flag (8: cloud song) in the song's playlist flags. */
    public static void markMusic(KGMusic music, int flag) {
        if (music != null) {
            music.setPlayListFlag(music.getPlayListFlag() | flag);
        }
    }

    /** A cloud-disk song: flag 8 set in its playlist flags (see markMusic). */
    public static boolean isCloudMusic(KGMusic music) {
        return music != null && hasFlag(music.getPlayListFlag(), 8);
    }

    /** A song whose extra id is empty or the "null" text takes no part in matching by extra id. */
    public static boolean isExcludedFromExtraIdMatch(KGMusic music) {
        return music == null || isEmpty(music.getExtraId());
    }

    /** A song without a source: it carries a recommend type (0 or above), as the players read it. */
    public static boolean isNoSourceSong(KGMusic music) {
        return music != null && music.getRecommendType() >= 0;
    }

    public static boolean isInCloud(KGMusic music) {
        return isCloudMusic(music);
    }

    /** A song outside the catalogue: it has no mix id. */
    public static boolean checkNotInLibrary(KGMusic music) {
        return music != null && music.getMixId() <= 0;
    }

    public static boolean isNotInLibrary(KGMusic music) {
        return checkNotInLibrary(music);
    }

    public static void logNotInLibrary(KGMusic music, String msg) {
        logMusic(music, msg);
    }

    public static void logMusic(KGMusic music, String msg) {
        if (DebugLog.getReportLogEnabled()) {
            LMFileLog.logVerbose(TAG, msg + describe(music));
        }
    }

    public static void logMusicInfo(KGMusic music, String msg) {
        logMusic(music, msg);
    }

    public static void printMusic(KGMusic music, String msg) {
        logMusic(music, msg);
    }

    public static void traceMusic(KGMusic music, String msg) {
        logMusic(music, msg);
    }

    /**
     * A song outside the catalogue (no mix id) is matched by hash and its stored row updated with
     * what the adding code brings; such songs are logged.
     */
    public static boolean needsFavUpdate(KGMusic music) {
        boolean needs = checkNotInLibrary(music);
        if (needs) {
            logMusic(music, "needsFavUpdate");
        }
        return needs;
    }

    /** A song taken from the local music records. */
    public static boolean isLocalOnlyMusic(KGMusic music) {
        return music != null && music.isFromLocalMusic();
    }

    /** A song uploaded to the cloud disk (see isCloudMusic). */
    public static boolean isUploadedMusic(KGMusic music) {
        return isCloudMusic(music);
    }

    /**
     * Fav mode: a song found only as a file record (not on disk, not on the cloud disk) may still be
     * favourited (CaltaBexUtils.resolveFavoriteMusic). Off unless set.
     */
    private static volatile boolean favMode;

    public static boolean isFavMode() {
        return favMode;
    }

    /** Whether the signed-in user holds the playlist-expert label, kept per user in CloudLostPrefs. */
    public static boolean isPlaylistExpert() {
        return CloudLostPrefs.getInstance().getBoolean(KEY_PLAYLIST_EXPERT + CommonEnvManager.getUserId(), false);
    }

    private static final String KEY_PLAYLIST_EXPERT = "key_is_playlist_expert_";

    /**
     * Songs outside the catalogue that were just uploaded to the cloud disk (LocalMusicUploadTask:
     * each slot holds the song's sid in startTime and its hash in label): those of them already in
     * the favourites list are sent to that cloud list again, now with their cloud copy, through the
     * add task (addType as CloudAddMusicsToListThread takes it). Only for a cloud list (type 2).
     */
    public static void updateFavSongs(List<TimeSlot> songs, int addType) {
        Playlist fav = getFavPlaylist();
        if (songs == null || songs.isEmpty() || fav == null || fav.getType() != TYPE_CLOUD
                || CloudSyncDispatcher.isSyncDisabled()) {
            return;
        }
        List<KGMusic> musics = new ArrayList<KGMusic>();
        for (TimeSlot slot : songs) {
            if (slot == null || TextUtils.isEmpty(slot.label)) {
                continue;
            }
            KGPlaylistMusic entry = PlaylistSongDao.getPlaylistMusic(fav.getListId(), 0, slot.label);
            if (entry != null && entry.getKGMusic() != null) {
                musics.add(entry.getKGMusic());
            } else {
                logMusic(null, "updateFavSongs not in fav: sid=" + slot.startTime);
            }
        }
        if (!musics.isEmpty()) {
            CloudSyncDispatcher.getInstance().addTask(2, fav.getListId(),
                    new CloudAddMusicsToListThread(musics, fav, addType));
        }
    }

    private static String describe(KGMusic music) {
        if (music == null) {
            return " null";
        }
        return " name=" + music.getDisplayName() + " mixId=" + music.getMixId() + " hash=" + music.getHashValue()
                + " extraId=" + music.getExtraId() + " flag=" + music.getPlayListFlag();
    }
}
