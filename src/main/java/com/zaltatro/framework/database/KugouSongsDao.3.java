package com.zaltatro.framework.database;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import app.context2.AppState;
import app.artist.CollectionUtils;
import app.database.util.TableUtils;
import logging.Logger2;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.database.utils.DBBatchUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes kugou_songs rows through the content provider at
 * SongTableMigrations.songsClassUri.
 */
public class KugouSongsDao {

    private static Boolean aiSingEnableCache;
    /**
     * null means the column has not been checked yet.
     */
    private static Boolean ipMapAttr0ColumnSupported;
    public static ArrayList<KGMusic> cachedMusicList = new ArrayList<>(0);
    private static Boolean aiBizTypeColumnSupported = null;
    private static Boolean extraIdColumnSupported = null;
    private static Boolean accompanimentIdCache = null;
    private static Boolean accompanimentIdSupported = null;
    private static Boolean hasAccompanimentColumn = null;

    /**
     * Builds the values used to update a song row.
     *
     * @param forceHashType       always write is_server_hash, even when it is not positive
     * @param useLocalDisplayName take the display name from the local file of a {@link LocalMusic}
     * @param byMixIdHash         store the hash together with the mix id
     */
    public static ContentValues toUpdateContentValues(KGMusic music, boolean forceHashType, boolean useLocalDisplayName, boolean byMixIdHash) {
        ContentValues values = new ContentValues();
        if (useLocalDisplayName && music instanceof LocalMusic) {
            putString(values, "display_name", ((LocalMusic) music).getFileInfo().getDisplayName());
        } else {
            putString(values, "display_name", music.getDisplayName());
        }
        putString(values, "trackName", music.getTrackName());
        // An album name that fails isUsableAlbumName is left out, so the stored one survives the
        // update.
        if (isUsableAlbumName(music.getAlbumName())) {
            putString(values, "albumName", music.getAlbumName());
        }
        putLong(values, "album_id", music.getAlbumID());
        putLong(values, "track_id", music.getTrackID());
        putString(values, "artistName", music.getArtistName());
        putString(values, "genre", music.getGenre());
        putLong(values, "artist_id", resolveArtistId(music));
        putLong(values, "modified_date", System.currentTimeMillis());
        putLong(values, "size", music.getSize());
        putInt(values, "bitrate", music.getBitrate());
        putLong(values, "duration", music.getDuration());
        putString(values, "m4a_hash", music.getM4aHash());
        putLong(values, "m4a_size", music.getM4aSize());
        putString(values, "m4aUrl", music.getM4aUrl());
        putString(values, "hash_320", music.getHash320());
        putLong(values, "size_320", music.getSize320());
        putString(values, "sq_hash", music.getSqHash());
        putLong(values, "sq_size", music.getSqSize());
        putOptionalString(values, "mvHashvalue", music.getMvHashValue());
        putLong(values, "mv_match_time", music.getMvMatchTime());
        putLong(values, "author_id", music.getAuthorId());
        putLong(values, "mix_id", music.getMixId());
        putString(values, "accompaniment_hash", music.getAccompanimentHash());
        putLong(values, "accompaniment_time", music.getAccompanimentTime());
        // Optional columns are written only when the table has them; a ContentValues key with no
        // matching column makes SQLite reject the whole write.
        if (hasAccompanimentIdColumn()) {
            putInt(values, "accompaniment_id", music.getAccompanimentId());
        }
        if (hasExtnameSuperColumn()) {
            putString(values, "hash_high", music.getHashHigh());
            putLong(values, "duration_high", music.getDurationHigh());
            putLong(values, "bitrate_high", music.getBitrateHigh());
            putLong(values, "filesize_high", music.getSizeHigh());
            putLong(values, "privilege_high", music.getPrivilegeHigh());
            putString(values, "hash_super", music.getHashSuper());
            putLong(values, "duration_super", music.getDurationSuper());
            putLong(values, "bitrate_super", music.getBitrateSuper());
            putLong(values, "filesize_super", music.getSizeSuper());
            putLong(values, "privilege_super", music.getPrivilegeSuper());
            putString(values, "extname_super", music.getExtNameSuper());
        }
        putQualityMap(values, music);
        putSongNameSuffixFromMusic(values, music);
        putImageUrl(values, music);
        putInt(values, "origin_is_accompany", music.getOriginIsAccompany());
        // A negative charge is not written, so an update keeps the stored value.
        if (music.getCharge() >= 0) {
            values.put("charge", Integer.valueOf(music.getCharge()));
        }
        // byMixIdHash hands the hash to putMixIdHash together with the mix id. Otherwise the hash
        // goes straight into the hash column.
        if (byMixIdHash) {
            putMixIdHash(values, music.getMixId(), music.getHashValue());
        } else {
            putString(values, SongTableMigrations.hashColumnName(), music.getHashValue());
        }
        // Without forceHashType, is_server_hash goes through putInt like the other ints. Forcing
        // writes it as is, e.g. 0.
        if (forceHashType) {
            values.put("is_server_hash", Integer.valueOf(music.getHashType()));
        } else {
            putInt(values, "is_server_hash", music.getHashType());
        }
        putExtraId(values, music);
        putExtendedValues(values, music);
        putSupplementalValues(values, music);
        if (hasAikExtraColumn()) {
            putString(values, "aik_extra", AikMusicHelper.buildAikExtra(music));
        }
        if (hasSingersColumn()) {
            putString(values, "singers", music.getSingers());
        }
        if (hasClassMapAttr0Column()) {
            putLong(values, "class_map_attr0", music.getClassMapAttr0());
        }
        putWebHasFile(values, music);
        putIpMapAttr0(values, music);
        return values;
    }

