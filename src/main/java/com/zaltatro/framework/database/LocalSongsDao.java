/*
 * Looks up songs through the content provider at SongTableMigrations.songsClassUri by row id, mix
 * id, hash or extra id, and turns cursor rows into KGMusic objects. Each single-row finder passes
 * its cursor to toMusicList and returns the first element, ordered by _id, or null. Optional
 * columns of the kugou_songs table are checked twice before they are read: the has*Column methods
 * cache whether the table has the column, and the cursorHas* methods check whether the cursor's
 * projection includes it. The read* helpers copy a column into a KGMusic only when these checks
 * pass. fillHashStd works directly on a given database instead of the provider, and toKGMusicForUi
 * maps one cursor row onto a KGMusicForUI.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;
import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every Boolean cache below starts as null, meaning the column has not been checked yet. After the
 * first has*Column call it holds the answer from the schema for the rest of the process.
 */
public class LocalSongsDao {
    // Cached results of the column-existence checks on the kugou_songs table.
    private static Boolean extnameSuperColumnExists = null;
    private static Boolean qualityMapColumnExists = null;
    private static Boolean songNameSuffixColumnExists = null;
    private static Boolean imageUrlColumnExists = null;
    private static Boolean classMapAttr0ColumnExists = null;
    private static Boolean extraIdColumnExists = null;
    private static Boolean aiSingEnableColumnExists = null;
    private static Boolean aiBizTypeColumnExists = null;
    private static Boolean singersColumnExists = null;

    /**
     * Delegates with an empty type, so the lookup is by _id alone.
     */
    public static KGMusic findById(long id) {
        return findByIdOnly(id, "");
    }

