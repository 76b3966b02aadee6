package com.zaltatro.framework.database;

import com.zaltatro.framework.service.entity.KGTalleRel;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.context2.AppState;
import app.database.util.TableUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 歌单歌曲表（playlistsong）的访问：一行是一个歌单里的一首歌，songid 指向 kugou_songs._id。
 * 列见 DatabaseHelperV7 的建表语句；值一律以参数绑定。
 */
public class PlaylistSongDao {
    private static final String TAG = "PlaylistSongDao";

    public static final String TABLE = "playlistsong";
    public static final String SONGS_TABLE = "kugou_songs";

    public static final String COL_ID = "_id";
    public static final String COL_PLIST_ID = "plistid";
    public static final String COL_SONG_ID = "songid";
    public static final String COL_CLOUD_FID = "cloudfid";
    public static final String COL_ORDER_WEIGHT = "cloudfileorderweight";
    public static final String COL_ADD_TIME = "addtime";
    public static final String COL_UPDATE_TIME = "updatetime";
    public static final String COL_FEE_ALBUM_ID = "fee_album_id";
    public static final String COL_MIX_ID = "mix_id";
    public static final String COL_MUSIC_CLOUD = "is_music_cloud";
    public static final String COL_LIST_FLAGS = "list_flags";
    public static final String COL_LOCAL_MUSIC = "islocalmusic";
    public static final String COL_SYNC_USER_IDS = "song_sync_user_ids";
    public static final String COL_AUDIO_TYPE = "audio_type";
    public static final String COL_FREE_FOR_AD = "free_for_ad";
    public static final String COL_COLLECT_LEVEL = "collect_level";
    public static final String COL_COVER_PIC_UPDATE_TIME = "cover_pic_update_time";
    public static final String COL_FAV_LEVEL_UPDATE_TIME = "fav_level_update_time";
    public static final String COL_COVER_PIC = "cover_pic";
    public static final String COL_ALBUM_NAME = "album_name";

    /** list_flags of an entry added on this device and not yet confirmed by the cloud list. */
    public static final int FLAG_LOCAL_ADDED = 1;

    /** Playlist entries joined with their songs. */
    private static final String JOIN_SELECT = "SELECT " + SONGS_TABLE + ".*, "
            + TABLE + "." + COL_ID + " AS entry_id, "
            + TABLE + "." + COL_PLIST_ID + ", "
            + TABLE + "." + COL_SONG_ID + ", "
            + TABLE + "." + COL_CLOUD_FID + ", "
            + TABLE + "." + COL_ORDER_WEIGHT + ", "
            + TABLE + "." + COL_ADD_TIME + ", "
            + TABLE + "." + COL_MIX_ID + " AS entry_mix_id, "
            + TABLE + "." + COL_LIST_FLAGS + ", "
            + TABLE + "." + COL_SYNC_USER_IDS + ", "
            + TABLE + "." + COL_COLLECT_LEVEL + ", "
            + TABLE + "." + COL_COVER_PIC + ", "
            + TABLE + "." + COL_FEE_ALBUM_ID + " AS entry_fee_album_id"
            + " FROM " + TABLE + " INNER JOIN " + SONGS_TABLE
            + " ON " + TABLE + "." + COL_SONG_ID + " = " + SONGS_TABLE + "." + COL_ID;

    /**
     * The list's order: lightest weight first, as the add task writes it (songs added on top get
     * the smallest weights and the songs below are moved down, CloudAddMusicsToListThread).
     */
    private static final String ORDER_BY = " ORDER BY " + TABLE + "." + COL_ORDER_WEIGHT + " ASC, "
            + TABLE + "." + COL_ID + " DESC";

    /** A favourite-level change of one song of a list (ModifyFavLevelTask.TaskBean). */
    public interface LevelChange {
        long getMixId();

        long getSid();

        long getCloudFileId();

        int getFavLevel();
    }

    private static volatile Map<String, Boolean> columnCache = new HashMap<>();

    private static SQLiteDatabase db() {
        return DatabaseHelperV7.getInstance(AppState.getContext()).getWritableDatabase();
    }

    private static String hashColumn() {
        return SONGS_TABLE + "." + SongTableMigrations.hashColumnName();
    }

    // ------------------------------------------------------------------ helpers

