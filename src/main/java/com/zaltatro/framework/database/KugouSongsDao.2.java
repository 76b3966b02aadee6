package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.setting.operator.LMFileLog;
import app.context2.AppState;
import app.database.util.TableUtils;
import app.caltabex.dao.CaltaBexDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DAO for kugou_songs through the content provider. Optional columns are detected once and cached
 * in static Boolean flags.
 */
public class KugouSongsDao {
    /**
     * The flags stay null until the column has been checked; after that they hold the answer.
     */
    private static Boolean accompanimentIdSupported;
    private static Boolean extnameSuperColumnSupported;
    private static Boolean imageUrlColumnSupported = null;
    private static Boolean aiBizTypeSupported = null;
    private static Boolean qualityMapColumnSupported = null;
    private static Boolean classMapAttr0Supported = null;
    private static Boolean ipMapAttr0ColumnSupported = null;
    private static Boolean aikExtraSupported = null;
    private static Boolean aiSingEnableColumnSupported = null;

    @SuppressLint({"NewApi"})
    public static long insertMusic(KGMusic music) {
        if (music == null) {
            return -1L;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_song", "KGMusicDao.insertMusic: " + music.getDisplayName() + ", url = " + music.getImgUrl());
            }
            // An existing row matched by mix id, hash or extra id is returned by its sid, so
            // repeated inserts never duplicate a song.
            KGMusic findOne = KugouSongsDao.findByIdOrExtraId(music.getMixId(), music.getHashValue(), music.getExtraId());
            if (findOne != null) {
                return findOne.getSid();
            } else {
                // Artist and track are derived from the display name when either one is missing.
                if (TextUtils.isEmpty(music.getArtistName()) || TextUtils.isEmpty(music.getTrackName())) {
                    parseDisplayName(music);
                }

                ContentValues values = new ContentValues();
                values.put("display_name", music.getDisplayName());
                values.put("trackName", music.getTrackName());
                values.put("albumName", music.getAlbumName());
                values.put("album_id", Long.valueOf(music.getAlbumID()));
                values.put("track_id", Long.valueOf(music.getTrackID()));
                values.put("artistName", music.getArtistName());
                values.put("genre", music.getGenre());
                values.put("artist_id", Long.valueOf(KugouSongsDao.getArtistId(music)));
                values.put("add_date", Long.valueOf(System.currentTimeMillis()));
                values.put("modified_date", Long.valueOf(System.currentTimeMillis()));
                values.put("size", Long.valueOf(music.getSize()));
                values.put("bitrate", music.getBitrate());
                values.put("duration", Long.valueOf(music.getDuration()));
                values.put("m4a_hash", music.getM4aHash());
                values.put("m4a_size", Long.valueOf(music.getM4aSize()));
                values.put("m4aUrl", music.getM4aUrl());
                values.put("hash_320", music.getHash320());
                values.put("size_320", Long.valueOf(music.getSize320()));
                values.put("sq_hash", music.getSqHash());
                values.put("sq_size", Long.valueOf(music.getSqSize()));
                values.put("mvHashvalue", music.getMvHashValue());
                values.put("mv_match_time", Long.valueOf(music.getMvMatchTime()));
                values.put("is_server_hash", music.getHashType());
                values.put("accompaniment_hash", music.getAccompanimentHash());
                values.put("accompaniment_time", Long.valueOf(music.getAccompanimentTime()));
                // Optional columns are written only when the table has them; SQLite rejects an
                // insert that names an unknown column.
                if (KugouSongsDao.hasAccompanimentIdColumn()) {
                    values.put("accompaniment_id", music.getAccompanimentId());
                }

                if (KugouSongsDao.hasExtnameSuperColumn()) {
                    values.put("hash_high", music.getHashHigh());
                    values.put("duration_high", Long.valueOf(music.getDurationHigh()));
                    values.put("bitrate_high", Long.valueOf(music.getBitrateHigh()));
                    values.put("filesize_high", Long.valueOf(music.getSizeHigh()));
                    values.put("privilege_high", Long.valueOf(music.getPrivilegeHigh()));
                    values.put("hash_super", music.getHashSuper());
                    values.put("duration_super", Long.valueOf(music.getDurationSuper()));
                    values.put("bitrate_super", Long.valueOf(music.getBitrateSuper()));
                    values.put("filesize_super", Long.valueOf(music.getSizeSuper()));
                    values.put("privilege_super", Long.valueOf(music.getPrivilegeSuper()));
                    values.put("extname_super", music.getExtNameSuper());
                }

                putQualityMap(values, music);
                putSongNameSuffixFromMusic(values, music);
                putImageUrl(values, music);
                values.put("origin_is_accompany", music.getOriginIsAccompany());
                values.put("charge", music.getCharge());
                values.put("mix_id", Long.valueOf(music.getMixId()));
                values.put("author_id", Long.valueOf(music.getAuthorId()));
                // New rows always get flag 2, the same bit updateFlags ORs into existing rows.
                values.put("flag", 2);
                putHash(values, music.getMixId(), music.getHashValue());
                putExtraId(values, music);
                putAikExtra(values, music);
                putSingers(values, music);
                putIpMapAttr0(values, music);
                putWebHasFile(values, music);
                putClassMapAttr(values, music);
                putAiSingEnable(values, music);
                putAiBizType(values, music);
                if (!StringUtils2.isEmpty(music.getSingers())) {
                    values.put("singers", music.getSingers());
                }

                try {
                    ContentResolver resolver = AppState.getContext().getContentResolver();
                    // The returned uri ends in the new row id. A null uri or an exception falls
                    // through to checkRepeatedMusic and -1.
                    Uri uri = resolver.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri).insert(SongTableMigrations.songsClassUri, values);
                    if (uri != null) {
                        return ContentUris.parseId(uri);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }

                KugouSongsDao.checkRepeatedMusic();
                return -1L;
            }
        }
    }

    /**
     * Reads class_map_attr0 for one mix id. Returns 0 when the column is absent, mixId <= 0,
     * nothing matches, or the read fails.
     */
    public static long getClassMapAttr0(@IntRange(from = -2147483648L) long mixId) {
        if (KugouSongsDao.hasClassMapAttr0Column() && mixId > 0L) {
            String columns = "mix_id" + "=" + mixId;
            Cursor cursor = null;
            long result = 0L;

            try {
                ContentResolver resolver = AppState.getContext().getContentResolver();
                String[] projection = new String[]{"mix_id", "class_map_attr0"};
                cursor = resolver.query(SongTableMigrations.songsClassUri, projection, columns, null, null);
                if (cursor != null) {
                    // With no match, getLong throws on the empty cursor and the catch leaves
                    // result at 0.
                    cursor.moveToFirst();
                    result = cursor.getLong(cursor.getColumnIndexOrThrow("class_map_attr0"));
                }
            } catch (Throwable e) {
                DebugLog.reportException(e);
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable e2) {
                    DebugLog.reportException(e2);
                }
            }

            return result;
        } else {
            return 0L;
        }
    }

    /**
     * Queues one update per non-null song, keyed by _id, and applies them as one batch. A null or
     * empty list does nothing.
     */
    public static void updateFlags(ArrayList<KGMusicForUI> songs) {
        if (!ListUtil.isEmpty(songs)) {
            ContentValues values = new ContentValues();
            ArrayList operations = new ArrayList();

            for(int i = 0; i < songs.size(); ++i) {
                KGMusicForUI song = songs.get(i);
                if (song != null) {
                    // Sets bit 2 and keeps the other bits, e.g. flag 5 becomes 7 and flag 2 stays
                    // 2.
                    values.put("flag", song.getFlag() | 2);
                    values.put("trackName", song.getTrackName());
                    values.put("artistName", song.getArtistName());
                    long sid = song.getSid();
                    ContentProviderOperation operation = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(values).withSelection("_id=" + sid, null).build();
                    operations.add(operation);
                    DebugLog.logInfoWithStack("updateUpdateFalgInSongs", "displayname=" + song.getDisplayName() + ",songname=" + song.getTrackName() + ",artistname=" + song.getArtistName());
                }
            }

            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        }
    }

    /**
     * Builds a quoted, comma-separated list for an SQL IN clause, taking both the hash value and
     * the file hash of each file. Files {A, B} and {C, none} give "'A', 'B', 'C'". Returns null
     * for a null or empty list and "" when no file has any hash.
     */
    public static String buildCloudHashList(ArrayList<CaltaBexFile> files) {
        if (files != null && files.size() != 0) {
            StringBuilder hashList = new StringBuilder();
            int size = files.size();

            for(int i = 0; i < size; ++i) {
                if (!TextUtils.isEmpty(files.get(i).getHashValue())) {
                    if (hashList.length() != 0) {
                        hashList.append(", ");
                    }

                    hashList.append("'" + files.get(i).getHashValue() + "'");
                }

                if (!TextUtils.isEmpty(files.get(i).getFileHash())) {
                    if (hashList.length() != 0) {
                        hashList.append(", ");
                    }

                    hashList.append("'" + files.get(i).getFileHash() + "'");
                }
            }

            return hashList.toString();
        } else {
            return null;
        }
    }

    /**
     * Both an empty name and the placeholder literal count as no album.
     */
    private static boolean isValidAlbumName(String albumName) {
        return !TextUtils.isEmpty(albumName) && !"未知专辑".equals(albumName);
    }

    /**
     * Maps each stored hash to its mvHashvalue. Only the map's values are queried; keys are
     * ignored. Empty values are skipped, and with nothing left an empty map is returned without a
     * query.
     */
    public static HashMap<String, String> queryMvHashes(HashMap<String, String> hashMap) {
        HashMap<String, String> resultMap = new HashMap();
        if (hashMap != null && hashMap.size() != 0) {
            StringBuilder hashList = new StringBuilder();

            for (Map.Entry entry : hashMap.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence)entry.getValue())) {
                    if (hashList.length() != 0) {
                        hashList.append(", ");
                    }

                    // Values are escaped and quoted here because they go straight into the IN
                    // clause.
                    hashList.append(DatabaseUtils.sqlEscapeString((String)entry.getValue()));
                }
            }

            String hashStr = hashList.toString();
            if (TextUtils.isEmpty(hashStr)) {
                return resultMap;
            } else {
                String condition = SongTableMigrations.hashColumnName() + " IN ( " + hashStr + " ) ";
                Cursor cursor = null;

                try {
                    ContentResolver resolver = AppState.getContext().getContentResolver();
                    String[] projection = new String[]{SongTableMigrations.hashColumnName(), "mvHashvalue"};
                    cursor = resolver.query(SongTableMigrations.songsClassUri, projection, condition, null, null);
                    cursor.moveToFirst();
                    cursor.moveToFirst();

                    while(!cursor.isAfterLast()) {
                        String key = cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()));
                        String value = cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue"));
                        resultMap.put(key, value);
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e2) {
                        DebugLog.reportException(e2);
                    }

                }

                return resultMap;
            }
        } else {
            return resultMap;
        }
    }

    /**
     * With isLocalOnly, only songs whose music id is not positive are listed. Returns null for a
     * null or empty list and "" when no included song has a hash.
     */
    public static String buildPlaylistHashList(List<KGPlaylistMusic> songs, boolean isLocalOnly) {
        if (songs != null && songs.size() != 0) {
            StringBuilder hashList = new StringBuilder();
            int size = songs.size();

            for(int i = 0; i < size; ++i) {
                if (!isLocalOnly || songs.get(i).getMusicId() <= 0L) {
                    if (!TextUtils.isEmpty(songs.get(i).getMusicHash())) {
                        if (hashList.length() != 0) {
                            hashList.append(", ");
                        }

                        hashList.append("'" + songs.get(i).getMusicHash() + "'");
                    }
                }
            }

            return hashList.toString();
        } else {
            return null;
        }
    }

    /**
     * checkKugouSongsTable may fill the flag. If it stays null, the schema is read directly, and
     * the result is cached for the rest of the process.
     */
    public static boolean hasClassMapAttr0Column() {
        if (classMapAttr0Supported == null) {
            checkKugouSongsTable();
        }

        if (classMapAttr0Supported == null) {
            DatabaseHelperV7 helper = DatabaseHelperV7.getInstance(AppState.getContext());
            classMapAttr0Supported = TableUtils.hasColumn(helper.getReadableDatabase(), "kugou_songs", "class_map_attr0");
        }

        return classMapAttr0Supported;
    }

    /**
     * Rows match on mix id OR hash. The first row with a positive mix_id and a positive
     * quality_map wins; if none qualifies, the value from the last row read is returned. It
     * returns 0 when the column is absent, there is no usable key, or the query throws.
     */
    public static long getQualityMap(@IntRange(from = -9223372036854775808L) long mixId, String hash) {
        if (!hasQualityMapColumn()) {
            return 0L;
        }

        StringBuilder condition = new StringBuilder();
        if (mixId > 0L) {
            condition.append("mix_id");
            condition.append("=");
            condition.append(mixId);
        }

        if (!TextUtils.isEmpty(hash)) {
            // Either key may match, e.g. mixId 12 and hash "abc" give "mix_id=12 or <hash
            // column>='abc'".
            if (condition.length() > 0) {
                condition.append(" or ");
            }

            condition.append(SongTableMigrations.hashColumnName());
            condition.append("=");
            condition.append(DatabaseUtils.sqlEscapeString(hash));
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGPlayerManager", "mixId:%d, hash:%s, querySongQualityMap sql:%s", new Object[]{mixId, hash, condition});
        }

        long qualityMap = 0L;
        // With no positive mixId and no hash there is nothing to match, and an empty selection
        // would match every row, so no query is run.
        if (TextUtils.isEmpty(condition)) {
            return qualityMap;
        } else {
            Cursor cursor = null;

            try {
                ContentResolver resolver = AppState.getContext().getContentResolver();
                String[] projection = new String[]{"mix_id", "quality_map"};
                cursor = resolver.query(SongTableMigrations.songsClassUri, projection, condition.toString(), null, null);
                cursor.moveToFirst();
                cursor.moveToFirst();

                while(!cursor.isAfterLast()) {
                    qualityMap = cursor.getLong(cursor.getColumnIndexOrThrow("quality_map"));
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("mix_id")) > 0 && qualityMap > 0L) {
                        break;
                    }

                    cursor.moveToNext();
                }
            } catch (Throwable e) {
                DebugLog.reportException(e);
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable e2) {
                    DebugLog.reportException(e2);
                }

            }

            return qualityMap;
        }
    }

    /**
     * The trailing comma lets this fragment sit before further columns in a select list. It is
     * empty when the columns are absent, so nothing is added. The same holds for the other column
     * helpers.
     */
    public static String getHighQualityColumns() {
        return hasExtnameSuperColumn() ? "kugou_songs.hash_high,kugou_songs.filesize_high,kugou_songs.duration_high,kugou_songs.bitrate_high,kugou_songs.privilege_high,kugou_songs.hash_super,kugou_songs.filesize_super,kugou_songs.duration_super,kugou_songs.privilege_super,kugou_songs.bitrate_super,kugou_songs.extname_super," : "";
    }

    /**
     * True only when the table has the column and this cursor's projection includes it.
     */
    public static boolean hasClassMapAttr0(Cursor cursor) {
        if (cursor != null) {
            try {
                return hasClassMapAttr0Column() && cursor.getColumnIndex("class_map_attr0") >= 0;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        return false;
    }

    /**
     * Always passes updateCloud as true, so the cloud table is updated as well and the old row can
     * be deleted.
     */
    public static void replaceMusic(long fromId, long toId, String source) {
        replaceMusicWithOverride(fromId, toId, true, source);
    }

    public static String getImageUrlColumns() {
        return hasImageUrlColumn() ? "kugou_songs.image_url," : "";
    }

    public static boolean hasAikExtraColumn() {
        if (aikExtraSupported == null) {
            checkKugouSongsTable();
        }

        if (aikExtraSupported == null) {
            DatabaseHelperV7 helper = DatabaseHelperV7.getInstance(AppState.getContext());
            aikExtraSupported = TableUtils.hasColumn(helper.getReadableDatabase(), "kugou_songs", "aik_extra");
        }

        return aikExtraSupported;
    }

    /**
     * Repoints every reference from fromId to toId across playlists, local music, recent plays,
     * offline playlists, download tasks and local file playlists. Equal ids only log, and a
     * non-positive toId changes nothing. The fromId row is deleted only when updateCloud is true
     * and every update, including the cloud one, reports success; otherwise the old row stays.
     */
    public static void replaceMusicWithOverride(long fromId, long toId, boolean updateCloud, String source) {
        if (fromId == toId) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("BLUE", "replacing music with it self");
            }

        } else {
            LMFileLog.logVerbose("MusicLocal", "replaceMusic() called with: oldMusicId = [" + fromId + "], newMusicId = [" + toId + "], needOverride = [" + updateCloud + "], from = [" + source + "]");
            CloudUtil.reportSizeMismatch(-1L, -1L, toId, fromId, "re" + source + ":" + updateCloud);
            if (toId > 0L) {
                // Each result is stored before any is tested, so one failed update never skips the
                // others.
                boolean playlistMusicUpdated = PlaylistSongDao.replaceSongId(fromId, toId);
                boolean localMusicUpdated = LocalMusicDao.updateSongId(fromId, toId);
                boolean recentPlayUpdated = RecentPlayDao.updateSongId(fromId, toId);
                boolean playlistOfflineUpdated = PlaylistOfflineDao.updateMusicId(fromId, toId);
                boolean downloadTaskUpdated = DownloadTaskDao.updateSongId(fromId, toId);
                boolean localPlaylistUpdated = LocalFilePlaylistDao.updateSongId(fromId, toId);
                if (updateCloud) {
                    boolean caltaBexUpdated = CaltaBexDao.updateSongIdOf(fromId, toId);
                    if (playlistMusicUpdated && localMusicUpdated && recentPlayUpdated && playlistOfflineUpdated && downloadTaskUpdated && caltaBexUpdated && localPlaylistUpdated) {
                        deleteById(fromId);
                    }
                }
            }

        }
    }

    public static String getIpMapColumns() {
        return hasIpMapAttr0ColumnCached() ? "kugou_songs.ip_map_attr0," : "";
    }

    public static boolean hasAccompanimentIdColumn() {
        if (accompanimentIdSupported == null) {
            checkKugouSongsTable();
        }

        if (accompanimentIdSupported == null) {
            DatabaseHelperV7 helper = DatabaseHelperV7.getInstance(AppState.getContext());
            accompanimentIdSupported = TableUtils.hasColumn(helper.getReadableDatabase(), "kugou_songs", "accompaniment_id");
        }

        return accompanimentIdSupported;
    }

    /**
     * Tries the explicit artist id, then the first positive trans-param user id, then the singers
     * JSON, then the singer infos' kgid. Returns 0 when none is positive.
     */
    private static long getArtistId(KGMusic music) {
        if (music == null) {
            return 0L;
        } else if (music.getArtistID() > 0L) {
            return music.getArtistID();
        } else {
            MusicTransParamEnenty transParam = music.getMusicTransParamEnenty();
            if (transParam != null && transParam.getUsers() != null) {
                for (TransParamUser user : transParam.getUsers()) {
                    if (user != null && user.getUserId() > 0L) {
                        return user.getUserId();
                    }
                }
            }

            long singerId = parseSingerId(music.getSingers());
            if (singerId > 0L) {
                return singerId;
            } else {
                SingerInfo[] singerInfos = music.getSingerInfos();
                if (singerInfos != null) {
                    for (SingerInfo singerInfo : singerInfos) {
                        if (singerInfo != null) {
                            singerId = parsePositiveLong(singerInfo.getKgid());
                            if (singerId > 0L) {
                                return singerId;
                            }
                        }
                    }
                }

                return 0L;
            }
        }
    }

    /**
     * mixIds is a comma-separated id list placed verbatim inside IN (...). Returns null when it is
     * empty or the column is absent, and a possibly partial map if the query throws. Rows come
     * ordered by _id, so when two rows share a mix_id the later row's value is kept.
     */
    public static HashMap<Long, Long> queryIpMaps(String mixIds) {
        if (!TextUtils.isEmpty(mixIds) && hasIpMapAttr0ColumnCached()) {
            HashMap<Long, Long> map = new HashMap<>();
            String condition = "mix_id IN ( " + mixIds + " ) ";
            String conditionString = "" + condition;
            Cursor cursor = null;

            try {
                ContentResolver resolver = AppState.getContext().getContentResolver();
                String[] projection = new String[]{"mix_id", "ip_map_attr0"};
                cursor = resolver.query(SongTableMigrations.songsClassUri, projection, conditionString, null, "_id");
                if (cursor != null) {
                    map = new HashMap<>();
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        map.put(cursor.getLong(cursor.getColumnIndex("mix_id")), cursor.getLong(cursor.getColumnIndex("ip_map_attr0")));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e2) {
                    DebugLog.reportException(e2);
                }

            }

            return map;
        }
        return null;
    }

    public static boolean hasAiBizTypeColumn() {
        if (aiBizTypeSupported == null) {
            checkKugouSongsTable();
        }

        if (aiBizTypeSupported == null) {
            DatabaseHelperV7 helper = DatabaseHelperV7.getInstance(AppState.getContext());
            aiBizTypeSupported = TableUtils.hasColumn(helper.getReadableDatabase(), "kugou_songs", "ai_biz_type");
        }

        return aiBizTypeSupported;
    }

    /**
     * Each object tries k_uid, id, singerId and then kgid; the first positive value wins. E.g.
     * [{"id":0,"singerId":7}] gives 7. Malformed JSON or no positive value gives 0.
     */
    private static long parseSingerId(String singers) {
        if (TextUtils.isEmpty(singers)) {
            return 0L;
        } else {
            try {
                JSONArray array = new JSONArray(singers);

                for (int i = 0; i < array.length(); ++i) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        long singerId = object.optLong("k_uid");
                        if (singerId <= 0L) {
                            singerId = object.optLong("id");
                        }

                        if (singerId <= 0L) {
                            singerId = object.optLong("singerId");
                        }

                        if (singerId <= 0L) {
                            singerId = parsePositiveLong(object.optString("kgid"));
                        }

                        if (singerId > 0L) {
                            return singerId;
                        }
                    }
                }
            } catch (Exception e) {
                // malformed singers JSON yields no id
            }

            return 0L;
        }
    }

    /**
     * Searches all four hash columns for hash. Returns true for an empty hash, no matching row or
     * a failed query. Returns false as soon as any matching row's charge fails
     * BelriVikUtils.isNotFlag8.
     */
    public static boolean isChargeFree(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return true;
        } else {
            boolean isFree = true;
            Cursor cursor = null;

            try {
                String condition = SongTableMigrations.hashColumnName() + " =?  OR ";
                condition = condition + "m4a_hash =?  OR hash_320 =?  OR sq_hash =? ";
                ContentResolver resolver = AppState.getContext().getContentResolver();
                String[] projection = new String[]{"charge"};
                String sortOrder = "_id";
                // The same hash fills all four placeholders.
                cursor = resolver.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri).query(SongTableMigrations.songsClassUri, projection, condition, new String[]{hash, hash, hash, hash}, sortOrder);
                if (cursor != null) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        isFree = BelriVikUtils.isNotFlag8(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                        if (!isFree) {
                            break;
                        }

                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e2) {
                    DebugLog.reportException(e2);
                }
            }

            return isFree;
        }
    }

    /**
     * The cursor column is checked first, so the schema lookup runs only when the cursor has the
     * column.
     */
    public static boolean hasAiBizType(Cursor cursor) {
        if (cursor != null) {
            try {
                return cursor.getColumnIndex("ai_biz_type") >= 0 && hasAiBizTypeColumn();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        return false;
    }

    /**
     * Copies fields from the aik_extra JSON onto music. extra, tags, abilities and ori_singers are
     * always overwritten, with "" when the key is missing. The three URL/JSON fields change only
     * when their key is present, so earlier values survive. A parse error is logged and leaves
     * music as it was, while a later error can leave it partly updated.
     */
    public static void applyAikExtra(Cursor cursor, KGMusic music) {
        try {
            String extra = CursorUtil.getStringOrDefault(cursor, "aik_extra");
            if (!TextUtils.isEmpty(extra) && music != null) {
                JSONObject jsonObject = new JSONObject(extra);
                music.setExtra(jsonObject.optString("extra"));
                music.setTags(jsonObject.optString("tags"));
                music.setAbilities(jsonObject.optString("abilities"));
                if (jsonObject.has("make_same_url")) {
                    music.setMakeSameUrl(jsonObject.optString("make_same_url"));
                }

                if (jsonObject.has("sing_same_url")) {
                    music.setSingSameUrl(jsonObject.optString("sing_same_url"));
                }

                if (jsonObject.has("scene_entries_json")) {
                    music.setSceneEntriesJson(jsonObject.optString("scene_entries_json"));
                }

                music.setOriSingers(jsonObject.optString("ori_singers"));
                // Missing key gives -1.
                music.setIsPrivate(jsonObject.optInt("is_private", -1));
                // Creates the trans param object on demand so is_released always has somewhere to
                // go.
                if (jsonObject.has("is_released")) {
                    MusicTransParamEnenty transParam = music.getMusicTransParamEnenty();
                    if (transParam == null) {
                        transParam = new MusicTransParamEnenty();
                        music.setMusicTransParamEnenty(transParam);
                    }

                    transParam.setIsReleased(jsonObject.optInt("is_released", -1));
                }
            }

        } catch (Throwable e) {
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }
}