    /**
     * Matches on the _id column only, with the id bound as a string argument; the type argument
     * plays no part in the query.
     */
    public static KGMusic findByIdOnly(long id, String type) {
        List<KGMusic> list;
        Cursor cursor = null;
        try {
            // A failure to get the provider client or to run the query is swallowed, so cursor
            // stays null and toMusicList is still called with it.
            cursor = AppState.getContext().getContentResolver().acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri).query(SongTableMigrations.songsClassUri, null, "_id =?", new String[]{"" + id}, "_id");
        } catch (Exception e2) {
        }
        list = toMusicList(cursor);
        // When the query found no row, the method returns null.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Ids of zero or below return null before any query, so callers may pass an unset mix id
     * without a lookup running.
     */
    public static KGMusic findByMixId(long mixId) {
        if (mixId <= 0) {
            return null;
        }
        List<KGMusic> list;
        try {
            // The mix id is a long, so concatenating it into the where clause gives a plain
            // numeric comparison such as "mix_id = 42".
            String sql = "mix_id = " + mixId;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver().acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri).query(SongTableMigrations.songsClassUri, null, sql, null, "_id");
            } catch (Exception e) {
            }
            list = toMusicList(cursor);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    public static KGMusic findByExtraId(String extraId) {
        List<KGMusic> list;
        try {
            // Runs the query only when extraId is non-empty and the table has the extra_id column,
            // so an older schema yields null instead of a failing query.
            if (!TextUtils.isEmpty(extraId) && hasExtraIdColumn()) {
                Cursor cursor = null;
                try {
                    // Goes through ContentResolver.query directly rather than an unstable provider
                    // client, and prints the stack trace if the query throws.
                    cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, "extra_id =? ", new String[]{extraId}, "_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list = toMusicList(cursor);
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
        } catch (Exception e2) {
            // Errors outside the query, such as from the column check, are reported and the method
            // returns null.
            DebugLog.reportException(e2);
        }
        return null;
    }

    /**
     * Picks the lookup by id. For example, an id of 0 with extraId "e1", on a table that has
     * extra_id, searches by extra id. An id of 123, or an empty extraId, falls through to the mix
     * id and hash lookup, which returns null when the hash is empty.
     */
    public static KGMusic findByIdOrExtraId(@IntRange(from = Long.MIN_VALUE) long id, String hash, String extraId) {
        if (id <= 0 && !TextUtils.isEmpty(extraId) && hasExtraIdColumn()) {
            return findByExtraId(extraId);
        }
        return findByMixIdAndHash(id, hash);
    }

    public static KGMusic findByMixIdAndHash(long mixId, String hash) {
        try {
            // An empty hash returns null at once, so a bare mix id is never enough for this
            // lookup.
            if (TextUtils.isEmpty(hash)) {
                return null;
            }
            List<KGMusic> list;
            Cursor cursor = null;
            // KGSystemUtil.checkMixIdHash builds the where clause from the mix_id column, the
            // current hash column name and both values. No selection arguments are passed with it.
            String where = KGSystemUtil.checkMixIdHash("mix_id", mixId, SongTableMigrations.hashColumnName(), hash);
            try {
                cursor = AppState.getContext().getContentResolver().acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri).query(SongTableMigrations.songsClassUri, null, where, null, "_id");
            } catch (Exception e) {
            }
            list = toMusicList(cursor);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    public static KGMusic findByHashValue(String hash) {
        return findByHashValueFiltered(hash, false);
    }

    /**
     * Finds a song by hash value. With ignoreMix set, only rows whose mix_id is zero or negative
     * can match.
     */
    public static KGMusic findByHashValueFiltered(String hash, boolean ignoreMix) {
        List<KGMusic> list;
        Cursor cursor = null;
        try {
            if (TextUtils.isEmpty(hash)) {
                return null;
            }
            // The hash column name comes from SongTableMigrations, and the hash value itself is
            // bound as a selection argument.
            String where = SongTableMigrations.hashColumnName() + " =? ";
            if (ignoreMix) {
                where = where + " and mix_id <= 0";
            }
            try {
                cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, where, new String[]{hash}, "_id");
            } catch (Exception e) {
            }
            list = toMusicList(cursor);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
        return null;
    }

    /**
     * Loads the songs of the given mix ids in one query. A null or empty list returns an empty
     * list without querying.
     */
    public static List<KGMusic> getMusicByMixIds(List<Long> mixIds) {
        if (mixIds == null || mixIds.isEmpty()) {
            return new java.util.ArrayList<KGMusic>();
        }
        // Builds one placeholder per id. For example, [5, 9] gives "mix_id in (?,?)" with args
        // {"5", "9"}.
        StringBuilder sb = new StringBuilder("mix_id in (");
        String[] args = new String[mixIds.size()];
        for (int n = 0; n < args.length; n++) {
            sb.append(n == 0 ? "?" : ",?");
            args[n] = String.valueOf(mixIds.get(n));
        }
        sb.append(")");
        Cursor cursor = null;
        try {
            // Rows come back sorted by _id, not in the order of mixIds. A mix id repeated in the
            // input still matches each row only once.
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, sb.toString(), args, "_id");
        } catch (Exception e) {
        }
        // A failed query leaves cursor null and hands it to toMusicList all the same.
        return toMusicList(cursor);
    }

    /**
     * Returns an empty map for a null or empty array without querying. Otherwise it maps each
     * found song's sid to the song.
     */
    public static Map<Long, KGMusic> findMapByIds(long[] ids) {
        Map<Long, KGMusic> map = new HashMap();
        if (ids != null && ids.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("_id").append(" in (");
            for (int n = 0; n < ids.length; n++) {
                // Ids are appended as numbers with a trailing comma after each one. The trailing
                // comma after the last id is removed next, so {3, 7} becomes "_id in (3,7)".
                sb.append(ids[n]).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            Cursor cursor = null;
            try {
                // The rows are sorted by add_date, but that order is lost once they go into the
                // HashMap.
                cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, sb.toString(), null, "add_date");
            } catch (Exception e) {
            }
            for (KGMusic music : toMusicList(cursor)) {
                // If two rows share a sid, the later row overwrites the earlier one.
                map.put(Long.valueOf(music.getSid()), music);
            }
        }
        return map;
    }

    /**
     * Moves each song's current hashValue into hash_std and stores a new hashValue built by
     * KugouSongsDao.buildExtraId from the current time and the old hash. The modified_date is
     * updated at the same time.
     */
    public static void fillHashStd(SQLiteDatabase db) {
        // Reads every row of kugou_songs on the given database, with no selection.
        Cursor cursor = db.query("kugou_songs", new String[]{"_id", "hashValue", "mix_id"}, null, null, null, null, null);
        HashMap<Long, String> songIdHashMap = new HashMap();
        if (cursor != null) {
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs and nothing is updated.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long songId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String hash = cursor.getString(cursor.getColumnIndexOrThrow("hashValue"));
                // Rows with an id of zero or below, or with an empty hash, are skipped and keep
                // their values.
                if (songId > 0 && !TextUtils.isEmpty(hash)) {
                    songIdHashMap.put(Long.valueOf(songId), hash);
                }
                cursor.moveToNext();
            }
            // All ids and hashes are collected and the cursor is closed before any update runs, so
            // the table is not modified while it is being read.
            cursor.close();
        }
        ContentValues values = new ContentValues();
        for (Map.Entry<Long, String> entry : songIdHashMap.entrySet()) {
            long id = entry.getKey().longValue();
            String hashstd = entry.getValue();
            // Each row's new value is built from its own timestamp. The time is read again for
            // modified_date, so the two timestamps can differ slightly.
            String newHashVaule = KugouSongsDao.buildExtraId(System.currentTimeMillis(), hashstd);
            // A single ContentValues is reused for every row, so it must be cleared first or
            // fields from the previous row would carry over.
            values.clear();
            values.put("hashValue", newHashVaule);
            values.put("hash_std", hashstd);
            values.put("modified_date", Long.valueOf(System.currentTimeMillis()));
            // The where clause matches one row by its numeric _id.
            String where = "_id = " + id;
            Log.d("SongsTableUpdate", "setHashStd: id: " + id + ", hashValue: " + newHashVaule + ", hashstd: " + hashstd);
            db.update("kugou_songs", values, where, null);
        }
    }

    /**
     * On the first call, runs KugouSongsDao.checkKugouSongsTable. If the cache is still null
     * afterwards, it asks the readable DatabaseHelperV7 database whether kugou_songs has
     * extname_super and stores the answer. Later calls return the cached value.
     */
    public static boolean hasExtnameSuperColumn() {
        if (extnameSuperColumnExists == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (extnameSuperColumnExists == null) {
            extnameSuperColumnExists = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "extname_super"));
        }
        return extnameSuperColumnExists;
    }