    /** "1,2,3" from ids, for IN lists of numbers (numbers only, never text from outside). */
    public static String joinLongIds(Collection<? extends Number> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Number id : ids) {
                if (id == null) continue;
                if (sb.length() > 0) sb.append(',');
                sb.append(id.longValue());
            }
        }
        return sb.toString();
    }

    public static String joinLongIds(long[] ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (long id : ids) {
                if (sb.length() > 0) sb.append(',');
                sb.append(id);
            }
        }
        return sb.toString();
    }

    /** Keeps only the numbers of a "3,7,12" list, so it can stand in an IN clause. */
    private static String numbersOnly(String ids) {
        List<Long> list = new ArrayList<>();
        if (ids != null) {
            for (String part : ids.split(",")) {
                try {
                    list.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return joinLongIds(list);
    }

    private static int queryInt(String sql, String[] args) {
        Cursor c = null;
        try {
            c = db().rawQuery(sql, args);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "queryInt: " + e);
        } finally {
            if (c != null) c.close();
        }
        return 0;
    }

    private static long queryLong(String sql, String[] args) {
        Cursor c = null;
        try {
            c = db().rawQuery(sql, args);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "queryLong: " + e);
        } finally {
            if (c != null) c.close();
        }
        return 0L;
    }

    private static int update(ContentValues values, String where, String[] args) {
        try {
            return db().update(TABLE, values, where, args);
        } catch (Exception e) {
            DebugLog.logError(TAG, "update: " + e);
            return 0;
        }
    }

    private static int delete(String where, String[] args) {
        try {
            return db().delete(TABLE, where, args);
        } catch (Exception e) {
            DebugLog.logError(TAG, "delete: " + e);
            return 0;
        }
    }

    private static String s(long v) {
        return String.valueOf(v);
    }

    private static int col(Cursor c, String name) {
        return c.getColumnIndex(name);
    }

    private static long getLong(Cursor c, String name) {
        int i = col(c, name);
        return i < 0 || c.isNull(i) ? 0L : c.getLong(i);
    }

    private static int getInt(Cursor c, String name) {
        int i = col(c, name);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static String getString(Cursor c, String name) {
        int i = col(c, name);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static void fillMusic(Cursor c, KGMusic music, String source) {
        music.setSid(getLong(c, COL_ID));
        music.setDisplayName(getString(c, "display_name"));
        music.setTrackName(getString(c, "trackName"));
        music.setAlbumName(getString(c, "albumName"));
        music.setAlbumID(getLong(c, "album_id"));
        music.setArtistName(getString(c, "artistName"));
        music.setSize(getLong(c, "size"));
        music.setBitrate(getInt(c, "bitrate"));
        music.setDuration(getLong(c, "duration"));
        music.setHashValue(getString(c, SongTableMigrations.hashColumnName()));
        long mixId = getLong(c, "entry_mix_id");
        music.setMixId(mixId > 0 ? mixId : getLong(c, COL_MIX_ID));
        String feeAlbumId = getString(c, "entry_fee_album_id");
        music.setFeeAlbumId(feeAlbumId != null ? feeAlbumId : getString(c, COL_FEE_ALBUM_ID));
        music.setExtraId(getString(c, "extra_id"));
        String cover = getString(c, COL_COVER_PIC);
        music.setImgUrl(!TextUtils.isEmpty(cover) ? cover : getString(c, "image_url"));
        music.setSource(source);
    }

    /** The entry of the joined row the cursor stands on. */
    private static KGPlaylistMusic toPlaylistMusic(Cursor c, String source) {
        KGMusic music = new KGMusic();
        fillMusic(c, music, source);
        KGPlaylistMusic pm = new KGPlaylistMusic();
        pm.copyFrom(music);
        pm.setEntryId(getLong(c, "entry_id"));
        pm.setListId(getInt(c, COL_PLIST_ID));
        pm.setPlaylistId(getInt(c, COL_PLIST_ID));
        pm.setSongId(getLong(c, COL_SONG_ID));
        pm.setSid(getLong(c, COL_SONG_ID));
        pm.setMusicId(getLong(c, COL_SONG_ID));
        pm.setCloudFileId(getInt(c, COL_CLOUD_FID));
        pm.setFileId(getLong(c, COL_CLOUD_FID));
        pm.setWeight(getInt(c, COL_ORDER_WEIGHT));
        pm.setAddTime(getLong(c, COL_ADD_TIME));
        pm.setFlag(getInt(c, COL_LIST_FLAGS));
        pm.setCoverUrl(music.getImgUrl());
        return pm;
    }

    private static List<KGPlaylistMusic> queryMusics(String where, String[] args, String limit, String source) {
        List<KGPlaylistMusic> list = new ArrayList<>();
        String sql = JOIN_SELECT + (where != null ? " WHERE " + where : "") + ORDER_BY
                + (limit != null ? " LIMIT " + limit : "");
        Cursor c = null;
        try {
            c = db().rawQuery(sql, args);
            if (c != null) {
                int position = 0;
                while (c.moveToNext()) {
                    KGPlaylistMusic pm = toPlaylistMusic(c, source);
                    pm.setPosition(position++);
                    list.add(pm);
                }
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "queryMusics: " + e);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    private static KGPlaylistMusic queryOne(String where, String[] args) {
        List<KGPlaylistMusic> list = queryMusics(where, args, "1", "");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Entry of the list matched by mix id when known, else by the song's hash. */
    private static String mixOrHashWhere() {
        return TABLE + "." + COL_PLIST_ID + " = ? AND ((CAST(? AS INTEGER) > 0 AND " + TABLE + "." + COL_MIX_ID + " = ?) OR "
                + hashColumn() + " = ?)";
    }

    private static String[] mixOrHashArgs(long listId, long mixId, String hash) {
        return new String[]{s(listId), s(mixId), s(mixId), hash == null ? "" : hash};
    }

    private static boolean columnExists(String column) {
        Boolean known = columnCache.get(column);
        if (known == null) {
            try {
                known = TableUtils.hasColumn(db(), TABLE, column);
            } catch (Exception e) {
                known = Boolean.FALSE;
            }
            columnCache.put(column, known);
        }
        return known;
    }

    public static boolean hasDefaultFlag() {
        return columnExists(COL_LIST_FLAGS);
    }

    public static boolean hasFreeForAdColumn() {
        return columnExists(COL_FREE_FOR_AD);
    }

    public static boolean hasAlbumNameColumn() {
        return columnExists(COL_ALBUM_NAME);
    }

    public static boolean hasCoverPicColumn() {
        return columnExists(COL_COVER_PIC);
    }

    public static boolean hasListFlagsColumn() {
        return columnExists(COL_LIST_FLAGS);
    }

    /** Entries carry their own order weight: lists are sorted by it. */
    public static boolean isSortEnabled() {
        return columnExists(COL_ORDER_WEIGHT);
    }

    // ------------------------------------------------------------------ content values

    public static ContentValues buildPlaylistSongValues(long playlistId, long songId, long addTime, int weight) {
        ContentValues cv = new ContentValues();
        cv.put(COL_PLIST_ID, playlistId);
        cv.put(COL_SONG_ID, songId);
        cv.put(COL_ADD_TIME, addTime);
        cv.put(COL_UPDATE_TIME, addTime);
        cv.put(COL_ORDER_WEIGHT, weight);
        return cv;
    }

    public static ContentValues buildContentValues(long playlistId, long songId, long cloudFid, int weight) {
        long now = System.currentTimeMillis();
        ContentValues cv = buildPlaylistSongValues(playlistId, songId, now, weight);
        cv.put(COL_CLOUD_FID, cloudFid);
        return cv;
    }

    public static ContentValues buildSongContentValues(long playlistId, long songId, long cloudFid, int weight) {
        return buildContentValues(playlistId, songId, cloudFid, weight);
    }

    // ------------------------------------------------------------------ counts

    public static int getPlaylistMusicCount(long listId) {
        return queryInt("SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_PLIST_ID + " = ?", new String[]{s(listId)});
    }

    public static int getSongCount(long listId) {
        return getPlaylistMusicCount(listId);
    }

    public static int countPlaylistSongs(long listId) {
        return getPlaylistMusicCount(listId);
    }

    /** Songs of the list whose list_flags differ from the given flag. */
    public static int getSongCountWithFlag(long listId, int excludedFlag) {
        return queryInt("SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_PLIST_ID + " = ? AND IFNULL("
                + COL_LIST_FLAGS + ", 0) <> CAST(? AS INTEGER)", new String[]{s(listId), String.valueOf(excludedFlag)});
    }

    public static int countAllSongs() {
        return queryInt("SELECT COUNT(DISTINCT " + COL_SONG_ID + ") FROM " + TABLE, null);
    }

    public static Map<Integer, Integer> getSongCounts(Collection<Integer> listIds) {
        Map<Integer, Integer> counts = new HashMap<>();
        if (listIds == null || listIds.isEmpty()) return counts;
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT " + COL_PLIST_ID + ", COUNT(*) FROM " + TABLE + " WHERE " + COL_PLIST_ID
                    + " IN (" + joinLongIds(listIds) + ") GROUP BY " + COL_PLIST_ID, null);
            while (c != null && c.moveToNext()) {
                counts.put(c.getInt(0), c.getInt(1));
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "getSongCounts: " + e);
        } finally {
            if (c != null) c.close();
        }
        for (Integer id : listIds) {
            if (id != null && !counts.containsKey(id)) counts.put(id, 0);
        }
        return counts;
    }

    public static Map<Integer, Integer> getPlaylistMusicCounts(Collection<Integer> listIds) {
        return getSongCounts(listIds);
    }

    public static int countSong(long listId, long mixId, String hash) {
        return queryInt("SELECT COUNT(*) FROM " + TABLE + " INNER JOIN " + SONGS_TABLE + " ON " + TABLE + "."
                + COL_SONG_ID + " = " + SONGS_TABLE + "." + COL_ID + " WHERE " + mixOrHashWhere(),
                mixOrHashArgs(listId, mixId, hash));
    }

    public static int countSongInList(long listId, long mixId, String hash) {
        return countSong(listId, mixId, hash);
    }

    public static int countInPlaylist(long listId, long mixId, String hash) {
        return countSong(listId, mixId, hash);
    }

    public static int countByHash(long listId, String hash) {
        return countSong(listId, 0L, hash);
    }

    public static int countByMixIdAndHash(long listId, long mixId, String hash) {
        return countSong(listId, mixId, hash);
    }

    /** Entries of the list matching the cloud file id, else the song's hash or extra id. */
    public static int countByFileIdAndHash(long listId, long fileId, String hash, String extraId) {
        return queryInt("SELECT COUNT(*) FROM " + TABLE + " INNER JOIN " + SONGS_TABLE + " ON " + TABLE + "."
                + COL_SONG_ID + " = " + SONGS_TABLE + "." + COL_ID + " WHERE " + fileHashExtraWhere(),
                fileHashExtraArgs(listId, fileId, hash, extraId));
    }

    private static String fileHashExtraWhere() {
        return TABLE + "." + COL_PLIST_ID + " = ? AND ((CAST(? AS INTEGER) > 0 AND " + TABLE + "." + COL_CLOUD_FID + " = ?) OR "
                + hashColumn() + " = ? OR (? <> '' AND " + SONGS_TABLE + ".extra_id = ?))";
    }

    private static String[] fileHashExtraArgs(long listId, long fileId, String hash, String extraId) {
        String extra = extraId == null ? "" : extraId;
        return new String[]{s(listId), s(fileId), s(fileId), hash == null ? "" : hash, extra, extra};
    }

    public static boolean existsInPlaylist(long listId, long mixId) {
        return queryInt("SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_PLIST_ID + " = ? AND " + COL_MIX_ID
                + " = ? AND CAST(? AS INTEGER) > 0", new String[]{s(listId), s(mixId), s(mixId)}) > 0;
    }

    // ------------------------------------------------------------------ reading entries

    public static List<KGPlaylistMusic> getPlaylistMusics(long listId, String source) {
        return queryMusics(TABLE + "." + COL_PLIST_ID + " = ?", new String[]{s(listId)}, null, source);
    }

    public static List<KGPlaylistMusic> getPlaylistSongs(long listId, String source) {
        return getPlaylistMusics(listId, source);
    }

    public static List<KGPlaylistMusic> getPlaylistMusicsByListId(long listId, String source) {
        return getPlaylistMusics(listId, source);
    }

    /** One page of the list: offset entries skipped, at most count. */
    public static List<KGPlaylistMusic> getPlaylistSongs(long listId, int offset, int count) {
        return queryMusics(TABLE + "." + COL_PLIST_ID + " = ?", new String[]{s(listId)},
                Math.max(0, offset) + "," + Math.max(0, count), "");
    }

    /**
     * Entries of the list; withHidden keeps entries flagged away from the list (list_flags below 0),
     * withLocal keeps entries only added on this device and not yet synced.
     */
    public static List<KGPlaylistMusic> getPlaylistMusicsWithFlags(long listId, boolean withHidden, String source, boolean withLocal) {
        StringBuilder where = new StringBuilder(TABLE + "." + COL_PLIST_ID + " = ?");
        if (!withHidden) where.append(" AND IFNULL(" + TABLE + "." + COL_LIST_FLAGS + ", 0) >= 0");
        if (!withLocal) where.append(" AND IFNULL(" + TABLE + "." + COL_LIST_FLAGS + ", 0) <> " + FLAG_LOCAL_ADDED);
        return queryMusics(where.toString(), new String[]{s(listId)}, null, source);
    }

    public static List<KGPlaylistMusic> getPlaylistSongs(long listId, boolean withHidden, String source, boolean withLocal) {
        return getPlaylistMusicsWithFlags(listId, withHidden, source, withLocal);
    }

    public static List<KGPlaylistMusic> getSongs(long listId, boolean withHidden, String source, boolean withLocal) {
        return getPlaylistMusicsWithFlags(listId, withHidden, source, withLocal);
    }

    /** Entries of the list the user has not synced yet (their id missing from song_sync_user_ids). */
    public static List<KGPlaylistMusic> getPlaylistSongsByUser(long listId, long userId, String source) {
        List<KGPlaylistMusic> result = new ArrayList<>();
        String[] args = {s(listId)};
        String sql = "SELECT " + COL_ID + ", " + COL_SYNC_USER_IDS + " FROM " + TABLE + " WHERE " + COL_PLIST_ID + " = ?";
        List<Long> unsynced = new ArrayList<>();
        Cursor c = null;
        try {
            c = db().rawQuery(sql, args);
            while (c != null && c.moveToNext()) {
                if (!containsUser(c.isNull(1) ? null : c.getString(1), userId)) unsynced.add(c.getLong(0));
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "getPlaylistSongsByUser: " + e);
        } finally {
            if (c != null) c.close();
        }
        if (unsynced.isEmpty()) return result;
        return queryMusics(TABLE + "." + COL_ID + " IN (" + joinLongIds(unsynced) + ")", null, null, source);
    }

    private static boolean containsUser(String userIds, long userId) {
        if (TextUtils.isEmpty(userIds)) return false;
        for (String part : userIds.split(",")) {
            if (part.trim().equals(String.valueOf(userId))) return true;
        }
        return false;
    }

    private static String addUser(String userIds, long userId) {
        if (containsUser(userIds, userId)) return userIds;
        return TextUtils.isEmpty(userIds) ? String.valueOf(userId) : userIds + "," + userId;
    }

    public static void updateSyncUserIds(List<KGPlaylistMusic> musics, long userId) {
        if (musics == null) return;
        for (KGPlaylistMusic pm : musics) {
            if (pm == null) continue;
            addSyncUser(TABLE + "." + COL_ID + " = ?", new String[]{s(pm.getEntryId())}, userId);
        }
    }

    private static void addSyncUser(String where, String[] args, long userId) {
        Cursor c = null;
        try {
            c = db().query(TABLE, new String[]{COL_ID, COL_SYNC_USER_IDS}, where, args, null, null, null);
            while (c != null && c.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(COL_SYNC_USER_IDS, addUser(c.isNull(1) ? null : c.getString(1), userId));
                update(cv, COL_ID + " = ?", new String[]{s(c.getLong(0))});
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "addSyncUser: " + e);
        } finally {
            if (c != null) c.close();
        }
    }

    /** Marks the entries of these songs as known to the signed-in user. */
    public static void updateSongCollectInfo(KGSong[] songs, long userId) {
        if (songs == null || userId <= 0) return;
        for (KGSong song : songs) {
            if (song == null) continue;
            if (song.getMixId() > 0) {
                addSyncUser(COL_MIX_ID + " = ?", new String[]{s(song.getMixId())}, userId);
            } else if (song.getSid() > 0) {
                addSyncUser(COL_SONG_ID + " = ?", new String[]{s(song.getSid())}, userId);
            }
        }
    }

    /** The same as updateSongCollectInfo for play-queue wrappers, matched by their mix id. */
    public static void updateWrapperCollectInfo(KGTalleRel[] wrappers, long userId) {
        if (wrappers == null || userId <= 0) return;
        for (KGTalleRel wrapper : wrappers) {
            if (wrapper != null && wrapper.getMixId() > 0) {
                addSyncUser(COL_MIX_ID + " = ?", new String[]{s(wrapper.getMixId())}, userId);
            }
        }
    }

    public static KGPlaylistMusic getPlaylistMusic(long listId, long mixId, String hash) {
        return queryOne(mixOrHashWhere(), mixOrHashArgs(listId, mixId, hash));
    }

    public static KGPlaylistMusic findSong(long listId, long mixId, String hash) {
        return getPlaylistMusic(listId, mixId, hash);
    }

    public static KGPlaylistMusic getSongInList(long listId, long mixId, String hash) {
        return getPlaylistMusic(listId, mixId, hash);
    }

    public static KGPlaylistMusic getPlaylistMusicByMixId(long listId, long mixId) {
        return queryOne(TABLE + "." + COL_PLIST_ID + " = ? AND " + TABLE + "." + COL_MIX_ID + " = ?",
                new String[]{s(listId), s(mixId)});
    }

    /** The entry of the list by cloud file id, else by the song's hash or extra id. */
    public static KGPlaylistMusic getPlaylistMusicOrFallback(long listId, long fileId, String hash, String extraId) {
        return queryOne(fileHashExtraWhere(), fileHashExtraArgs(listId, fileId, hash, extraId));
    }

    /** The first entry with this cloud file id in any of the lists. */
    public static KGPlaylistMusic getPlaylistMusicByPlistIds(Collection<Integer> listIds, long fileId) {
        if (listIds == null || listIds.isEmpty()) return null;
        return queryOne(TABLE + "." + COL_PLIST_ID + " IN (" + joinLongIds(listIds) + ") AND " + TABLE + "."
                + COL_CLOUD_FID + " = ?", new String[]{s(fileId)});
    }

    public static List<Integer> getPlaylistIdsByMixId(long mixId) {
        return queryListIds(COL_MIX_ID + " = ?", new String[]{s(mixId)});
    }

    public static List<Integer> getPlaylistIdsBySongId(long songId) {
        return queryListIds(COL_SONG_ID + " = ?", new String[]{s(songId)});
    }

    private static List<Integer> queryListIds(String where, String[] args) {
        List<Integer> ids = new ArrayList<>();
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT DISTINCT " + COL_PLIST_ID + " FROM " + TABLE + " WHERE " + where, args);
            while (c != null && c.moveToNext()) ids.add(c.getInt(0));
        } catch (Exception e) {
            DebugLog.logError(TAG, "queryListIds: " + e);
        } finally {
            if (c != null) c.close();
        }
        return ids;
    }

    /** File path of each song held by some list, with its song id (paths not found are left out). */
    public static Map<String, Long> getKeyToIdMap(List<String> paths) {
        Map<String, Long> map = new HashMap<>();
        if (paths == null) return map;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) continue;
            long id = queryLong("SELECT " + SONGS_TABLE + "." + COL_ID + " FROM " + SONGS_TABLE + " INNER JOIN "
                    + TABLE + " ON " + TABLE + "." + COL_SONG_ID + " = " + SONGS_TABLE + "." + COL_ID
                    + " WHERE " + SONGS_TABLE + ".filePath = ? LIMIT 1", new String[]{path});
            if (id > 0) map.put(path, id);
        }
        return map;
    }

    /** The cover of each list's first song (by order weight), for ids like "3,7,12". */
    public static Map<Integer, String> getFirstSongPicsByPlist(String listIds) {
        Map<Integer, String> pics = new HashMap<>();
        String ids = numbersOnly(listIds);
        if (ids.isEmpty()) return pics;
        Cursor c = null;
        try {
            c = db().rawQuery(JOIN_SELECT + " WHERE " + TABLE + "." + COL_PLIST_ID + " IN (" + ids + ")" + ORDER_BY, null);
            while (c != null && c.moveToNext()) {
                int listId = getInt(c, COL_PLIST_ID);
                if (pics.containsKey(listId)) continue;
                String pic = getString(c, COL_COVER_PIC);
                if (TextUtils.isEmpty(pic)) pic = getString(c, "image_url");
                pics.put(listId, pic);
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "getFirstSongPicsByPlist: " + e);
        } finally {
            if (c != null) c.close();
        }
        return pics;
    }

    public static Map<Integer, String> getPlaylistFirstSongPic(String listIds) {
        return getFirstSongPicsByPlist(listIds);
    }

    public static Map<Integer, String> getCoverMap(String listIds) {
        return getFirstSongPicsByPlist(listIds);
    }

    /** One page of the list as UI rows, filtered by the name when given. */
    public static List<KGMusicForUI> queryPlaylistMusicsForUi(Playlist playlist, String source, long listId,
                                                             String name, boolean withHidden, int page, int pageSize) {
        List<KGMusicForUI> list = new ArrayList<>();
        StringBuilder where = new StringBuilder(TABLE + "." + COL_PLIST_ID + " = ?");
        List<String> args = new ArrayList<>();
        args.add(s(listId));
        if (!withHidden) where.append(" AND IFNULL(" + TABLE + "." + COL_LIST_FLAGS + ", 0) >= 0");
        if (!TextUtils.isEmpty(name)) {
            where.append(" AND " + SONGS_TABLE + ".display_name LIKE ?");
            args.add("%" + name + "%");
        }
        String limit = pageSize > 0 ? (Math.max(0, page) * pageSize) + "," + pageSize : null;
        Cursor c = null;
        try {
            c = db().rawQuery(JOIN_SELECT + " WHERE " + where + ORDER_BY + (limit != null ? " LIMIT " + limit : ""),
                    args.toArray(new String[0]));
            while (c != null && c.moveToNext()) {
                KGMusicForUI m = new KGMusicForUI();
                fillMusic(c, m, source);
                list.add(m);
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "queryPlaylistMusicsForUi: " + e);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /**
     * The favourites list (id 1 when listName is empty, else the list of that name) as UI rows.
     * playTotal is filled with: 0 last play time, 1 play count, 2 special id, 3 list version (what
     * the local list keeps).
     */
    public static Observable<List<KGMusicForUI>> getFavMusicsFast(final String listName, final String source,
                                                                final boolean withHidden, final String[] playTotal) {
        return Observable.just(listName).map(new Func1<String, List<KGMusicForUI>>() {
            @Override
            public List<KGMusicForUI> call(String name) {
                Playlist playlist = TextUtils.isEmpty(name) ? KGPlayListDao.getPlaylistById(1L)
                        : KGPlayListDao.getPlaylistByName(name, 2);
                if (playlist == null) return new ArrayList<>();
                if (playTotal != null && playTotal.length >= 4) {
                    // Only the play count is kept with the local list; the others stay empty (read as 0).
                    playTotal[0] = "";
                    playTotal[1] = String.valueOf(playlist.getPlayCount());
                    playTotal[2] = "";
                    playTotal[3] = "";
                }
                return queryPlaylistMusicsForUi(playlist, source, playlist.getListId(), null, withHidden, 0, 0);
            }
        });
    }

    // ------------------------------------------------------------------ cloud ids and weights

    public static int getOrderWeight(long listId, long mixId, long songId) {
        return queryInt("SELECT " + COL_ORDER_WEIGHT + " FROM " + TABLE + " WHERE " + COL_PLIST_ID
                + " = ? AND ((CAST(? AS INTEGER) > 0 AND " + COL_MIX_ID + " = ?) OR " + COL_SONG_ID + " = ?) LIMIT 1",
                new String[]{s(listId), s(mixId), s(mixId), s(songId)});
    }

    /** The order weight of the playlist's row with this cloud file id; 0 when there is none. */
    public static int getOrderWeight(long listId, int cloudFid) {
        return queryInt("SELECT " + COL_ORDER_WEIGHT + " FROM " + TABLE + " WHERE " + COL_PLIST_ID
                + " = ? AND " + COL_CLOUD_FID + " = ? LIMIT 1",
                new String[]{s(listId), s(cloudFid)});
    }

    public static int maxCloudFileOrderWeight(long listId) {
        return queryInt("SELECT MAX(" + COL_ORDER_WEIGHT + ") FROM " + TABLE + " WHERE " + COL_PLIST_ID + " = ?",
                new String[]{s(listId)});
    }

    public static int maxCloudFid(long listId) {
        return queryInt("SELECT MAX(" + COL_CLOUD_FID + ") FROM " + TABLE + " WHERE " + COL_PLIST_ID + " = ?",
                new String[]{s(listId)});
    }

    /** Cloud file id of the song in the list, by mix id when known, else by song id. */
    public static int getCloudFid(long listId, long mixId, long songId) {
        return queryInt("SELECT " + COL_CLOUD_FID + " FROM " + TABLE + " WHERE " + COL_PLIST_ID
                + " = ? AND ((CAST(? AS INTEGER) > 0 AND " + COL_MIX_ID + " = ?) OR " + COL_SONG_ID + " = ?) LIMIT 1",
                new String[]{s(listId), s(mixId), s(mixId), s(songId)});
    }

    public static int getCloudFidByExtraId(long listId, String extraId) {
        if (TextUtils.isEmpty(extraId)) return 0;
        return queryInt("SELECT " + TABLE + "." + COL_CLOUD_FID + " FROM " + TABLE + " INNER JOIN " + SONGS_TABLE
                + " ON " + TABLE + "." + COL_SONG_ID + " = " + SONGS_TABLE + "." + COL_ID + " WHERE " + TABLE + "."
                + COL_PLIST_ID + " = ? AND (" + SONGS_TABLE + ".extra_id = ? OR " + hashColumn() + " = ?) LIMIT 1",
                new String[]{s(listId), extraId, extraId});
    }

    public static int getCloudFidByMix(long listId, long mixId) {
        return queryInt("SELECT " + COL_CLOUD_FID + " FROM " + TABLE + " WHERE " + COL_PLIST_ID + " = ? AND "
                + COL_MIX_ID + " = ? LIMIT 1", new String[]{s(listId), s(mixId)});
    }

    public static Map<Long, Long> getCloudFidsBySongIds(long listId, List<Long> songIds) {
        return queryCloudFids(listId, COL_SONG_ID, songIds);
    }

    public static Map<Long, Long> getCloudFidsByMixIds(long listId, List<Long> mixIds) {
        return queryCloudFids(listId, COL_MIX_ID, mixIds);
    }

    private static Map<Long, Long> queryCloudFids(long listId, String keyColumn, List<Long> keys) {
        Map<Long, Long> map = new HashMap<>();
        if (keys == null || keys.isEmpty()) return map;
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT " + keyColumn + ", " + COL_CLOUD_FID + " FROM " + TABLE + " WHERE "
                    + COL_PLIST_ID + " = ? AND " + keyColumn + " IN (" + joinLongIds(keys) + ") AND "
                    + COL_CLOUD_FID + " > 0", new String[]{s(listId)});
            while (c != null && c.moveToNext()) map.put(c.getLong(0), c.getLong(1));
        } catch (Exception e) {
            DebugLog.logError(TAG, "queryCloudFids: " + e);
        } finally {
            if (c != null) c.close();
        }
        return map;
    }

    // ------------------------------------------------------------------ writing

    /** Sets the entry's list flag and order weight. */
    public static int updateLocalFlag(long listId, long songId, int flag, int weight) {
        ContentValues cv = new ContentValues();
        cv.put(COL_LIST_FLAGS, flag);
        cv.put(COL_ORDER_WEIGHT, weight);
        cv.put(COL_UPDATE_TIME, System.currentTimeMillis());
        return update(cv, COL_PLIST_ID + " = ? AND " + COL_SONG_ID + " = ?", new String[]{s(listId), s(songId)});
    }

    /** Shifts the weights of the given entries up by the number of songs just added in front of them. */
    public static void updateCloudFileOrder(int effectCount, List<KGPlaylistMusic> musics) {
        if (effectCount <= 0 || musics == null) return;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (KGPlaylistMusic pm : musics) {
                if (pm == null) continue;
                ContentValues cv = new ContentValues();
                cv.put(COL_ORDER_WEIGHT, pm.getWeight() + effectCount);
                db.update(TABLE, cv, COL_PLIST_ID + " = ? AND " + COL_SONG_ID + " = ?",
                        new String[]{s(pm.getListId()), s(pm.getSongId())});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.logError(TAG, "updateCloudFileOrder: " + e);
        } finally {
            db.endTransaction();
        }
    }

    public static boolean replaceSongId(long fromId, long toId) {
        if (fromId == toId) return false;
        ContentValues cv = new ContentValues();
        cv.put(COL_SONG_ID, toId);
        return update(cv, COL_SONG_ID + " = ?", new String[]{s(fromId)}) > 0;
    }

    /** Stores each song's cover on its entries (by song id). */
    public static void updateCoverPics(List<? extends KGMusic> songs) {
        updateCovers(songs, false);
    }

    /** Stores each song's cover on the entries of the songs with its extra id. */
    public static void updateCoverPicsByExtraId(List<? extends KGMusic> songs) {
        updateCovers(songs, true);
    }

    private static void updateCovers(List<? extends KGMusic> songs, boolean byExtraId) {
        if (songs == null) return;
        long now = System.currentTimeMillis();
        for (KGMusic m : songs) {
            if (m == null || TextUtils.isEmpty(m.getImgUrl())) continue;
            ContentValues cv = new ContentValues();
            cv.put(COL_COVER_PIC, m.getImgUrl());
            cv.put(COL_COVER_PIC_UPDATE_TIME, now);
            if (byExtraId) {
                if (TextUtils.isEmpty(m.getExtraId())) continue;
                update(cv, COL_SONG_ID + " IN (SELECT " + COL_ID + " FROM " + SONGS_TABLE + " WHERE extra_id = ?)",
                        new String[]{m.getExtraId()});
            } else {
                update(cv, COL_SONG_ID + " = ?", new String[]{s(m.getSid())});
            }
        }
    }

    private static ContentValues levelValues(int level) {
        ContentValues cv = new ContentValues();
        cv.put(COL_COLLECT_LEVEL, level);
        cv.put(COL_FAV_LEVEL_UPDATE_TIME, System.currentTimeMillis());
        return cv;
    }

    public static boolean updateFavLevelBySongId(long listId, int level, long songId) {
        return update(levelValues(level), COL_PLIST_ID + " = ? AND " + COL_SONG_ID + " = ?",
                new String[]{s(listId), s(songId)}) > 0;
    }

    public static boolean updateFavLevelBySongKey(long listId, int level, String songKey) {
        if (TextUtils.isEmpty(songKey)) return false;
        return update(levelValues(level), COL_PLIST_ID + " = ? AND " + COL_SONG_ID + " IN (SELECT " + COL_ID
                + " FROM " + SONGS_TABLE + " WHERE " + SongTableMigrations.hashColumnName() + " = ? OR extra_id = ?)",
                new String[]{s(listId), songKey, songKey}) > 0;
    }

    /** Level of the list's entry for the mix id. */
    public static boolean updateMixCollectLevel(long listId, int level, long mixId) {
        return update(levelValues(level), COL_PLIST_ID + " = ? AND " + COL_MIX_ID + " = ?",
                new String[]{s(listId), s(mixId)}) > 0;
    }

    /** Level of the list's entry for the song id. */
    public static boolean updateCollectLevel(long listId, int level, long songId) {
        return updateFavLevelBySongId(listId, level, songId);
    }

    public static void updateCollectLevels(long listId, List<? extends LevelChange> tasks) {
        if (tasks == null) return;
        for (LevelChange task : tasks) {
            if (task == null) continue;
            if (task.getMixId() > 0 && updateMixCollectLevel(listId, task.getFavLevel(), task.getMixId())) continue;
            if (task.getSid() > 0 && updateFavLevelBySongId(listId, task.getFavLevel(), task.getSid())) continue;
            if (task.getCloudFileId() > 0) {
                update(levelValues(task.getFavLevel()), COL_PLIST_ID + " = ? AND " + COL_CLOUD_FID + " = ?",
                        new String[]{s(listId), s(task.getCloudFileId())});
            }
        }
    }

    // ------------------------------------------------------------------ deleting

    public static int clearPlaylistSongs(long listId) {
        return delete(COL_PLIST_ID + " = ?", new String[]{s(listId)});
    }

    public static int deleteSongsOfPlaylist(long listId) {
        return clearPlaylistSongs(listId);
    }

    public static int deletePlaylistSongs(long listId, long[] songIds) {
        if (songIds == null || songIds.length == 0) return 0;
        return delete(COL_PLIST_ID + " = ? AND " + COL_SONG_ID + " IN (" + joinLongIds(songIds) + ")",
                new String[]{s(listId)});
    }

    public static int deletePlaylistSong(long listId, long mixId, long songId) {
        return delete(COL_PLIST_ID + " = ? AND ((CAST(? AS INTEGER) > 0 AND " + COL_MIX_ID + " = ?) OR " + COL_SONG_ID + " = ?)",
                new String[]{s(listId), s(mixId), s(mixId), s(songId)});
    }

    public static int deleteCloudPlaylistSongs(long listId, List<Long> songIds, List<Long> mixIds) {
        int deleted = 0;
        if (songIds != null && !songIds.isEmpty()) {
            deleted += delete(COL_PLIST_ID + " = ? AND " + COL_SONG_ID + " IN (" + joinLongIds(songIds) + ")",
                    new String[]{s(listId)});
        }
        if (mixIds != null && !mixIds.isEmpty()) {
            deleted += delete(COL_PLIST_ID + " = ? AND " + COL_MIX_ID + " IN (" + joinLongIds(mixIds) + ")",
                    new String[]{s(listId)});
        }
        return deleted;
    }

    public static int removePlaylistSongs(long listId, long[] musicIds, List<Long> songIds) {
        int removed = deletePlaylistSongs(listId, musicIds);
        return removed + deleteCloudPlaylistSongs(listId, songIds, null);
    }

    /** Removes the list's entries with these cloud file ids. */
    public static int removePlaylistSongsByCloudFid(long listId, List<Long> cloudFids) {
        if (cloudFids == null || cloudFids.isEmpty()) return 0;
        return delete(COL_PLIST_ID + " = ? AND " + COL_CLOUD_FID + " IN (" + joinLongIds(cloudFids) + ")",
                new String[]{s(listId)});
    }
}
