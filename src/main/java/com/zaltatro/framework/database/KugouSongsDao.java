/*
 * Reads and writes rows of the song table through the app's content resolver, mostly on
 * songsClassUri, with a few complete SELECT statements sent to altAuthorityUri instead. An older
 * table may lack some columns, so writers and projection helpers first ask a column check such as
 * hasAikExtraColumn, whose answer is cached in a static Boolean for the rest of the process, and
 * then either put the value or return an empty fragment. Inserts copy a song field by field into
 * ContentValues; the batch inserts first look up which songs already have a row by mix id, extra
 * id or hash and drop those before inserting. Updates run singly or as ContentProviderOperation
 * batches matched by _id, mix_id, extra_id or a hash column, and replaceMusicWithOverride moves a
 * song id to another one across the other song tables. Most readers report failures and return 0,
 * -1, null or an empty collection rather than throwing.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import app.context2.AppState;
import namecorrect.MusicNameCorrector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteException;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.DatabaseUtils;
import android.util.Log;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.setting.operator.LMFileLog;
import app.database.util.TableUtils;
import app.caltabex.dao.CaltaBexDao;
import java.util.HashMap;
import org.json.JSONArray;
import app.artist.CollectionUtils;
import app.logging.Logger2;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.framework.aik.AikMusicHelper;
import java.util.Arrays;
import java.util.Iterator;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.os.Parcelable;
import app.broadcast.BroadcastUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import app.download6.MusicQuery;
import com.zaltatro.common.welmetra.HistoryRecord;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.utils.MusicInfo;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import java.util.concurrent.ConcurrentHashMap;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import songinfo.SongIdInfo;
import org.sqlite.database.sqlite.SQLiteConstraintException;

public class KugouSongsDao {

    /**
     * Shared empty list that getAllSimpleMusics and readMusicList hand back when there is no
     * cursor or reading fails; callers receive this same instance, so anything added to it would
     * show up in every later failure result.
     */
    public static ArrayList<KGMusic> cachedMusics = new ArrayList<>(0);
    private static Boolean hasImageUrlColumn;
    private static Boolean extnameSuperColumnSupported = null;
    private static Boolean extnameSuperSupported;
    private static Boolean classMapAttr0ColumnSupported = null;
    private static Boolean extraIdColumnSupported = null;
    private static Boolean hasAccompanimentColumn = null;
    private static Boolean extraIdSupported = null;
    /**
     * Cached answer of hasAiBizTypeColumn; it stays null until the first call fills it and then
     * holds for the life of the process.
     */
    private static Boolean aiBizTypeSupported = null;
    /**
     * Cached answer of hasClassMapAttr0Column; null until the first call fills it.
     */
    private static Boolean classMapAttr0Supported = null;
    /**
     * Cached answer of hasAccompanimentIdColumn; null until the first call fills it.
     */
    private static Boolean accompanimentIdSupported;
    private static Boolean accompanimentIdCache = null;
    private static Boolean aiSingEnableCache;
    private static Boolean aiBizTypeCache;
    private static Boolean aiSingEnableColumnSupported = null;
    private static Boolean aiBizTypeColumnSupported = null;
    public static boolean enabled = true;

    /**
     * 根据albumid查询歌曲表中的歌手名字
     */
    public static String getArtistNameByAlbumId(long albumid) {
        // Builds a complete SELECT statement and hands it over as the selection argument of a
        // query on altAuthorityUri, with the album id bound to the one placeholder as text. The
        // first row's artistName is the answer, so when several songs share the album the
        // provider's row order decides which name comes back.
        StringBuffer sbf = new StringBuffer()
                .append("SELECT kugou_songs.artistName FROM ").append("kugou_songs")
                .append(" WHERE ").append("kugou_songs").append(".").append("album_id").append("=?");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null,
                    sbf.toString(), new String[]{albumid + ""}, null);
            if (cursor != null) {
                // The result of moveToFirst is not used; on an empty cursor isAfterLast is true,
                // so no column is read and control falls through to the empty-string return.
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("artistName"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // The empty string stands for no row, a null cursor or a caught exception alike, so
        // callers cannot tell these cases apart.
        return "";
    }

    /**
     * Returns up to limitCount extra ids chosen by prefix and modified date, oldest first. Without
     * an extra_id column the table cannot hold such ids, so an empty list comes back without any
     * query.
     */
    public static List<String> getExtraIdsModifiedBefore(@IntRange(from = 0) long modifiedBefore, @IntRange(from = 0) int limitCount) {
        if (!LocalSongsDao.hasExtraIdColumn()) return new ArrayList<>();

        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder sbf = new StringBuilder()
                .append("select ").append("extra_id")
                .append(" from ").append("kugou_songs");
        // In LIKE the underscore matches any single character, so this keeps ids that begin with
        // yszzr followed by at least one more character of any kind.
        StringBuilder where = new StringBuilder();
        where.append(" where ")
                .append("extra_id")
                .append(" like 'yszzr_%'");

        // With an aik_extra column, a row also qualifies when its aik_extra text has no is_private
        // key, whatever its date. A NULL aik_extra makes the NOT LIKE test NULL, so such a row
        // qualifies only through the date test.
        if (hasAikExtraColumn()) {
            where.append(" and (")
                    .append("modified_date")
                    .append(" <= ")
                    .append(modifiedBefore)
                    .append(" or ")
                    .append("aik_extra")
                    .append(" not like '%\"is_private\":%')");
        } else {
            where.append(" and ")
                    .append("modified_date")
                    .append(" <= ")
                    .append(modifiedBefore);
        }
        // Oldest modified rows come first and at most limitCount are read. For modifiedBefore 1000
        // and limitCount 50 on a table without aik_extra the tail reads where extra_id like
        // 'yszzr_%' and modified_date <= 1000 order by modified_date limit 50; limitCount 0 yields
        // no rows.
        sbf.append(where).append(" order by ").append("modified_date").append(" limit ").append(limitCount);

        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null,
                    sbf.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if the provider's result lacks extra_id; that
                    // lands in the catch below, which keeps whatever ids were added before it.
                    result.add(cursor.getString(cursor.getColumnIndexOrThrow("extra_id")));
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Writes quality_map only when the table has that column, so the values built for an older
     * table do not name a column it lacks.
     */
    private static void putQualityMapFromSong(ContentValues cv, KGSong song) {
        if (LocalSongsDao.hasQualityMapColumn()) {
            cv.put("quality_map", song.getQualityMap());
        }
    }

    /**
     * Does nothing and returns 0 unless both the mix id and the quality map are positive;
     * otherwise returns the row count the provider reports, which is 0 when no row carries that
     * mix id.
     */
    public static int updateQualityMapByMixId(long mixId, long qualityMap) {
        int updateRowCount = 0;
        if ((mixId > 0L) && qualityMap > 0) {
            ContentValues values = new ContentValues();
            values.put("quality_map", qualityMap);
            // The mix id is written into the selection text rather than bound, and every row with
            // that mix id receives the same quality map.
            updateRowCount = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri,
                    values, "mix_id = \"" + mixId + "\"", null);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("UrlRequestor", "updateQualityMapByMixId updateRowCount:" + updateRowCount);
            }
        }
        return updateRowCount;
    }

    /**
     * Looks up author_id of a song either by mix id or by display name and hash together; of
     * several matches the first by _id wins, and 0 means nothing was found, both keys were empty
     * or the query failed.
     */
    public static int getAuthorIdByName(String nickname, String hash, long mixId) {
        if (mixId <= 0) {
            // A non-positive mix id is replaced by this fixed constant before binding, so the
            // caller's 0 or negative value is never the one compared with mix_id.
            mixId = -1970170741;// magic number：mixid不存在时，按名称和hash查询作者ID
        }
        Cursor cursor = null;
        try {
            // With both name and hash empty there is nothing to match, so 0 comes back without a
            // query; with only one empty, the literal text null is bound in its place, which
            // compares as that four-letter string and not as SQL NULL.
            if (TextUtils.isEmpty(nickname)) {
                if (TextUtils.isEmpty(hash)) {
                    return 0;
                } else {
                    nickname = "null";
                }
            } else if (TextUtils.isEmpty(hash)) {
                hash = "null";
            }
            StringBuffer sbf = new StringBuffer();
            // The selection reads mix_id =? OR (display_name =? AND <hash column> =?), where the
            // hash column is whatever hashColumnName returns, and the three arguments are bound in
            // that order: mix id, name, hash.
            sbf.append("mix_id").append(" =? ").append("OR ")
                    .append("(").append("display_name").append(" =? AND ").append(SongTableMigrations.hashColumnName()).append(" =?) ");

            // Sorting by _id means that of several matching rows the one with the smallest _id
            // supplies the author id.
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri,
                    new String[]{"author_id"}, sbf.toString(),
                    new String[]{String.valueOf(mixId), nickname, hash}, "_id");
            // The row is read only when moveToFirst succeeded; author_id is read as an int.
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("author_id"));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            // Closing is wrapped in its own try so a failing close is reported instead of
            // replacing the value already being returned.
            try {
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable e) {
                DebugLog.reportException(e);
            }

        }
        return 0;
    }

    /**
     * Returns the column as a table-qualified fragment with a trailing comma, meant to stand in
     * front of further columns of a projection; when the table has no web_has_file the empty
     * string leaves no text behind.
     */
    public static String getWebHasFileProjection() {
        if (AccompanimentColumnReader.isWebHasFileSupported()) {
            return "kugou_songs.web_has_file,";
        }
        return "";
    }

    /**
     * Writes the singers text, null included, only when LocalSongsDao reports a singers column.
     */
    static void putSingers(ContentValues cv, KGMusic music) {
        if (LocalSongsDao.hasSingersColumn()) {
            cv.put("singers", music.getSingers());
        }
    }

    /**
     * Merges three optional keys into the aik_extra JSON of every row the selection matches and
     * writes back only rows whose JSON changed; a null argument removes its key, a non-null one
     * sets it. Writes go out as ContentProviderOperation batches of up to 200 while the cursor is
     * still open.
     */
    private static void updateAikExtras(String selection, String[] selectionArgs, String makeSameUrl, String singSameUrl, String sceneEntriesJson) {
        ArrayList<ContentProviderOperation> cpos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri,
                    new String[]{"_id", "aik_extra"}, selection, selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                long rowId = CursorUtil.getLongOrDefault(cursor, "_id");
                String oldValue = CursorUtil.getStringOrDefault(cursor, "aik_extra");
                JSONObject aikExtraJson;
                try {
                    // An empty or null column starts from an empty object, so the keys can be
                    // added to rows that held no extra JSON yet.
                    if (TextUtils.isEmpty(oldValue)) {
                        aikExtraJson = new JSONObject();
                    } else {
                        aikExtraJson = new JSONObject(oldValue);
                    }
                    // The three calls are joined with the non-short-circuit |, so every call runs
                    // and applies its change even after an earlier one reported a change; with ||
                    // a row changed by make_same_url would not get the other two keys. When none
                    // of them changed anything the row is skipped and no update is queued.
                    if (!(updateJsonField(aikExtraJson, "make_same_url", makeSameUrl)
                            | updateJsonField(aikExtraJson, "sing_same_url", singSameUrl)
                            | updateJsonField(aikExtraJson, "scene_entries_json", sceneEntriesJson))) {
                        continue;
                    }
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                    continue;
                }
                ContentValues values = new ContentValues();
                // When removals leave no keys the column becomes NULL rather than the text {};
                // removing make_same_url from {"make_same_url":"u"} stores NULL.
                if (aikExtraJson.length() == 0) {
                    values.putNull("aik_extra");
                } else {
                    values.put("aik_extra", aikExtraJson.toString());
                }

                // Each update is tied to the row's own _id, bound as a parameter, so only the row
                // that was read is changed.
                ContentProviderOperation cpo = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
                        .withValues(values)
                        .withSelection("_id"
                                + "=?", new String[]{String.valueOf(rowId)})
                        .build();
                cpos.add(cpo);

                // Flushes every 200 operations and clears the list, which bounds each batch: 450
                // changed rows go out as 200 and 200 inside the loop and the last 50 after it.
                if (cpos.size() >= 200) {
                    DBBatchUtil.applyBatch2(AppState.getContext(), cpos);
                    cpos.clear();
                }
            }
            if (!cpos.isEmpty()) {
                DBBatchUtil.applyBatch2(AppState.getContext(), cpos);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Projection fragment with a trailing comma, or the empty string when the class_map_attr0
     * column is absent.
     */
    public static String getClassMapAttr0Projection() {
        if (hasClassMapAttr0Column()) {
            return "kugou_songs.class_map_attr0,";
        }
        return "";
    }

    /**
     * Finds stored songs whose name disagrees with the corrector's info: the row's mix id must be
     * a map key, its hash must be non-empty and equal info.hash, and its display_name must differ
     * from info.name. A null or empty map gives an empty list without querying.
     */
    public static List<KGMusic> getWrongNameMusics(Map<Long, MusicNameCorrector.MusicInfo2> musicNameCorrectInfo) {
        List<KGMusic> result = new ArrayList<>();
        if (musicNameCorrectInfo == null || musicNameCorrectInfo.isEmpty()) return result;
        // The converter returns each key unchanged, so join writes the Long keys as they are into
        // the text placed inside the IN list below.
        String joinedIds = CollectionUtil.join(",", musicNameCorrectInfo.keySet(), new CollectionUtil.Converter<Long>() {
            @Override
            public Object convert(Long item) {
                return item;
            }
        });
        String where = "mix_id IN ( " + joinedIds + " ) ";
        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("KGMusicDao", "getWrongNameMusics-sql: " + where);
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    "_id",
                    "mix_id",
                    SongTableMigrations.hashColumnName(),
                    "display_name"
            };

            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, projection, where,
                    null, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // does not run and the empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long mixId = com.zaltatro.framework.database.utils.CursorUtil.getMixId(cursor);
                    String hash = cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()));
                    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));

                    MusicNameCorrector.MusicInfo2 info = musicNameCorrectInfo.get(mixId);
                    // Matching the hash keeps out a row that shares the mix id but holds a
                    // different file; rows with an empty hash are skipped.
                    if (info != null && !TextUtils.isEmpty(hash) && TextUtils.equals(info.hash, hash)) {
                        if (!TextUtils.equals(info.name, displayName)) {
                            // Only _id, mix id, hash and display name are filled in; every other
                            // field of the returned KGMusic keeps its default.
                            KGMusic music = new KGMusic();
                            music.setSid(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                            music.setMixId(mixId);
                            music.setHashValue(hash);
                            music.setDisplayName(displayName);
                            result.add(music);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure prints the stack trace, and the songs collected before it are still
            // returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * When the song name suffix column exists, an empty suffix is stored as the fixed literal
     * below instead of empty text or null, and a non-empty suffix is stored as given.
     */
    static void putSongNameSuffixFromMusic(ContentValues cv, KGMusic music) {
        if (AccompanimentColumnReader.isSongNameSuffixSupported()) {
            if (TextUtils.isEmpty(music.getSongNameSuffix())) {
                cv.put("song_name_suffix", "##@abc123@##");
            } else {
                cv.put("song_name_suffix", music.getSongNameSuffix());
            }
        }
    }

    /**
     * Non-positive mix ids and tables without aik_extra are ignored; otherwise every row with that
     * mix id goes through updateAikExtras, where a null argument deletes its key.
     */
    public static void updateAikExtrasByMixId(long mixId, String makeSameUrl, String singSameUrl, String sceneEntriesJson) {
        if (mixId <= 0 || !hasAikExtraColumn()) return;
        updateAikExtras("mix_id" + "=?",
                new String[]{String.valueOf(mixId)},
                makeSameUrl, singSameUrl, sceneEntriesJson);
    }

    /**
     * 增加字段名称的时候，注意更新下方法
     */
    public static JSONObject getColumnExistenceJson(Cursor cursor) {
        // Builds a JSON report of which optional columns appear in the cursor's column list, one
        // boolean per key. The cursor is closed in the finally block even after a JSONException,
        // so the caller must not read from it afterwards.
        JSONObject jsonObject = new JSONObject();

        try {
            // getColumnIndex returns -1 for a column the cursor lacks, so each value is true
            // exactly when the name appears in the cursor.
            jsonObject.put("isExistHIFIId", cursor.getColumnIndex("extname_super") >= 0);
            jsonObject.put("isExistQualityMap", cursor.getColumnIndex("quality_map") >= 0);
            jsonObject.put("isExistSongNameSuffix", cursor.getColumnIndex("song_name_suffix") >= 0);
            jsonObject.put("isExistIpMapAttr0", cursor.getColumnIndex("ip_map_attr0") >= 0);
            jsonObject.put("isExistAccompanimentId", cursor.getColumnIndex("accompaniment_id") >= 0);
            jsonObject.put("isExistImageUrl", cursor.getColumnIndex("image_url") >= 0);
            jsonObject.put("isExistExtraId", cursor.getColumnIndex("extra_id") >= 0);
            jsonObject.put("isExistAiBizType", cursor.getColumnIndex("ai_biz_type") >= 0);
            jsonObject.put("isExistAiSingEnable", cursor.getColumnIndex("ai_sing_enable") >= 0);
            jsonObject.put("isExistClassMapAttr0", cursor.getColumnIndex("class_map_attr0") >= 0);
            jsonObject.put("isExistAIKExtra", cursor.getColumnIndex("aik_extra") >= 0);
            jsonObject.put("isExistSingers", cursor.getColumnIndex("singers") >= 0);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return jsonObject;
    }

    /**
     * Returns the sid of a stored song with the same mix id and hash without inserting anything;
     * otherwise inserts a row built from the song's names, duration and size plus srcPath, and
     * returns its new id or -1.
     */
    public static long insertMusicFromScan(KGMusic kgMusic, final String srcPath) {
        final KGMusic temp = LocalSongsDao.findByMixIdAndHash(kgMusic.getMixId(), kgMusic.getHashValue());
        if (temp != null) return temp.getSid();

        // Scan inserts pass true for the same-name check and an empty playlist id.
        final ContentValues ctv = AccompanimentColumnReader.buildContentValues(kgMusic.getDisplayName(), kgMusic.getTrackName(), kgMusic.getAlbumName(),
                kgMusic.getArtistName(), kgMusic.getDuration(), srcPath, kgMusic.getSize(), true, "");

        // Only a non-empty hash is written, into the column named by hashColumnName.
        if (!TextUtils.isEmpty(kgMusic.getHashValue())) {
            ctv.put(SongTableMigrations.hashColumnName(), kgMusic.getHashValue());
        }

        MyFavUtils.traceMusic(kgMusic, "提供给扫描用的插入数据库方法  1446 insertFromScan:");

        final Uri _uri = AppState.getContext().getContentResolver().insert(
                SongTableMigrations.songsClassUri, ctv);

        // ContentUris.parseId reads the number after the last slash of the returned URI; a null
        // URI yields -1.
        long sid = _uri != null ? ContentUris.parseId(_uri) : -1L;
        // The duplicate check runs after an insert but not on the early return above.
        checkRepeatedMusic();
        return sid;
    }

    /**
     * Same suffix rule as putSongNameSuffixFromMusic, applied to a KGSong.
     */
    private static void putSongNameSuffixFromSong(ContentValues cv, KGSong song) {
        if (AccompanimentColumnReader.isSongNameSuffixSupported()) {
            if (TextUtils.isEmpty(song.getSongNameSuffix())) {
                cv.put("song_name_suffix", "##@abc123@##");
            } else {
                cv.put("song_name_suffix", song.getSongNameSuffix());
            }
        }
    }

    /**
     * Blank singers text or a non-positive mix id leaves the table untouched; otherwise every row
     * with that mix id gets the singers, with the mix id bound as a parameter, and the changed row
     * count is only logged.
     */
    public static void updateSingersByMixId(String singers, long mixId) {
        if (StringUtils2.isBlank(singers) || mixId <= 0L) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("singers", singers);
        int updateRow = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, values,
                "mix_id" + " =? ", new String[]{String.valueOf(mixId)});
        if (DebugLog.isLoggable()) {
            DebugLog.logPair("KGMusicDAO", "updateSingersByMixId=" + updateRow);
        }
    }

    public static String getExtraIdProjection() {
        if (LocalSongsDao.hasExtraIdColumn()) {
            return "kugou_songs.extra_id,";
        }
        return "";
    }

    /**
     * Inserts a row built by AccompanimentColumnReader.buildContentValues and, when item is given,
     * its hash and mix id; returns the new _id or -1.
     */
    public static long insertSong(KGSong item, String displayName, String trackName, String albumName, String artistName, @IntRange(from = 0) long duration, String srcPath, @IntRange(from = 0) long size, boolean checkSameName, String fromPlaylistID) {
        final ContentValues ctv = AccompanimentColumnReader.buildContentValues(displayName, trackName, albumName, artistName, duration, srcPath, size, checkSameName, fromPlaylistID);
        if (item != null) {
            // putHashValues writes mix_id only for a positive mix id, so otherwise the values
            // carry no mix_id from here.
            putHashValues(ctv, item.getMixId(), item.getHashValue());
        }
        long sid = -1L;
        try {
            // Only IllegalArgumentException, IllegalStateException and SQLiteException are caught
            // and reported; any other runtime exception propagates to the caller, and
            // checkRepeatedMusic then does not run.
            final Uri _uri = AppState.getContext().getContentResolver().insert(SongTableMigrations.songsClassUri, ctv);
            sid = _uri != null ? ContentUris.parseId(_uri) : -1;
        } catch (IllegalArgumentException | IllegalStateException | SQLiteException e) {
            ErrorReporter.report();
        }
        checkRepeatedMusic();
        return sid;
    }

    /**
     * With std hash enabled, hash_std gets the plain hash and hashValue gets buildExtraId(now,
     * hash), which appends the current millisecond count: hash ab at time 5000 gives hashValue
     * ab-5000. Without it, hashValue holds the plain hash.
     */
    static void putHashValues(ContentValues cv, long mixId, String hash) {
        if (SongTableMigrations.isStdHashEnabled()) {
            cv.put("hash_std", hash);
            cv.put("hashValue", buildExtraId(System.currentTimeMillis(), hash));
        } else {
            cv.put("hashValue", hash);
        }
        // mix_id is written only when positive, unlike putHash, which writes it unconditionally.
        if (mixId > 0) {
            cv.put("mix_id", mixId);
        }
    }

    /**
     * Marks the given songs by setting bit 0x02 in flag and rewriting their track and artist
     * names, one update per non-null song matched by _id, all sent in one batch through
     * DBBatchUtil.applyBatch2; an empty list still makes the batch call.
     */
    public static void updateFlagsForMusics(ArrayList<KGMusic> musics) {
        final ContentValues ctValues = new ContentValues();
        long id;
        KGMusic music;
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        for (int i = 0; i < musics.size(); i++) {
            music = musics.get(i);
            if (music == null) {
                continue;
            }
            // OR-ing keeps the other bits: flag 5 becomes 7 and flag 6 stays 6. The one
            // ContentValues object is refilled for each song and all three keys are overwritten
            // each time.
            ctValues.put("flag", music.getFlag() | 0x02);
            ctValues.put("trackName", music.getTrackName());
            ctValues.put("artistName", music.getArtistName());

            id = music.getId();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(ctValues);
            // The id is written into the selection text; here music.getId() picks the row, while
            // updateFlags matches by getSid().
            builder.withSelection("_id" + "=" + id, null);
            list.add(builder.build());
            DebugLog.logPair("updateUpdateFalgInKGMusic", "displayname=" + music.getDisplayName() + ",songname=" + music.getTrackName() + ",artistname=" + music.getArtistName());
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), list);
    }

    /**
     * Joins the playlist songs' hashes as single-quoted values separated by comma and space, ready
     * for an SQL IN list; with filterMixId, songs that already have a positive mix id are left
     * out. Hashes A and B with mix ids 0 and 9 give 'A' with filterMixId and 'A', 'B' without it.
     * A null or empty list gives null, a list with no usable hash the empty string.
     */
    public static String joinHashValues(List<KGPlaylistMusic> mPlayListMusics, boolean filterMixId) {
        if (mPlayListMusics == null || mPlayListMusics.size() == 0) {
            return null;
        }
        StringBuilder sbfHash = new StringBuilder();
        int number = mPlayListMusics.size();
        for (int i = 0; i < number; i++) {
            if (filterMixId && mPlayListMusics.get(i).getMixId() > 0) {
                continue;
            }
            if (!TextUtils.isEmpty(mPlayListMusics.get(i).getHashValue())) {
                // The separator goes in only once something is already written, so empty hashes in
                // the list leave no doubled commas.
                if (sbfHash.length() != 0) {
                    sbfHash.append(", ");
                }
                sbfHash.append("'" + mPlayListMusics.get(i).getHashValue()
                        + "'");
            }
        }
        return sbfHash.toString();
    }

    /**
     * Inserts without looking for an existing row and returns the new _id, or -1 when the provider
     * returns no URI.
     */
    public static long insertMusicFromScanQuiet(final String fullPath, final String filePath, String displayName, String artist, long duration, final String srcPath, long size, boolean checkSameName) {
        final ContentValues ctv = AccompanimentColumnReader.buildContentValues(fullPath, filePath, displayName, artist, duration, srcPath, size, checkSameName, "");

        long sid = -1L;

        if (DebugLog.isLoggable())
            DebugLog.logDebugPair("MyFavUtils", "提供给扫描用的插入数据库方法 insertFromScan:" + fullPath);

        final Uri _uri = AppState.getContext().getContentResolver().insert(
                SongTableMigrations.songsClassUri, ctv);
        if (_uri != null)
            sid = ContentUris.parseId(_uri);
        checkRepeatedMusic();
        return sid;
    }

    /**
     * Writes web_has_file only for a non-null song, a table with the column and a value above -2:
     * -1 and 0 are stored, while -2 or lower leaves the column out of the values.
     */
    static void putWebHasFile(ContentValues cv, KGMusic music) {
        if (music != null && AccompanimentColumnReader.isWebHasFileSupported() && music.getWebHasFile() > -2) {
            cv.put("web_has_file", music.getWebHasFile());
        }

    }

    /**
     * Same marking as updateFlagsForMusics, but the flag comes from the playlist entry, the names
     * from its KGMusic and the row from getSongId; entries without a KGMusic are skipped.
     */
    public static void updateFlagsForPlaylistMusics(ArrayList<KGPlaylistMusic> musics) {
        final ContentValues ctValues = new ContentValues();
        long id;
        KGPlaylistMusic mplaylistMusic;
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        for (int i = 0; i < musics.size(); i++) {
            mplaylistMusic = musics.get(i);
            if (mplaylistMusic.getKGMusic() == null) {
                continue;
            }
            ctValues.put("flag", mplaylistMusic.getFlag() | 0x02);
            ctValues.put("trackName", mplaylistMusic.getKGMusic().getTrackName());
            ctValues.put("artistName", mplaylistMusic.getKGMusic().getArtistName());

            id = mplaylistMusic.getSongId();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(ctValues);
            builder.withSelection("_id" + "=" + id, null);
            list.add(builder.build());
            DebugLog.logPair("updateUpdateFalgInSongs", "displayname=" + mplaylistMusic.getKGMusic().getDisplayName() + ",songname=" + mplaylistMusic.getKGMusic().getTrackName() + ",artistname=" + mplaylistMusic.getKGMusic().getArtistName());
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), list);
    }

    /**
     * Returns web_has_file of the first row whose main, 320, high or super hash equals the given
     * hash; -1 when the column is absent, nothing matches or the query fails.
     */
    public static int getWebHasFileByHash(String hash) {
        if (!AccompanimentColumnReader.isWebHasFileSupported()) {
            return -1;
        }
        // The complete SELECT goes in as the selection of a query on altAuthorityUri, as in
        // getArtistNameByAlbumId.
        StringBuffer sbf = new StringBuffer()
                .append("SELECT kugou_songs.web_has_file FROM ").append("kugou_songs")
                .append(" WHERE ").append("kugou_songs").append(".").append(SongTableMigrations.hashColumnName())
                .append("=? or ")
                .append("kugou_songs").append(".").append("hash_320")
                .append("=? or ")
                .append("kugou_songs").append(".").append("hash_high")
                .append("=? or ")
                .append("kugou_songs").append(".").append("hash_super")
                .append("=?");
        Cursor cursor = null;
        try {
            // 四个占位符都绑定同一个 hash
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null,
                    sbf.toString(), new String[]{hash, hash, hash, hash}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow("web_has_file"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return -1;
    }


    // ---- merged from KugouSongsDao.2.java ----
    private static Boolean imageUrlColumnSupported = null;
    private static Boolean qualityMapColumnSupported = null;
    /**
     * Cached answer of hasIpMapAttr0Column; null until the first call fills it.
     */
    private static Boolean ipMapAttr0ColumnSupported = null;
    /**
     * Cached answer of hasAikExtraColumn; null until the first call fills it.
     */
    private static Boolean aikExtraSupported = null;

    /**
     * Inserts one song unless LocalSongsDao.findByIdOrExtraId finds a row by its mix id, hash or
     * extra id, in which case that row's sid is returned; a null song gives -1. The new row
     * carries flag 2, add and modified dates from the clock and the optional columns the table
     * has.
     */
    @SuppressLint({"NewApi"})
    public static long insertMusic(KGMusic music) {
        if (music == null) {
            return -1L;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_song", "KGMusicDao.insertMusic: " + music.getDisplayName() + ", url = " + music.getImgUrl());
            }
            KGMusic findOne = LocalSongsDao.findByIdOrExtraId(music.getMixId(), music.getHashValue(), music.getExtraId());
            if (findOne != null) {
                return findOne.getSid();
            } else {
                // A missing artist or track name is filled by splitting the display name before
                // the names are copied into the row.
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
                // getArtistId falls back through several sources to find a positive id, or 0.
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
                // Each optional column or column group is guarded by its own check, so its values
                // are left out on a table without it.
                if (KugouSongsDao.hasAccompanimentIdColumn()) {
                    values.put("accompaniment_id", music.getAccompanimentId());
                }

                if (LocalSongsDao.hasExtnameSuperColumn()) {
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
                values.put("flag", 2);
                // putHash sets the hash columns and writes mix_id again with the value already put
                // above.
                putHash(values, music.getMixId(), music.getHashValue());
                putExtraId(values, music);
                putAikExtra(values, music);
                putSingers(values, music);
                putIpMapAttr0(values, music);
                putWebHasFile(values, music);
                AccompanimentColumnReader.putClassMapAttr(values, music);
                putAiSingEnable(values, music);
                putAiBizType(values, music);
                if (!StringUtils2.isEmpty(music.getSingers())) {
                    values.put("singers", music.getSingers());
                }

                try {
                    ContentResolver resolver = AppState.getContext().getContentResolver();
                    // A returned URI ends the method at once with the parsed id, so
                    // checkRepeatedMusic below runs only when the insert yields no URI or throws.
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
     * Reads class_map_attr0 of a row with this mix id; 0 when the column is absent, the mix id is
     * not positive or nothing can be read.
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
                    // moveToFirst is not checked; on an empty cursor getLong throws, the throwable
                    // is reported and result stays 0.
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
     * Sets bit 2 of flag and writes track and artist names for each non-null song, matched by its
     * sid, in one batch; flag 1 is stored as 3. A null or empty list sends no batch.
     */
    public static void updateFlags(ArrayList<KGMusicForUI> songs) {
        if (!ListUtil.isEmpty(songs)) {
            ContentValues values = new ContentValues();
            ArrayList operations = new ArrayList();

            for(int i = 0; i < songs.size(); ++i) {
                KGMusicForUI song = songs.get(i);
                if (song != null) {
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
     * Collects both the hash value and the file hash of each cloud file, each single-quoted,
     * joined by comma and space for an IN list. A file with hash A and file hash B followed by a
     * file with only file hash C gives 'A', 'B', 'C'. A null or empty list gives null.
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
     * False for empty text and for the one fixed album name in the literal, so callers leave
     * albumName out in both cases and the stored name stays.
     */
    static boolean isValidAlbumName(String albumName) {
        return !TextUtils.isEmpty(albumName) && !"未知专辑".equals(albumName);
    }

    /**
     * Maps stored hashes to their mvHashvalue for the hashes given as the values of hashMap; its
     * keys are not used. Each hash passes through sqlEscapeString, which quotes it and doubles
     * inner single quotes, before it joins the IN list.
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

                    hashList.append(DatabaseUtils.sqlEscapeString((String)entry.getValue()));
                }
            }

            String hashStr = hashList.toString();
            // With no non-empty value there is nothing to look up, so the empty map returns
            // without a query.
            if (TextUtils.isEmpty(hashStr)) {
                return resultMap;
            } else {
                String condition = SongTableMigrations.hashColumnName() + " IN ( " + hashStr + " ) ";
                Cursor cursor = null;

                try {
                    ContentResolver resolver = AppState.getContext().getContentResolver();
                    String[] projection = new String[]{SongTableMigrations.hashColumnName(), "mvHashvalue"};
                    cursor = resolver.query(SongTableMigrations.songsClassUri, projection, condition, null, null);
                    // A null cursor makes moveToFirst throw; the exception is reported and the map
                    // comes back empty.
                    cursor.moveToFirst();
                    cursor.moveToFirst();

                    while(!cursor.isAfterLast()) {
                        String key = cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()));
                        String value = cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue"));
                        // Keys are the stored hashes as read, so a requested hash without a row is
                        // absent from the result, and for a hash stored twice the later row in
                        // cursor order wins.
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
     * Quoted, comma-joined music hashes for an IN list; with isLocalOnly, entries whose music id
     * is positive are left out. A null or empty list gives null.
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
     * Lazily decides whether the table has class_map_attr0: a null cache first triggers
     * checkKugouSongsTable, and if the cache is still null afterwards TableUtils.hasColumn is
     * asked on the readable database. The answer is kept for the life of the process, so a column
     * added later is not noticed until restart.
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
     * Looks up quality_map by mix id or hash; 0 when the column is absent, when neither key is
     * usable, or when the query fails.
     */
    public static long getQualityMap(@IntRange(from = -9223372036854775808L) long mixId, String hash) {
        if (!LocalSongsDao.hasQualityMapColumn()) {
            return 0L;
        }

        // The condition joins whichever keys exist with or: mix id 7 and hash h give mix_id=7 or
        // <hash column>='h', the hash escaped by sqlEscapeString.
        StringBuilder condition = new StringBuilder();
        if (mixId > 0L) {
            condition.append("mix_id");
            condition.append("=");
            condition.append(mixId);
        }

        if (!TextUtils.isEmpty(hash)) {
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

                // Rows are read in cursor order, stopping at the first with a positive mix id and
                // a positive quality map; without such a row the last row's value is returned.
                // Rows (mix 0, map 7) then (mix 5, map 0) give 0, since neither stops the loop and
                // the last map read is 0.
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
     * Ten high and super quality columns as one fragment with a trailing comma, or empty when
     * LocalSongsDao reports no extname_super column.
     */
    public static String getHighQualityColumns() {
        return LocalSongsDao.hasExtnameSuperColumn() ? "kugou_songs.hash_high,kugou_songs.filesize_high,kugou_songs.duration_high,kugou_songs.bitrate_high,kugou_songs.privilege_high,kugou_songs.hash_super,kugou_songs.filesize_super,kugou_songs.duration_super,kugou_songs.privilege_super,kugou_songs.bitrate_super,kugou_songs.extname_super," : "";
    }

    /**
     * True only when the table has class_map_attr0 and the cursor's projection includes it; a null
     * cursor or an exception gives false.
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
     * Moves references from fromId to toId with the cloud update switched on.
     */
    public static void replaceMusic(long fromId, long toId, String source) {
        replaceMusicWithOverride(fromId, toId, true, source);
    }

    public static String getImageUrlColumns() {
        return LocalSongsDao.hasImageUrlColumn() ? "kugou_songs.image_url," : "";
    }

    /**
     * Same probe-then-check caching as hasClassMapAttr0Column, for the aik_extra column.
     */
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
     * Replaces song id fromId with toId in the playlist, local music, recent play, offline
     * playlist, download task and local file playlist tables. Equal ids only log; a non-positive
     * toId changes nothing after the log and size report lines.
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
                // Each result is kept in its own variable, so all six updates run even when an
                // earlier one returns false.
                boolean playlistMusicUpdated = PlaylistSongDao.replaceSongId(fromId, toId);
                boolean localMusicUpdated = LocalMusicDao.updateSongId(fromId, toId);
                boolean recentPlayUpdated = RecentPlayDao.updateSongId(fromId, toId);
                boolean playlistOfflineUpdated = PlaylistOfflineDao.updateMusicId(fromId, toId);
                boolean downloadTaskUpdated = DownloadTaskDao.updateSongId(fromId, toId);
                boolean localPlaylistUpdated = LocalFilePlaylistDao.updateSongId(fromId, toId);
                // Only with updateCloud is the cloud table updated too, and only when all seven
                // updates report true is the fromId row deleted; with updateCloud false that row
                // stays in the song table.
                if (updateCloud) {
                    boolean caltaBexUpdated = CaltaBexDao.updateSongIdOf(fromId, toId);
                    if (playlistMusicUpdated && localMusicUpdated && recentPlayUpdated && playlistOfflineUpdated && downloadTaskUpdated && caltaBexUpdated && localPlaylistUpdated) {
                        AccompanimentColumnReader.deleteById(fromId);
                    }
                }
            }

        }
    }

    public static String getIpMapColumns() {
        return hasIpMapAttr0Column() ? "kugou_songs.ip_map_attr0," : "";
    }

    /**
     * Same probe-then-check caching as hasClassMapAttr0Column, for accompaniment_id.
     */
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
     * Picks the first positive id from, in order: the song's artist id, the first user in its
     * trans param with a positive user id, the singers JSON, then the kgid of its singer infos; 0
     * when none gives one or the song is null.
     */
    static long getArtistId(KGMusic music) {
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
     * Maps mix ids to ip_map_attr0. mixIds is pasted as text into an IN list, so it must already
     * be a comma-joined list such as the output of joinPlaylistMixIds. Null comes back for empty
     * text or a table without the column.
     */
    public static HashMap<Long, Long> queryIpMaps(String mixIds) {
        if (!TextUtils.isEmpty(mixIds) && hasIpMapAttr0Column()) {
            HashMap<Long, Long> map = new HashMap<>();
            String condition = "mix_id IN ( " + mixIds + " ) ";
            String conditionString = "" + condition;
            Cursor cursor = null;

            try {
                ContentResolver resolver = AppState.getContext().getContentResolver();
                String[] projection = new String[]{"mix_id", "ip_map_attr0"};
                // Rows arrive in _id order, so of several rows with the same mix id the one with
                // the largest _id wins.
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

            // An exception returns the map as filled so far, not null.
            return map;
        }
        return null;
    }

    /**
     * Same probe-then-check caching as hasClassMapAttr0Column, for ai_biz_type.
     */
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
     * Reads singers as a JSON array of objects and returns the first positive id found. Within an
     * object it tries k_uid, then id, then singerId, then kgid as text; [{"id":0,"singerId":42}]
     * gives 42.
     */
    private static long parseSingerId(String singers) {
        if (TextUtils.isEmpty(singers)) {
            return 0L;
        } else {
            try {
                JSONArray array = new JSONArray(singers);

                for (int i = 0; i < array.length(); ++i) {
                    JSONObject object = array.optJSONObject(i);
                    // Entries that are not objects are skipped.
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

            // Also 0 for invalid JSON or an array without a positive id.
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
                // The main, m4a, 320 and sq hash columns are searched here; hash_high and
                // hash_super are not.
                String condition = SongTableMigrations.hashColumnName() + " =?  OR ";
                condition = condition + "m4a_hash =?  OR hash_320 =?  OR sq_hash =? ";
                ContentResolver resolver = AppState.getContext().getContentResolver();
                String[] projection = new String[]{"charge"};
                String sortOrder = "_id";
                cursor = resolver.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri).query(SongTableMigrations.songsClassUri, projection, condition, new String[]{hash, hash, hash, hash}, sortOrder);
                if (cursor != null) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        // Every row overwrites isFree, and the loop stops at the first row that is
                        // not free, so the result is true when no matching row fails the check.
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
     * True only when the cursor includes ai_biz_type and the table has it; a null cursor or an
     * exception gives false.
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
     * Copies fields from the row's aik_extra JSON onto the song. extra, tags, abilities and
     * ori_singers are set every time, to empty text when their key is missing, and is_private
     * defaults to -1; the three URL and scene keys are copied only when present, so an absent key
     * keeps the song's current value.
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
                music.setIsPrivate(jsonObject.optInt("is_private", -1));
                // is_released lives on the trans param object, which is created and attached first
                // when the song has none.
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
            // Any throwable, including invalid JSON, is logged, and the fields set before it stay
            // on the song.
            DebugLog.logError(Log.getStackTraceString(e));
        }
    }

    // ---- merged from KugouSongsDao.3.java ----
    public static ArrayList<KGMusic> cachedMusicList = new ArrayList<>(0);

    /**
     * Builds the values used to update a song row.
     *
     * @param forceHashType       always write is_server_hash, even when it is not positive
     * @param useLocalDisplayName take the display name from the local file of a {@link LocalMusic}
     * @param byMixIdHash         store the hash together with the mix id
     */
    public static ContentValues toUpdateContentValues(KGMusic music, boolean forceHashType, boolean useLocalDisplayName, boolean byMixIdHash) {
        ContentValues values = new ContentValues();
        // With useLocalDisplayName a LocalMusic takes its display name from its KGFile's music
        // name; other songs use their own display name.
        if (useLocalDisplayName && music instanceof LocalMusic) {
            putString(values, "display_name", ((LocalMusic) music).getKgFile().getMusicName());
        } else {
            putString(values, "display_name", music.getDisplayName());
        }
        putString(values, "trackName", music.getTrackName());
        // An album name rejected by isValidAlbumName is left out, so the stored albumName survives
        // the update.
        if (isValidAlbumName(music.getAlbumName())) {
            putString(values, "albumName", music.getAlbumName());
        }
        AccompanimentColumnReader.putLong(values, "album_id", music.getAlbumID());
        AccompanimentColumnReader.putLong(values, "track_id", music.getTrackID());
        putString(values, "artistName", music.getArtistName());
        putString(values, "genre", music.getGenre());
        AccompanimentColumnReader.putLong(values, "artist_id", getArtistId(music));
        AccompanimentColumnReader.putLong(values, "modified_date", System.currentTimeMillis());
        AccompanimentColumnReader.putLong(values, "size", music.getSize());
        AccompanimentColumnReader.putInt(values, "bitrate", music.getBitrate());
        AccompanimentColumnReader.putLong(values, "duration", music.getDuration());
        putString(values, "m4a_hash", music.getM4aHash());
        AccompanimentColumnReader.putLong(values, "m4a_size", music.getM4aSize());
        putString(values, "m4aUrl", music.getM4aUrl());
        putString(values, "hash_320", music.getHash320());
        AccompanimentColumnReader.putLong(values, "size_320", music.getSize320());
        putString(values, "sq_hash", music.getSqHash());
        AccompanimentColumnReader.putLong(values, "sq_size", music.getSqSize());
        // putOptionalString leaves out an empty MV hash, so an update does not wipe a stored one.
        putOptionalString(values, "mvHashvalue", music.getMvHashValue());
        AccompanimentColumnReader.putLong(values, "mv_match_time", music.getMvMatchTime());
        AccompanimentColumnReader.putLong(values, "author_id", music.getAuthorId());
        AccompanimentColumnReader.putLong(values, "mix_id", music.getMixId());
        putString(values, "accompaniment_hash", music.getAccompanimentHash());
        AccompanimentColumnReader.putLong(values, "accompaniment_time", music.getAccompanimentTime());
        if (hasAccompanimentIdColumn()) {
            AccompanimentColumnReader.putInt(values, "accompaniment_id", music.getAccompanimentId());
        }
        if (LocalSongsDao.hasExtnameSuperColumn()) {
            putString(values, "hash_high", music.getHashHigh());
            AccompanimentColumnReader.putLong(values, "duration_high", music.getDurationHigh());
            AccompanimentColumnReader.putLong(values, "bitrate_high", music.getBitrateHigh());
            AccompanimentColumnReader.putLong(values, "filesize_high", music.getSizeHigh());
            AccompanimentColumnReader.putLong(values, "privilege_high", music.getPrivilegeHigh());
            putString(values, "hash_super", music.getHashSuper());
            AccompanimentColumnReader.putLong(values, "duration_super", music.getDurationSuper());
            AccompanimentColumnReader.putLong(values, "bitrate_super", music.getBitrateSuper());
            AccompanimentColumnReader.putLong(values, "filesize_super", music.getSizeSuper());
            AccompanimentColumnReader.putLong(values, "privilege_super", music.getPrivilegeSuper());
            putString(values, "extname_super", music.getExtNameSuper());
        }
        putQualityMap(values, music);
        putSongNameSuffixFromMusic(values, music);
        putImageUrl(values, music);
        AccompanimentColumnReader.putInt(values, "origin_is_accompany", music.getOriginIsAccompany());
        // A negative charge is left out and the stored charge kept.
        if (music.getCharge() >= 0) {
            values.put("charge", Integer.valueOf(music.getCharge()));
        }
        // byMixIdHash uses putHashValues, which with std hash enabled stores the plain hash in
        // hash_std and a time-suffixed hashValue; otherwise the plain hash goes straight into the
        // column hashColumnName names.
        if (byMixIdHash) {
            putHashValues(values, music.getMixId(), music.getHashValue());
        } else {
            putString(values, SongTableMigrations.hashColumnName(), music.getHashValue());
        }
        // forceHashType puts is_server_hash as is; otherwise it goes through
        // AccompanimentColumnReader.putInt like the other numeric fields.
        if (forceHashType) {
            values.put("is_server_hash", Integer.valueOf(music.getHashType()));
        } else {
            AccompanimentColumnReader.putInt(values, "is_server_hash", music.getHashType());
        }
        putExtraId(values, music);
        putExtendedValues(values, music);
        putSupplementalValues(values, music);
        // aik_extra is rebuilt whole from the song by AikMusicHelper rather than merged with the
        // stored JSON.
        if (hasAikExtraColumn()) {
            putString(values, "aik_extra", AikMusicHelper.buildMusicExtraJson(music));
        }
        if (LocalSongsDao.hasSingersColumn()) {
            putString(values, "singers", music.getSingers());
        }
        if (hasClassMapAttr0Column()) {
            AccompanimentColumnReader.putLong(values, "class_map_attr0", music.getClassMapAttr0());
        }
        putWebHasFile(values, music);
        putIpMapAttr0(values, music);
        return values;
    }

    /**
     * Inserts the songs that have no row yet and returns the value of DBBatchUtil.bulkInsert4, or
     * -1 for a null or empty array, when nothing is left to insert, or on failure.
     */
    public static int bulkInsert(KGMusic[] musics) {
        if (musics == null || musics.length == 0) {
            return -1;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zhpu_bulk","insert "+musics.length);
        }
        HashMap<Long, KGMusic> musicListWithMixId = new HashMap<>();
        StringBuilder strHashsWithMixId = new StringBuilder();
        HashMap<String, KGMusic> musicListWithHash = new HashMap<>();
        StringBuilder strHashs = new StringBuilder();
        HashMap<String, KGMusic> musicListWithExtraId = new HashMap();
        StringBuilder strHashsWithExtraId = new StringBuilder();
        // Songs with a hash are sorted into three lookups: a positive mix id goes to the mix-id
        // lookup; otherwise the hash lookup when MyFavUtils.isFav is true, isNotInMusicLib() is
        // false or the table lacks extra_id; else the extra-id lookup. Songs without a hash take
        // part in no lookup.
        for (KGMusic kgMusic : musics) {
            if (!(kgMusic == null || TextUtils.isEmpty(kgMusic.getHashValue()))) {
                if (kgMusic.getMixId() > 0) {
                    musicListWithMixId.put(Long.valueOf(kgMusic.getMixId()), kgMusic);
                    if (strHashsWithMixId.length() != 0) {
                        strHashsWithMixId.append(", ");
                    }
                    StringBuilder stringBuilder = strHashsWithMixId;
                    // Mix ids are quoted as text, e.g. '12', '40'.
                    stringBuilder.append("'" + kgMusic.getMixId() + "'");
                } else if (MyFavUtils.isFav(kgMusic) || !kgMusic.isNotInMusicLib() || !LocalSongsDao.hasExtraIdColumn()) {
                    musicListWithHash.put(kgMusic.getHashValue(), kgMusic);
                    if (strHashs.length() != 0) {
                        strHashs.append(", ");
                    }
                    // Hashes and extra ids go through appendEscapedSQLString, which adds the
                    // surrounding quotes itself.
                    DatabaseUtils.appendEscapedSQLString(strHashs, kgMusic.getHashValue());
                } else {
                    musicListWithExtraId.put(kgMusic.getExtraId(), kgMusic);
                    if (strHashsWithExtraId.length() != 0) {
                        strHashsWithExtraId.append(", ");
                    }
                    DatabaseUtils.appendEscapedSQLString(strHashsWithExtraId, kgMusic.getExtraId());
                }
            }
        }
        HashMap<Long, Long> mixIdAndIdMaps = getIdsByMixIds(strHashsWithMixId.toString());
        HashMap<String, Long> hashAndIdMaps = AccompanimentColumnReader.queryHashIdMap(strHashs.toString(), true);
        HashMap<String, Long> extraIdAndIdMaps = AccompanimentColumnReader.queryExtraIdMap(strHashsWithExtraId.toString(), true);
        ArrayList<KGMusic> allMusic = new ArrayList(Arrays.asList(musics));
        Iterator<KGMusic> listIterator = allMusic.iterator();
        // drop the songs that already have a row
        if (!((mixIdAndIdMaps == null || mixIdAndIdMaps.size() <= 0) && ((hashAndIdMaps == null || hashAndIdMaps.size() <= 0) && !CollectionUtils.isNotEmpty(extraIdAndIdMaps)))) {
            while (listIterator.hasNext()) {
                Long isExistID;
                KGMusic music = listIterator.next();
                long mixId = music.getMixId();
                String hash = music.getHashValue();
                String extraId = music.getExtraId();
                // A song is tested against one map only, chosen in the order mix id, extra id,
                // hash, and removed when that map holds a positive _id for its key.
                if (mixId > 0 && mixIdAndIdMaps != null && mixIdAndIdMaps.size() > 0) {
                    isExistID = mixIdAndIdMaps.get(Long.valueOf(mixId));
                    if (isExistID != null && isExistID.longValue() > 0) {
                        listIterator.remove();
                    }
                } else if (!(TextUtils.isEmpty(extraId) || !CollectionUtils.isNotEmpty(extraIdAndIdMaps))) {
                    isExistID = (Long) extraIdAndIdMaps.get(extraId);
                    if (isExistID != null && isExistID.longValue() > 0) {
                        listIterator.remove();
                    }
                } else if (!(TextUtils.isEmpty(hash) || hashAndIdMaps == null || hashAndIdMaps.size() <= 0)) {
                    isExistID = (Long) hashAndIdMaps.get(hash);
                    if (isExistID != null && isExistID.longValue() > 0) {
                        listIterator.remove();
                    }
                }
            }
        }
        if (allMusic.size() > 0) {
            KGMusic[] musicArr = (KGMusic[]) allMusic.toArray(new KGMusic[0]);
            int len = musicArr.length;
            ContentValues[] values = new ContentValues[len];
            for (int i = 0; i < musicArr.length; i++) {
                // A missing raw track or artist name means the display name is split first.
                if (TextUtils.isEmpty(musicArr[i].getRawTrackName()) || TextUtils.isEmpty(musicArr[i].getRawArtistName())) {
                    parseDisplayName(musicArr[i]);
                }
                values[i] = new ContentValues();
                values[i].put("display_name", musicArr[i].getDisplayName());
                values[i].put("trackName", musicArr[i].getTrackName());
                values[i].put("albumName", musicArr[i].getAlbumName());
                values[i].put("album_id", Long.valueOf(musicArr[i].getAlbumID()));
                values[i].put("track_id", Long.valueOf(musicArr[i].getTrackID()));
                values[i].put("artistName", musicArr[i].getArtistName());
                values[i].put("genre", musicArr[i].getGenre());
                values[i].put("artist_id", Long.valueOf(getArtistId(musicArr[i])));
                values[i].put("add_date", Long.valueOf(System.currentTimeMillis()));
                values[i].put("modified_date", Long.valueOf(System.currentTimeMillis()));
                values[i].put("size", Long.valueOf(musicArr[i].getSize()));
                values[i].put("bitrate", Integer.valueOf(musicArr[i].getBitrate()));
                values[i].put("duration", Long.valueOf(musicArr[i].getDuration()));
                values[i].put("m4a_hash", musicArr[i].getM4aHash());
                values[i].put("m4a_size", Long.valueOf(musicArr[i].getM4aSize()));
                values[i].put("m4aUrl", musicArr[i].getM4aUrl());
                values[i].put("hash_320", musicArr[i].getHash320());
                values[i].put("size_320", Long.valueOf(musicArr[i].getSize320()));
                values[i].put("sq_hash", musicArr[i].getSqHash());
                values[i].put("sq_size", Long.valueOf(musicArr[i].getSqSize()));
                values[i].put("mvHashvalue", musicArr[i].getMvHashValue());
                values[i].put("mv_match_time", Long.valueOf(musicArr[i].getMvMatchTime()));
                values[i].put("is_server_hash", Integer.valueOf(musicArr[i].getHashType()));
                values[i].put("genre_id", Integer.valueOf(musicArr[i].getGenreId()));
                values[i].put("accompaniment_hash", musicArr[i].getAccompanimentHash());
                values[i].put("accompaniment_time", Long.valueOf(musicArr[i].getAccompanimentTime()));
                if (hasAccompanimentIdColumn()) {
                    values[i].put("accompaniment_id", Integer.valueOf(musicArr[i].getAccompanimentId()));
                }
                if (LocalSongsDao.hasExtnameSuperColumn()) {
                    values[i].put("hash_high", musicArr[i].getHashHigh());
                    values[i].put("duration_high", Long.valueOf(musicArr[i].getDurationHigh()));
                    values[i].put("bitrate_high", Long.valueOf(musicArr[i].getBitrateHigh()));
                    values[i].put("filesize_high", Long.valueOf(musicArr[i].getSizeHigh()));
                    values[i].put("privilege_high", Long.valueOf(musicArr[i].getPrivilegeHigh()));
                    values[i].put("hash_super", musicArr[i].getHashSuper());
                    values[i].put("duration_super", Long.valueOf(musicArr[i].getDurationSuper()));
                    values[i].put("bitrate_super", Long.valueOf(musicArr[i].getBitrateSuper()));
                    values[i].put("filesize_super", Long.valueOf(musicArr[i].getSizeSuper()));
                    values[i].put("privilege_super", Long.valueOf(musicArr[i].getPrivilegeSuper()));
                    values[i].put("extname_super", musicArr[i].getExtNameSuper());
                }
                putQualityMap(values[i], musicArr[i]);
                putSongNameSuffixFromMusic(values[i], musicArr[i]);
                putImageUrl(values[i], musicArr[i]);
                values[i].put("origin_is_accompany", Integer.valueOf(musicArr[i].getOriginIsAccompany()));
                values[i].put("charge", Integer.valueOf(musicArr[i].getCharge()));
                values[i].put("mix_id", Long.valueOf(musicArr[i].getMixId()));
                // putHash sets the hash columns and writes mix_id again with the same value.
                putHash(values[i], musicArr[i].getMixId(), musicArr[i].getHashValue());
                values[i].put("author_id", Long.valueOf(musicArr[i].getAuthorId()));
                values[i].put("flag", Integer.valueOf(2));
                if (!StringUtils2.isEmpty(musicArr[i].getSingers())) {
                    values[i].put("singers", musicArr[i].getSingers());
                }
                putExtraId(values[i], musicArr[i]);
                putAikExtra(values[i], musicArr[i]);
                putSingers(values[i], musicArr[i]);
                AccompanimentColumnReader.putClassMapAttr(values[i], musicArr[i]);
                putWebHasFile(values[i], musicArr[i]);
                putIpMapAttr0(values[i], musicArr[i]);

            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("zhpu_bulk","insert values:"+len);
            }
            try {
                // bulkInsert4's return value is passed through; an exception is reported and -1
                // returned.
                return DBBatchUtil.bulkInsert4(AppState.getContext(), SongTableMigrations.songsClassUri, values);
            } catch (Exception ce) {
                DebugLog.reportException(ce);
            }
        }
        return -1;
    }

    /**
     * True when bit 0x02 is clear: flag 5 gives true, flag 6 gives false.
     */
    static final boolean isFlag2Unset(int flag) {
        return (flag & 2) == 0;
    }

    /**
     * Same probe-then-check caching as hasClassMapAttr0Column, for ip_map_attr0.
     */
    public static boolean hasIpMapAttr0Column() {
        if (ipMapAttr0ColumnSupported == null) {
            checkKugouSongsTable();
        }
        if (ipMapAttr0ColumnSupported == null) {
            ipMapAttr0ColumnSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    "kugou_songs", "ip_map_attr0");
        }
        return ipMapAttr0ColumnSupported;
    }

    /**
     * True only when the table has ip_map_attr0 and the cursor includes it; false for a null
     * cursor or an exception.
     */
    public static boolean cursorHasIpMapAttr0(Cursor cursor) {
        boolean z = false;
        if (cursor != null) {
            try {
                if (hasIpMapAttr0Column() && cursor.getColumnIndex("ip_map_attr0") >= 0) {
                    z = true;
                }
                return z;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            }
        }
        return false;
    }

    /**
     * Writes the played song's values back to its row and returns whether at least one row
     * changed. Cover pictures in the playlist table are updated first, whatever the song update's
     * outcome.
     */
    public static boolean updateByPlayMusic(KGMusic music) {
        boolean z;
        if (music == null) {
            return false;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("lsl_song", "KGMusicDao.updateByPlayMusic: " + music.getDisplayName() + ", url = " + music.getImgUrl());
        }
        List<KGMusic> songs = new ArrayList();
        songs.add(music);
        PlaylistSongDao.updateCoverPics(songs);
        ContentValues values = AccompanimentColumnReader.toContentValues(music);
        StringBuilder selectionArgs = new StringBuilder();
        // The whole selection comes from KGSystemUtil.checkMixIdWhateverHash with -1 for the sid;
        // no arguments are bound.
        selectionArgs.append(KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), -1L));
        try {
            int ret = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, values, selectionArgs.toString(), null);
            z = true;
            // Zero changed rows is reported through reportMusicEvent and returns false, yet the
            // update broadcast below is still sent; only an exception from update itself skips it.
            if (ret < 1) {
                AccompanimentColumnReader.reportMusicEvent("updateByPlayMusic", selectionArgs.toString(), music);
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("BLUE", "update KGMusicDao error, " + ret + " lines updated");
                }
                z = false;
            }
            try {
                sendMusicUpdateBroadcast(music);
            } catch (Exception ce) {
                ce.printStackTrace();
            }
        } catch (Exception e) {
            z = false;
            e.printStackTrace();
        }
        Logger2.info("DBKugouSongs", "updateByPlayMusic() isSuccess: " + z + ", values = " + values.toString() + " where=" + selectionArgs.toString());
        return z;
    }

    /**
     * Returns false without writing for a non-positive author id; otherwise true when at least one
     * row with that hash received the author id.
     */
    public static boolean updateAuthorIdByHash(int authorId, String hash) {
        boolean z = false;
        if (authorId > 0) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("author_id", Integer.valueOf(authorId));
                if (AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, cv, SongTableMigrations.hashColumnName() + " = ?", new String[]{hash}) > 0) {
                    z = true;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return z;
    }

    /**
     * Maps each given _id that exists to its mix_id; null or empty input gives an empty map.
     */
    public static Map<Long, Long> queryMixIdsByIds(@IntRange(from = -9223372036854775808L) long[] ids) {
        String where;
        Map<Long, Long> resList = new HashMap();
        if (ids == null || ids.length <= 0) {
            return resList;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("_id").append(" in (");
        int i = 0;
        while (i < ids.length) {
            sb.append(ids[i]).append(",");
            i++;
        }
        // Drops the comma after the last id: ids 4 and 7 give _id in (4,7).
        sb.deleteCharAt(sb.length() - 1);
        where = sb.append(")").toString();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, where, null, "add_date");
            while (cursor != null && cursor.moveToNext()) {
                long mixId = cursor.getLong(cursor.getColumnIndex("mix_id"));
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                resList.put(Long.valueOf(id), Long.valueOf(mixId));
            }
        } catch (Exception e) {
            // a failed query returns what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resList;
    }

    /**
     * Copies a KGSong into ContentValues. Unlike the KGMusic inserts it writes no dates, flag,
     * charge or author id, and the hash goes into the hashColumnName column only when non-empty.
     */
    public static ContentValues buildSongValues(KGSong song) {
        ContentValues values = new ContentValues();
        values.put("display_name", song.getDisplayName());
        values.put("trackName", song.getTrackName());
        values.put("albumName", song.getAlbumName());
        values.put("album_id", Integer.valueOf(song.getAlbumId()));
        values.put("track_id", Integer.valueOf(song.getTrackId()));
        values.put("artistName", song.getArtistName());
        values.put("genre", song.getGenre());
        values.put("artist_id", Integer.valueOf(song.getArtistId()));
        values.put("size", Long.valueOf(song.getSize()));
        if (!TextUtils.isEmpty(song.getHashValue())) {
            values.put(SongTableMigrations.hashColumnName(), song.getHashValue());
        }
        values.put("bitrate", Integer.valueOf(song.getBitrate()));
        values.put("duration", Long.valueOf(song.getDuration()));
        values.put("m4a_hash", song.getM4aHash());
        values.put("m4a_size", Integer.valueOf(song.getM4aSize()));
        values.put("m4aUrl", song.getM4aUrl());
        values.put("hash_320", song.getHash320());
        values.put("size_320", Integer.valueOf(song.getSize320()));
        values.put("sq_hash", song.getSqHash());
        values.put("sq_size", Integer.valueOf(song.getSqSize()));
        values.put("mvHashvalue", song.getMvHashValue());
        values.put("mv_match_time", Long.valueOf(song.getMvMatchTime()));
        values.put("is_server_hash", Integer.valueOf(song.getHashType()));
        values.put("mix_id", Long.valueOf(song.getMixId()));
        values.put("accompaniment_hash", song.getAccompanimentHash());
        values.put("accompaniment_time", Long.valueOf(song.getAccompanimentTime()));
        if (hasAccompanimentIdColumn()) {
            values.put("accompaniment_id", Integer.valueOf(song.getAccompanimentId()));
        }
        if (LocalSongsDao.hasExtnameSuperColumn()) {
            values.put("hash_high", song.getHashHigh());
            values.put("duration_high", Long.valueOf(song.getDurationHigh()));
            values.put("bitrate_high", Long.valueOf(song.getBitrateHigh()));
            values.put("filesize_high", Long.valueOf(song.getSizeHigh()));
            values.put("privilege_high", Long.valueOf(song.getPrivilegeHigh()));
            values.put("hash_super", song.getHashSuper());
            values.put("duration_super", Long.valueOf(song.getDurationSuper()));
            values.put("bitrate_super", Long.valueOf(song.getBitrateSuper()));
            values.put("filesize_super", Long.valueOf(song.getSizeSuper()));
            values.put("privilege_super", Long.valueOf(song.getPrivilegeSuper()));
            values.put("extname_super", song.getExtNameSuper());
        }
        putQualityMapFromSong(values, song);
        putSongNameSuffixFromSong(values, song);
        if (LocalSongsDao.hasImageUrlColumn()) {
            values.put("image_url", song.getImageUrl());
        }
        values.put("origin_is_accompany", Integer.valueOf(song.getOriginIsAccompany()));
        return values;
    }

    /**
     * Returns rows matching the hash in the main, m4a, 320 or sq column, further restricted by the
     * mix-id condition from KGSystemUtil.checkMixIdHash when that is non-empty; null for an empty
     * hash or a failed query.
     */
    public static List<KGMusic> queryByMixIdOrHash(long mixId, String hashvalue) {
        if (TextUtils.isEmpty(hashvalue)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String query = KGSystemUtil.checkMixIdHash("mix_id", mixId, null, null);
        if (!TextUtils.isEmpty(query)) {
            sb.append(query).append(" and (");
        }
        // With a condition C the text reads C and (<hash> =?  OR m4a_hash =?  OR hash_320 =?  OR
        // sq_hash =? ); the closing parenthesis is added only when the opening one was.
        sb.append(SongTableMigrations.hashColumnName() + " =?  OR ").append("m4a_hash" + " =?  OR ").append("hash_320" + " =?  OR ").append("sq_hash" + " =? ").append(TextUtils.isEmpty(query) ? "" : ")");
        String WHERE_HASHSTR = sb.toString();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, WHERE_HASHSTR, new String[]{hashvalue, hashvalue, hashvalue, hashvalue}, "_id");
        } catch (Exception e) {
            DebugLog.reportException(e);

        }
        if (cursor == null) {
            return null;
        }
        return LocalSongsDao.toMusicList(cursor);
    }

    /**
     * Like queryByMixIdOrHash but also tests hash_high and hash_super, so six copies of the hash
     * are bound, and returns only the first row by _id, or null.
     */
    @SuppressLint("NewApi")
    public static KGMusic getMusicByMixIdOrHash(long mixId, String hashvalue) {
        boolean hasMixId = false;
        if (TextUtils.isEmpty(hashvalue)) {
            return null;
        }
        String query = KGSystemUtil.checkMixIdHash("mix_id", mixId, null, null);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(query)) {
            hasMixId = true;
        }
        // The mix-id condition follows the parenthesized hash tests, joined with and.
        String ANDWHERE_MIXID = hasMixId ? " and " + query : "";
        sb.append("(");
        sb.append(SongTableMigrations.hashColumnName() + " =?  OR ").append("m4a_hash" + " =?  OR ").append("hash_320" + " =?  OR ").append("hash_high" + " =?  OR ").append("hash_super" + " =?  OR ").append("sq_hash" + " =? ").append(")").append(ANDWHERE_MIXID);
        String WHERE_HASHSTR = sb.toString();
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            cursor = resolver.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri).query(SongTableMigrations.songsClassUri, null, WHERE_HASHSTR, new String[]{hashvalue, hashvalue, hashvalue, hashvalue, hashvalue, hashvalue}, "_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<KGMusic> musics = LocalSongsDao.toMusicList(cursor);
        if (musics.size() >= 1) {
            return (KGMusic) musics.get(0);
        }
        return null;
    }

    /**
     * For a song with an extra id, sets is_private in the stored aik_extra JSON and rewrites
     * singers, matching rows by extra_id.
     */
    public static void updateExtraInfo(KGMusic music) {
        if (!music.hasExtraId()) {
            return;
        }
        Cursor cursor = null;
        JSONObject jsonObject = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, new String[]{"aik_extra"}, "extra_id=?", new String[]{music.getExtraId()}, null);
            // A null cursor or an unparsable stored value ends in the catch with jsonObject still
            // null, and the update then starts from an empty object, dropping the stored keys.
            if (cursor.moveToFirst()) {
                jsonObject = new JSONObject(CursorUtil.getStringOrDefault(cursor, "aik_extra"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // -1 means no value, so is_private is then left as stored.
            if (music.getIsPrivate() != -1) {
                jsonObject.put("is_private", music.getIsPrivate());
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        ContentValues cv = new ContentValues();
        if (hasAikExtraColumn()) {
            cv.put("aik_extra", jsonObject.toString());
        }
        cv.put("singers", music.getSingers());
        StringBuilder WHERE_HASHSTR = new StringBuilder();
        WHERE_HASHSTR.append("extra_id =? ");
        AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, cv, WHERE_HASHSTR.toString(), new String[]{music.getExtraId()});
    }

    /**
     * The hash search without the mix-id restriction.
     */
    public static List<KGMusic> getMusicsByHash(String hashValue) {
        return queryByHashes(hashValue, false);
    }

    /**
     * Joins hash and id as hash-id, with a negative id replaced by 0: (12, ab) gives ab-12, (-3,
     * ab) gives ab-0, and an empty hash gives the number alone, e.g. 0. putHash and putHashValues
     * pass the current time in place of a mix id.
     */
    public static String buildExtraId(long mixId, String hash) {
        long mixIdNew;
        if (mixId < 0) {
            mixIdNew = 0;
        } else {
            mixIdNew = mixId;
        }
        if (!TextUtils.isEmpty(hash)) {
            return hash + "-" + mixIdNew;
        } else {
            return mixIdNew + "";
        }
    }

    // ---- merged from KugouSongsDao.4.java ----
    private static Boolean columnCheckCache = null;

    /**
     * Splits the display name with ArtistMatcherHelper.segmentText and assigns element 0 to the
     * artist and element 1 to the track; a null song is ignored.
     */
    public static void parseDisplayName(KGMusic k0) {
        if (k0 != null) {
            String[] fn = ArtistMatcherHelper.segmentText(k0.getDisplayName());
            k0.setTrackName(fn[1]);
            k0.setArtistName(fn[0]);
        }
    }

    /**
     * Sets class_map_attr0 for every row of each mix id in the map; entries with a null key or
     * value are skipped. The batch goes straight to ContentResolver.applyBatch on the media
     * authority, and any exception, including a failed operation, is only printed.
     */
    public static void updateClassMapAttr0ByMixId(Map<Long, Long> matchIdMap) {
        if (matchIdMap == null || matchIdMap.isEmpty()) {
            return;
        }
        try {
            ArrayList<ContentProviderOperation> dataList = new ArrayList<ContentProviderOperation>();
            Iterator<Long> it = matchIdMap.keySet().iterator();
            while (it.hasNext()) {
                Long key = it.next();
                Long value = matchIdMap.get(key);
                if (key == null || value == null) {
                    continue;
                }

                ContentProviderOperation op = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
                        .withSelection("mix_id = " + key, null).withValue("class_map_attr0", value).build();
                dataList.add(op);
            }

            if (dataList.size() == 0) {
                return;
            }

            ContentProviderResult[] resultArr = AppState.getContext().getContentResolver()
                    .applyBatch(KugouMedia.mediaAuthority, dataList);

            if (DebugLog.anyLogEnabled) {
                for (int i = 0, len = resultArr.length; i < len; i++) {
                    Logger2.info("DBKugouSongs",
                            "updateKGMusicClassMapAttr0ByMixiD() result: " + resultArr[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加多个云盘文件
     */
    public static long bulkInsertCloudFiles(ArrayList<CaltaBexFile> list) {
        // Inserts the cloud files that have no row yet and returns the bulkInsert4 result, or -1
        // for a null or empty list or nothing to insert.
        if (list == null || list.size() == 0) {
            return -1;
        }
        final int size = list.size();

        final HashMap<Long, KGMusic> mixIdMusicMap = new HashMap<Long, KGMusic>();
        final StringBuilder sidMixIdList = new StringBuilder();
        final HashMap<String, KGMusic> hashMusicMap = new HashMap<String, KGMusic>();
        final StringBuilder sidHashList = new StringBuilder();
        final HashMap<String, KGMusic> extraIdMusicMap = new HashMap<String, KGMusic>();
        final StringBuilder sidExtraIdList = new StringBuilder();
        // Files with a hash value are sorted into lookups: a positive mix id by mix id; otherwise
        // by extra id when MyFavUtils does not exclude the file, isNotInMusicLib() is true and the
        // table has extra_id; else by hash value.
        for (int i = 0; i < size; i++) {
            KGMusic k0 = list.get(i);
            if (k0 == null || TextUtils.isEmpty(k0.getHashValue())) {
                continue;
            }

            if (k0.getMixId() > 0) {
                mixIdMusicMap.put(k0.getMixId(), k0);
                if (sidMixIdList.length() != 0) {
                    sidMixIdList.append(", ");
                }
                sidMixIdList.append("'").append(k0.getMixId()).append("'");
            } else {
                if (!MyFavUtils.isExcludedFromExtraIdMatch(k0) && k0.isNotInMusicLib() && LocalSongsDao.hasExtraIdColumn()) {
                    extraIdMusicMap.put(k0.getExtraId(), k0);
                    if (sidExtraIdList.length() != 0) {
                        sidExtraIdList.append(", ");
                    }
                    sidExtraIdList.append("'").append(k0.getExtraId()).append("'");
                } else {
                    hashMusicMap.put(k0.getHashValue(), k0);
                    if (sidHashList.length() != 0) {
                        sidHashList.append(", ");
                    }
                    sidHashList.append("'").append(k0.getHashValue()).append("'");
                }
            }
        }

        HashMap<Long, Long> sidHashMapByMixid = getIdsByMixIds(sidMixIdList.toString());

        HashMap<String, Long> sidHashMap = AccompanimentColumnReader.queryHashIdMap(sidHashList.toString(), true);
        HashMap<String, Long> sidExtraIdMap = AccompanimentColumnReader.queryExtraIdMap(sidExtraIdList.toString(), true);

        // where过滤一次，mix_id或者hash或者extraid
        Iterator ir = list.iterator();
        // This pass runs only when some lookup found rows; each file is tested against one map,
        // chosen in the order mix id, extra id, hash, and removed when its key maps to a positive
        // _id.
        if (!((sidHashMapByMixid == null || sidHashMapByMixid.size() <= 0) &&
                (sidHashMap == null || sidHashMap.size() <= 0) &&
                !CollectionUtils.isNotEmpty(sidExtraIdMap))) {
            while (ir.hasNext()) {
                CaltaBexFile k0 = (CaltaBexFile) ir.next();
                long mixId = k0.getMixId();
                String hash = k0.getFileHash();
                String extraId = k0.getExtraId();
                if (mixId > 0 && sidHashMapByMixid != null && sidHashMapByMixid.size() > 0) {
                    Long id = sidHashMapByMixid.get(mixId);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    continue;
                } else if (!TextUtils.isEmpty(extraId) && CollectionUtils.isNotEmpty(sidExtraIdMap)) {
                    Long id = sidExtraIdMap.get(extraId);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    continue;
                } else if (!TextUtils.isEmpty(hash) && sidHashMap != null && sidHashMap.size() > 0) {
                    Long id = sidHashMap.get(hash);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    continue;
                }
            }
        }

        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>(list.size());

        for (int i = 0, len = list.size(); i < len; i++) {
            CaltaBexFile k0 = list.get(i);
            if (k0 == null) {
                continue;
            }

            // Files still in the list but lacking both hashes are not inserted.
            if (TextUtils.isEmpty(k0.getHashValue()) && TextUtils.isEmpty(k0.getFileHash())) {
                continue;
            }
            // For every file that reaches here the display name is rebuilt as artist - track, so
            // artist A and track T give A - T, before the raw names decide whether
            // parseDisplayName splits it again.
            k0.setDisplayName(k0.getArtistName() + " - " + k0.getTrackName());
            if (TextUtils.isEmpty(k0.getRawTrackName()) || TextUtils.isEmpty(k0.getRawArtistName())) {
                parseDisplayName(k0);
            }

            ContentValues mValues = new ContentValues();
            // The hash value wins over the file hash when both exist; putHash at the end writes it
            // together with the mix id.
            String hash = TextUtils.isEmpty(k0.getHashValue()) ? k0.getFileHash() : k0.getHashValue();
            mValues.put("size", Long.valueOf(k0.getFileSize()));
            mValues.put("display_name", k0.getDisplayName());
            mValues.put("trackName", k0.getTrackName());
            mValues.put("artistName", k0.getArtistName());
            mValues.put("add_date", System.currentTimeMillis());
            mValues.put("modified_date", System.currentTimeMillis());
            mValues.put("duration", Long.valueOf(k0.getDuration()));
            mValues.put("is_server_hash", k0.getHashType());
            mValues.put("mix_id", k0.getMixId());
            mValues.put("audio_id", Long.valueOf(k0.getAudioId()));
            mValues.put("hash_high", k0.getHashHigh());
            mValues.put("duration_high", Long.valueOf(k0.getDurationHigh()));
            mValues.put("bitrate_high", Long.valueOf(k0.getBitrateHigh()));
            mValues.put("filesize_high", Long.valueOf(k0.getSizeHigh()));
            mValues.put("privilege_high", Long.valueOf(k0.getPrivilegeHigh()));
            mValues.put("hash_super", k0.getHashSuper());
            mValues.put("duration_super", Long.valueOf(k0.getDurationSuper()));
            mValues.put("bitrate_super", Long.valueOf(k0.getBitrateSuper()));
            mValues.put("filesize_super", Long.valueOf(k0.getSizeSuper()));
            mValues.put("privilege_super", Long.valueOf(k0.getPrivilegeSuper()));
            mValues.put("extname_super", k0.getExtNameSuper());
            mValues.put("flag", 2);
            putQualityMap(mValues, k0);

            putSongNameSuffixFromMusic(mValues, k0);

            putImageUrl(mValues, k0);
            putExtraId(mValues, k0);
            putAikExtra(mValues, k0);
            putSingers(mValues, k0);
            AccompanimentColumnReader.putClassMapAttr(mValues, k0);
            putWebHasFile(mValues, k0);
            putIpMapAttr0(mValues, k0);
            putAiBizType(mValues, k0);
            putAiSingEnable(mValues, k0);
            putHash(mValues, k0.getMixId(), hash);

            contentValues.add(mValues);
        }

        long result = -1;
        if (contentValues.size() > 0) {
            ContentValues[] values = new ContentValues[contentValues.size()];
            contentValues.toArray(values);

            result = DBBatchUtil.bulkInsert4(AppState.getContext(), SongTableMigrations.songsClassUri, values);
        }

        checkRepeatedMusic();

        return result;
    }

    /**
     * Returns rows whose main, m4a, 320 or sq hash equals hash, ordered by _id; null for an empty
     * hash or a failed query.
     */
    public static List<KGMusic> queryByHashes(String hash, boolean isNeedMixId) {
        if (TextUtils.isEmpty(hash))
            return null;
        StringBuilder selection = new StringBuilder();
        selection.append(SongTableMigrations.hashColumnName()).append(" =?  OR ");
        selection.append("m4a_hash").append(" =?  OR ");
        selection.append("hash_320").append(" =?  OR ");
        selection.append("sq_hash").append(" =? ");

        StringBuilder mixIdSelection = new StringBuilder();
        // With isNeedMixId only rows without a positive mix id are kept: mix_id <= 0 and ( <hash>
        // =?  OR ... ), still with four bound copies of the hash.
        if (isNeedMixId) {
            mixIdSelection.append("mix_id").append(" <= 0 ").append("and ").append("( ").append(selection.toString()).append(")");
            selection = mixIdSelection;
        }

        Cursor cursor = null;
        try {
            cursor = AppState.getContext()
                    .getContentResolver()
                    .query(
                            SongTableMigrations.songsClassUri,
                            null,
                            selection.toString(),
                            new String[]{hash,hash, hash,hash},
                            "_id"
                    );
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
        }

        if (cursor == null)
            return null;
        return LocalSongsDao.toMusicList(cursor);

    }


    /*
     *  只在值变化时修改JSON，返回是否有修改
     */
    private static boolean updateJsonField(JSONObject obj, String key, String value) throws JSONException {
        boolean modified = false;
        // A null value deletes the key and reports a change only when the key was there.
        if (value == null) {
            if (!obj.has(key)) {
                modified = false;
            } else {
                obj.remove(key);
                modified = true;
            }
        } else {
            // A non-null value is written when the key is missing, holds JSON null or differs as
            // text. The compare uses optString, so a stored number 5 and the value 5 as text count
            // as equal and nothing is written.
            if (!obj.has(key) || obj.isNull(key) || !TextUtils.equals(obj.optString(key), value)) {
                obj.put(key, value);
                modified = true;
            }
        }

        return modified;
    }


    /**
     * 通过mixid更新文件的std hash值
     */
    public static boolean updateHashStdByMixId(long mixId, String newHash) {
        // A non-positive mix id or an empty hash returns false without any update.
        if (mixId <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(newHash)) {
            return false;
        }

        ContentValues values = new ContentValues();
        boolean isSuccess = true;

        // The do-while(false) runs once; break skips ahead to the logging lines.
        do {
            String selection = "mix_id = " + mixId;

            // Both columns get the plain hash, without the time suffix putHash adds to hashValue.
            values.put("hash_std", newHash);
            values.put("hashValue", newHash);

            int rows = 0;
            try {
                rows = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, values, selection, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success means exactly one row changed; no row, several rows or a thrown update,
            // which leaves rows at 0, all count as failure.
            if (rows != 1) {

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("BLUE", "updateKGMusicHashStdOverrideByMixiD KGMusicDao error, " + rows + " lines updated");
                }
                isSuccess = false;
                break;
            }
        } while (false);

        Logger2.info("DBKugouSongs", "updateKGMusicHashStdOverrideByMixiD() isSuccess: " + isSuccess + ", values: " + values.toString());
        LMFileLog.logInfo("DBKugouSongs", "updateKGMusicHashStdOverrideByMixiD() isSuccess: " + isSuccess + ", values: " + values.toString());
        return isSuccess;
    }

    /**
     * 添加多个歌单歌曲
     */
    public static long bulkInsertPlaylistMusic(ArrayList<KGPlaylistMusic> list) {
        // Inserts the KGMusic of each playlist entry that has no row yet and returns the chunked
        // insert's result, or -1 for a null or empty list or nothing to insert.
        long result = -1;
        if (list == null || list.size() == 0) {
            return result;
        }
        final HashMap<Long, KGPlaylistMusic> mixIdMusicMap = new HashMap<Long, KGPlaylistMusic>();
        final StringBuilder sidMixIdList = new StringBuilder();
        final HashMap<String, KGPlaylistMusic> hashMusicMap = new HashMap<String, KGPlaylistMusic>();
        final StringBuilder sidHashList = new StringBuilder();
        final HashMap<String, KGMusic> extraIdMusicMap = new HashMap<String, KGMusic>();
        final StringBuilder sidExtraIdList = new StringBuilder();
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            KGMusic k0 = list.get(i).getKGMusic();
            if (k0 == null || TextUtils.isEmpty(k0.getHashValue())) {
                continue;
            }

            if (k0.getMixId() > 0) {
                mixIdMusicMap.put(k0.getMixId(), list.get(i));
                if (sidMixIdList.length() != 0) {
                    sidMixIdList.append(", ");
                }
                sidMixIdList.append("'").append(k0.getMixId()).append("'");
            } else {
                // The extra-id lookup is used only for a song not in the music library, a table
                // with extra_id and an extra id starting with yszzr; other songs without a
                // positive mix id are looked up by hash.
                if (k0.isNotInMusicLib() && LocalSongsDao.hasExtraIdColumn() && k0.getExtraId().startsWith("yszzr")) {
                    extraIdMusicMap.put(k0.getExtraId(), k0);
                    if (sidExtraIdList.length() != 0) {
                        sidExtraIdList.append(", ");
                    }
                    sidExtraIdList.append("'").append(k0.getExtraId()).append("'");
                } else {
                    hashMusicMap.put(k0.getHashValue(), list.get(i));
                    if (sidHashList.length() != 0) {
                        sidHashList.append(", ");
                    }
                    sidHashList.append("'").append(k0.getHashValue()).append("'");
                }
            }
        }

        HashMap<Long, Long> sidHashMapByMixid = getIdsByMixIds(sidMixIdList.toString());

        HashMap<String, Long> sidHashMap = AccompanimentColumnReader.queryHashIdMap(sidHashList.toString(), true);
        HashMap<String, Long> sidExtraIdMap = AccompanimentColumnReader.queryExtraIdMap(sidExtraIdList.toString(), true);

        if (DebugLog.anyLogEnabled) {
            LMFileLog.logVerbose("MYFAVVOR", "删除重复前再过滤一次 sidHashMapByMixid:" + sidHashMapByMixid + " sidExtraIdMap:" + sidExtraIdMap + " sidExtraIdMap:" + sidExtraIdMap);
        }

        // where过滤一次，mix_id或者hash或者extraid
        Iterator ir = list.iterator();
        // The filter reads mix id, hash and extra id from the playlist entry itself, not from its
        // KGMusic, and removes an entry when the first applicable map holds a positive _id for it.
        if (!((sidHashMapByMixid == null || sidHashMapByMixid.size() <= 0) &&
                (sidHashMap == null || sidHashMap.size() <= 0) &&
                !CollectionUtils.isNotEmpty(sidExtraIdMap))) {
            while (ir.hasNext()) {
                KGPlaylistMusic k0 = (KGPlaylistMusic) ir.next();
                long mixId = k0.getMusicMixId();
                if (mixId <= 0) {
                    MyFavUtils.logMusic(k0.getKGMusic(), "bulkInsertMusicFromKGPlaylist: ");
                }
                String hash = k0.getMusicHash();
                String extraId = k0.getExtraId();
                if (mixId > 0 && sidHashMapByMixid != null && sidHashMapByMixid.size() > 0) {
                    Long id = sidHashMapByMixid.get(mixId);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    if (id != null && id > 0) {
                        MyFavUtils.logMusic(k0.getKGMusic(), "过滤掉mixId > 0 && sidHashMapByMixid != null && sidHashMapByMixid.size() > 0");
                    }
                    continue;
                } else if (!MyFavUtils.isExcludedFromExtraIdMatch(k0.getKGMusic()) && !TextUtils.isEmpty(extraId) && CollectionUtils.isNotEmpty(sidExtraIdMap)) {
                    Long id = sidExtraIdMap.get(extraId);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    if (id != null && id > 0) {
                        MyFavUtils.logMusic(k0.getKGMusic(), "过滤掉!TextUtils.isEmpty(extraId) && CollectionUtils.isNotEmpty(sidExtraIdMap)");
                    }
                    continue;
                } else if (!TextUtils.isEmpty(hash) && sidHashMap != null && sidHashMap.size() > 0) {
                    Long id = sidHashMap.get(hash);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    if (id != null && id > 0) {
                        MyFavUtils.logMusic(k0.getKGMusic(), "过滤掉!TextUtils.isEmpty(hash) && sidHashMap != null && sidHashMap.size() > 0");
                    }
                    continue;
                }
            }
        }

        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>(list.size());

        for (int i = 0, length = list.size(); i < length; i++) {
            KGMusic k0 = list.get(i).getKGMusic();
            // Entries still in the list but without a song or a hash produce no row.
            if (k0 == null || TextUtils.isEmpty(k0.getHashValue())) {
                continue;
            }
            if (TextUtils.isEmpty(k0.getRawTrackName()) || TextUtils.isEmpty(k0.getRawArtistName())) {
                parseDisplayName(k0);
            }

            ContentValues mValues = new ContentValues();

            mValues.put("display_name", k0.getDisplayName());
            mValues.put("trackName", k0.getTrackName());
            mValues.put("albumName", k0.getAlbumName());
            mValues.put("album_id", Long.valueOf(k0.getAlbumID()));
            mValues.put("track_id", Long.valueOf(k0.getTrackID()));
            mValues.put("artistName", k0.getArtistName());
            mValues.put("genre", k0.getGenre());
            mValues.put("artist_id", getArtistId(k0));
            mValues.put("add_date", System.currentTimeMillis());
            mValues.put("modified_date", System.currentTimeMillis());
            mValues.put("size", Long.valueOf(k0.getSize()));
            mValues.put("bitrate", k0.getBitrate());
            mValues.put("duration", Long.valueOf(k0.getDuration()));
            mValues.put("m4a_hash", k0.getM4aHash());
            mValues.put("m4a_size", Long.valueOf(k0.getM4aSize()));
            mValues.put("m4aUrl", k0.getM4aUrl());
            mValues.put("hash_320", k0.getHash320());
            mValues.put("size_320", Long.valueOf(k0.getSize320()));
            mValues.put("sq_hash", k0.getSqHash());
            mValues.put("sq_size", Long.valueOf(k0.getSqSize()));
            mValues.put("mvHashvalue", k0.getMvHashValue());
            mValues.put("mv_match_time", Long.valueOf(k0.getMvMatchTime()));
            mValues.put("is_server_hash", k0.getHashType());
            mValues.put("accompaniment_hash", k0.getAccompanimentHash());

            if (hasAccompanimentIdColumn()) {
                mValues.put("accompaniment_id", k0.getAccompanimentId());
            }

            if (LocalSongsDao.hasExtnameSuperColumn()) {
                mValues.put("hash_high", k0.getHashHigh());
                mValues.put("duration_high", Long.valueOf(k0.getDurationHigh()));
                mValues.put("bitrate_high", Long.valueOf(k0.getBitrateHigh()));
                mValues.put("filesize_high", Long.valueOf(k0.getSizeHigh()));
                mValues.put("privilege_high", Long.valueOf(k0.getPrivilegeHigh()));
                mValues.put("hash_super", k0.getHashSuper());
                mValues.put("duration_super", Long.valueOf(k0.getDurationSuper()));
                mValues.put("bitrate_super", Long.valueOf(k0.getBitrateSuper()));
                mValues.put("filesize_super", Long.valueOf(k0.getSizeSuper()));
                mValues.put("privilege_super", Long.valueOf(k0.getPrivilegeSuper()));
                mValues.put("extname_super", k0.getExtNameSuper());
            }

            putQualityMap(mValues, k0);
            putSongNameSuffixFromMusic(mValues, k0);
            putImageUrl(mValues, k0);
            mValues.put("origin_is_accompany", k0.getOriginIsAccompany());
            mValues.put("charge", k0.getCharge());
            mValues.put("mix_id", k0.getMixId());
            mValues.put("author_id", Long.valueOf(k0.getAuthorId()));
            mValues.put("flag", 2);

            putExtraId(mValues, k0);
            putAikExtra(mValues, k0);
            putSingers(mValues, k0);
            AccompanimentColumnReader.putClassMapAttr(mValues, k0);
            putWebHasFile(mValues, k0);
            putIpMapAttr0(mValues, k0);
            putAiBizType(mValues, k0);
            putAiSingEnable(mValues, k0);
            putHash(mValues, k0.getMixId(), k0.getHashValue());

            contentValues.add(mValues);

            if (DebugLog.getReportLogEnabled() && k0.getMixId() <= 0) {
                MyFavUtils.logMusic(k0, "bulkInsertMusicFromKGPlaylist  真实插入新歌曲: ");
            }
            // With file logging on, each row about to be inserted is looked up by hash and a toast
            // shows when one already exists; the insert still goes ahead.
            if (LMFileLog.fileLogEnabled) {
                KGMusic music = LocalSongsDao.findByHashValue(k0.getHashValue());
                if (music != null && LMFileLog.fileLogEnabled) {
                    ToastUtil.show("重复了还插入 ");
                    DebugLog.logReleasePair("MyFavUtils", "重复了还插入 bulkInsertMusicFromKGPlaylist bulkInsertMusicFromKGPlaylist :" + music.getDisplayName() + ",sid: " + music.getSid()
                            + ",getMixId: " + music.getMixId() + ",matchStatus: " + music + ",getExtraId: " + music.getExtraId() + ",getHash320: " + music.getHash320() + ",getSqHash: " + music.getSqHash() + ",getHashValue: "
                            + music.getHashValue() + ",getMusicExtra: " + (music.getMusicExtra() == null ? null : music.getMusicExtra()));
                }
            }
        }

        if (contentValues.size() > 0) {
            ContentValues[] values = new ContentValues[contentValues.size()];
            contentValues.toArray(values);

            // Rows go in through bulkInsertChunked, with the ListenSwitchConfig flag passed as its
            // last argument.
            result = DBBatchUtil.bulkInsertChunked(AppState.getContext(), SongTableMigrations.songsClassUri, values, ListenSwitchConfig.INSTANCE.isFi1Enabled());
        }

        checkRepeatedMusic();

        return result;
    }

    /**
     * Reads mix_id of the first row, by _id, with this album id and hash; 0 for a non-positive
     * album id, an empty hash, a null cursor or an exception.
     */
    public static long getMixIdByAlbumAndHash(int albumId, String hash) {
        if (albumId <= 0 || TextUtils.isEmpty(hash)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("album_id").append(" =? ");
            selection.append("AND").append(" ").append(SongTableMigrations.hashColumnName()).append(" =? ");
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, new String[]{"mix_id"}, selection.toString(), new String[]{String.valueOf(albumId), hash}, "_id");
            if (cursor == null) {
                return 0;
            }

            cursor.moveToFirst();
            return com.zaltatro.framework.database.utils.CursorUtil.getMixId(cursor);

        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return 0;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    /**
     * Broadcasts the music update action with the song under EXTRA_MUSIC.
     */
    private static void sendMusicUpdateBroadcast(KGMusic musicInfo) {
        Intent intent = new KGIntent("com.zaltatro.android.action.music_update_info");
        intent.putExtra("EXTRA_MUSIC", (Parcelable) musicInfo);
        BroadcastUtils.sendBroadcast(intent);
    }

    // ---- merged from KugouSongsDao.5.java ----

	private static Boolean accompanimentIdColumnExists;
	/**
	 * These flags are written by probeColumns from one query's column list.
	 */
	private static Boolean extnameSuperColumnExists;
	private static Boolean qualityMapColumnExists;
	private static Boolean songNameSuffixColumnExists;
	private static Boolean ipMapAttr0ColumnExists;
	private static Boolean imageUrlColumnExists = null;
	private static Boolean audioInfoUpdateTimeColumnExists = null;
	private static Boolean localMusicMatchTimeColumnExists = null;
	private static Boolean extraIdColumnExists = null;
	private static Boolean aiBizTypeColumnExists = null;
	private static Boolean aiSingEnableColumnExists = null;
	private static Boolean classMapAttr0ColumnExists = null;
	private static Boolean webHasFileColumnExists = null;
	private static Boolean aikExtraColumnExists = null;
	private static Boolean singersColumnExists = null;

	/**
	 * Writes matched metadata back to each song's row by _id in one batch. Only non-empty values
	 * are written, publish year and language only when the user has not set them, album id only
	 * when positive; returns true once the batch call returns and false on any exception.
	 */
	public static boolean updateMusicInfo(List<KGMusic> musics) {
		if (musics == null || musics.isEmpty()) {
			return false;
		}
		// One timestamp for the whole call, shared by every row's local_music_match_time.
		long updateTime = System.currentTimeMillis();
		try {
			StringBuilder valueBuilder = new StringBuilder();
			ContentValues values = new ContentValues();
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			StringBuilder whereBuilder = new StringBuilder();
			for (int i = 0; i < musics.size(); i++) {
				KGMusic music = musics.get(i);
				String publisYear = music.getPublishYear();
				String languageStr = music.getLanguage();
				String artistName = music.getArtistName();
				String trackName = music.getTrackName();
				String displayName = music.getDisplayName();
				long mixId = music.getMixId();
				boolean isSetYear = music.isUserSetPublishYear();
				boolean isSetLan = music.isUserSetLanguage();
				long albumId = music.getAlbumID();
				String albumName = music.getAlbumName();

				// values is reused for every song, so it is cleared first; otherwise a field put
				// for the previous song would still be in it when this song's operation is built.
				values.clear();
				if (!TextUtils.isEmpty(publisYear) && !isSetYear) {
					values.put("publish_year", publisYear);
				}
				if (!TextUtils.isEmpty(languageStr) && !isSetLan) {
					values.put("language", languageStr);
				}
				// The suffix follows putSongNameSuffixFromMusic, so an empty suffix writes the
				// fixed literal.
				putSongNameSuffixFromMusic(values, music);
				if (mixId > 0) {
					values.put("mix_id", mixId);
				}
				// When isAudioInfoUpdateTimeSupported is true, the row gets local_music_match_time
				// set to updateTime.
				if (AccompanimentColumnReader.isAudioInfoUpdateTimeSupported()) {
					values.put("local_music_match_time", Long.valueOf(updateTime));
				}

				if (!TextUtils.isEmpty(artistName)) {
					values.put("artistName", artistName);
				}
				if (!TextUtils.isEmpty(trackName)) {
					values.put("trackName", trackName);
				}
				if (!TextUtils.isEmpty(displayName)) {
					values.put("display_name", displayName);
				}
				if (albumId > 0) {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDefault(
								"LocalAlbumMixId albumName: " + albumName + " trackerName: " + trackName + " sid: "
										+ music.getSid());
					}
					values.put("album_id", albumId);
				}
				if (isValidAlbumName(music.getAlbumName())) {
					values.put("albumName", albumName);
				}
				StringBuilder where = new StringBuilder();
				where.append("_id = ").append(music.getSid());
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(values)
						.withSelection(where.toString(), null).build());
				valueBuilder.append(values.toString()).append(",").append("\n");
				whereBuilder.append(where.toString()).append(",,,");
			}
			DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			Logger2.info("DBKugouSongs", "updateKGMusicInfo() valueBuilder: " + valueBuilder.toString() + " wherebuider:" + whereBuilder);
			LMFileLog.logDefault("DBKugouSongs", "updateKGMusicInfo() valueBuilder: " + valueBuilder.toString());
			return true;
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}
	}

	/**
	 * Writes non-empty display name, artist name, singers, image URL and a rebuilt aik_extra to
	 * all rows with each song's mix id, in one batch; singers equal to [] and an empty intro leave
	 * those columns alone.
	 */
	public static void updateAikDisplayNames(List<KGMusic> managerAllMusic) {
		ContentValues contentValues = new ContentValues();
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		for (int i = 0; i < managerAllMusic.size(); i++) {
			KGMusic music = managerAllMusic.get(i);
			if (music != null) {
				contentValues.clear();
				if (StringUtils2.isNotEmpty(music.getDisplayName())) {
					contentValues.put("display_name", music.getDisplayName());
				}
				if (StringUtils2.isNotEmpty(music.getArtistName())) {
					contentValues.put("artistName", music.getArtistName());
				}
				if (StringUtils2.isNotEmpty(music.getSingers()) && !"[]".equals(music.getSingers())) {
					contentValues.put("singers", music.getSingers());
				}
				if (StringUtils2.isNotEmpty(music.getImgUrl())) {
					contentValues.put("image_url", music.getImgUrl());
				}
				// aik_extra is rebuilt whole from the song, but only when it has an intro.
				if (StringUtils2.isNotEmpty(music.getIntro())) {
					contentValues.put("aik_extra", AikMusicHelper.buildMusicExtraJson(music));
				}
				long kugouFileID = music.getMixId();
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
						.withValues(contentValues).withSelection("mix_id=" + kugouFileID, null)
						.build());
				DebugLog.logInfoWithStack("updateUpdateDisplayNameInAIKKGMusic", "displayname=" + music.getDisplayName()
				+ ",songname=" + music.getTrackName() + ",artistname=" + music.getArtistName());
			}
		}
		DBBatchUtil.applyBatch2(AppState.getContext(), operations);
	}

	/**
	 * Quoted, comma-joined positive mix ids for an IN list: mix ids 3, 0 and 8 give '3', '8'. Null
	 * for a null or empty list, empty text when none is positive.
	 */
	public static String joinPlaylistMixIds(List<KGPlaylistMusic> mixIdlist) {
		if (mixIdlist == null || mixIdlist.size() == 0) {
			return null;
		}
		StringBuilder mixIds = new StringBuilder();
		int listSize = mixIdlist.size();
		for (int i = 0; i < listSize; i++) {
			if (mixIdlist.get(i).getMixId() > 0) {
				if (mixIds.length() != 0) {
					mixIds.append(", ");
				}
				mixIds.append("'" + mixIdlist.get(i).getMixId() + "'");
			}
		}
		return mixIds.toString();
	}

	/**
	 * StringUtils2.parseLong gets 0 as its default, and anything not above 0 becomes 0: 17 gives
	 * 17, -4 gives 0.
	 */
	private static long parsePositiveLong(String str) {
		long retLong = StringUtils2.parseLong(str, 0L);
		return retLong > 0 ? retLong : 0;
	}

	/**
	 * Overwrites the row whose _id is the song's sid, including null or empty values, apart from
	 * album id and album name, which are written only when positive or valid. Returns true only
	 * when exactly one row changed.
	 */
	public static boolean updateMusicInfoOverride(KGMusic kgMusic) {
		if (kgMusic == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("publish_year", kgMusic.getPublishYear());
		values.put("language", kgMusic.getLanguage());
		values.put("mix_id", kgMusic.getMixId());
		values.put("artistName", kgMusic.getArtistName());
		values.put("trackName", kgMusic.getTrackName());
		values.put("display_name", kgMusic.getDisplayName());
		if (kgMusic.getAlbumID() > 0) {
			values.put("album_id", kgMusic.getAlbumID());
		}
		if (isValidAlbumName(kgMusic.getAlbumName())) {
			values.put("albumName", kgMusic.getAlbumName());
		}

		values.put("hash_320", kgMusic.getHash320());
		values.put("size_320", kgMusic.getSize320());
		values.put("sq_hash", kgMusic.getSqHash());
		values.put("sq_size", kgMusic.getSqSize());
		values.put("mvHashvalue", kgMusic.getMvHashValue());
		values.put("accompaniment_hash", kgMusic.getAccompanimentHash());
		values.put("accompaniment_time", Long.valueOf(kgMusic.getAccompanimentTime()));
		if (hasAccompanimentIdColumn()) {
			values.put("accompaniment_id", Integer.valueOf(kgMusic.getAccompanimentId()));
		}
		if (LocalSongsDao.hasExtnameSuperColumn()) {
			values.put("hash_high", kgMusic.getHashHigh());
			values.put("duration_high", Long.valueOf(kgMusic.getDurationHigh()));
			values.put("bitrate_high", Long.valueOf(kgMusic.getBitrateHigh()));
			values.put("filesize_high", Long.valueOf(kgMusic.getSizeHigh()));
			values.put("privilege_high", Long.valueOf(kgMusic.getPrivilegeHigh()));
			values.put("hash_super", kgMusic.getHashSuper());
			values.put("duration_super", Long.valueOf(kgMusic.getDurationSuper()));
			values.put("bitrate_super", Long.valueOf(kgMusic.getBitrateSuper()));
			values.put("filesize_super", Long.valueOf(kgMusic.getSizeSuper()));
			values.put("privilege_super", Long.valueOf(kgMusic.getPrivilegeSuper()));
			values.put("extname_super", kgMusic.getExtNameSuper());
		}
		putIpMapAttr0(values, kgMusic);
		putSongNameSuffixFromMusic(values, kgMusic);
		putImageUrl(values, kgMusic);
		values.put("origin_is_accompany", Integer.valueOf(kgMusic.getOriginIsAccompany()));
		values.put("mix_id", kgMusic.getMixId());
		values.put("mvHashvalue", kgMusic.getMvHashValue());
		values.put("mv_match_time", Long.valueOf(kgMusic.getMvMatchTime()));
		values.put("is_server_hash", Integer.valueOf(kgMusic.getHashType()));
		values.put("author_id", Long.valueOf(kgMusic.getAuthorId()));
		putExtraId(values, kgMusic);
		putAikExtra(values, kgMusic);
		putSingers(values, kgMusic);
		AccompanimentColumnReader.putClassMapAttr(values, kgMusic);
		putWebHasFile(values, kgMusic);
		putQualityMap(values, kgMusic);
		putAiBizType(values, kgMusic);
		putAiSingEnable(values, kgMusic);

		boolean isSuccess = true;
		StringBuilder where = new StringBuilder();
		where.append("_id").append(" = ").append(kgMusic.getSid());
		int lineUpdated = 0;
		try {
			lineUpdated = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, values,
					where.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lineUpdated != 1) {
			isSuccess = false;
			if (DebugLog.anyLogEnabled) {
				DebugLog.logErrorPair("BLUE", "update KGMusicDao error, " + lineUpdated + " lines updated");
			}
		}
		Logger2.info("DBKugouSongs",
				"updateKGMusicInfoOverride() isSuccess: " + isSuccess + ", values: " + values.toString()
						+ ",where =" + where);
		LMFileLog.logDefault("DBKugouSongs",
				"updateKGMusicInfoOverride() isSuccess: " + isSuccess + ", values: " + values.toString());
		return isSuccess;
	}

	/**
	 * Runs probeColumns on the song table through the readable database of DatabaseHelperV7.
	 */
	static void checkKugouSongsTable() {
		DatabaseHelperV7 dbHelper = DatabaseHelperV7.getInstance(AppState.getContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		probeColumns(db, "kugou_songs");
	}

	/**
	 * Same joining as joinPlaylistMixIds, for cloud files.
	 */
	public static String joinCloudMixIds(List<CaltaBexFile> mixIdlist) {
		if (mixIdlist == null || mixIdlist.size() == 0) {
			return null;
		}
		StringBuilder mixIds = new StringBuilder();
		int listSize = mixIdlist.size();
		for (int i = 0; i < listSize; i++) {
			if (mixIdlist.get(i).getMixId() > 0) {
				if (mixIds.length() != 0) {
					mixIds.append(", ");
				}
				mixIds.append("'" + mixIdlist.get(i).getMixId() + "'");
			}
		}
		return mixIds.toString();
	}

	/**
	 * Puts the aik_extra JSON rebuilt from the song, when the column exists.
	 */
	static void putAikExtra(ContentValues values, KGMusic kgMusic) {
		if (hasAikExtraColumn()) {
			values.put("aik_extra", AikMusicHelper.buildMusicExtraJson(kgMusic));
		}
	}

	/**
	 * Sets ip_map_attr0 for every row of each mix id in the map, skipping null keys or values;
	 * nothing happens without the column or with a null or empty map. Exceptions from applyBatch
	 * are printed, not thrown.
	 */
	public static void updateIpMapAttr0ByMixId(Map<Long, Long> update) {
		if (!hasIpMapAttr0Column()) {
			return;
		}
		if (update == null || update.isEmpty()) {
			return;
		}
		try {
			ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
			for (Long mixId : update.keySet()) {
				Long ipMapAttr0 = update.get(mixId);
				if (mixId != null && ipMapAttr0 != null) {
					cpo.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
							.withSelection("mix_id = " + mixId, null)
							.withValue("ip_map_attr0", ipMapAttr0).build());
				}
			}
			if (cpo.size() == 0) {
				return;
			}
			ContentProviderResult[] result = AppState.getContext().getContentResolver().applyBatch(KugouMedia.mediaAuthority, cpo);
			if (DebugLog.anyLogEnabled) {
				int resultLen = result.length;
				for (int i = 0; i < resultLen; i++) {
					Logger2.info("DBKugouSongs",
							"updateKGMusicIpMapAttr0ByMixiD() result: " + result[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads one row of the table to detect which optional columns it has.
	public static void probeColumns(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		try {
			// limit 1 is enough: the cursor's column list is known even when the table has no
			// rows, and only names are read.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1 ", null);
			int columnCount = cursor.getColumnCount();
			if (DebugLog.anyLogEnabled) {
				Thread thread = Thread.currentThread();
				long threadId = thread.getId();
				String threadName = thread.getName();
				DebugLog.logDebugPair("DB_CHECK",
						"count:" + columnCount + ",mainThread:" + SystemUtils.isMainThread() + ",threadId:" + threadId
								+ ",threadName:" + threadName + ",isFore:"
								+ SystemUtils.isAppForeground(AppState.getContext()) + "\n"
								+ DebugLog.currentStackTrace());
			}
			// Each flag is true when getColumnIndex finds the column.
			extnameSuperColumnExists = cursor.getColumnIndex("extname_super") >= 0;
			qualityMapColumnExists = cursor.getColumnIndex("quality_map") >= 0;
			songNameSuffixColumnExists = cursor.getColumnIndex("song_name_suffix") >= 0;
			ipMapAttr0ColumnExists = cursor.getColumnIndex("ip_map_attr0") >= 0;
			accompanimentIdColumnExists = cursor.getColumnIndex("accompaniment_id") >= 0;
			imageUrlColumnExists = cursor.getColumnIndex("image_url") >= 0;
			extraIdColumnExists = cursor.getColumnIndex("extra_id") >= 0;
			aiBizTypeColumnExists = cursor.getColumnIndex("ai_biz_type") >= 0;
			aiSingEnableColumnExists = cursor.getColumnIndex("ai_sing_enable") >= 0;
			classMapAttr0ColumnExists = cursor.getColumnIndex("class_map_attr0") >= 0;
			aikExtraColumnExists = cursor.getColumnIndex("aik_extra") >= 0;
			singersColumnExists = cursor.getColumnIndex("singers") >= 0;
			webHasFileColumnExists = cursor.getColumnIndex("web_has_file") >= 0;
			audioInfoUpdateTimeColumnExists = cursor.getColumnIndex("audio_info_update_time") >= 0;
			localMusicMatchTimeColumnExists = cursor.getColumnIndex("local_music_match_time") >= 0;
			// getColumnExistenceJson closes the cursor it gets, so it is called after every index
			// above has been read.
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("DB_CHECK", "check:" + getColumnExistenceJson(cursor).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds MusicInfo entries keyed by mix id from the records cursor, enriching those that have
	 * a history record under the same mix id. A null or empty history map returns an empty map at
	 * once; otherwise the cursor is closed in finally.
	 */
	public static ConcurrentHashMap<Long, MusicInfo> buildMusicInfoMap(
			ConcurrentHashMap<Long, HistoryRecord> historyMap, Cursor records, boolean getHashValue,
			boolean getMusicInfo) {
		ConcurrentHashMap<Long, MusicInfo> musicMap = new ConcurrentHashMap<Long, MusicInfo>();
		if (historyMap == null || historyMap.size() < 1) {
			return musicMap;
		}

		try {
			if (records != null) {
				boolean isHashActived = SongTableMigrations.isStdHashEnabled();

				for (records.moveToFirst(); !records.isAfterLast(); records.moveToNext()) {
					long mixId = com.zaltatro.framework.database.utils.CursorUtil.getLongColumn(records, "mix_id");
					// hash_std is read when std hash is enabled, otherwise hashValue.
					String hashValue = isHashActived ? com.zaltatro.framework.database.utils.CursorUtil.getStringColumn(records, "hash_std")
							: com.zaltatro.framework.database.utils.CursorUtil.getStringColumn(records, "hashValue");
					MusicInfo item = new MusicInfo(mixId, hashValue);
					HistoryRecord historyItem = historyMap.get(mixId);
					if (historyItem != null) {
						// The op time is multiplied by 1000 before setLastPlayTime, and
						// setUpdateTime receives the play count.
						item.setLastPlayTime(historyItem.getOpTime() * 1000L);
						item.setUpdateTime(historyItem.getPlayCount());
						item.setSongId(records.getLong(records.getColumnIndexOrThrow("_id")));
					}
					if (getMusicInfo) {
						item.setArtist(records
								.getString(records.getColumnIndexOrThrow("trackName")));
						item.setFileName(records
								.getString(records.getColumnIndexOrThrow("artistName")));
					}
					// Rows sharing a mix id overwrite one another, so the last such row in cursor
					// order remains.
					musicMap.put(mixId, item);
				}
			}
		} catch (Exception e) {
			DebugLog.logDebugPair("jamyall", "e " + Log.getStackTraceString(e));
			DebugLog.reportException(e);
		} finally {
			try {
				if (records != null) {
					records.close();
				}
			} catch (Exception e) {
				DebugLog.logDebugPair("jamyall", "e " + Log.getStackTraceString(e));
				DebugLog.reportException(e);
			}
		}
		return musicMap;
	}

	/**
	 * Writes ai_biz_type only for a positive value on a non-null song in a table with the column.
	 */
	static void putAiBizType(ContentValues values, KGMusic kgMusic) {
		if (hasAiBizTypeColumn() && kgMusic != null && kgMusic.getAiBizType() > 0) {
			values.put("ai_biz_type", Integer.valueOf(kgMusic.getAiBizType()));
		}
	}

	/**
	 * updateMusicNameInfo with the non-raw names.
	 */
	public static boolean updateMusicNames(List<KGMusic> musics) {
		return KugouSongsDao.updateMusicNameInfo(musics, false);
	}

	/**
	 * Calls LMFileLog.logVerbose first; the full scan runs only when debug and file logging are
	 * both on. It loads every row by _id and shows a toast naming each row whose hash text was
	 * already seen.
	 */
	private static void checkRepeatedMusic() {
		LMFileLog.logVerbose("MYFAVVOR", "checkRepeatMusic:");
		if (DebugLog.anyLogEnabled && LMFileLog.fileLogEnabled) {
			ArrayList<KGMusic> listMusic = getAllMusics();
			ArrayList<String> hashlist = new ArrayList<String>();
			if (ListUtil.isNotEmpty(listMusic)) {
				LMFileLog.logVerbose("MYFAVVOR", "插入后:");
				for (KGMusic music : listMusic) {
					MyFavUtils.printMusic(music, "当前数据中:");
					if (hashlist.contains(music.getHashValue())) {
						ToastUtil.showToast("出现重复歌曲了: " + music.getDisplayName());
					} else {
						hashlist.add(music.getHashValue());
					}
				}
			}
		}
	}

	/**
	 * Returns mix id, hash and _id of rows whose hash column is in the given list, ordered by _id;
	 * an empty list gives an empty result.
	 */
	public static List<MusicQuery> queryRecordsByHashes(List<String> hashes) {
		try {
			List<MusicQuery> ret = new ArrayList<MusicQuery>();
			if (ListUtil.isEmpty(hashes)) {
				return ret;
			}
			long mixId;
			long songId;
			String[] columns = { "mix_id", SongTableMigrations.hashColumnName(), "_id" };
			StringBuilder where = new StringBuilder();
			where.append(SongTableMigrations.hashColumnName() + " in (");
			for (int i = 0; i < hashes.size(); i++) {
				String hashValue = hashes.get(i);
				// Each hash is pasted between single quotes; null entries are not written.
				if (hashValue != null) {
					where.append("'");
					where.append(hashValue);
					where.append("'");
					if (i != hashes.size() - 1) {
						where.append(",");
					}
				}
			}
			where.append(")");
			Cursor cursor = null;
			// A failed query is swallowed and leaves cursor null; the loop below then throws and
			// the outer catch returns null.
			try {
				cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri,
						columns, where.toString(), null, "_id");
			} catch (Exception e) {
			}
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					mixId = cursor.getLong(cursor.getColumnIndex("mix_id"));
					String hashValue = cursor.getString(cursor.getColumnIndex(SongTableMigrations.hashColumnName()));
					songId = cursor.getLong(cursor.getColumnIndex("_id"));
					ret.add(new MusicQuery(mixId, hashValue, songId));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes ai_sing_enable for a non-null song when LocalSongsDao reports the column.
	 */
	static void putAiSingEnable(ContentValues values, KGMusic kgMusic) {
		if (LocalSongsDao.hasAiSingEnableColumn() && kgMusic != null) {
			values.put("ai_sing_enable", Integer.valueOf(kgMusic.getAiSingEnable()));
		}
	}

	/**
	 * Writes non-empty artist, track and display names for each song in one batch, taking the raw
	 * artist and track names when getRaw is true. Returns true when the batch runs, even if some
	 * updates changed no row, and false on an exception.
	 */
	public static boolean updateMusicNameInfo(List<KGMusic> musics, boolean getRaw) {
		if (musics == null || musics.isEmpty()) {
			return false;
		}
		try {
			StringBuilder valueBuilder = new StringBuilder();
			StringBuilder whereBuilder = new StringBuilder();
			ContentValues values = new ContentValues();
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			// 更新名称信息
			for (int i = 0; i < musics.size(); i++) {
				KGMusic music = musics.get(i);
				String artistName;
				if (getRaw) {
					artistName = music.getRawArtistName();
				} else {
					artistName = music.getArtistName();
				}
				String trackName;
				if (getRaw) {
					trackName = music.getRawTrackName();
				} else {
					trackName = music.getTrackName();
				}
				String displayName = music.getDisplayName();

				values.clear();
				if (!TextUtils.isEmpty(artistName))
					values.put("artistName", artistName);
				if (!TextUtils.isEmpty(trackName))
					values.put("trackName", trackName);
				if (!TextUtils.isEmpty(displayName))
					values.put("display_name", displayName);

				StringBuilder where = new StringBuilder();
				// With the CloudLostPrefs config on, rows are matched by the selection
				// KGSystemUtil.checkMixIdWhateverHash builds from mix id, hash and sid; otherwise
				// by _id.
				if (CloudLostPrefs.isConfigEnabled()) {
					where.append(KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(),
							music.getSid()));
					if (DebugLog.getReportLogEnabled())
						DebugLog.logDebugPair("LMFileLog.LFType.DBKugouSongs", "whereBuilder:" + where.toString());
				} else {
					where.append("_id = ").append(music.getSid());
				}
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
						.withValues(values).withSelection(where.toString(), null).build());
				valueBuilder.append(values.toString()).append(",").append("\n");
				whereBuilder.append(where.toString()).append(",");
			}

			// Each song adds exactly one operation, so result i belongs to musics i; a count of 0
			// or less is reported with the same selection text.
			ArrayList<ContentProviderResult> result = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			if (!CollectionUtil.isEmpty(result)) {
				int count = result.size();
				for (int i = 0; i < count; i++) {
					ContentProviderResult cpr = result.get(i);
					if (cpr == null) {
						continue;
					}
					if (cpr.count <= 0 && i < musics.size()) {
						KGMusic music = musics.get(i);
						AccompanimentColumnReader.reportMusicEvent("updateKGMusicNameInfo",
								KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), music.getSid()), music);
					}
				}
			}
			Logger2.info("DBKugouSongs",
					"updateKGMusicNameInfo() valueBuilder: " + valueBuilder.toString() + " whereBuilder:" + whereBuilder);
			LMFileLog.logDefault("DBKugouSongs",
					"updateKGMusicNameInfo() valueBuilder: " + valueBuilder.toString());
			return true;
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}
	}

	/**
	 * Removes make_same_url, sing_same_url and scene_entries_json from the aik_extra of matching
	 * rows: the LIKE patterns pick rows whose text contains one of the quoted key names, and the
	 * null arguments make updateAikExtras delete the keys, storing NULL when nothing remains.
	 */
	public static void clearAikExtra() {
		if (!KugouSongsDao.hasAikExtraColumn()) {
			return;
		}

		KugouSongsDao.updateAikExtras("aik_extra LIKE ? OR aik_extra LIKE ? OR aik_extra LIKE ?", new String[] {
				"%\"" + "make_same_url" + "\"%", "%\"" + "sing_same_url" + "\"%",
				"%\"" + "scene_entries_json" + "\"%" }, null, null, null);
	}

    // ---- merged from KugouSongsDao.6.java ----
  private static Boolean cachedColumnCheck;
  private static Boolean cachedFeatureCheck;
  private static Boolean cachedSupportCheck = null;
  private static Boolean cachedSchemaCheck = null;
  private static Boolean cachedTableCheck = null;
  public static boolean songTableEnabled = true;

  /**
   * With the column present the cursor must include accompaniment_id, or getColumnIndexOrThrow
   * throws; without the column the result is 0.
   */
  public static int getAccompanimentId(Cursor paramCursor)
  {
    if (hasAccompanimentIdColumn()) {
      return paramCursor.getInt(paramCursor.getColumnIndexOrThrow("accompaniment_id"));
    }
    return 0;
  }

  public static String getAiBizTypeColumns()
  {
    return hasAiBizTypeColumn() ? "kugou_songs.ai_biz_type," : "";
  }

  public static String getAiSingEnableColumns()
  {
    return LocalSongsDao.hasAiSingEnableColumn() ? "kugou_songs.ai_sing_enable," : "";
  }

  /**
   * Finds album_id by display name or by hash, each combined with the mix id through
   * KGSystemUtil.checkMixIdHash. The first string is the hash, the second the display name, the
   * long the mix id; 0 when nothing matches or the query fails.
   */
  public static int getAlbumId(String paramString1, String paramString2, long paramLong)
  {
    Cursor localCursor = null;
    try
    {
      // an empty hash still has to yield a valid selection
      if (TextUtils.isEmpty(paramString1)) {
        paramString1 = "null";
      }
      String str = "(" + KGSystemUtil.checkMixIdHash("kugou_songs.mix_id", paramLong, "kugou_songs.display_name", paramString2) + ") or (" + KGSystemUtil.checkMixIdHash("kugou_songs.mix_id", paramLong, "kugou_songs." + SongTableMigrations.hashColumnName(), paramString1) + ")";
      localCursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, new String[] { "display_name", SongTableMigrations.hashColumnName(), "album_id" }, str, null, "_id");
      if (localCursor == null) {
        return 0;
      }
      // No rows gives 0; a single row gives its album id directly.
      int j = localCursor.getCount();
      if (j == 0) {
        return 0;
      }
      localCursor.moveToFirst();
      if (j == 1) {
        return localCursor.getInt(localCursor.getColumnIndexOrThrow("album_id"));
      }
      // prefer the row matching both hash and name, else the first non-zero album
      int i = 0;
      while (!localCursor.isAfterLast())
      {
        String displayName = localCursor.getString(localCursor.getColumnIndexOrThrow("display_name"));
        // Rows (name only, album 0), (hash only, album 12), (hash and name, album 30) give 30;
        // without the third row the answer is 12.
        if (TextUtils.equals(paramString1, localCursor.getString(localCursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()))) && TextUtils.equals(displayName, paramString2))
        {
          i = localCursor.getInt(localCursor.getColumnIndexOrThrow("album_id"));
          break;
        }
        if (i == 0) {
          i = localCursor.getInt(localCursor.getColumnIndexOrThrow("album_id"));
        }
        localCursor.moveToNext();
      }
      return i;
    }
    catch (Exception localException)
    {
      DebugLog.reportException(localException);
      return 0;
    }
    finally
    {
      if (localCursor != null) {
        try {
          localCursor.close();
        } catch (Exception localException1) {
          DebugLog.reportException(localException1);
        }
      }
    }
  }

  /**
   * Reads only _id and hash of every row, sorted by type ascending, into bare KGMusic objects; a
   * failed query returns the shared empty cachedMusics list.
   */
  public static ArrayList<KGMusic> getAllSimpleMusics()
  {
    Cursor localCursor = null;
    try {
      localCursor = MediaStoreQueryUtil.query(AppState.getContext(), SongTableMigrations.songsClassUri, new String[] { "_id", SongTableMigrations.hashColumnName() }, null, null, "type asc");
    } catch (Exception localException) {}
    if (localCursor != null) {
      return readMusicList(localCursor);
    }
    return cachedMusics;
  }

  /**
   * Collects positive playlist mix ids as a quoted list and maps them to _id through
   * getIdsByMixIds; null for a null or empty list, and also null when no mix id is positive, since
   * getIdsByMixIds returns null for empty text.
   */
  public static HashMap<Long, Long> getIdMapByPlaylistMusics(List<KGPlaylistMusic> paramList)
  {
    if (paramList != null && paramList.size() != 0) {
      StringBuilder localStringBuilder = new StringBuilder();
      int j = paramList.size();
      for (int i = 0; i < j; i++) {
        if (((KGPlaylistMusic)paramList.get(i)).getPlaylistMixId() > 0L) {
          if (localStringBuilder.length() != 0) {
            localStringBuilder.append(", ");
          }
          localStringBuilder.append("'" + ((KGPlaylistMusic)paramList.get(i)).getPlaylistMixId() + "'");
        }
      }
      return getIdsByMixIds(localStringBuilder.toString());
    }
    return null;
  }

  /**
   * Maps mix id to _id for rows whose hash column is not NULL; paramString must already be a
   * comma-joined list such as '3', '8'. Empty text gives null.
   */
  public static HashMap<Long, Long> getIdsByMixIds(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    HashMap<Long, Long> localHashMap = new HashMap<>();
    String str = "mix_id IN ( " + paramString + " ) and " + SongTableMigrations.hashColumnName() + " is not null";
    Cursor localCursor = null;
    try
    {
      localCursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, new String[] { "mix_id", "_id" }, str, null, "_id");
      if (localCursor != null)
      {
        localHashMap = new HashMap<>();
        // In _id order, so a mix id stored twice maps to its larger _id.
        for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
          localHashMap.put(localCursor.getLong(localCursor.getColumnIndex("mix_id")), localCursor.getLong(localCursor.getColumnIndex("_id")));
        }
      }
    }
    catch (Exception localException)
    {
      // On an exception the cursor is closed here and the map filled so far is returned.
      try {
        if (localCursor != null) {
          localCursor.close();
        }
      } catch (Exception localException1) {
        DebugLog.reportException(localException1);
        return localHashMap;
      }
      DebugLog.reportException(localException);
      return localHashMap;
    }
    if (localCursor != null) {
      try {
        localCursor.close();
      } catch (Exception localException2) {
        DebugLog.reportException(localException2);
      }
    }
    return localHashMap;
  }

  public static String getSingersColumns()
  {
    return LocalSongsDao.hasSingersColumn() ? "kugou_songs.singers," : "";
  }

  public static String getSongNameSuffixColumns()
  {
    return AccompanimentColumnReader.isSongNameSuffixSupported() ? "kugou_songs.song_name_suffix," : "";
  }

  /**
   * Maps mix id plus hash text to song id for the given files, so mix id 12 with hash ab gives key
   * 12ab. Files whose mix id passes mixIdEnable are looked up by mix id, the rest by file hash; an
   * empty array gives an empty map.
   */
  public static Map<String, Long> getSongIdMapByFiles(KGFile[] paramArrayOfKGFile)
  {
    Map localMap1 = new HashMap<>();
    if (ListUtil.isArrayEmpty(paramArrayOfKGFile)) {
      return localMap1;
    }
    List<Long> localList1 = new ArrayList<>();
    List<String> localList2 = new ArrayList<>();
    Map localMap2 = new HashMap<>();
    for (KGFile localKGFile : paramArrayOfKGFile)
    {
      if (localKGFile != null)
      {
        if (KGSystemUtil.mixIdEnable(localKGFile.getMixId())) {
          localList1.add(Long.valueOf(localKGFile.getMixId()));
        } else {
          localList2.add(localKGFile.getFileHash());
        }
        // For files with a positive mix id the file's own hash, or empty text when it has none, is
        // remembered and replaces the stored hash in the key.
        if (localKGFile.getMixId() > 0L) {
          if (localKGFile.getFileHash() == null) {
            localMap2.put(localKGFile.getMixId(), "");
          } else {
            localMap2.put(localKGFile.getMixId(), localKGFile.getFileHash());
          }
        }
      }
    }
    if (!ListUtil.isEmpty(localList1))
    {
      List<SongIdInfo> localList3 = querySongIdsByMixIds(localList1);
      if (localList3 != null) {
        for (SongIdInfo localSongIdInfo : localList3)
        {
          String str = (String)localMap2.get(localSongIdInfo.getMixId());
          if (str != null) {
            localSongIdInfo.setHash(str);
          }
          // Results of the mix-id and hash lookups share one map, so an equal key from the later
          // lookup overwrites.
          localMap1.put(localSongIdInfo.getMixId() + localSongIdInfo.getHash(), localSongIdInfo.getSongId());
        }
      }
    }
    if (!ListUtil.isEmpty(localList2))
    {
      List<SongIdInfo> localList3 = querySongIdsByHashes(localList2);
      if (localList3 != null) {
        for (SongIdInfo localSongIdInfo : localList3)
        {
          String str = (String)localMap2.get(localSongIdInfo.getMixId());
          if (str != null) {
            localSongIdInfo.setHash(str);
          }
          localMap1.put(localSongIdInfo.getMixId() + localSongIdInfo.getHash(), localSongIdInfo.getSongId());
        }
      }
    }
    return localMap1;
  }

  /**
   * When the table has extra_id, an empty or MyFavUtils-invalid extra id is written as empty text,
   * clearing the stored id; a valid one is written as is.
   */
  static void putExtraId(ContentValues paramContentValues, KGMusic paramKGMusic)
  {
    if (LocalSongsDao.hasExtraIdColumn())
    {
      String str;
      if (MyFavUtils.isInvalidId(paramKGMusic.getExtraId()) || TextUtils.isEmpty(paramKGMusic.getExtraId())) {
        str = "";
      } else {
        str = paramKGMusic.getExtraId();
      }
      paramContentValues.put("extra_id", str);
    }
  }

  /**
   * Like putHashValues, but mix_id is written even when it is 0 or negative.
   */
  private static void putHash(ContentValues paramContentValues, long paramLong, String paramString)
  {
    if (SongTableMigrations.isStdHashEnabled())
    {
      paramContentValues.put("hash_std", paramString);
      paramContentValues.put("hashValue", buildExtraId(System.currentTimeMillis(), paramString));
    }
    else
    {
      paramContentValues.put("hashValue", paramString);
    }
    paramContentValues.put("mix_id", Long.valueOf(paramLong));
  }

  static void putImageUrl(ContentValues paramContentValues, KGMusic paramKGMusic)
  {
    if (LocalSongsDao.hasImageUrlColumn()) {
      paramContentValues.put("image_url", paramKGMusic.getImgUrl());
    }
  }

  /**
   * Writes ip_map_attr0 whenever the column exists, 0 included, and with report logging on logs it
   * next to the trans param's value, -1 when there is no trans param.
   */
  static void putIpMapAttr0(ContentValues paramContentValues, KGMusic paramKGMusic)
  {
    if (hasIpMapAttr0Column())
    {
      paramContentValues.put("ip_map_attr0", Long.valueOf(paramKGMusic.getIpMapAttr0()));
      if (DebugLog.getReportLogEnabled()) {
        DebugLog.logDebug(new StringBuilder().append("KGMusicDao putIpMapAttr0 = ").append(paramKGMusic.getIpMapAttr0()).append(",mixId = ").append(paramKGMusic.getMixId()).append(",name = ").append(paramKGMusic.getDisplayName()).append(",musicTransParamEnenty.ipmapAttr0 =  ").append(paramKGMusic.getMusicTransParamEnenty() == null ? -1L : paramKGMusic.getMusicTransParamEnenty().getIpmapAttr0()).toString());
      }
    }
  }

  static void putQualityMap(ContentValues paramContentValues, KGMusic paramKGMusic)
  {
    if (LocalSongsDao.hasQualityMapColumn()) {
      paramContentValues.put("quality_map", Long.valueOf(paramKGMusic.getQualityMap()));
    }
  }

  /**
   * Null or empty text is stored as empty text rather than NULL.
   */
  static void putStringOrEmpty(ContentValues paramContentValues, String paramString1, String paramString2)
  {
    String str;
    if (TextUtils.isEmpty(paramString2)) {
      str = "";
    } else {
      str = paramString2;
    }
    paramContentValues.put(paramString1, str);
  }

  /**
   * Turns each row into a KGMusic holding only sid and hash, and reports the first row's hash to
   * CloudUtil. The cursor is closed here; a null cursor or a read failure returns the shared
   * cachedMusics list.
   */
  public static ArrayList<KGMusic> readMusicList(Cursor paramCursor)
  {
    ArrayList localArrayList;
    if (paramCursor != null)
    {
      try
      {
        localArrayList = new ArrayList(paramCursor.getCount());
        for (paramCursor.moveToFirst(); !paramCursor.isAfterLast(); paramCursor.moveToNext())
        {
          KGMusic localKGMusic = new KGMusic();
          localKGMusic.setSid(paramCursor.getInt(paramCursor.getColumnIndexOrThrow("_id")));
          String str = paramCursor.getString(paramCursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()));
          localKGMusic.setHashValue(str);
          if (paramCursor.isFirst())
          {
            CloudUtil.reportHashFromSource(str, "getSimpleKGSongListForCursor");
          }
          localArrayList.add(localKGMusic);
        }
        return localArrayList;
      }
      catch (Exception localException)
      {
        DebugLog.reportException(localException);
        return cachedMusics;
      }
      finally
      {
        paramCursor.close();
      }
    }
    return cachedMusics;
  }

  /**
   * Forwards a non-empty list with both flags to doUpdateMusicsNoOverride2, reporting any
   * exception.
   */
  public static void updateMusics(List<KGMusic> paramList, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (paramList != null && paramList.size() != 0) {
      try {
        AccompanimentColumnReader.doUpdateMusicsNoOverride2(paramList, paramBoolean1, paramBoolean2);
      } catch (Exception localException) {
        DebugLog.reportException(localException);
      }
    }
  }

  /**
   * Updates each song that has an extra id by matching extra_id, bound as a parameter, with values
   * from toContentValuesWithOptions(song, true, false); other songs are skipped. The batch is sent
   * even when it is empty.
   */
  public static void updateMusicsByExtraId2(List<KGMusic> paramList)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    ArrayList localArrayList = new ArrayList(paramList.size());
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      KGMusic localKGMusic = (KGMusic)localIterator.next();
      if ((localKGMusic != null) && (localKGMusic.hasExtraId()))
      {
        ContentValues localContentValues = AccompanimentColumnReader.toContentValuesWithOptions(localKGMusic, true, false);
        String str = localKGMusic.getExtraId();
        localArrayList.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(localContentValues).withSelection("extra_id = ?", new String[] { str }).build());
        localStringBuilder.append(localContentValues.toString());
        localStringBuilder.append(",");
        localStringBuilder.append("\n");
        // The log text is flushed once it passes 3000 characters, so no single log line grows
        // without limit.
        if (localStringBuilder.length() > 3000)
        {
          Logger2.info("DBKugouSongs", "updateMusicsByExtraId() valueBuilder: %s", localStringBuilder.toString());
          localStringBuilder.setLength(0);
        }
      }
    }
    if (localStringBuilder.length() > 0) {
      Logger2.info("DBKugouSongs", "updateMusicsByExtraId() valueBuilder: %s", localStringBuilder.toString());
    }
    DBBatchUtil.applyBatch2(AppState.getContext(), localArrayList);
  }

  /**
   * Stores the MV hash and the current time for songs that have both a hash and an MV hash,
   * matching rows by the hash column.
   */
  public static void updateMvHashValues(KGMusic[] paramArrayOfKGMusic)
  {
    ArrayList localArrayList = new ArrayList(paramArrayOfKGMusic.length);
    int j = paramArrayOfKGMusic.length;
    for (int i = 0; i < j; i++)
    {
      KGMusic localKGMusic = paramArrayOfKGMusic[i];
      if ((localKGMusic != null) && (!TextUtils.isEmpty(localKGMusic.getHashValue())) && (!TextUtils.isEmpty(localKGMusic.getMvHashValue())))
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("mvHashvalue", localKGMusic.getMvHashValue());
        localContentValues.put("mv_match_time", Long.valueOf(System.currentTimeMillis()));
        localArrayList.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(localContentValues).withSelection(new StringBuilder().append(SongTableMigrations.hashColumnName()).append(" = ?").toString(), new String[] { localKGMusic.getHashValue() }).build());
      }
    }
    DBBatchUtil.applyBatch2(AppState.getContext(), localArrayList);
  }

  /**
   * Pairs the two arrays by index, mix id from the first and quality map from the second, one
   * update per pair in a batch. A second array shorter than the first throws inside the loop, is
   * reported, and returns false before anything is applied.
   */
  public static boolean updateQualityMaps(@IntRange(from = -9223372036854775808L) long[] paramArrayOfLong1, @IntRange(from = -9223372036854775808L) long[] paramArrayOfLong2)
  {
    try
    {
      ArrayList<ContentProviderOperation> localArrayList = new ArrayList<>();
      for (int i = 0; i < paramArrayOfLong1.length; i++)
      {
        long l1 = paramArrayOfLong1[i];
        long l2 = paramArrayOfLong2[i];
        ContentValues localContentValues = new ContentValues();
        if (LocalSongsDao.hasQualityMapColumn()) {
          localContentValues.put("quality_map", Long.valueOf(l2));
        }
        String str = "mix_id = " + l1;
        localArrayList.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(localContentValues).withSelection(str, null).build());
        localContentValues.toString();
      }
      DBBatchUtil.applyBatch2(AppState.getContext(), localArrayList);
      return true;
    }
    catch (Exception localException)
    {
      DebugLog.reportException(localException);
      return false;
    }
  }

  /**
   * Forwards to updateSongWithRetry with false as the last flag.
   */
  public static boolean updateSong(KGMusic paramKGMusic, String paramString, @IntRange(from = 0L) long paramLong, boolean paramBoolean)
  {
    return updateSongWithRetry(paramKGMusic, paramString, paramLong, paramBoolean, false);
  }

  /**
   * Updates the song's row through doUpdateMusicNoOverride2; false for a null song or sid 0. Only
   * a SQLiteConstraintException is caught, and it triggers one retry under the sid of the stored
   * row with the same mix id and hash.
   */
  public static boolean updateSongWithRetry(KGMusic paramKGMusic, String paramString, @IntRange(from = 0L) long paramLong, boolean paramBoolean1, boolean paramBoolean2)
  {
    boolean bool = false;
    if (paramKGMusic != null && paramKGMusic.getSid() != 0L) {
      try
      {
        bool = AccompanimentColumnReader.doUpdateMusicNoOverride2(paramKGMusic, paramString, paramLong, paramBoolean1, paramBoolean2);
      }
      catch (SQLiteConstraintException localSQLiteConstraintException)
      {
        // the row clashes with a stored song: retry under that song's id
        KGMusic localKGMusic = LocalSongsDao.findByMixIdAndHash(paramKGMusic.getMixId(), paramKGMusic.getHashValue());
        if (localKGMusic != null)
        {
          long oldSid = paramKGMusic.getSid();
          long newSid = localKGMusic.getSid();
          // The caller's song object keeps the new sid, also when the retry fails.
          paramKGMusic.setSid(newSid);
          try
          {
            bool = AccompanimentColumnReader.doUpdateMusicNoOverride2(paramKGMusic, paramString, paramLong, paramBoolean1, paramBoolean2);
            if (bool) {
              // After a successful retry, references to the old sid move to the new one;
              // updateCloud is false, so the old row is not deleted.
              replaceMusicWithOverride(oldSid, newSid, false, "re catch:" + paramKGMusic.getMixId());
            }
          }
          catch (Exception localException)
          {
            // A failing retry prints the first exception and leaves the result false.
            localSQLiteConstraintException.printStackTrace();
          }
        }
      }
    }
    return bool;
  }

  /**
   * Puts the value as given; a null value is stored as null.
   */
  static void putString(ContentValues values, String key, String value) {
    values.put(key, value);
  }

  /**
   * Empty values are left out, so an update keeps the stored value.
   */
  static void putOptionalString(ContentValues values, String key, String value) {
    if (!TextUtils.isEmpty(value)) {
      values.put(key, value);
    }
  }

  /**
   * The AI columns added to kugou_songs later; each putter checks its own column.
   */
  static void putExtendedValues(ContentValues values, KGMusic music) {
    putAiBizType(values, music);
    putAiSingEnable(values, music);
  }

  /**
   * Stamps audio_info_update_time with the current time when the table has that column.
   */
  static void putSupplementalValues(ContentValues values, KGMusic music) {
    if (AccompanimentColumnReader.isAudioInfoUpdateTimeSupported()) {
      AccompanimentColumnReader.putLong(values, "audio_info_update_time", System.currentTimeMillis());
    }
  }

  /**
   * The update values of one song. The guloss flags select no column of kugou_songs and are
   * not used here.
   */
  static ContentValues buildMusicValues(KGMusic music, boolean currIsGuloss, boolean overrideGuloss, boolean forceHashType) {
    return toUpdateContentValues(music, forceHashType, false, false);
  }

  /**
   * Every row of kugou_songs, oldest first. A failed query gives an empty list.
   */
  static ArrayList<KGMusic> getAllMusics() {
    Cursor cursor = null;
    try {
      cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, null, null, "_id");
    } catch (Exception e) {
      DebugLog.reportException(e);
    }
    return new ArrayList<KGMusic>(LocalSongsDao.toMusicList(cursor));
  }

  static List<SongIdInfo> querySongIdsByMixIds(List<Long> mixIds) {
    String[] args = new String[mixIds.size()];
    for (int i = 0; i < args.length; i++) {
      args[i] = String.valueOf(mixIds.get(i));
    }
    // Mix ids are bound as text parameters; getSongIdMapByFiles calls this only with a non-empty
    // list.
    return querySongIds("mix_id", args);
  }

  static List<SongIdInfo> querySongIdsByHashes(List<String> hashes) {
    return querySongIds(SongTableMigrations.hashColumnName(), hashes.toArray(new String[0]));
  }

  /**
   * _id, mix_id and hash of the rows whose column holds one of the values (bound as parameters).
   * A failed query gives null.
   */
  private static List<SongIdInfo> querySongIds(String column, String[] values) {
    String hashColumn = SongTableMigrations.hashColumnName();
    // One placeholder per value: three values give column in (?,?,?).
    StringBuilder where = new StringBuilder(column).append(" in (");
    for (int i = 0; i < values.length; i++) {
      where.append(i == 0 ? "?" : ",?");
    }
    where.append(")");
    Cursor cursor = null;
    try {
      cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri,
          new String[]{"_id", "mix_id", hashColumn}, where.toString(), values, null);
      if (cursor == null) {
        return null;
      }
      List<SongIdInfo> result = new ArrayList<>();
      while (cursor.moveToNext()) {
        result.add(new SongIdInfo(CursorUtil.getLongOrDefault(cursor, "_id"),
            CursorUtil.getLongOrDefault(cursor, "mix_id"), CursorUtil.getStringOrDefault(cursor, hashColumn)));
      }
      return result;
    } catch (Exception e) {
      DebugLog.reportException(e);
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  // The kugou_songs readers and writers that stand in LocalSongsDao and AccompanimentColumnReader,
  // reached through this class as their callers name it.

  public static KGMusic findById(long id) {
    return LocalSongsDao.findById(id);
  }

  public static KGMusic findByMixId(long mixId) {
    return LocalSongsDao.findByMixId(mixId);
  }

  public static KGMusic findByMixIdAndHash(long mixId, String hash) {
    return LocalSongsDao.findByMixIdAndHash(mixId, hash);
  }

  public static KGMusic findByHashValue(String hash) {
    return LocalSongsDao.findByHashValue(hash);
  }

  public static KGMusic findByExtraId(String extraId) {
    return LocalSongsDao.findByExtraId(extraId);
  }

  public static KGMusic findByIdOrExtraId(long id, String hash, String extraId) {
    return LocalSongsDao.findByIdOrExtraId(id, hash, extraId);
  }

  public static Map<Long, KGMusic> findMapByIds(long[] ids) {
    return LocalSongsDao.findMapByIds(ids);
  }

  public static List<KGMusic> getMusicByMixIds(List<Long> mixIds) {
    return LocalSongsDao.getMusicByMixIds(mixIds);
  }

  public static void fillHashStd(SQLiteDatabase db) {
    LocalSongsDao.fillHashStd(db);
  }

  public static void readHighAndSuperQuality(Cursor cursor, KGMusic kgMusic) {
    LocalSongsDao.readHighAndSuperQuality(cursor, kgMusic);
  }

  public static void readQualityMap(Cursor cursor, KGMusic kgMusic) {
    LocalSongsDao.readQualityMap(cursor, kgMusic);
  }

  public static void readSongNameSuffix(Cursor cursor, KGMusic kgMusic) {
    LocalSongsDao.readSongNameSuffix(cursor, kgMusic);
  }

  public static void readIpMapAttr0(Cursor cursor, KGMusic kgMusic) {
    LocalSongsDao.readIpMapAttr0(cursor, kgMusic);
  }

  public static void readImageUrl(Cursor cursor, KGMusic kgMusic) {
    LocalSongsDao.readImageUrl(cursor, kgMusic);
  }

  public static String getAccompanimentIdColumn() {
    return AccompanimentColumnReader.getAccompanimentIdColumn();
  }

  public static String getAikExtraColumn() {
    return AccompanimentColumnReader.getAikExtraColumn();
  }

  public static String getQualityMapColumn() {
    return AccompanimentColumnReader.getQualityMapColumn();
  }

  public static boolean isAudioInfoUpdateTimeSupported() {
    return AccompanimentColumnReader.isAudioInfoUpdateTimeSupported();
  }

  public static List<KGMusic> getMusicByExtraIds(List<String> extraIds) {
    return AccompanimentColumnReader.getMusicByExtraIds(extraIds);
  }

  public static List<KGMusic> getMusicByMixIdsFast(List<Long> mixIds) {
    return AccompanimentColumnReader.getMusicByMixIdsFast(mixIds);
  }

  public static HashMap<String, Long> queryHashIdMap(String hashIdsStr, boolean ignoreRemoteTrack) {
    return AccompanimentColumnReader.queryHashIdMap(hashIdsStr, ignoreRemoteTrack);
  }

  public static void updateAikExtra(List<com.zaltatro.framework.aik.AIKMusicExtra> extras) {
    AccompanimentColumnReader.updateAikExtra(extras);
  }

  public static boolean updateAlbumId(String displayName, String hashValue, int albumId, long mixId) {
    return AccompanimentColumnReader.updateAlbumId(displayName, hashValue, albumId, mixId);
  }

  public static boolean updateAlbumNames(List<KGMusic> musics) {
    return AccompanimentColumnReader.updateAlbumNames(musics);
  }

  public static void updateAudioIdAndMixId2(ArrayList<CaltaBexFile> files) {
    AccompanimentColumnReader.updateAudioIdAndMixId2(files);
  }

  public static boolean updateMusic2(KGMusic music) {
    return AccompanimentColumnReader.updateMusic2(music);
  }

  public static boolean updateSingerInfo(List<KGMusic> musics) {
    return AccompanimentColumnReader.updateSingerInfo(musics);
  }

  // Other names the callers use for the members above.

  public static boolean updateMusic(KGMusic music, String hash, long mixId, boolean currIsGuloss) {
    // Same path as updateSong; both names lead to updateSongWithRetry with false.
    return updateSong(music, hash, mixId, currIsGuloss);
  }

  public static boolean updateMusicNoOverride(KGMusic music, String hash, long mixId, boolean currIsGuloss) {
    return updateSong(music, hash, mixId, currIsGuloss);
  }

  public static boolean updateMusic(KGMusic music) {
    return AccompanimentColumnReader.updateMusic2(music);
  }

  public static boolean updateByPlayMusic2(KGMusic music) {
    return updateByPlayMusic(music);
  }

  public static void updateSid(long fromId, long toId, boolean updateCloud, String source) {
    replaceMusicWithOverride(fromId, toId, updateCloud, source);
  }

  public static void replaceSid(long fromId, long toId, boolean updateCloud, String source) {
    replaceMusicWithOverride(fromId, toId, updateCloud, source);
  }

  public static void replaceMusic2(long fromId, long toId, String source) {
    replaceMusic(fromId, toId, source);
  }

  public static KGMusic getMusicBySid(long sid) {
    return LocalSongsDao.findById(sid);
  }

  public static KGMusic queryKGMusic(long sid) {
    return LocalSongsDao.findById(sid);
  }

  public static KGMusic getMusicByHash(String hash) {
    return LocalSongsDao.findByHashValue(hash);
  }

  public static KGMusic queryByMixIdAndHash(long mixId, String hash) {
    return LocalSongsDao.findByMixIdAndHash(mixId, hash);
  }

  public static KGMusic getMusicByMixIdAndHash(long mixId, String hash) {
    return LocalSongsDao.findByMixIdAndHash(mixId, hash);
  }

  public static KGMusic getMusicByMixId(long mixId, String hash) {
    return LocalSongsDao.findByMixIdAndHash(mixId, hash);
  }

  public static long insert(KGMusic music) {
    return insertMusic(music);
  }

  public static long saveMusic(KGMusic music) {
    return insertMusic(music);
  }

  public static List<KGMusic> parseMusicList(Cursor cursor) {
    return LocalSongsDao.toMusicList(cursor);
  }

  // Projection fragments of the optional kugou_songs columns, grouped for the local-music join;
  // each is empty or ends with a comma, like the single-column fragments they are made of.

  public static String getAudioColumns() {
    return getAccompanimentIdColumn() + getHighQualityColumns() + getWebHasFileProjection();
  }

  public static String getQualityColumns() {
    return getQualityMapColumn() + getSongNameSuffixColumns();
  }

  public static String getFeeColumns() {
    return getIpMapColumns();
  }

  public static String getTagColumns() {
    return getSingersColumns() + getImageUrlColumns();
  }

  public static String getExtraColumns() {
    return getExtraIdProjection() + getAikExtraColumn() + getAiBizTypeColumns() + getAiSingEnableColumns();
  }

  public static String getMatchColumns() {
    // Fragment for audio_info_update_time with a trailing comma, or empty when the check fails.
    return isAudioInfoUpdateTimeSupported() ? "kugou_songs.audio_info_update_time," : "";
  }

  /**
   * The song stored with this audio id and hash, or null (also for an empty hash or a failed
   * query).
   */
  public static KGMusic queryMusic(long audioId, String hash) {
    if (TextUtils.isEmpty(hash)) {
      return null;
    }
    Cursor cursor = null;
    try {
      // Audio id and hash are bound; rows come in _id order and the first one is returned.
      cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null,
          "audio_id = ? AND " + SongTableMigrations.hashColumnName() + " = ?",
          new String[]{String.valueOf(audioId), hash}, "_id");
    } catch (Exception e) {
      DebugLog.reportException(e);
    }
    List<KGMusic> list = LocalSongsDao.toMusicList(cursor);
    return list.isEmpty() ? null : list.get(0);
  }
}