    public static boolean cursorHasExtnameSuper(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        try {
            // Requires both that the cursor's projection includes extname_super and that the table
            // has it. The projection is checked first, so a cursor without the column never
            // triggers the schema check.
            return cursor.getColumnIndex("extname_super") >= 0 && hasExtnameSuperColumn();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Only extname_super is checked. The other high and super quality columns are read with
     * getColumnIndexOrThrow, so if one of them is missing, the error is logged and the fields set
     * before it keep their new values.
     */
    public static void readHighAndSuperQuality(Cursor cursor, KGMusic kgMusic) {
        try {
            if (cursorHasExtnameSuper(cursor) && kgMusic != null) {
                kgMusic.setHashHigh(cursor.getString(cursor.getColumnIndexOrThrow("hash_high")));
                kgMusic.setSizeHigh(cursor.getInt(cursor.getColumnIndexOrThrow("filesize_high")));
                kgMusic.setDurationHigh(cursor.getInt(cursor.getColumnIndexOrThrow("duration_high")));
                kgMusic.setBitrateHigh(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate_high")));
                kgMusic.setPrivilegeHigh(cursor.getInt(cursor.getColumnIndexOrThrow("privilege_high")));
                kgMusic.setHashSuper(cursor.getString(cursor.getColumnIndexOrThrow("hash_super")));
                kgMusic.setSizeSuper(cursor.getInt(cursor.getColumnIndexOrThrow("filesize_super")));
                kgMusic.setDurationSuper(cursor.getInt(cursor.getColumnIndexOrThrow("duration_super")));
                kgMusic.setBitrateSuper(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate_super")));
                kgMusic.setPrivilegeSuper(cursor.getInt(cursor.getColumnIndexOrThrow("privilege_super")));
                kgMusic.setExtNameSuper(cursor.getString(cursor.getColumnIndexOrThrow("extname_super")));
            }
        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * Caches whether kugou_songs has quality_map, in the same way as hasExtnameSuperColumn.
     */
    public static boolean hasQualityMapColumn() {
        if (qualityMapColumnExists == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (qualityMapColumnExists == null) {
            qualityMapColumnExists = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "quality_map"));
        }
        return qualityMapColumnExists;
    }

    public static boolean cursorHasQualityMap(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        try {
            // The projection and the schema must both include quality_map. Any exception is
            // reported and counts as false.
            return cursor.getColumnIndex("quality_map") >= 0 && hasQualityMapColumn();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Leaves the KGMusic unchanged when the quality_map column is absent or kgMusic is null. Any
     * Throwable is only logged.
     */
    public static void readQualityMap(Cursor cursor, KGMusic kgMusic) {
        try {
            if (cursorHasQualityMap(cursor) && kgMusic != null) {
                kgMusic.setQualityMap(cursor.getLong(cursor.getColumnIndexOrThrow("quality_map")));
            }
        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * The column check is done by AccompanimentColumnReader.hasSongNameSuffixColumnInCursor, not
     * by a cache in this class.
     */
    public static void readSongNameSuffix(Cursor cursor, KGMusic kgMusic) {
        try {
            if (AccompanimentColumnReader.hasSongNameSuffixColumnInCursor(cursor) && kgMusic != null) {
                kgMusic.setSongNameSuffix(cursor.getString(cursor.getColumnIndexOrThrow("song_name_suffix")));
            }
        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * Caches whether kugou_songs has extra_id. The finders above also use this, to decide whether
     * an extra id lookup may run.
     */
    public static boolean hasExtraIdColumn() {
        if (extraIdColumnExists == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (extraIdColumnExists == null) {
            extraIdColumnExists = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "extra_id"));
        }
        return extraIdColumnExists;
    }

    public static boolean cursorHasExtraId(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        try {
            // A cursor whose projection lacks extra_id returns false without touching the schema
            // cache.
            return cursor.getColumnIndex("extra_id") >= 0 && hasExtraIdColumn();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Sets the extra id only when both column checks pass and kgMusic is non-null; otherwise the
     * object keeps its existing value.
     */
    public static void readExtraId(Cursor cursor, KGMusic kgMusic) {
        try {
            if (cursorHasExtraId(cursor) && kgMusic != null) {
                kgMusic.setExtraId(cursor.getString(cursor.getColumnIndexOrThrow("extra_id")));
            }
        } catch (Throwable throwable) {
            DebugLog.logError(Log.getStackTraceString(throwable));
        }
    }

    /**
     * Caches whether kugou_songs has image_url, in the same way as the other has*Column methods.
     */
    public static boolean hasImageUrlColumn() {
        if (imageUrlColumnExists == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (imageUrlColumnExists == null) {
            imageUrlColumnExists = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "image_url"));
        }
        return imageUrlColumnExists;
    }

    public static boolean cursorHasImageUrl(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getColumnIndex("image_url") >= 0 && hasImageUrlColumn();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * The value of image_url is stored through setImgUrl. Errors are logged and never rethrown to
     * the caller.
     */
    public static void readImageUrl(Cursor cursor, KGMusic kgMusic) {
        try {
            if (cursorHasImageUrl(cursor) && kgMusic != null) {
                kgMusic.setImgUrl(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
            }
        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * The column check comes from KugouSongsDao.cursorHasIpMapAttr0. The value is read as a long.
     */
    public static void readIpMapAttr0(Cursor cursor, KGMusic kgMusic) {
        try {
            if (KugouSongsDao.cursorHasIpMapAttr0(cursor) && kgMusic != null) {
                kgMusic.setIpMapAttr0(cursor.getLong(cursor.getColumnIndexOrThrow("ip_map_attr0")));
            }
        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * Caches whether kugou_songs has singers. readSingers itself checks the cursor through
     * AccompanimentColumnReader instead.
     */
    public static boolean hasSingersColumn() {
        if (singersColumnExists == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (singersColumnExists == null) {
            singersColumnExists = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "singers"));
        }
        return singersColumnExists;
    }

    /**
     * Caches whether kugou_songs has ai_sing_enable. cursorHasAiSingEnable consults it.
     */
    public static boolean hasAiSingEnableColumn() {
        if (aiSingEnableColumnExists == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (aiSingEnableColumnExists == null) {
            aiSingEnableColumnExists = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "ai_sing_enable"));
        }
        return aiSingEnableColumnExists;
    }

    public static boolean cursorHasAiSingEnable(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        try {
            // The projection is checked before the schema, so a cursor without ai_sing_enable
            // never runs the schema check.
            return cursor.getColumnIndex("ai_sing_enable") >= 0 && hasAiSingEnableColumn();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * toKGMusicForUi also calls this, so that object's aiSingEnable is set only when both checks
     * pass.
     */
    public static void readAiSingEnable(Cursor cursor, KGMusic kgMusic) {
        try {
            if (cursorHasAiSingEnable(cursor) && kgMusic != null) {
                kgMusic.setAiSingEnable(cursor.getInt(cursor.getColumnIndexOrThrow("ai_sing_enable")));
            }
        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * The presence check is KugouSongsDao.hasAiBizType, which takes the cursor. The value is read
     * as an int.
     */
    public static void readAiBizType(Cursor cursor, KGMusic kgMusic) {
        try {
            if (KugouSongsDao.hasAiBizType(cursor) && kgMusic != null) {
                kgMusic.setAiBizType(cursor.getInt(cursor.getColumnIndexOrThrow("ai_biz_type")));
            }
        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    public static void readSingers(Cursor cursor, KGMusic kgMusic) {
        try {
            if (AccompanimentColumnReader.hasSingersColumnInCursor(cursor) && kgMusic != null) {
                kgMusic.setSingers(cursor.getString(cursor.getColumnIndexOrThrow("singers")));
            }
        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    /**
     * Every finder in this class builds its list through this method, which delegates to
     * AccompanimentColumnReader with the flag set to true.
     */
    public static List<KGMusic> toMusicList(Cursor cursor) {
        return AccompanimentColumnReader.getMusicListFromCursor(cursor, true);
    }

    /**
     * Reads the cursor's current row into a new KGMusicForUI through the CursorUtil getters. A
     * non-null source overwrites the object's source; a null one leaves it untouched.
     */
    public static KGMusicForUI toKGMusicForUi(Cursor cursor, String source) {
        KGMusicForUI m = new KGMusicForUI();
        m.setSid(CursorUtil.getIntOrDefault(cursor, "_id"));
        m.setDisplayName(CursorUtil.getStringOrDefault(cursor, "display_name"));
        m.setTrackName(CursorUtil.getStringOrDefault(cursor, "trackName"));
        m.setAlbumName(CursorUtil.getStringOrDefault(cursor, "albumName"));
        m.setAlbumID(CursorUtil.getLongOrDefault(cursor, "album_id"));
        m.setFlag(CursorUtil.getIntOrDefault(cursor, "flag"));
        m.setTrackID(CursorUtil.getLongOrDefault(cursor, "track_id"));
        m.setArtistName(CursorUtil.getStringOrDefault(cursor, "artistName"));
        m.setGenre(CursorUtil.getStringOrDefault(cursor, "genre"));
        m.setArtistID(CursorUtil.getLongOrDefault(cursor, "artist_id"));
        m.setSize(CursorUtil.getLongOrDefault(cursor, "size"));
        // The hash column name is taken from SongTableMigrations, as in the finders, so this reads
        // whichever column they query.
        final String hash = CursorUtil.getStringOrDefault(cursor, SongTableMigrations.hashColumnName());
        m.setHashValue(hash);
        // A hash that contains "-" is reported through CloudUtil on a background scheduler, so the
        // mapping does not wait for the report.
        if (!TextUtils.isEmpty(hash) && hash.contains("-")) {
            ThreadUtils2.executeOnScheduler(new Runnable() {
                @Override
                public void run() {
                    CloudUtil.reportHashFromSource(hash, "1_getKGMusicForUIForCursor");
                }
            });
        }
        m.setBitrate(CursorUtil.getIntOrDefault(cursor, "bitrate"));
        m.setDuration(CursorUtil.getLongOrDefault(cursor, "duration"));
        m.setM4aHash(CursorUtil.getStringOrDefault(cursor, "m4a_hash"));
        m.setM4aSize(CursorUtil.getLongOrDefault(cursor, "m4a_size"));
        m.setM4aUrl(CursorUtil.getStringOrDefault(cursor, "m4aUrl"));
        m.setHash320(CursorUtil.getStringOrDefault(cursor, "hash_320"));
        m.setSize320(CursorUtil.getLongOrDefault(cursor, "size_320"));
        m.setSqHash(CursorUtil.getStringOrDefault(cursor, "sq_hash"));
        m.setSqSize(CursorUtil.getLongOrDefault(cursor, "sq_size"));
        m.setMvHashValue(CursorUtil.getStringOrDefault(cursor, "mvHashvalue"));
        m.setMvMatchTime(CursorUtil.getLongOrDefault(cursor, "mv_match_time"));
        m.setHashType(CursorUtil.getIntOrDefault(cursor, "is_server_hash"));
        m.setAccompanimentHash(CursorUtil.getStringOrDefault(cursor, "accompaniment_hash"));
        m.setAccompanimentTime(CursorUtil.getLongOrDefault(cursor, "accompaniment_time"));
        m.setAccompanimentId(CursorUtil.getIntOrDefault(cursor, "accompaniment_id"));
        m.setOriginIsAccompany(CursorUtil.getIntOrDefault(cursor, "origin_is_accompany"));
        m.setHashHigh(CursorUtil.getStringOrDefault(cursor, "hash_high"));
        m.setSizeHigh(CursorUtil.getIntOrDefault(cursor, "filesize_high"));
        m.setDurationHigh(CursorUtil.getIntOrDefault(cursor, "duration_high"));
        m.setBitrateHigh(CursorUtil.getIntOrDefault(cursor, "bitrate_high"));
        m.setPrivilegeHigh(CursorUtil.getIntOrDefault(cursor, "privilege_high"));
        m.setHashSuper(CursorUtil.getStringOrDefault(cursor, "hash_super"));
        m.setSizeSuper(CursorUtil.getIntOrDefault(cursor, "filesize_super"));
        m.setDurationSuper(CursorUtil.getIntOrDefault(cursor, "duration_super"));
        m.setBitrateSuper(CursorUtil.getIntOrDefault(cursor, "bitrate_super"));
        m.setPrivilegeSuper(CursorUtil.getIntOrDefault(cursor, "privilege_super"));
        m.setExtNameSuper(CursorUtil.getStringOrDefault(cursor, "extname_super"));
        m.setQualityMap(CursorUtil.getLongOrDefault(cursor, "quality_map"));
        m.setSongNameSuffix(CursorUtil.getStringOrDefault(cursor, "song_name_suffix"));
        m.setCharge(CursorUtil.getIntOrDefault(cursor, "charge"));
        m.setMixId(CursorUtil.getLongOrDefault(cursor, "mix_id"));
        m.setAuthorId(CursorUtil.getIntOrDefault(cursor, "author_id"));
        m.setImgUrl(CursorUtil.getStringOrDefault(cursor, "image_url"));
        m.setExtraId(CursorUtil.getStringOrDefault(cursor, "extra_id"));
        m.setSingers(CursorUtil.getStringOrDefault(cursor, "singers"));
        m.setClassMapAttr0(CursorUtil.getLongOrDefault(cursor, "class_map_attr0"));
        m.setWebHasFile(CursorUtil.getIntOrDefault(cursor, "web_has_file"));
        m.setIpMapAttr0(CursorUtil.getLongOrDefault(cursor, "ip_map_attr0"));
        // The AI fields go through the guarded readers rather than CursorUtil, so they are set
        // only when the cursor and the table both have the columns.
        readAiBizType(cursor, m);
        readAiSingEnable(cursor, m);
        KugouSongsDao.applyAikExtra(cursor, m);
        if (source != null) {
            m.setSource(source);
        }
        // Songs that MyFavUtils.checkNotInLibrary flags are logged with a fixed tag. They are
        // still returned.
        if (MyFavUtils.checkNotInLibrary(m)) {
            MyFavUtils.logNotInLibrary(m, "getKGMusicForUIForCursor_非曲库歌曲");
        }
        return m;
    }

    /**
     * No null check is made on the cursor. A null cursor raises an exception on getColumnIndex,
     * which is caught and logged, and kgMusic stays unchanged.
     */
    public static void readClassMapAttr0(Cursor cursor, KGMusic kgMusic) {
        try {
            // Requires the column in the cursor, the column in the table (checked by
            // KugouSongsDao.hasClassMapAttr0Column) and a non-null kgMusic, in that order.
            if (cursor.getColumnIndex("class_map_attr0") >= 0 && KugouSongsDao.hasClassMapAttr0Column() && kgMusic != null) {
                kgMusic.setClassMapAttr0(cursor.getLong(cursor.getColumnIndexOrThrow("class_map_attr0")));
            }
        } catch (Throwable throwable) {
            DebugLog.logError(Log.getStackTraceString(throwable));
        }
    }
}