    /**
     * Inserts only the songs that have no row yet. Returns -1 for null or empty input, when every
     * song already exists, or when the batch insert throws; otherwise it returns the batch
     * insert's result.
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
        for (KGMusic kgMusic : musics) {
            // A null or empty-hash song joins no lookup group, so it is never dropped as already
            // present.
            if (!(kgMusic == null || TextUtils.isEmpty(kgMusic.getHashValue()))) {
                // Songs are split into three lookup groups. A positive mix id is looked up by mix
                // id. Favourites, songs in the music library, or any song when the schema has no
                // extra_id column are looked up by hash. Every other song is looked up by extra
                // id.
                if (kgMusic.getMixId() > 0) {
                    musicListWithMixId.put(Long.valueOf(kgMusic.getMixId()), kgMusic);
                    if (strHashsWithMixId.length() != 0) {
                        strHashsWithMixId.append(", ");
                    }
                    StringBuilder stringBuilder = strHashsWithMixId;
                    // Mix ids are plain numbers, so they are quoted without escaping, e.g. '12',
                    // '34'.
                    stringBuilder.append("'" + kgMusic.getMixId() + "'");
                } else if (MyFavUtils.isFav(kgMusic) || !kgMusic.isNotInMusicLib() || !hasExtraIdColumn()) {
                    musicListWithHash.put(kgMusic.getHashValue(), kgMusic);
                    if (strHashs.length() != 0) {
                        strHashs.append(", ");
                    }
                    // Hashes and extra ids are escaped, so a quote inside a value becomes two
                    // quotes and cannot end the SQL literal.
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
        HashMap<String, Long> hashAndIdMaps = queryHashIdMap(strHashs.toString(), true);
        HashMap<String, Long> extraIdAndIdMaps = queryExtraIdMap(strHashsWithExtraId.toString(), true);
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
                // Each song is checked against exactly one map, the first that applies: mix id
                // when it is positive and the mix id map has entries, then extra id, then hash. So
                // a song looked up by hash is still checked only against the extra id map when it
                // has an extra id and that map has entries. A song with a positive mix id falls
                // through to the other maps when the mix id map is empty.
                if (mixId > 0 && mixIdAndIdMaps != null && mixIdAndIdMaps.size() > 0) {
                    isExistID = mixIdAndIdMaps.get(Long.valueOf(mixId));
                    // Only a row id above zero counts as an existing row. A missing or
                    // non-positive id keeps the song for insert.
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
                // If either raw name is empty, the names are parsed from the display name before
                // they are copied into the values below.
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
                values[i].put("artist_id", Long.valueOf(resolveArtistId(musicArr[i])));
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
                if (hasExtnameSuperColumn()) {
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
                // Unlike toUpdateContentValues, a new row always gets charge, even when it is
                // negative.
                values[i].put("charge", Integer.valueOf(musicArr[i].getCharge()));
                values[i].put("mix_id", Long.valueOf(musicArr[i].getMixId()));
                putHash(values[i], musicArr[i].getMixId(), musicArr[i].getHashValue());
                values[i].put("author_id", Long.valueOf(musicArr[i].getAuthorId()));
                // Every row inserted here gets flag 2.
                values[i].put("flag", Integer.valueOf(2));
                if (!StringUtils2.isEmpty(musicArr[i].getSingers())) {
                    values[i].put("singers", musicArr[i].getSingers());
                }
                putExtraId(values[i], musicArr[i]);
                putAikExtra(values[i], musicArr[i]);
                putSingers(values[i], musicArr[i]);
                putClassMapAttr(values[i], musicArr[i]);
                putWebHasFile(values[i], musicArr[i]);
                putIpMapAttr0(values[i], musicArr[i]);

            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("zhpu_bulk","insert values:"+len);
            }
            try {
                return DBBatchUtil.bulkInsert4(AppState.getContext(), SongTableMigrations.songsClassUri, values);
            } catch (Exception ce) {
                DebugLog.reportException(ce);
            }
        }
        return -1;
    }

    /**
     * Tests bit value 2: flag 3 gives false, flag 4 gives true.
     */
    private static final boolean isFlag2Unset(int flag) {
        return (flag & 2) == 0;
    }

