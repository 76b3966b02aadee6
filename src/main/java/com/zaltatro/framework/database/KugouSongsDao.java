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
import com.zaltatro.framework.database.utils.MixIdUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import app.context2.AppState;
import namecorrect.MusicNameCorrector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteException;

/**
 * Static access to the kugou_songs table through the application's ContentResolver. Optional
 * columns are checked before they are read or written, so the same code runs against schemas that
 * lack them.
 */
public class KugouSongsDao {

    public static ArrayList<KGMusic> cachedMusics = new ArrayList<>(0);
    private static Boolean hasImageUrlColumn;
    private static Boolean extnameSuperColumnSupported = null;
    private static Boolean extnameSuperSupported;
    private static Boolean classMapAttr0ColumnSupported = null;
    private static Boolean extraIdColumnSupported = null;
    private static Boolean hasAccompanimentColumn = null;
    private static Boolean extraIdSupported = null;
    private static Boolean aiBizTypeSupported = null;
    private static Boolean classMapAttr0Supported = null;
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
        StringBuffer sbf = new StringBuffer()
                .append("SELECT kugou_songs.artistName FROM ").append("kugou_songs")
                .append(" WHERE ").append("kugou_songs").append(".").append("album_id").append("=?");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null,
                    sbf.toString(), new String[]{albumid + ""}, null);
            if (cursor != null) {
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
        // An empty string means no song with this album id was found or the query failed.
        return "";
    }

    public static List<String> getExtraIdsModifiedBefore(@IntRange(from = 0) long modifiedBefore, @IntRange(from = 0) int limitCount) {
        // Without the extra_id column an empty list is returned.
        if (!hasExtraIdColumn()) return new ArrayList<>();

        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder sbf = new StringBuilder()
                .append("select ").append("extra_id")
                .append(" from ").append("kugou_songs");
        StringBuilder where = new StringBuilder();
        where.append(" where ")
                .append("extra_id")
                .append(" like 'yszzr_%'");

        // With the aik_extra column, a row also qualifies regardless of date when its aik_extra
        // lacks the "is_private" key. A NULL aik_extra makes NOT LIKE yield NULL, so such rows
        // still need the date test to pass.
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
        // Oldest rows come first, and limitCount caps the result; a limitCount of 0 returns
        // nothing. The date bound is inclusive.
        sbf.append(where).append(" order by ").append("modified_date").append(" limit ").append(limitCount);

        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.altAuthorityUri, null,
                    sbf.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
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

    private static void putQualityMapFromSong(ContentValues cv, KGSong song) {
        if (hasQualityMapColumn()) {
            cv.put("quality_map", song.getQualityMap());
        }
    }

    public static int updateQualityMapByMixId(long mixId, long qualityMap) {
        int updateRowCount = 0;
        // Nothing is written and 0 is returned unless both mixId and qualityMap are positive.
        if ((mixId > 0L) && qualityMap > 0) {
            ContentValues values = new ContentValues();
            values.put("quality_map", qualityMap);
            updateRowCount = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri,
                    values, "mix_id = \"" + mixId + "\"", null);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("UrlRequestor", "updateQualityMapByMixId updateRowCount:" + updateRowCount);
            }
        }
        return updateRowCount;
    }

    public static int getAuthorIdByName(String nickname, String hash, long mixId) {
        if (mixId <= 0) {
            mixId = -1970170741;// magic number：mixid不存在时，按名称和hash查询作者ID
        }
        Cursor cursor = null;
        try {
            // If both nickname and hash are empty, 0 is returned without a query. If only one is
            // empty it is replaced by the literal "null" so every placeholder is bound to a
            // non-empty string.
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
            sbf.append("mix_id").append(" =? ").append("OR ")
                    .append("(").append("display_name").append(" =? AND ").append(SongTableMigrations.hashColumnName()).append(" =?) ");

            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri,
                    new String[]{"author_id"}, sbf.toString(),
                    new String[]{String.valueOf(mixId), nickname, hash}, "_id");
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("author_id"));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Throwable e) {
                DebugLog.reportException(e);
            }

        }
        // 0 means no row was found or the query failed.
        return 0;
    }

    /**
     * The projection helpers end with a comma so they can be placed before another column. They
     * return an empty string when the column is absent, so the SELECT stays valid on older
     * schemas.
     */
    public static String getWebHasFileProjection() {
        if (isWebHasFileSupported()) {
            return "kugou_songs.web_has_file,";
        }
        return "";
    }

    private static void putSingers(ContentValues cv, KGMusic music) {
        if (hasSingersColumn()) {
            cv.put("singers", music.getSingers());
        }
    }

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
                    if (TextUtils.isEmpty(oldValue)) {
                        aikExtraJson = new JSONObject();
                    } else {
                        aikExtraJson = new JSONObject(oldValue);
                    }
                    // The single | runs all three updates even after one returns true, where ||
                    // would skip the later fields; the row is written only if at least one call
                    // returns true.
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
                // An object left with no keys is stored as NULL rather than as "{}".
                if (aikExtraJson.length() == 0) {
                    values.putNull("aik_extra");
                } else {
                    values.put("aik_extra", aikExtraJson.toString());
                }

                ContentProviderOperation cpo = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
                        .withValues(values)
                        .withSelection("_id"
                                + "=?", new String[]{String.valueOf(rowId)})
                        .build();
                cpos.add(cpo);

                // Operations are applied in batches of 200, and the remainder after the loop, so
                // the pending list never grows past 200 entries.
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

    public static String getClassMapAttr0Projection() {
        if (hasClassMapAttr0Column()) {
            return "kugou_songs.class_map_attr0,";
        }
        return "";
    }

    public static List<KGMusic> getWrongNameMusics(Map<Long, MusicNameCorrector.MusicInfo2> musicNameCorrectInfo) {
        List<KGMusic> result = new ArrayList<>();
        // A null or empty map returns an empty list without querying.
        if (musicNameCorrectInfo == null || musicNameCorrectInfo.isEmpty()) return result;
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
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long mixId = MixIdUtil.getMixId(cursor);
                    String hash = cursor.getString(cursor.getColumnIndexOrThrow(SongTableMigrations.hashColumnName()));
                    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));

                    MusicNameCorrector.MusicInfo2 info = musicNameCorrectInfo.get(mixId);
                    // A song is reported only when its stored hash is non-empty and equals the
                    // expected hash, and its display name differs from the expected name.
                    if (info != null && !TextUtils.isEmpty(hash) && TextUtils.equals(info.hash, hash)) {
                        if (!TextUtils.equals(info.name, displayName)) {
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
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    private static void putSongNameSuffixFromMusic(ContentValues cv, KGMusic music) {
        if (isSongNameSuffixSupported()) {
            // An empty suffix is stored as a fixed placeholder string, so the column never
            // receives an empty or null value from here.
            if (TextUtils.isEmpty(music.getSongNameSuffix())) {
                cv.put("song_name_suffix", "##@abc123@##");
            } else {
                cv.put("song_name_suffix", music.getSongNameSuffix());
            }
        }
    }

    public static void updateAikExtrasByMixId(long mixId, String makeSameUrl, String singSameUrl, String sceneEntriesJson) {
        // Non-positive ids and schemas without aik_extra are ignored.
        if (mixId <= 0 || !hasAikExtraColumn()) return;
        updateAikExtras("mix_id" + "=?",
                new String[]{String.valueOf(mixId)},
                makeSameUrl, singSameUrl, sceneEntriesJson);
    }

    /**
     * 增加字段名称的时候，注意更新下方法
     */
    public static JSONObject getColumnExistenceJson(Cursor cursor) {
        JSONObject jsonObject = new JSONObject();

        try {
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

    public static long insertMusicFromScan(KGMusic kgMusic, final String srcPath) {
        // A song already stored with the same mix id and hash is not inserted again; its existing
        // sid is returned.
        final KGMusic temp = findByMixIdAndHash(kgMusic.getMixId(), kgMusic.getHashValue());
        if (temp != null) return temp.getSid();

        final ContentValues ctv = buildContentValues(kgMusic.getDisplayName(), kgMusic.getTrackName(), kgMusic.getAlbumName(),
                kgMusic.getArtistName(), kgMusic.getDuration(), srcPath, kgMusic.getSize(), true, "");

        if (!TextUtils.isEmpty(kgMusic.getHashValue())) {
            ctv.put(SongTableMigrations.hashColumnName(), kgMusic.getHashValue());
        }

        MyFavUtils.traceMusic(kgMusic, "提供给扫描用的插入数据库方法  1446 insertFromScan:");

        final Uri _uri = AppState.getContext().getContentResolver().insert(
                SongTableMigrations.songsClassUri, ctv);

        // -1 means the provider returned no URI.
        long sid = _uri != null ? ContentUris.parseId(_uri) : -1L;
        checkRepeatedMusic();
        return sid;
    }

    private static void putSongNameSuffixFromSong(ContentValues cv, KGSong song) {
        if (isSongNameSuffixSupported()) {
            // Same placeholder rule as for KGMusic.
            if (TextUtils.isEmpty(song.getSongNameSuffix())) {
                cv.put("song_name_suffix", "##@abc123@##");
            } else {
                cv.put("song_name_suffix", song.getSongNameSuffix());
            }
        }
    }

    public static void updateSingersByMixId(String singers, long mixId) {
        // A blank value or a non-positive id is a no-op, so this method never clears the stored
        // singers.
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
        if (hasExtraIdColumn()) {
            return "kugou_songs.extra_id,";
        }
        return "";
    }

    public static long insertSong(KGSong item, String displayName, String trackName, String albumName, String artistName, @IntRange(from = 0) long duration, String srcPath, @IntRange(from = 0) long size, boolean checkSameName, String fromPlaylistID) {
        final ContentValues ctv = buildContentValues(displayName, trackName, albumName, artistName, duration, srcPath, size, checkSameName, fromPlaylistID);
        if (item != null) {
            putHashValues(ctv, item.getMixId(), item.getHashValue());
        }
        long sid = -1L;
        try {
            final Uri _uri = AppState.getContext().getContentResolver().insert(SongTableMigrations.songsClassUri, ctv);
            sid = _uri != null ? ContentUris.parseId(_uri) : -1;
        } catch (IllegalArgumentException | IllegalStateException | SQLiteException e) {
            ErrorReporter.report();
        }
        checkRepeatedMusic();
        return sid;
    }

    private static void putHashValues(ContentValues cv, long mixId, String hash) {
        // When standard hashes are enabled, the raw hash goes to hash_std and hashValue gets the
        // result of buildExtraId from the current time and the hash.
        if (SongTableMigrations.isStdHashEnabled()) {
            cv.put("hash_std", hash);
            cv.put("hashValue", buildExtraId(System.currentTimeMillis(), hash));
        } else {
            cv.put("hashValue", hash);
        }
        // mix_id is set only for positive ids, so a missing id leaves the column at its default.
        if (mixId > 0) {
            cv.put("mix_id", mixId);
        }
    }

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
            // Sets bit 0x02 and keeps the other bits, e.g. a flag of 5 becomes 7.
            ctValues.put("flag", music.getFlag() | 0x02);
            ctValues.put("trackName", music.getTrackName());
            ctValues.put("artistName", music.getArtistName());

            id = music.getId();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(ctValues);
            builder.withSelection("_id" + "=" + id, null);
            list.add(builder.build());
            DebugLog.logPair("updateUpdateFalgInKGMusic", "displayname=" + music.getDisplayName() + ",songname=" + music.getTrackName() + ",artistname=" + music.getArtistName());
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), list);
    }

    public static String joinHashValues(List<KGPlaylistMusic> mPlayListMusics, boolean filterMixId) {
        // Returns null for a null or empty list, but an empty string when every entry is skipped.
        // For hashes a and b the output is 'a', 'b', ready for an IN clause.
        if (mPlayListMusics == null || mPlayListMusics.size() == 0) {
            return null;
        }
        StringBuilder sbfHash = new StringBuilder();
        int number = mPlayListMusics.size();
        for (int i = 0; i < number; i++) {
            // With filterMixId, entries that already have a positive mix id are left out.
            if (filterMixId && mPlayListMusics.get(i).getMixId() > 0) {
                continue;
            }
            if (!TextUtils.isEmpty(mPlayListMusics.get(i).getHashValue())) {
                if (sbfHash.length() != 0) {
                    sbfHash.append(", ");
                }
                sbfHash.append("'" + mPlayListMusics.get(i).getHashValue()
                        + "'");
            }
        }
        return sbfHash.toString();
    }

    public static long insertMusicFromScanQuiet(final String fullPath, final String filePath, String displayName, String artist, long duration, final String srcPath, long size, boolean checkSameName) {
        final ContentValues ctv = buildContentValues(fullPath, filePath, displayName, artist, duration, srcPath, size, checkSameName, "");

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

    private static void putWebHasFile(ContentValues cv, KGMusic music) {
        // Only values above -2 are written, so -2 or less leaves the stored column unchanged.
        if (music != null && isWebHasFileSupported() && music.getWebHasFile() > -2) {
            cv.put("web_has_file", music.getWebHasFile());
        }

    }

    public static void updateFlagsForPlaylistMusics(ArrayList<KGPlaylistMusic> musics) {
        final ContentValues ctValues = new ContentValues();
        long id;
        KGPlaylistMusic mplaylistMusic;
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        for (int i = 0; i < musics.size(); i++) {
            mplaylistMusic = musics.get(i);
            if (mplaylistMusic.getMusic() == null) {
                continue;
            }
            // The flag comes from the playlist entry, while track and artist names come from its
            // attached music; entries without music are skipped.
            ctValues.put("flag", mplaylistMusic.getFlag() | 0x02);
            ctValues.put("trackName", mplaylistMusic.getMusic().getTrackName());
            ctValues.put("artistName", mplaylistMusic.getMusic().getArtistName());

            id = mplaylistMusic.getSongId();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri).withValues(ctValues);
            builder.withSelection("_id" + "=" + id, null);
            list.add(builder.build());
            DebugLog.logPair("updateUpdateFalgInSongs", "displayname=" + mplaylistMusic.getMusic().getDisplayName() + ",songname=" + mplaylistMusic.getMusic().getTrackName() + ",artistname=" + mplaylistMusic.getMusic().getArtistName());
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), list);
    }

    /**
     * Returns -1 when the column is unsupported, no row matches, or the query fails. A match on
     * any of the four hash columns counts, and the first row is used.
     */
    public static int getWebHasFileByHash(String hash) {
        if (!isWebHasFileSupported()) {
            return -1;
        }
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

}
