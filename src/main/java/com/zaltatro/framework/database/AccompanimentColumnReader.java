/*
 * Maps rows of the songs table, reached through a ContentResolver at
 * SongTableMigrations.songsClassUri, to and from KGMusic objects, and runs the lookups and updates
 * that select those rows by _id, mix_id, hash or extra_id. The cursor readers turn query results
 * into KGMusic lists. The ContentValues builders and update methods go the other way, several of
 * them as ContentProviderOperation batches. Optional columns are read or written only after a
 * column check; three of those checks are cached in static Boolean fields that stay null until
 * their first call. Most methods catch their own exceptions, report or print them, and return
 * null, false or whatever was collected so far.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.aik.AIKMusicExtra;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.utils.CursorUtil;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.context2.AppState;
import app.database.util.TableUtils;
import app.logging.Logger2;
import app.stats.EasyTraceReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.os.RemoteException;
import androidx.annotation.IntRange;
import app.download6.MusicQuery;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

public class AccompanimentColumnReader {
    private static Boolean accompanimentIdSupported;
    private static Boolean aiBizTypeCache;
    private static Boolean aiSingEnableCache;
    /**
     * Cached result of the song_name_suffix column check made by isSongNameSuffixSupported; null
     * means the check has not run yet.
     */
    private static Boolean extnameSuperSupported;
    private static Boolean imageUrlColumnSupported;
    /**
     * Cached result of the audio_info_update_time column check made by
     * isAudioInfoUpdateTimeSupported; null means the check has not run yet.
     */
    private static Boolean extraIdColumnSupported = null;
    private static Boolean hasAccompanimentColumn = null;
    private static Boolean accompanimentIdCache = null;
    /**
     * Cached result of the web_has_file column check made by isWebHasFileSupported; null means the
     * check has not run yet.
     */
    private static Boolean aiBizTypeColumnSupported = null;

    /**
     * Builds one KGMusic per row, from the first row to the last, reading columns with
     * getColumnIndexOrThrow, so a projection that lacks any of them throws. That Exception is
     * reported and the songs already finished are returned. When z is true the cursor is closed
     * here on both the normal and the error path; when false the caller keeps it. Songs whose flag
     * passes KugouSongsDao.isFlag2Unset get their artist and title re-split after the cursor is
     * closed, and that list then goes to updateFlagsForMusics.
     */
    public static List<KGMusic> getMusicListFromCursor(Cursor cursor, boolean z) {
        // Result list; a song is added only after all its columns were read, so a row that throws
        // partway is left out.
        List<KGMusic> arrayList = new ArrayList();
        // Songs queued for the artist/title split; a song is added right after its flag is read,
        // so it can sit here even when a later read in the same row throws and it never reaches
        // the result list.
        ArrayList arrayList2 = new ArrayList();
        try {
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves it after the last row, the loop never
                // runs, and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    KGMusic kGMusic = new KGMusic();
                    kGMusic.setSid(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                    kGMusic.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
                    kGMusic.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                    kGMusic.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumName")));
                    kGMusic.setAlbumID(cursor.getLong(cursor.getColumnIndexOrThrow("album_id")));
                    kGMusic.setTrackID(cursor.getLong(cursor.getColumnIndexOrThrow("track_id")));
                    kGMusic.setArtistName(cursor.getString(cursor.getColumnIndexOrThrow("artistName")));
                    kGMusic.setGenre(cursor.getString(cursor.getColumnIndexOrThrow("genre")));
                    kGMusic.setArtistID(cursor.getLong(cursor.getColumnIndexOrThrow("artist_id")));
                    kGMusic.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                    String string = cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()));
                    kGMusic.setHashValue(string);
                    // Only the first row's hash is reported, so each call sends at most one report
                    // to CloudUtil.
                    if (cursor.isFirst()) {
                        CloudUtil.reportHashFromSource(string, "getKGMusicFromCursor");
                    }
                    kGMusic.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                    kGMusic.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                    kGMusic.setM4aHash(cursor.getString(cursor.getColumnIndexOrThrow("m4a_hash")));
                    kGMusic.setM4aSize(cursor.getLong(cursor.getColumnIndexOrThrow("m4a_size")));
                    kGMusic.setM4aUrl(cursor.getString(cursor.getColumnIndexOrThrow("m4aUrl")));
                    kGMusic.setHash320(cursor.getString(cursor.getColumnIndexOrThrow("hash_320")));
                    kGMusic.setSize320(cursor.getLong(cursor.getColumnIndexOrThrow("size_320")));
                    kGMusic.setSqHash(cursor.getString(cursor.getColumnIndexOrThrow("sq_hash")));
                    kGMusic.setSqSize(cursor.getLong(cursor.getColumnIndexOrThrow("sq_size")));
                    kGMusic.setMvHashValue(cursor.getString(cursor.getColumnIndexOrThrow("mvHashvalue")));
                    kGMusic.setMvMatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("mv_match_time")));
                    kGMusic.setHashType(cursor.getInt(cursor.getColumnIndexOrThrow("is_server_hash")));
                    kGMusic.setGenreId(cursor.getInt(cursor.getColumnIndexOrThrow("genre_id")));
                    kGMusic.setAccompanimentHash(cursor.getString(cursor.getColumnIndexOrThrow("accompaniment_hash")));
                    kGMusic.setAccompanimentTime(cursor.getLong(cursor.getColumnIndexOrThrow("accompaniment_time")));
                    kGMusic.setAccompanimentId(KugouSongsDao.getAccompanimentId(cursor));
                    LocalSongsDao.readHighAndSuperQuality(cursor, kGMusic);
                    LocalSongsDao.readQualityMap(cursor, kGMusic);
                    LocalSongsDao.readSongNameSuffix(cursor, kGMusic);
                    kGMusic.setOriginIsAccompany(cursor.getInt(cursor.getColumnIndexOrThrow("origin_is_accompany")));
                    kGMusic.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("charge")));
                    kGMusic.setMixId(CursorUtil.getMixId(cursor));
                    kGMusic.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
                    // The match time is read only when the audio_info_update_time column check
                    // passes; otherwise the song keeps its initial local update time.
                    if (isAudioInfoUpdateTimeSupported()) {
                        kGMusic.setLocalMusicUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_music_match_time")));
                    }
                    kGMusic.setFlag(cursor.getInt(cursor.getColumnIndexOrThrow("flag")));
                    kGMusic.setAudioId(cursor.getInt(cursor.getColumnIndexOrThrow("audio_id")));
                    LocalSongsDao.readImageUrl(cursor, kGMusic);
                    // Tested before the remaining optional columns are read; a matching song is
                    // queued for the split done after the loop.
                    if (KugouSongsDao.isFlag2Unset(kGMusic.getFlag())) {
                        arrayList2.add(kGMusic);
                    }
                    LocalSongsDao.readExtraId(cursor, kGMusic);
                    KugouSongsDao.applyAikExtra(cursor, kGMusic);
                    LocalSongsDao.readSingers(cursor, kGMusic);
                    LocalSongsDao.readAiBizType(cursor, kGMusic);
                    LocalSongsDao.readAiSingEnable(cursor, kGMusic);
                    LocalSongsDao.readClassMapAttr0(cursor, kGMusic);
                    AccompanimentColumnReader.readWebHasFile(cursor, kGMusic);
                    LocalSongsDao.readIpMapAttr0(cursor, kGMusic);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("zhpu_hc", "music " + kGMusic.getDisplayName() + " " + kGMusic.getMixId());
                    }
                    arrayList.add(kGMusic);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Exceptions fall through to the close and the post-processing below, so callers get a
            // partial list instead of an exception.
            DebugLog.reportException(e);
        } catch (Throwable th) {
            // Only non-Exception throwables such as Errors land here: the cursor is closed when z
            // asks for it, then the throwable is rethrown, skipping the split and the flag update.
            if (cursor != null && z) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null && z) {
            cursor.close();
        }
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            KGMusic KGMusic = (KGMusic) it.next();
            // The code stores index 0 of the returned array as the artist name and index 1 as the
            // track name, overwriting both values read from the cursor.
            String[] b = ArtistMatcherHelper.splitArtistTitle(KGMusic);
            KGMusic.setTrackName(b[1]);
            KGMusic.setArtistName(b[0]);
        }
        // Called even when no song was queued, in which case it receives an empty list.
        KugouSongsDao.updateFlagsForMusics(arrayList2);
        return arrayList;
    }

    /**
     * True only when the cursor's projection includes singers (getColumnIndex gives -1 otherwise)
     * and LocalSongsDao also reports the column on the table. A null cursor or any exception gives
     * false.
     */
    public static boolean hasSingersColumnInCursor(Cursor cursor) {
        boolean z = false;
        if (cursor != null) {
            try {
                if (cursor.getColumnIndex("singers") >= 0 && LocalSongsDao.hasSingersColumn()) {
                    z = true;
                }
                return z;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }

    /**
     * A missing web_has_file column makes getColumnIndexOrThrow throw; that is caught and logged,
     * and the song's value stays untouched. A null song is skipped without touching the cursor.
     */
    public static void readWebHasFile(Cursor cursor, KGMusic kGMusic) {
        if (kGMusic != null) {
            try {
                kGMusic.setWebHasFile(cursor.getInt(cursor.getColumnIndexOrThrow("web_has_file")));
            } catch (Throwable th) {
                DebugLog.logError(Log.getStackTraceString(th));
            }
        }
    }

    /**
     * Builds values for a song row. String fields go through putStringOrEmpty and modified_date is
     * stamped with the current time. The high/super quality group, quality_map, song_name_suffix,
     * image_url, the singers column and audio_info_update_time are added only when their column
     * checks pass.
     */
    static ContentValues toContentValues(KGMusic kGMusic) {
        ContentValues contentValues = new ContentValues();
        putLong(contentValues, "audio_id", kGMusic.getAudioId());
        KugouSongsDao.putStringOrEmpty(contentValues, "display_name", kGMusic.getDisplayName());
        KugouSongsDao.putStringOrEmpty(contentValues, "trackName", kGMusic.getTrackName());
        KugouSongsDao.putStringOrEmpty(contentValues, "artistName", kGMusic.getArtistName());
        KugouSongsDao.putStringOrEmpty(contentValues, "albumName", kGMusic.getAlbumName());
        putLong(contentValues, "album_id", kGMusic.getAlbumID());
        putLong(contentValues, "modified_date", System.currentTimeMillis());
        putLong(contentValues, "size", kGMusic.getSize());
        putInt(contentValues, "bitrate", kGMusic.getBitrate());
        putLong(contentValues, "duration", kGMusic.getDuration());
        KugouSongsDao.putStringOrEmpty(contentValues, "mvHashvalue", kGMusic.getMvHashValue());
        // An empty or null hash leaves the hash column out of the values entirely.
        if (!TextUtils.isEmpty(kGMusic.getHashValue())) {
            KugouSongsDao.putStringOrEmpty(contentValues, SongTableMigrations.hashColumnName(), kGMusic.getHashValue());
        }
        KugouSongsDao.putStringOrEmpty(contentValues, "hash_320", kGMusic.getHash320());
        putLong(contentValues, "size_320", kGMusic.getSize320());
        KugouSongsDao.putStringOrEmpty(contentValues, "sq_hash", kGMusic.getSqHash());
        putLong(contentValues, "sq_size", kGMusic.getSqSize());
        SingerInfo[] singerInfos = kGMusic.getSingerInfos();
        // author_id is set only for exactly one non-null singer; two singers, or a single null
        // entry, leave it out.
        if (!(singerInfos == null || singerInfos.length != 1 || singerInfos[0] == null)) {
            putInt(contentValues, "author_id", singerInfos[0].getSingerId());
        }
        if (!TextUtils.isEmpty(kGMusic.getSingers())) {
            KugouSongsDao.putSingers(contentValues, kGMusic);
        }
        if (LocalSongsDao.hasExtnameSuperColumn()) {
            KugouSongsDao.putStringOrEmpty(contentValues, "hash_high", kGMusic.getHashHigh());
            putLong(contentValues, "duration_high", kGMusic.getDurationHigh());
            putLong(contentValues, "bitrate_high", kGMusic.getBitrateHigh());
            putLong(contentValues, "filesize_high", kGMusic.getSizeHigh());
            KugouSongsDao.putStringOrEmpty(contentValues, "hash_super", kGMusic.getHashSuper());
            putLong(contentValues, "duration_super", kGMusic.getDurationSuper());
            putLong(contentValues, "bitrate_super", kGMusic.getBitrateSuper());
            putLong(contentValues, "filesize_super", kGMusic.getSizeSuper());
            KugouSongsDao.putStringOrEmpty(contentValues, "extname_super", kGMusic.getExtNameSuper());
        }
        if (LocalSongsDao.hasQualityMapColumn()) {
            putLong(contentValues, "quality_map", kGMusic.getQualityMap());
        }
        if (isSongNameSuffixSupported()) {
            KugouSongsDao.putStringOrEmpty(contentValues, "song_name_suffix", kGMusic.getSongNameSuffix());
        }
        if (LocalSongsDao.hasImageUrlColumn()) {
            KugouSongsDao.putStringOrEmpty(contentValues, "image_url", kGMusic.getImgUrl());
        }
        if (LocalSongsDao.hasSingersColumn()) {
            KugouSongsDao.putStringOrEmpty(contentValues, "singers", kGMusic.getSingers());
        }
        KugouSongsDao.putExtraId(contentValues, kGMusic);
        KugouSongsDao.putAiBizType(contentValues, kGMusic);
        if (isAudioInfoUpdateTimeSupported()) {
            // Stamped with the current time, not a value taken from the song, and only when the
            // column exists.
            putLong(contentValues, "audio_info_update_time", System.currentTimeMillis());
        }
        return contentValues;
    }

    /**
     * Light reader for hash-only projections. The five column indexes are resolved once before the
     * loop, so a projection that lacks any of them throws before any row is read; the exception is
     * reported and an empty list is returned. Closing follows the z flag as in
     * getMusicListFromCursor.
     */
    public static List<KGMusic> getHashMusicListFromCursor(Cursor cursor, boolean z) {
        List<KGMusic> arrayList = new ArrayList();
        try {
            if (cursor != null) {
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_id");
                int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName());
                int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("hash_320");
                int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("sq_hash");
                int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("mvHashvalue");
                // moveToNext starts from the cursor's current position. A freshly returned cursor
                // sits before the first row, so every row is read, but a cursor already moved
                // forward skips the rows before it.
                while (cursor.moveToNext()) {
                    KGMusic kGMusic = new KGMusic();
                    kGMusic.setSid(cursor.getInt(columnIndexOrThrow));
                    kGMusic.setHashValue(cursor.getString(columnIndexOrThrow2));
                    kGMusic.setHash320(cursor.getString(columnIndexOrThrow3));
                    kGMusic.setSqHash(cursor.getString(columnIndexOrThrow4));
                    kGMusic.setMvHashValue(cursor.getString(columnIndexOrThrow5));
                    kGMusic.setMixId(CursorUtil.getMixId(cursor));
                    LocalSongsDao.readExtraId(cursor, kGMusic);
                    arrayList.add(kGMusic);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } catch (Throwable th) {
            if (cursor != null && z) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null && z) {
            cursor.close();
        }
        return arrayList;
    }

    // The column check runs once; its result is cached.
    public static boolean isAudioInfoUpdateTimeSupported() {
        // Runs KugouSongsDao.checkKugouSongsTable first, then looks the column up on
        // DatabaseHelperV7's readable database; both steps happen only while the cache is still
        // null. There is no locking, so concurrent first calls may each run the lookup.
        if (extraIdColumnSupported == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (extraIdColumnSupported == null) {
            extraIdColumnSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "audio_info_update_time"));
        }
        return extraIdColumnSupported.booleanValue();
    }

    /**
     * Sends one trace event under MUSIC_DB_TRACE. str becomes svar2 and str2 becomes svar3; the
     * callers in this class pass a selection string there. svar1 joins the display name, hash,
     * hash320, sqhash and sid, the mix id goes to setScidAlbumid and the hash to setSh. A null
     * song is replaced by a new KGMusic so the event is still sent.
     */
    static void reportMusicEvent(String str, String str2, KGMusic kGMusic) {
        if (kGMusic == null) {
            kGMusic = new KGMusic();
        }
        WidgetTraceTask traceTask = new WidgetTraceTask(EasyTraceCodes.MUSIC_DB_TRACE);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(kGMusic.getDisplayName());
        stringBuilder.append(",hash:");
        stringBuilder.append(kGMusic.getHashValue());
        stringBuilder.append(",hash320:");
        stringBuilder.append(kGMusic.getHash320());
        stringBuilder.append(",sqhash:");
        stringBuilder.append(kGMusic.getSqHash());
        stringBuilder.append(",sid:");
        stringBuilder.append(kGMusic.getSid());
        EasyTraceReporter.reportDefault(traceTask.setSvar2(str).setAbsSvar3(str2).setSvar1(stringBuilder.toString()).setScidAlbumid("" + kGMusic.getMixId()).setSh(kGMusic.getHashValue()));
    }

    /**
     * Values for a song row built from file metadata. originalFileName prefers the trimmed
     * displayfilename and falls back to the trimmed name that FileUtil extracts from filepath; if
     * both are empty the key is absent. flag is set to 2 only for an accompaniment, otherwise no
     * flag is written. is_server_hash is always -300.
     */
    public static ContentValues buildContentValues(
            String displayname,
            String trackame,
            String albumname,
            String artistname,
            long duration,
            String filepath,
            long size,
            boolean isAccpaniment,
            String displayfilename) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("display_name", displayname);
        contentValues.put("trackName", trackame);
        contentValues.put("albumName", albumname);
        contentValues.put("artistName", artistname);
        contentValues.put("duration", Long.valueOf(duration));
        if (!TextUtils.isEmpty(displayfilename)) {
            contentValues.put("originalFileName", displayfilename.trim());
        } else if (!TextUtils.isEmpty(filepath)) {
            filepath = FileUtil.extractFileName(filepath);
            if (!TextUtils.isEmpty(filepath)) {
                contentValues.put("originalFileName", filepath.trim());
            }
        }
        contentValues.put("size", Long.valueOf(size));
        if (isAccpaniment) {
            contentValues.put("flag", Integer.valueOf(2));
        }
        contentValues.put("is_server_hash", Integer.valueOf(-300));
        return contentValues;
    }

    /**
     * Returns null when the list is null or empty, when the extra_id column is missing, when the
     * query returns null, or when it throws. Otherwise it returns the matching rows ordered by
     * _id, read by LocalSongsDao.toMusicList. The finally block closes the cursor before any
     * exception reaches the outer catch.
     */
    public static List<KGMusic> getMusicByExtraIds(List<String> list) {
        List<KGMusic> list2 = null;
        if (list != null && list.size() >= 1 && LocalSongsDao.hasExtraIdColumn()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String str : list) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(", ");
                }
                // Each id becomes a quoted SQL literal with embedded quotes doubled; for example
                // [a'b, c] gives extra_id IN ( 'a''b', 'c' ). String.valueOf turns a null entry
                // into the literal 'null'.
                stringBuilder.append("'" + String.valueOf(str).replace("'", "''") + "'");
            }
            String str2 = "extra_id IN ( " + stringBuilder.toString() + " ) ";
            stringBuilder = new StringBuilder();
            // Prefixing an empty string leaves the clause unchanged.
            stringBuilder.append("");
            stringBuilder.append(str2);
            str2 = stringBuilder.toString();
            Cursor query = null;
            try {
                try {
                    query = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, str2, null, "_id");
                    if (query != null) {
                        list2 = LocalSongsDao.toMusicList(query);
                    }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return list2;
    }

    /**
     * Same cached pattern as isAudioInfoUpdateTimeSupported, applied to the song_name_suffix
     * column.
     */
    public static boolean isSongNameSuffixSupported() {
        if (extnameSuperSupported == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (extnameSuperSupported == null) {
            extnameSuperSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "song_name_suffix"));
        }
        return extnameSuperSupported.booleanValue();
    }

    /**
     * Merges each extra into the song's aik_extra JSON. The stored JSON for all mix ids is fetched
     * in one query through queryAikExtraMap, the extra is stored under the key extra as a Gson
     * JSON string, and other keys are kept. One update per input item goes into a batch applied by
     * ContentResolver.applyBatch on KugouMedia.mediaAuthority. An exception such as stored
     * aik_extra that is not valid JSON ends the method before the batch is applied and is only
     * printed.
     */
    public static void updateAikExtra(List<AIKMusicExtra> list) {
        if (list != null && !list.isEmpty()) {
            Gson gson = new Gson();
            try {
                List arrayList = new ArrayList();
                for (AIKMusicExtra mixsongid : list) {
                    arrayList.add(Long.valueOf(mixsongid.getMixId()));
                }
                HashMap<Long, String> queryAikExtraMap = AccompanimentColumnReader.queryAikExtraMap(arrayList);
                ArrayList arrayList2 = new ArrayList();
                for (AIKMusicExtra aIKMusicExtra : list) {
                    JSONObject jSONObject;
                    String str = (String) queryAikExtraMap.get(Long.valueOf(aIKMusicExtra.getMixId()));
                    if (TextUtils.isEmpty(str)) {
                        jSONObject = new JSONObject();
                    } else {
                        // For example, stored {"a":1} becomes {"a":1,"extra":"..."}, where extra
                        // holds the serialized AIKMusicExtra as an escaped string rather than a
                        // nested object.
                        jSONObject = new JSONObject(str);
                    }
                    jSONObject.put("extra", gson.toJson(aIKMusicExtra));
                    // The selection matches every row with this mix id, so all of them get the
                    // same aik_extra. Two items with the same mix id both start from the same
                    // stored JSON, and the later operation's value is the one left in the row.
                    ContentProviderOperation.Builder withValue = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withSelection("mix_id = " + aIKMusicExtra.getMixId(), null).withValue("aik_extra", jSONObject.toString());
                    // extra_id is written only when the item carries one, so an empty id leaves
                    // the stored value in place.
                    if (!TextUtils.isEmpty(aIKMusicExtra.getExtraId())) {
                        withValue.withValue("extra_id", aIKMusicExtra.getExtraId());
                    }
                    arrayList2.add(withValue.build());
                }
                if (arrayList2.size() != 0) {
                    ContentProviderResult[] applyBatch = AppState.getContext().getContentResolver().applyBatch(KugouMedia.mediaAuthority, arrayList2);
                    if (DebugLog.debugEnabled) {
                        for (ContentProviderResult contentProviderResult : applyBatch) {
                            Logger2.debug("DBKugouSongs", "updateKGMusicClassMapAttr0ByMixiD() result: " + contentProviderResult);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates with the second option fixed to false; see toContentValuesWithOptions.
     */
    public static ContentValues toContentValuesWithFlag(KGMusic kGMusic, boolean z) {
        return AccompanimentColumnReader.toContentValuesWithOptions(kGMusic, z, false);
    }

    /**
     * Ids are embedded as quoted literals, e.g. [5, 7] gives mix_id IN ( '5', '7' ), and a null
     * entry becomes 'null'. Null is returned for an empty input, a null cursor or a failed query.
     * Otherwise the full rows come back ordered by _id via LocalSongsDao.toMusicList.
     */
    public static List<KGMusic> getMusicByMixIds(List<Long> list) {
        List<KGMusic> list2 = null;
        if (list != null && !list.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Long l : list) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append("'" + l + "'");
            }
            String str = "mix_id IN ( " + stringBuilder.toString() + " ) ";
            stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(str);
            str = stringBuilder.toString();
            Cursor query = null;
            try {
                try {
                    query = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, null, str, null, "_id");
                    if (query != null) {
                        list2 = LocalSongsDao.toMusicList(query);
                    }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return list2;
    }

    /**
     * True only when the cursor projects song_name_suffix and the cached table check agrees; a
     * null cursor or an exception gives false.
     */
    public static boolean hasSongNameSuffixColumnInCursor(Cursor cursor) {
        boolean z = false;
        if (cursor != null) {
            try {
                if (cursor.getColumnIndex("song_name_suffix") >= 0 && isSongNameSuffixSupported()) {
                    z = true;
                }
                return z;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }

    /**
     * Changes album_id only when displayName is non-empty and the stored album id from
     * KugouSongsDao.getAlbumId differs; otherwise it returns false without writing. Unlike most
     * methods here, an exception from the update is not caught.
     */
    public static boolean updateAlbumId(String displayName, String hashValue, int albumId, long mixId) {
        if (DebugLog.isLogEnabled()) {
            DebugLog.logDebugPair("zlx_album", String.format(Locale.CHINA, "fileName %s hash: %s albumId: %s", displayName, hashValue, Integer.valueOf(albumId)));
        }

        if(TextUtils.isEmpty(displayName))
            return false;
        int curAlbumId = KugouSongsDao.getAlbumId(hashValue, displayName, mixId);
        if(curAlbumId == albumId) return false;
        ContentValues cv = new ContentValues();
        cv.put("album_id", albumId);

        StringBuilder where = new StringBuilder();
        where.append("display_name");
        where.append(" =? ");

        String whereArgs[];
        // The selection narrows with what is known. A hash with mixId ≤ 0 matches display_name and
        // hash, and a hash with mixId > 0 adds mix_id. An empty hash matches on display_name alone
        // and ignores mixId, so (x.mp3, empty hash, 5, 100) updates every row named x.mp3.
        if (!TextUtils.isEmpty(hashValue) && mixId <= 0) {
            where.append(" AND ");
            where.append(SongTableMigrations.hashColumnName());
            where.append("=?");
            whereArgs = new String[] {displayName, hashValue};
        }else if(!TextUtils.isEmpty(hashValue) && mixId > 0) {
            where.append(" AND ");
            where.append(SongTableMigrations.hashColumnName());
            where.append("=?");
            where.append(" AND ");
            where.append("mix_id");
            where.append("=?");
            whereArgs = new String[] {displayName, hashValue, String.valueOf(mixId)};
        }
        else
            whereArgs = new String[] { displayName };
        ContentResolver cr = AppState.getContext().getContentResolver();
        // True when at least one row was updated.
        return cr.update(SongTableMigrations.songsClassUri, cv, where.toString(),whereArgs) > 0;
    }


    /**
     * Passes both options to KugouSongsDao.buildMusicValues with its last argument true;
     * doUpdateMusicNoOverride2 calls the same builder with false.
     */
    public static ContentValues toContentValuesWithOptions(KGMusic kGMusic, boolean z, boolean z2) {
        return KugouSongsDao.buildMusicValues(kGMusic, z, z2, true);
    }

    /**
     * Lighter variant of getMusicByMixIds. It projects only _id, the hash columns and mix_id, plus
     * extra_id when that column exists, and reads them with getHashMusicListFromCursor, so the
     * returned songs carry only those fields. Query and conversion are timed separately through
     * PriribexUtilsCommon. The quoted IN clause and the null returns are the same as in
     * getMusicByMixIds.
     */
    public static List<KGMusic> getMusicByMixIdsFast(List<Long> list) {
        List<KGMusic> list2 = null;
        if (list != null && !list.isEmpty()) {
            String[] strArr = LocalSongsDao.hasExtraIdColumn() ? new String[]{"_id", SongTableMigrations.hashColumnName(), "hash_320", "sq_hash", "mvHashvalue", "mix_id", "extra_id"} : new String[]{"_id", SongTableMigrations.hashColumnName(), "hash_320", "sq_hash", "mvHashvalue", "mix_id"};
            StringBuilder stringBuilder = new StringBuilder();
            for (Long l : list) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append("'" + l + "'");
            }
            String str = "mix_id IN ( " + stringBuilder.toString() + " ) ";
            stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(str);
            str = stringBuilder.toString();
            Cursor query = null;
            try {
                try {
                    PriribexUtilsCommon.startTiming("zhpu_fav_fast_other_query");
                    query = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, strArr, str, null, "_id");
                    PriribexUtilsCommon.stopTiming("zhpu_fav_fast_other_query");
                    PriribexUtilsCommon.startTiming("zhpu_fav_fast_other_cursor");
                    if (query != null) {
                        list2 = AccompanimentColumnReader.getHashMusicListFromCursor(query, true);
                    }
                    PriribexUtilsCommon.stopTiming("zhpu_fav_fast_other_cursor");
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return list2;
    }

    /**
     * Cached check for the web_has_file column, same pattern as isAudioInfoUpdateTimeSupported.
     */
    public static boolean isWebHasFileSupported() {
        if (aiBizTypeColumnSupported == null) {
            KugouSongsDao.checkKugouSongsTable();
        }
        if (aiBizTypeColumnSupported == null) {
            aiBizTypeColumnSupported = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "web_has_file"));
        }
        return aiBizTypeColumnSupported.booleanValue();
    }

    /**
     * Writes audio_id and mix_id for each file with a positive sid, one _id-selected update per
     * file, applied as one batch through DBBatchUtil.applyBatch2. Files with sid ≤ 0 are skipped
     * silently, and the batch is applied even when every file was skipped. Both builders only feed
     * the log lines: the values are split by commas and newlines, while the where parts run
     * together, e.g. _id=3_id=4.
     */
    public static void updateAudioIdAndMixId2(ArrayList<CaltaBexFile> list) {
        if (list != null && !list.isEmpty()) {
            // One ContentValues is reused; each put replaces the previous file's audio_id and
            // mix_id keys before the next operation is built.
            ContentValues contentValues = new ContentValues();
            final ArrayList arrayList = new ArrayList();
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                CaltaBexFile caltaBexFile = (CaltaBexFile) list.get(i);
                if (caltaBexFile.getSid() > 0) {
                    contentValues.put("audio_id", Long.valueOf(caltaBexFile.getAudioId()));
                    contentValues.put("mix_id", Long.valueOf(caltaBexFile.getMixId()));
                    long sid = (long) caltaBexFile.getSid();
                    stringBuilder2.append("_id");
                    stringBuilder2.append("=");
                    stringBuilder2.append(caltaBexFile.getSid());
                    arrayList.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(contentValues).withSelection("_id=" + sid, null).build());
                    stringBuilder.append(contentValues.toString());
                    stringBuilder.append(",");
                    stringBuilder.append("\n");
                }
            }
            Context context = AppState.getContext();
            DBBatchUtil.applyBatch2(context, arrayList);
            Logger2.debug("DBKugouSongs", "updateAudioIdAndMixId() valueBuilder: " + stringBuilder.toString() + " where: " + stringBuilder2.toString());
            LMFileLog.logInfo("DBKugouSongs", "updateAudioIdAndMixId() valueBuilder: " + stringBuilder.toString());
        }
    }


    // ---- merged from AccompanimentColumnReader.2.java ----
	private static Boolean extraIdColumnCache;
	private static Boolean aikExtraColumnCache;
	private static Boolean classMapColumnCache = null;
	public static boolean debugLog = true;

	/**
	 * Log tag for the methods below; the methods above pass the same text as a literal.
	 */
	private static final String TAG = "DBKugouSongs";

	/**
	 * 通过mixId 查询数据对象, 包含mix_id, hash_value, KGMusic的_id
	 **/
	public static List<MusicQuery> queryMixInfosByIds(List<Long> mixIds) {
		// Builds mix_id in (…) with the ids unquoted, e.g. [4, 9] gives mix_id in (4,9), and skips
		// null entries. Each row maps to a MusicQuery of mix id, hash and _id, ordered by _id, and
		// an empty input gives an empty list. A failing query is swallowed and leaves the cursor
		// null; the loop then throws, the outer catch prints it, and the method returns null.
		try {
			final List<MusicQuery> result = new ArrayList<>();
			if (ListUtil.isEmpty(mixIds))
				return result;
			String[] columns = new String[3];
			columns[0] = "mix_id";
			columns[1] = SongTableMigrations.hashColumnName();
			columns[2] = "_id";

			StringBuilder sb = new StringBuilder();
			sb.append("mix_id").append(" in (");
			for (int i = 0; i < mixIds.size(); i++) {
				Long mixId = mixIds.get(i);
				if (mixId != null) {
					sb.append(mixId);
					if (i != mixIds.size() - 1) {
						sb.append(",");
					}
				}
			}
			sb.append(")");

			Cursor cursor = null;
			try {
				cursor = AppState.getContext().getContentResolver()
						.query(SongTableMigrations.songsClassUri,
								columns,
								sb.toString(),
								null,
								"_id");
			} catch (Exception ignored) {
			}
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					final long mixId = cursor.getLong(cursor.getColumnIndex("mix_id"));
					final String hash = cursor.getString(cursor.getColumnIndex(SongTableMigrations.hashColumnName()));
					final long id = cursor.getLong(cursor.getColumnIndex("_id"));
					result.add(new MusicQuery(mixId, hash, id));
					cursor.moveToNext();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds class_map_attr0 only when KugouSongsDao.hasClassMapAttr0Column reports the column.
	 */
	static void putClassMapAttr(ContentValues values, KGMusic kgMusic) {
		if (KugouSongsDao.hasClassMapAttr0Column()) {
			values.put("class_map_attr0", Long.valueOf(kgMusic.getClassMapAttr0()));
		}
	}

	/**
	 * Writes only the singers column, one operation per song with a non-empty singers string;
	 * other songs are skipped. With the CloudLostPrefs config on, rows are selected by mix id and
	 * hash through KGSystemUtil.checkMixIdHash, otherwise by _id. Returns false for a null or
	 * empty list or an exception. Otherwise it returns true, even when some updates matched no
	 * row; those are only reported through reportMusicEvent.
	 */
	public static boolean updateSingerInfo(List<KGMusic> musics){
		if(musics == null || musics.isEmpty())
			return false;
		try {

			StringBuilder valueBuilder = new StringBuilder();
			StringBuilder whereBuilder = new StringBuilder();
			ContentValues values = new ContentValues();
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			for (int i = 0; i < musics.size(); i++) {
				KGMusic music = musics.get(i);
				// Cleared at the top of each pass so the values built for one song never carry
				// over into the next operation.
				values.clear();
				String singer = music.getSingers();
				if(!TextUtils.isEmpty(singer)){
					values.put("singers", singer);
				}else{
					continue;
				}

				String where;
				if (CloudLostPrefs.isConfigEnabled()) {
					where = KGSystemUtil.checkMixIdHash("mix_id", music.getMixId(), SongTableMigrations.hashColumnName(), music.getHashValue());
				} else {
					where = "_id = " + music.getSid();
				}
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
						.withValues(values)
						.withSelection(where, null)
						.build());
				valueBuilder.append(values.toString()).append(",").append("\n");
				whereBuilder.append(where).append(",");
			}
			ArrayList<ContentProviderResult> results = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			if (!CollectionUtil.isEmpty(results)) {
				for (int i = 0, length = results.size(); i < length; i++) {
					if (results.get(i) != null && results.get(i).count <= 0) {
						if(i < musics.size()){
							KGMusic music = musics.get(i);
							reportMusicEvent("updateKGMusicSingerInfo", KGSystemUtil.checkMixIdHash("mix_id", music.getMixId(), SongTableMigrations.hashColumnName(), music.getHashValue()), music);
						}
					}
				}
			}


			Logger2.info(TAG, "updateKGMusicSingerInfo() valueBuilder: "+ valueBuilder.toString() +"whereBuilder:"+whereBuilder); // 打印更换歌手sql语句
			LMFileLog.logDefault(TAG, "updateKGMusicSingerInfo() valueBuilder: "+ valueBuilder.toString());
			return true;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return false;
	}

	/**
	 * Deletes the row with this _id through an unstable provider client. A RemoteException is
	 * rethrown wrapped in a RuntimeException, so callers see an unchecked exception.
	 */
	@SuppressLint("NewApi")
	public static void deleteById(long _id){
		try {
			final ContentResolver cr = AppState.getContext().getContentResolver();
			ContentProviderClient cpc = cr.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri);
			cpc.delete(SongTableMigrations.songsClassUri, "_id = ? ",
					new String[]{String.valueOf(_id)});
		}catch (RemoteException e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * Returns a select-list fragment ending in its own comma, or an empty string when the column
	 * is missing, so callers can splice it into a column list either way.
	 */
	public static String getQualityMapColumn() {
		if (LocalSongsDao.hasQualityMapColumn()) {
			return "kugou_songs.quality_map,";
		}
		return "";
	}


	/**
	 * Skips zero and negative values, so values built with it leave the stored column untouched
	 * instead of writing 0.
	 */
	private static void putIntIfPositive(ContentValues values, String key, int value){
		if(value > 0) {
			values.put(key, value);
		}
	}

	/**
	 * Overwrites most columns of one song from the KGMusic, adding optional groups only when their
	 * column checks pass. A null song or sid 0 returns false without touching the database. Rows
	 * are selected by KGSystemUtil.checkMixIdWhateverHash when the CloudLostPrefs config is on,
	 * else by _id. Any exception counts as zero updated rows, and zero rows is reported through
	 * reportMusicEvent and returns false.
	 */
	@SuppressLint("NewApi")
	public static boolean updateMusic2(KGMusic music) {
		if (music == null || music.getSid() == 0)
			return false;

		ContentValues values = new ContentValues();
		values.put("display_name", music.getDisplayName());
		values.put("trackName", music.getTrackName());
		// albumName is written only when KugouSongsDao.isValidAlbumName accepts it, and album_id
		// only when positive, so neither overwrites the stored album with a missing one.
		if (KugouSongsDao.isValidAlbumName(music.getAlbumName())) {
			values.put("albumName", music.getAlbumName());
		}
		if (music.getAlbumID() > 0) {
			values.put("album_id", music.getAlbumID());
		}
		values.put("track_id", Long.valueOf(music.getTrackID()));
		values.put("artistName", music.getArtistName());
		values.put("genre", music.getGenre());
		values.put("artist_id", KugouSongsDao.getArtistId(music));
		values.put("modified_date", System.currentTimeMillis());
		values.put("size", Long.valueOf(music.getSize()));
		KugouSongsDao.putHashValues(values, music.getMixId(), music.getHashValue());
		values.put("bitrate", music.getBitrate());
		values.put("duration", Long.valueOf(music.getDuration()));
		values.put("m4a_hash", music.getM4aHash());
		values.put("m4a_size", Long.valueOf(music.getM4aSize()));
		values.put("m4aUrl",music.getM4aUrl());
		values.put("hash_320", music.getHash320());
		values.put("size_320", Long.valueOf(music.getSize320()));
		values.put("sq_hash",music.getSqHash());
		values.put("sq_size", Long.valueOf(music.getSqSize()));
		values.put("mvHashvalue",music.getMvHashValue());
		values.put("mv_match_time", Long.valueOf(music.getMvMatchTime()));
		values.put("genre_id",music.getGenreId());
		// mix_id is written only when positive, so a song without a mix id keeps any stored one.
		putLongIfPositive(values, "mix_id", music.getMixId());
		values.put("is_server_hash", music.getHashType());
		values.put("accompaniment_hash", music.getAccompanimentHash());
		values.put("accompaniment_time", Long.valueOf(music.getAccompanimentTime()));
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

		KugouSongsDao.putSongNameSuffixFromMusic(values, music);
		KugouSongsDao.putWebHasFile(values, music);
		KugouSongsDao.putImageUrl(values, music);
		KugouSongsDao.putExtraId(values, music);
		KugouSongsDao.putAikExtra(values, music);
		KugouSongsDao.putAiBizType(values, music);
		putClassMapAttr(values, music);
		KugouSongsDao.putQualityMap(values, music);
		KugouSongsDao.putIpMapAttr0(values,music);
		KugouSongsDao.putAiSingEnable(values, music);
		KugouSongsDao.putExtendedValues(values, music);
		values.put("origin_is_accompany", music.getOriginIsAccompany());
		values.put("author_id", Long.valueOf(music.getAuthorId()));

		boolean isSuccess = false;

		int count = 0;
		StringBuilder where = new StringBuilder();
		if (CloudLostPrefs.isConfigEnabled()) {
			where.append(KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), music.getSid()));
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logDebugPair("LMFileLog.LFType.DBKugouSongs", "whereBuilder:" + where.toString());
			}
		} else {
			where.append("_id = " + music.getSid());
		}
		try {
			ContentResolver cr = AppState.getContext().getContentResolver();
			ContentProviderClient cpc = cr.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri);
			count = cpc.update(SongTableMigrations.songsClassUri, values, where.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}

		if (count >= 1) {
			isSuccess = true;
		} else {
			reportMusicEvent("updateMusic", where.toString(), music);
			if (DebugLog.isDebug) {
				DebugLog.logErrorPair("BLUE", "update KGMusicDao error, " + count + " lines updated");
			}
		}

		Logger2.info(TAG, "updateMusic() isSuccess: " + isSuccess + ", values: " + values.toString()+"where:"+where);
		LMFileLog.logDefault(TAG, "updateMusic() isSuccess: " + isSuccess + ", values: " + values.toString());

		return isSuccess;
	}

	/**
	 * 按 mix_id/hash 或 _id 更新单首歌曲；overridMixId 为 0、overridHashValue 为空时使用歌曲自身的值。
	 */
	static boolean doUpdateMusicNoOverride2(KGMusic music,
													String overridHashValue,
													@IntRange(from = 0) long overridMixId,
													boolean currIsGuloss,
													boolean overrideGuloss) {

		// Values come from the shared builder with its last argument false, where
		// toContentValuesWithOptions passes true.
		ContentValues values = KugouSongsDao.buildMusicValues(music, currIsGuloss, overrideGuloss, false);

		boolean isSuccess = false; // 更新是否成功
		int count = 0;
		StringBuilder where = new StringBuilder();
		// With the config on, a zero overridMixId or an empty overridHashValue falls back to the
		// song's own value; for example (0, abc) selects with the song's mix id, hash abc and the
		// song's sid. With the config off, both overrides are ignored and only _id is used.
		if (CloudLostPrefs.isConfigEnabled()) {
			where.append(KGSystemUtil.checkMixIdWhateverHash(
					overridMixId == 0 ? music.getMixId() : overridMixId,
					TextUtils.isEmpty(overridHashValue)? music.getHashValue() : overridHashValue,
					music.getSid()));
		} else {
			where.append("_id = " + music.getSid());
		}
		try {
			ContentResolver cr = AppState.getContext().getContentResolver();
			ContentProviderClient cpc = cr.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri);
			String whereClause = where.toString();
			count = cpc.update(SongTableMigrations.songsClassUri, values, whereClause, null);
			if (count >= 1) {
				isSuccess = true;
			} else {
				// A zero-row update is reported as a trace event; an exception instead gives false
				// and a log line.
				reportMusicEvent("doUpdateMusicsNoOverride2", whereClause, music);
			}
		} catch (Exception e) {
			isSuccess = false;
			Logger2.info(TAG, "doUpdateMusicNoOverride() Exception: " + e.getMessage());
		}

		Logger2.info(TAG, "doUpdateMusicNoOverride() isSuccess: " + isSuccess + ", values = " + values.toString()+"where="+where.toString());
		LMFileLog.logDefault(TAG, "doUpdateMusicNoOverride() isSuccess: " + isSuccess + ", values = " + values.toString());

		return isSuccess;
	}

	/**
	 * 按 _id 批量更新歌曲，没有 hash 的歌曲跳过。
	 */
	static void doUpdateMusicsNoOverride2(List<KGMusic> musics, boolean currIsGuloss, boolean overrideGuloss) {

		// Queues one _id-selected update for each non-null song that has a hash, then applies them
		// all in one batch. The list itself is not null-checked, so a null list throws at
		// musics.size(). Batch failures are printed, not rethrown, and the batch is applied even
		// when no song qualified.
		StringBuilder valueBuilder = new StringBuilder();
		StringBuilder whereBuilder = new StringBuilder();
		ContentValues values;
		ArrayList<ContentProviderOperation> operations;
		operations = new ArrayList<>(musics.size());
		for (KGMusic music : musics) {
			if (music != null && !TextUtils.isEmpty(music.getHashValue())) {
				values = toContentValuesWithOptions(music, currIsGuloss, overrideGuloss);
				long sid = music.getSid();
				whereBuilder.append("_id = ").append(music.getSid());
				operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
						.withValues(values)
						.withSelection("_id = " + sid, null)
						.build());
				valueBuilder.append(values.toString()).append(",").append("\n");
				// 日志过长时分段输出
				if ((valueBuilder.length() > 3000)) {
					// Both builders are reset together, so each logged where part matches the
					// values logged with it; whatever is left is logged after the loop.
					Logger2.info(TAG, "doUpdateMusicsNoOverride() valueBuilder: %s,where:%s", valueBuilder.toString(), whereBuilder.toString());
					valueBuilder.setLength(0);
					whereBuilder.setLength(0);
				}
			}
		}
		if (valueBuilder.length() > 0) {
			Logger2.info(TAG, "doUpdateMusicsNoOverride() valueBuilder: %s,where:%s", valueBuilder.toString(), whereBuilder.toString());
		}
		try {
			DBBatchUtil.applyBatch2(AppState.getContext(), operations);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * extraIdsStr must already be a comma-separated list of quoted SQL literals, as
	 * queryExtraIdMapForPlaylist builds it; it is spliced into the clause as is. Returns null for
	 * an empty string or when the extra_id column is missing. Otherwise it returns a map from
	 * extra_id to _id: empty when the cursor is null, and holding the rows read so far if reading
	 * throws.
	 */
	public static HashMap<String, Long> queryExtraIdMap(String extraIdsStr, boolean ignoreRemoteTrack) {
		Cursor modifyCursor = null;
		if (TextUtils.isEmpty(extraIdsStr) || !LocalSongsDao.hasExtraIdColumn()) {
			return null;
		}

		HashMap<String, Long> extraIdMap = new HashMap<String, Long>();
		StringBuilder where = new StringBuilder();
		where.append("extra_id IN ( " + extraIdsStr + " ) ");
		// ignoreRemoteTrack adds mix_id <= 0, limiting the match to rows without a positive mix
		// id.
		if (ignoreRemoteTrack) {
			where.append(" and ");
			where.append("mix_id");
			where.append(" <= 0");
		}
		final String where2 = where.toString();

		try {
			modifyCursor = AppState.getContext().getContentResolver().query(
					SongTableMigrations.songsClassUri,
					new String[]{"extra_id", "_id"},
					where2,
					null,
					"_id");

			if (modifyCursor != null) {
				extraIdMap = new HashMap<String, Long>();
				modifyCursor.moveToFirst();
				while (!modifyCursor.isAfterLast()) {
					// Rows arrive in _id order, so when several share an extra_id the map keeps
					// the one with the highest _id.
					extraIdMap.put(modifyCursor.getString(modifyCursor.getColumnIndex("extra_id")),
							modifyCursor.getLong(modifyCursor.getColumnIndex("_id")));
					modifyCursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (modifyCursor != null) {
					modifyCursor.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return extraIdMap;
	}
	private static void putLongIfPositive(ContentValues values, String key, long value){
		if(value > 0) {
			values.put(key, value);
		}
	}
	/**
	 * Sets album_id and albumName on the row with this _id and returns true when a row changed.
	 * Exceptions and OutOfMemoryError are reported and give false.
	 */
	public static boolean updateAlbumInfo(long _id, long albumId, String albumName) {
		boolean result = false;

		ContentValues cv = new ContentValues();
		cv.put("album_id", albumId);
		cv.put("albumName", albumName);

		int effectRows = 0;
		try {
			effectRows = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, cv, "_id = ?", new String[]{String.valueOf(_id)});
		} catch (Exception e1) {
			DebugLog.reportException(e1);
		} catch (OutOfMemoryError e2) {
			DebugLog.reportException(e2);
		}

		if (effectRows > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Same as queryExtraIdMap but keyed on the hash column and with no column check; it returns
	 * null only for an empty input string.
	 */
	public static HashMap<String, Long> queryHashIdMap(String hashIdsStr, boolean ignoreRemoteTrack) {
		Cursor modifyCursor = null;
		if (TextUtils.isEmpty(hashIdsStr)) {
			return null;
		}

		HashMap<String, Long> hashIdMap = new HashMap<String, Long>();
		StringBuilder where = new StringBuilder();
		where.append(SongTableMigrations.hashColumnName() + " IN ( " + hashIdsStr + " ) ");
		if (ignoreRemoteTrack) {
			where.append(" and ");
			where.append("mix_id");
			where.append(" <= 0");
		}
		final String where2 = where.toString();

		try {
			modifyCursor = AppState.getContext().getContentResolver().query(
					SongTableMigrations.songsClassUri,
					new String[]{SongTableMigrations.hashColumnName(), "_id"},
					where2,
					null,
					"_id");

			if (modifyCursor != null) {
				hashIdMap = new HashMap<String, Long>();
				modifyCursor.moveToFirst();
				while (!modifyCursor.isAfterLast()) {
					// Later rows overwrite earlier ones with the same hash, so a duplicated hash
					// maps to its largest _id.
					hashIdMap.put(modifyCursor.getString(modifyCursor.getColumnIndex(SongTableMigrations.hashColumnName())),
							modifyCursor.getLong(modifyCursor.getColumnIndex("_id")));
					modifyCursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (modifyCursor != null) {
					modifyCursor.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return hashIdMap;
	}
	private static void putStringIfNotEmpty(ContentValues values, String key, String value){
		if(!TextUtils.isEmpty(value)) {
			values.put(key, value);
		}
	}

	/**
	 * The selection _id != 0 matches every row with a nonzero _id, so all of those songs get the
	 * same album id, album name, artist and image URL. Returns true when any row changed;
	 * exceptions and OutOfMemoryError give false.
	 */
	@Deprecated
	public static boolean updateAllAlbumInfo( @IntRange(from = 0) long albumId, String AlbumName, String artistName, String image_url){
		boolean result = false;

		ContentValues cv = new ContentValues();
		cv.put("album_id", albumId);
		cv.put("albumName", AlbumName);
		cv.put("artistName", artistName);
		cv.put("image_url", image_url);

		int effectRows = 0;
		try {
			effectRows = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, cv, "_id != 0 ", null);
		} catch (Exception e1) {
			DebugLog.reportException(e1);
		} catch (OutOfMemoryError e2) {
			DebugLog.reportException(e2);
		}

		if (effectRows > 0) {
			result = true;
		}

		return result;
	}
	/**
	 * Returns a map from mix_id to stored aik_extra, empty for a null or empty list. Each id is
	 * appended with a comma and the last comma is removed, so [7, 9] gives mix_id in (7,9). No
	 * sort order is requested, so when several rows share a mix id, which value survives is not
	 * fixed. A null cursor or a query error is printed, and whatever was read is returned.
	 */
	public static HashMap<Long, String> queryAikExtraMap(List<Long> mixIds) {
		HashMap<Long,String> map = new HashMap<Long, String>();
		Cursor cursor = null;
		if (mixIds != null && mixIds.size() > 0) {
			final StringBuilder whereClause = new StringBuilder();
			whereClause.append("mix_id").append(" in (");
			for (int index = 0; index < mixIds.size(); index++) {
				whereClause.append(mixIds.get(index)).append(",");
			}
			whereClause.deleteCharAt(whereClause.length() - 1).append(")");

			try {
				cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri,
						new String[]{"mix_id", "aik_extra"},
						whereClause.toString(),
						null, null);

				while (cursor.moveToNext()) {
					map.put(com.zaltatro.framework.database.CursorUtil.getLongOrDefault(cursor, "mix_id"), com.zaltatro.framework.database.CursorUtil.getStringOrDefault(cursor, "aik_extra"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return map;
	}

	/**
	 * Builds the quoted list for queryExtraIdMap. A null or empty playlist gives null. Songs
	 * without an extra id are skipped, as are songs with a positive mix id when ignoreRemoteTrack
	 * is set, and quotes inside ids are doubled, so x and o'k give 'x', 'o''k'. If nothing
	 * qualifies, the empty string makes queryExtraIdMap return null.
	 */
	public static HashMap<String, Long> queryExtraIdMapForPlaylist(List<KGPlaylistMusic> playlistMusics, boolean ignoreRemoteTrack) {
		if (playlistMusics == null || playlistMusics.size() == 0) {
			return null;
		}
		StringBuilder extraIds = new StringBuilder();
		int listSize = playlistMusics.size();
		for (int j = 0; j < listSize; ++j) {
			if (ignoreRemoteTrack && playlistMusics.get(j).getMixId() > 0) {
				continue;
			}

			if(!TextUtils.isEmpty(playlistMusics.get(j).getExtraId())) {
				if (extraIds.length() != 0) {
					extraIds.append(", ");
				}
				extraIds.append("'" + playlistMusics.get(j).getExtraId().replace("'", "''") + "'");
			}
		}
		return queryExtraIdMap(extraIds.toString(), ignoreRemoteTrack);
	}
	/**
	 * Always writes the value; the annotation admits the whole int range, unlike putIntIfPositive.
	 */
	static void putInt(ContentValues values, String key, @IntRange(from = Integer.MIN_VALUE) int value){
		values.put(key, value);
	}
	/**
	 * Stores the album match time on the row with this _id; true when a row changed, false on no
	 * match or a reported exception.
	 */
	public static boolean updateAlbumMatchTime( long _id, long time ){
		boolean result = false;

		ContentValues values = new ContentValues();
		values.put("album_match_time", time);

		int effectRowsNum = 0;
		try {
			effectRowsNum = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri,
					values,
					"_id = ?",
					new String[]{String.valueOf(_id)});
			result = effectRowsNum > 0 ? true : false;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}

		return result;
	}
	public static String getAikExtraColumn() {
		if (KugouSongsDao.hasAikExtraColumn()) {
			return "kugou_songs.aik_extra,";
		}
		return "";
	}

	/**
	 * Hash counterpart of queryExtraIdMapForPlaylist, feeding queryHashIdMap with the same
	 * skipping and quoting rules.
	 */
	public static HashMap<String, Long> queryHashIdMapForPlaylist(List<KGPlaylistMusic> playlistMusics, boolean ignoreRemoteTrack) {
		if (playlistMusics == null || playlistMusics.size() == 0) {
			return null;
		}

		StringBuilder hashIds = new StringBuilder();
		int listSize = playlistMusics.size();
		for (int j = 0; j < listSize; ++j) {
			if (ignoreRemoteTrack && playlistMusics.get(j).getMixId() > 0) {
				continue;
			}
			if(!TextUtils.isEmpty(playlistMusics.get(j).getHashValue())) {
				if (hashIds.length() != 0) {
					hashIds.append(", ");
				}
				hashIds.append("'" + playlistMusics.get(j).getHashValue().replace("'", "''") + "'");
			}
		}
		return queryHashIdMap(hashIds.toString(), ignoreRemoteTrack);
	}
	/**
	 * Always writes the value, zero and negatives included, unlike putLongIfPositive.
	 */
	static void putLong(ContentValues values, String key, @IntRange(from = Long.MIN_VALUE) long value){
		values.put(key, value);
	}
	/**
	 * 把多歌曲的专辑名称做批量修改
	 */
	public static boolean updateAlbumNames(List<KGMusic> musics){
		// Writes only albumName and skips songs whose name is empty or the literal 未知专辑. Rows are
		// selected by KGSystemUtil.checkMixIdWhateverHash when the CloudLostPrefs config is on,
		// else by _id. Returns false only when an exception is thrown, including the one from a
		// null list. Updates that match no row are reported through reportMusicEvent and still
		// give true.
		try {
			ContentValues values = new ContentValues();
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			for (int i = 0; i < musics.size(); i++) {
				KGMusic music = musics.get(i);
				values.clear();
				String albumName = music.getAlbumName();
				if (!TextUtils.isEmpty(albumName) && !"未知专辑".equals(albumName)) {
					values.put("albumName", albumName);
				}
				if (values.size() != 0) { // 至少一个有效值
					String where;
					if (CloudLostPrefs.isConfigEnabled()) {
						where = KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), music.getSid());
					} else {
						where = "_id = " + music.getSid();
					}
					operations.add(ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
							.withValues(values)
							.withSelection(where, null)
							.build());
				}
			}
			ArrayList<ContentProviderResult> results = DBBatchUtil.applyBatch2(AppState.getContext(), operations);
			if (!CollectionUtil.isEmpty(results)) {
				for (int i = 0, length = results.size(); i < length; i++) {
					if (results.get(i) != null && results.get(i).count <= 0) {
						if (i < musics.size()) {
							KGMusic music = musics.get(i);
							reportMusicEvent("updateMusicAlbumNameBySid", KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), music.getSid()), music);
						}
					}
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			return false;
		}
		return true;
	}
	public static String getAccompanimentIdColumn() {
		if (KugouSongsDao.hasAccompanimentIdColumn()) {
			return "kugou_songs.accompaniment_id,";
		}
		return "";
	}
}