    /**
     * The answer is cached in a static field. checkKugouSongsTable may fill it; otherwise the
     * table schema is read once. Later schema changes are not seen by this process.
     */
    public static boolean hasIpMapAttr0Column() {
        if (ipMapAttr0ColumnSupported == null) {
            checkKugouSongsTable();
        }
        if (ipMapAttr0ColumnSupported == null) {
            ipMapAttr0ColumnSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getDatabase(),
                    "kugou_songs", "ip_map_attr0");
        }
        return ipMapAttr0ColumnSupported;
    }

    /**
     * True only when the table has ip_map_attr0 and this cursor's projection includes it. A null
     * cursor or any exception gives false.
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
     * The playlist cover pictures are updated before the song row. Returns false when the update
     * throws or matches no row.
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
        ContentValues values = toContentValues(music);
        StringBuilder selectionArgs = new StringBuilder();
        selectionArgs.append(KGSystemUtil.checkMixIdWhateverHash(music.getMixId(), music.getHashValue(), -1L));
        try {
            int ret = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, values, selectionArgs.toString(), null);
            z = true;
            if (ret < 1) {
                reportMusicEvent("updateByPlayMusic", selectionArgs.toString(), music);
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("BLUE", "update KGMusicDao error, " + ret + " lines updated");
                }
                z = false;
            }
            // The broadcast is sent even when no row was updated. A broadcast failure does not
            // change the result.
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
     * Only a positive author id is written. Returns true only when at least one row changed; an
     * exception is reported and gives false.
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
     * Maps row _id to mix_id. For ids {5, 9} the selection is "_id in (5,9)"; the trailing comma
     * is removed before the closing bracket. Empty input returns an empty map without a query.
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
        sb.deleteCharAt(sb.length() - 1);
        where = sb.append(")").toString();
        Cursor cursor = null;
        try {
            // The add_date sort order is lost once rows go into the HashMap.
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
     * The ids and several sizes are read as ints here, while the KGMusic paths write longs.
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
        // An empty hash is left out so the stored hash is not blanked.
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
        if (hasExtnameSuperColumn()) {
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
        if (hasImageUrlColumn()) {
            values.put("image_url", song.getImageUrl());
        }
        values.put("origin_is_accompany", Integer.valueOf(song.getOriginIsAccompany()));
        return values;
    }

    /**
     * Returns null for an empty hash, or when the query fails or yields no cursor. Otherwise all
     * matches are returned in _id order.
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
        // With a mix id clause the result is "<mix clause> and (hash =? OR m4a_hash =? OR hash_320
        // =? OR sq_hash =? )". The same hash is bound to all four. hash_high and hash_super are
        // not searched here.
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
        return toMusicList(cursor);
    }

    /**
     * Returns the match with the lowest _id or null. Unlike queryByMixIdOrHash, it also searches
     * hash_high and hash_super, and the hash group is always bracketed before the mix id clause is
     * added.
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
        String ANDWHERE_MIXID = hasMixId ? " and " + query : "";
        sb.append("(");
        // Six placeholders, so the same hash is bound six times below.
        sb.append(SongTableMigrations.hashColumnName() + " =?  OR ").append("m4a_hash" + " =?  OR ").append("hash_320" + " =?  OR ").append("hash_high" + " =?  OR ").append("hash_super" + " =?  OR ").append("sq_hash" + " =? ").append(")").append(ANDWHERE_MIXID);
        String WHERE_HASHSTR = sb.toString();
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            cursor = resolver.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri).query(SongTableMigrations.songsClassUri, null, WHERE_HASHSTR, new String[]{hashvalue, hashvalue, hashvalue, hashvalue, hashvalue, hashvalue}, "_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<KGMusic> musics = toMusicList(cursor);
        if (musics.size() >= 1) {
            return (KGMusic) musics.get(0);
        }
        return null;
    }

    /**
     * Only songs with an extra id are touched. The row is matched by extra_id alone.
     */
    public static void updateExtraInfo(KGMusic music) {
        if (!music.hasExtraId()) {
            return;
        }
        Cursor cursor = null;
        JSONObject jsonObject = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, new String[]{"aik_extra"}, "extra_id=?", new String[]{music.getExtraId()}, null);
            if (cursor.moveToFirst()) {
                // The stored aik_extra JSON is read so that is_private is merged into it and its
                // other keys are kept.
                jsonObject = new JSONObject(CursorHelper.getStringOrDefault(cursor, "aik_extra"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If the row is missing or its JSON cannot be read, a new object is used, and it replaces
        // whatever was stored.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // -1 means no value, so the stored is_private is left as it is.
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
        // singers is written even when null, which clears the stored value.
        cv.put("singers", music.getSingers());
        StringBuilder WHERE_HASHSTR = new StringBuilder();
        WHERE_HASHSTR.append("extra_id =? ");
        // This update is not inside a try, so a provider exception reaches the caller.
        AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, cv, WHERE_HASHSTR.toString(), new String[]{music.getExtraId()});
    }

    public static List<KGMusic> getMusicsByHash(String hashValue) {
        return queryByHashes(hashValue, false);
    }

    /**
     * A negative mix id becomes 0. E.g. hash "abc" and mix id 42 give "abc-42". An empty hash with
     * mix id -7 gives "0".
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
}
