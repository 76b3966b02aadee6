package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.text.TextUtils;
import app.context2.AppState;
import broadcast.BroadcastUtil;
import check.CheckUtils;
import logging.Logger2;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.utils.CursorUtil;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.setting.operator.LMFileLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐表
 */
public class KugouSongsDao {
    private static Boolean hasAccompanimentColumn;

    private static Boolean extraIdSupported = null;
    private static Boolean aiBizTypeSupported = null;

    private static Boolean accompanimentIdCache = null;
    private static Boolean aiBizTypeColumnSupported = null;
    private static Boolean columnCheckCache = null;

    public static void parseDisplayName(KGMusic k0) {
        if (k0 != null) {
            // Index 0 of the split result is taken as the artist and index 1 as the track, so at
            // least two elements are needed. A null song is ignored.
            String[] fn = ArtistMatcherHelper.segmentText(k0.getDisplayName());
            k0.setTrackName(fn[1]);
            k0.setArtistName(fn[0]);
        }
    }

    /**
     * The map goes from mix_id to the new class_map_attr0 value. All updates run in one applyBatch
     * call.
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
                // Entries with a null key or value are skipped rather than failing the batch.
                if (key == null || value == null) {
                    continue;
                }

                ContentProviderOperation op = ContentProviderOperation.newUpdate(SongTableMigrations.songsClassUri)
                        .withSelection("mix_id = " + key, null).withValue("class_map_attr0", value).build();
                dataList.add(op);
            }

            // If every entry was skipped, nothing is sent to the resolver.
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
        // Returns -1 for a null or empty list, and also when no row is left to insert after
        // filtering.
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
        for (int i = 0; i < size; i++) {
            KGMusic k0 = list.get(i);
            // Songs without a hash value never reach any lookup list, so they are never filtered
            // as duplicates.
            if (k0 == null || TextUtils.isEmpty(k0.getHashValue())) {
                continue;
            }

            // Each song is queued under one key only: mix_id when positive, otherwise extra id or
            // hash. The lists are quoted and comma-joined, for example "'12', '34'".
            if (k0.getMixId() > 0) {
                mixIdMusicMap.put(k0.getMixId(), k0);
                if (sidMixIdList.length() != 0) {
                    sidMixIdList.append(", ");
                }
                sidMixIdList.append("'").append(k0.getMixId()).append("'");
            } else {
                if (!MyFavUtils.isExcludedFromExtraIdMatch(k0) && k0.isNotInMusicLib() && hasExtraIdColumn()) {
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

        HashMap<String, Long> sidHashMap = queryHashIdMap(sidHashList.toString(), true);
        HashMap<String, Long> sidExtraIdMap = queryExtraIdMap(sidExtraIdList.toString(), true);

        // where过滤一次，mix_id或者hash或者extraid
        Iterator ir = list.iterator();
        // Rows already in the table are removed from the caller's list itself, so on return the
        // list holds only what was newly inserted. The loop is skipped only when all three lookups
        // found nothing.
        if (!((sidHashMapByMixid == null || sidHashMapByMixid.size() <= 0) &&
                (sidHashMap == null || sidHashMap.size() <= 0) &&
                !CheckUtils.isAvailable(sidExtraIdMap))) {
            while (ir.hasNext()) {
                CaltaBexFile k0 = (CaltaBexFile) ir.next();
                long mixId = k0.getMixId();
                String hash = k0.getFileHash();
                String extraId = k0.getExtraId();
                // The key is checked in a fixed order: mix_id, then extra id, then hash. A file
                // with mix_id > 0 that is not found by mix_id is never checked against hash or
                // extra id. The extra id and hash branches are reached only when the mix_id map is
                // empty or mixId <= 0.
                if (mixId > 0 && sidHashMapByMixid != null && sidHashMapByMixid.size() > 0) {
                    Long id = sidHashMapByMixid.get(mixId);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    continue;
                } else if (!TextUtils.isEmpty(extraId) && CheckUtils.isAvailable(sidExtraIdMap)) {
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

            if (TextUtils.isEmpty(k0.getHashValue()) && TextUtils.isEmpty(k0.getFileHash())) {
                continue;
            }
            // The display name is rebuilt as "artist - track" first, so parseDisplayName can split
            // it back when the raw names are missing. For example, "A - B" becomes artist "A" and
            // track "B".
            k0.setDisplayName(k0.getArtistName() + " - " + k0.getTrackName());
            if (TextUtils.isEmpty(k0.getRawTrackName()) || TextUtils.isEmpty(k0.getRawArtistName())) {
                parseDisplayName(k0);
            }

            ContentValues mValues = new ContentValues();
            // Falls back to the file hash when no hash value is set. The filter loop above also
            // accepts entries that have only a file hash.
            String hash = TextUtils.isEmpty(k0.getHashValue()) ? k0.getFileHash() : k0.getHashValue();
            mValues.put("size", Long.valueOf(k0.getFileSize()));
            mValues.put("display_name", k0.getDisplayName());
            mValues.put("trackName", k0.getTrackName());
            mValues.put("artistName", k0.getArtistName());
            // add_date and modified_date come from two separate clock reads and may differ by a
            // millisecond.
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
            putClassMapAttr(mValues, k0);
            putWebHasFile(mValues, k0);
            putIpMapAttr0(mValues, k0);
            putAiBizType(mValues, k0);
            putAiSingEnable(mValues, k0);
            // putHash gets the mix_id together with the chosen hash, after all other columns are
            // set.
            putHash(mValues, k0.getMixId(), hash);

            contentValues.add(mValues);
        }

        long result = -1;
        if (contentValues.size() > 0) {
            ContentValues[] values = new ContentValues[contentValues.size()];
            contentValues.toArray(values);

            result = DBBatchUtil.bulkInsert4(AppState.getContext(), SongTableMigrations.songsClassUri, values);
        }

        // This runs even when nothing was inserted.
        checkRepeatedMusic();

        return result;
    }

    public static List<KGMusic> queryByHashes(String hash, boolean isNeedMixId) {
        // Returns null, not an empty list, for an empty hash or a failed query.
        if (TextUtils.isEmpty(hash))
            return null;
        StringBuilder selection = new StringBuilder();
        // The same hash is bound to all four placeholders, so a row matches if any of its four
        // hash columns holds it.
        selection.append(SongTableMigrations.hashColumnName()).append(" =?  OR ");
        selection.append("m4a_hash").append(" =?  OR ");
        selection.append("hash_320").append(" =?  OR ");
        selection.append("sq_hash").append(" =? ");

        StringBuilder mixIdSelection = new StringBuilder();
        if (isNeedMixId) {
            // The OR group is wrapped in parentheses so that "mix_id <= 0" applies to every
            // alternative. Without them, AND would bind only to the first hash column.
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
            DebugLog.error(e);
        }

        if (cursor == null)
            return null;
        return toMusicList(cursor);

    }


    /*
     *  只在值变化时修改JSON，返回是否有修改
     */
    private static boolean updateJsonField(JSONObject obj, String key, String value) throws JSONException {
        boolean modified = false;
        if (value == null) {
            if (!obj.has(key)) {
                modified = false;
            } else {
                obj.remove(key);
                modified = true;
            }
        } else {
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
        if (mixId <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(newHash)) {
            return false;
        }

        ContentValues values = new ContentValues();
        boolean isSuccess = true;

        // The do/while(false) lets an error break out straight to the shared logging below.
        do {
            String selection = "mix_id = " + mixId;

            // hash_std and hashValue are always written together, so the two columns keep the same
            // value.
            values.put("hash_std", newHash);
            values.put("hashValue", newHash);

            int rows = 0;
            try {
                rows = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, values, selection, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success means exactly one row was updated. Zero rows and several rows both count as
            // failure, but several rows that were already updated stay updated.
            if (rows != 1) {

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("BLUE", "updateKGMusicHashStdOverrideByMixiD KGMusicDao error, " + rows + " lines updated");
                }
                isSuccess = false;
                break;
            }
        } while (false);

        Logger2.info("DBKugouSongs", "updateKGMusicHashStdOverrideByMixiD() isSuccess: " + isSuccess + ", values: " + values.toString());
        LMFileLog.info("DBKugouSongs", "updateKGMusicHashStdOverrideByMixiD() isSuccess: " + isSuccess + ", values: " + values.toString());
        return isSuccess;
    }

    /**
     * 添加多个歌单歌曲
     */
    public static long bulkInsertPlaylistMusic(ArrayList<KGPlaylistMusic> list) {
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
            KGMusic k0 = list.get(i).getMusic();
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
                // The extra id lookup applies only to songs whose extra id starts with "yszzr".
                // Every other song without a mix_id is looked up by hash.
                if (k0.isNotInMusicLib() && hasExtraIdColumn() && k0.getExtraId().startsWith("yszzr")) {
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

        HashMap<String, Long> sidHashMap = queryHashIdMap(sidHashList.toString(), true);
        HashMap<String, Long> sidExtraIdMap = queryExtraIdMap(sidExtraIdList.toString(), true);

        if (DebugLog.anyLogEnabled) {
            LMFileLog.logVerbose("MYFAVVOR", "删除重复前再过滤一次 sidHashMapByMixid:" + sidHashMapByMixid + " sidExtraIdMap:" + sidExtraIdMap + " sidExtraIdMap:" + sidExtraIdMap);
        }

        // where过滤一次，mix_id或者hash或者extraid
        Iterator ir = list.iterator();
        // This filter works like the one in bulkInsertCloudFiles and also shrinks the caller's
        // list. Here the extra id exclusion is applied per song, not while the lookup lists are
        // built.
        if (!((sidHashMapByMixid == null || sidHashMapByMixid.size() <= 0) &&
                (sidHashMap == null || sidHashMap.size() <= 0) &&
                !CheckUtils.isAvailable(sidExtraIdMap))) {
            while (ir.hasNext()) {
                KGPlaylistMusic k0 = (KGPlaylistMusic) ir.next();
                long mixId = k0.getMusicMixId();
                if (mixId <= 0) {
                    MyFavUtils.logMusic(k0.getMusic(), "bulkInsertMusicFromKGPlaylist: ");
                }
                String hash = k0.getMusicHash();
                String extraId = k0.getMusicExtraId();
                if (mixId > 0 && sidHashMapByMixid != null && sidHashMapByMixid.size() > 0) {
                    Long id = sidHashMapByMixid.get(mixId);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    if (id != null && id > 0) {
                        MyFavUtils.logMusic(k0.getMusic(), "过滤掉mixId > 0 && sidHashMapByMixid != null && sidHashMapByMixid.size() > 0");
                    }
                    continue;
                } else if (!MyFavUtils.isExcludedFromExtraIdMatch(k0.getMusic()) && !TextUtils.isEmpty(extraId) && CheckUtils.isAvailable(sidExtraIdMap)) {
                    Long id = sidExtraIdMap.get(extraId);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    if (id != null && id > 0) {
                        MyFavUtils.logMusic(k0.getMusic(), "过滤掉!TextUtils.isEmpty(extraId) && CheckUtils.isAvailable(sidExtraIdMap)");
                    }
                    continue;
                } else if (!TextUtils.isEmpty(hash) && sidHashMap != null && sidHashMap.size() > 0) {
                    Long id = sidHashMap.get(hash);
                    if (id != null && id > 0) {
                        ir.remove();
                    }
                    if (id != null && id > 0) {
                        MyFavUtils.logMusic(k0.getMusic(), "过滤掉!TextUtils.isEmpty(hash) && sidHashMap != null && sidHashMap.size() > 0");
                    }
                    continue;
                }
            }
        }

        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>(list.size());

        for (int i = 0, length = list.size(); i < length; i++) {
            KGMusic k0 = list.get(i).getMusic();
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

            // The accompaniment id and the high/super quality columns are written only when their
            // column checks pass. All other columns are always written.
            if (hasAccompanimentIdColumn()) {
                mValues.put("accompaniment_id", k0.getAccompanimentId());
            }

            if (hasExtnameSuperColumn()) {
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
            putClassMapAttr(mValues, k0);
            putWebHasFile(mValues, k0);
            putIpMapAttr0(mValues, k0);
            putAiBizType(mValues, k0);
            putAiSingEnable(mValues, k0);
            putHash(mValues, k0.getMixId(), k0.getHashValue());

            contentValues.add(mValues);

            if (DebugLog.getReportLogEnabled() && k0.getMixId() <= 0) {
                MyFavUtils.logMusic(k0, "bulkInsertMusicFromKGPlaylist  真实插入新歌曲: ");
            }
            // This is a per-row lookup that runs only when file logging is on. A hit shows a toast
            // and writes a log entry, but the row is still inserted.
            if (LMFileLog.fileLogEnabled) {
                KGMusic music = findByHashValue(k0.getHashValue());
                if (music != null && LMFileLog.fileLogEnabled) {
                    ToastUtil.show("重复了还插入 ");
                    DebugLog.logReleasePair("MyFavUtils", "重复了还插入 bulkInsertMusicFromKGPlaylist bulkInsertMusicFromKGPlaylist :" + music.getDisplayName() + ",sid: " + music.getSid()
                            + ",getMixId: " + music.getMixId() + ",matchStatus: " + music + ",getExtraId: " + music.getExtraId() + ",getHash320: " + music.getHash320() + ",getSqHash: " + music.getSqHash() + ",getHashValue: "
                            + music.getHashValue() + ",getMusicExtra: " + (music.getMusicExtra() == null ? null : music.getMusicExtra().getExtraJson()));
                }
            }
        }

        if (contentValues.size() > 0) {
            ContentValues[] values = new ContentValues[contentValues.size()];
            contentValues.toArray(values);

            // Unlike bulkInsertCloudFiles, this insert goes through the chunked batch helper, with
            // the switch read from ListenSwitchConfig.
            result = DBBatchUtil.bulkInsertChunked(AppState.getContext(), SongTableMigrations.songsClassUri, values, ListenSwitchConfig.INSTANCE.isFi1Enabled());
        }

        checkRepeatedMusic();

        return result;
    }

    public static long getMixIdByAlbumAndHash(int albumId, String hash) {
        // Returns 0 for an album id <= 0, an empty hash, no cursor, or any exception. The cursor
        // is always closed in finally.
        if (albumId <= 0 || TextUtils.isEmpty(hash)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("album_id").append(" =? ");
            selection.append("AND").append(" ").append(SongTableMigrations.hashColumnName()).append(" =? ");
            // When several rows match, ordering by _id makes the first one the oldest.
            cursor = AppState.getContext().getContentResolver().query(SongTableMigrations.songsClassUri, new String[]{"mix_id"}, selection.toString(), new String[]{String.valueOf(albumId), hash}, "_id");
            if (cursor == null) {
                return 0;
            }

            cursor.moveToFirst();
            return CursorUtil.getMixId(cursor);

        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return 0;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    private static void sendMusicUpdateBroadcast(KGMusic musicInfo) {
        Intent intent = new KGIntent("com.zaltatro.android.action.music_update_info");
        // The cast throws ClassCastException at runtime if the song object is not Parcelable.
        intent.putExtra("EXTRA_MUSIC", (Parcelable) musicInfo);
        BroadcastUtil.sendBroadcast(intent);
    }

}
